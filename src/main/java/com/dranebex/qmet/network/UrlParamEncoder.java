/*
 * Encodes a query parameter value as ISO-8859-1 form data. A null value returns an empty string,
 * and so does an encoding failure, which is only logged.
 */
package com.dranebex.qmet.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.dranebex.qmet.util.AppLog;

public class UrlParamEncoder {
	public static String encode(String value) {
		String urlParam = "";
		try {
			if (value != null) {
				urlParam = URLEncoder.encode(value, "ISO-8859-1");
			}
		} catch (UnsupportedEncodingException e) {
			AppLog.error("ISO-8859-1 is not a supported enconding! But it must be!\n"
					+ e);
		}
		return urlParam;
	}
}
