/*
 * Accepts registration and forgot-password URLs but performs no automatic check and writes no
 * result.
 */
package censor;

import database.Profiles;
import database.Responses;

import object.CensorInfo;

public class C2WS07020401 {
	public static void check(Profiles profiles, Responses responses, CensorInfo ci, String RegisterUrl, String ForgotUrl) {
		// 此項目不做自動檢測。
	}

}
