package com.dranebex.qmet.util;

import com.google.ads.d_2;

public class AdRequestBuilder {
	
	/**
	 * Every call returns a new d_2; nothing is set on it.
	 */
	public static d_2 createAdRequest() {
		d_2 adRequest = new d_2();
		
		return adRequest;
	}

}
