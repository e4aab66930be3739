/*
 * Stand-in for the ad service's request (com.google.ads), which is not rebuilt here: it only
 * keeps the test devices the app names.
 */
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {
	private final Set<String> testDevices = new HashSet<String>();

	public void addTestDevice(String deviceId) {
		testDevices.add(deviceId);
	}
}
