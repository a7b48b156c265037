// Stand-in for the ad service's banner view: no ad service is reached here, so the banner
// inflates from the layout as a plain empty view and loadAd shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Does nothing; the library loads an ad.
	 */
	public void loadAd(AdRequest request) {
	}
}
