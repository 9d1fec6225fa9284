/*
 * Raster image base that carries one ItemCollection of settings, starting as a new instance;
 * setSettings replaces that instance as given, null included.
 */
package com.belvovio.signature.internal.imaging.core;

import com.belvovio.signature.internal.embedded.common.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RasterImage2;

public abstract class ImagingObject extends RasterImage2 {
    private ItemCollection settings = new ItemCollection();

    public final ItemCollection getSettings() {
        return settings;
    }


    public final void setSettings(ItemCollection value) {
        settings = value;
    }
}
