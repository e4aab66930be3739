package com.dranebex.qmet.util;

import com.google.ads.AdRequest;

public class AdRequestBuilder {
	
	/**
	 * Every call returns a new AdRequest; nothing is set on it.
	 */
	public static AdRequest createAdRequest() {
		return new AdRequest();
	}

}
