/*
 * Stand-in for the listener interface of the outside ViewFlow library (org.taptwo.android.widget),
 * which no registry serves; the app calls it by this name. a(view, position) is called when the
 * flow has switched to the view at that position.
 */
package org.taptwo.android.widget;

import android.view.View;

public interface d {
	void a(View view, int position);
}
