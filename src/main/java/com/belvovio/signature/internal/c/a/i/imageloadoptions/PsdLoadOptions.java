/*
 * Carries settings for loading a layered image: flags for flattening layers and for reading alpha,
 * the thumbnail and resource blocks, a dispose flag and a colour profile name. No setters exist,
 * so the field initializers and the constructor fix every value.
 */
package com.belvovio.signature.internal.c.a.i.imageloadoptions;

import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.internal.hm.dc;

public class PsdLoadOptions extends LoadOptions {
    private boolean flattenLayers = false;
    private boolean readAlphaChannel = true;
    private boolean readThumbnail = false;
    private String colorProfileName;
    private boolean readResourceBlocks = false;
    private boolean disposeOnLoad;

    public boolean getFlattenLayers() {
        return flattenLayers;
    }

    public boolean getReadAlphaChannel() {
        return readAlphaChannel;
    }

    public boolean getReadThumbnail() {
        return readThumbnail;
    }

    public String getColorProfileName() {
        return colorProfileName;
    }

    public boolean getReadResourceBlocks() {
        return readResourceBlocks;
    }

    public boolean getDisposeOnLoad() {
        return disposeOnLoad;
    }

    public PsdLoadOptions() {
        // The profile name is the only value not set by a literal. It is fetched once per
        // instance, at construction.
        colorProfileName = dc.bZg().kq();
        disposeOnLoad = false;
    }
}
