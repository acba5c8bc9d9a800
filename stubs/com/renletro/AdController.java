/*
 * Stand-in for the ad SDK's AdController, which is not to be had here: it holds only the member that
 * AdLog calls. decode returns its argument unchanged, so AdLog's hidden strings stay hidden.
 */
package com.renletro;

public class AdController {

	public static String decode(String s) {
		return s;
	}
}
