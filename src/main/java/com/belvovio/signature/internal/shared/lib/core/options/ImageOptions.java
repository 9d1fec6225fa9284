/*
 * Read-only holder of image settings: an alpha flag, an integer palette, a color table,
 * per-channel settings, a metadata rectangle and a mode number. The getters return the stored
 * arrays themselves, so a caller that changes a returned array also changes this object.
 */
package com.belvovio.signature.internal.shared.lib.core.options;

public class ImageOptions
{

    private boolean hasAlpha;

    public Integer[] getPalette()
    {
        return palette;
    }

    private Integer[] palette;
    private com.belvovio.signature.internal.tiff3.TimeRange colorTable;
    private com.belvovio.signature.internal.tiff3.PageSettings[] channels;
    private com.belvovio.signature.internal.drawing.text.Rectangle2 metadata;
    private int mode;

    public final com.belvovio.signature.internal.tiff3.TimeRange getColorTable()
    {
        return colorTable;
    }

    public final com.belvovio.signature.internal.tiff3.PageSettings[] getChannels()
    {
        return channels;
    }

    public com.belvovio.signature.internal.drawing.text.Rectangle2 getMetadata()
    {
        return metadata;
    }

    public int getMode()
    {
        return mode;
    }

    public final boolean hasAlpha()
    {
        return hasAlpha;
    }
}
