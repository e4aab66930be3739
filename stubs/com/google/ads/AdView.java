/*
 * Stand-in for the ad service's banner view (com.google.ads), which is not rebuilt here: a plain
 * view that shows nothing and loads no ads. It only lets the app's layout and calls run.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** No ad service is reached; the request is not sent anywhere. */
	public void loadAd(AdRequest request) {
	}
}
