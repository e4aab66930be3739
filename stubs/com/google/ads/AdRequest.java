/*
 * Stand-in for the ad service's request (com.google.ads), which is not rebuilt here: the method
 * the app calls does nothing.
 */
package com.google.ads;

public class AdRequest {
	/**
	 * Ignores the id, unlike the real AdRequest, which registers the device for test ads.
	 */
	public void addTestDevice(String deviceId) {
	}
}
