package com.dranebex.qmet.data;

import android.graphics.Bitmap;

/**
 * Interface for loaded map bitmaps with a additional success flag.
 */
public interface MapListener {
    /**
     * The map can be null when no local file exists, whatever the success flag says.
     */
    void onMapReady(Bitmap map, boolean success);
}
