/*
 * Holds a url field; its constructor throws an Error on every call, whatever its arguments.
 */
package code;

public class GoogleCustomSearchInfo {
	
	/*url*/
	public String url;
	
	public GoogleCustomSearchInfo(String url, String api_key){
		throw new Error("Unresolved compilation problems: \n\tThe method log() is undefined for the type GoogleCustomSearchInfo\n\tSyntax error, insert \";\" to complete Statement\n");
	}
}
