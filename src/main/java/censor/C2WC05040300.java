/*
 * Exposes a check entry point matching the other censor checks' signature.
 */
package censor;

import database.Profiles;
import database.Responses;

import object.CensorInfo;

public class C2WC05040300 {

	public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo) {

	}
}
