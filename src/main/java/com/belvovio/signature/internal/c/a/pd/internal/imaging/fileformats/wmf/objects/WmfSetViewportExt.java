package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

/**
 * The SetViewportExt record defines the horizontal and vertical extents of the viewport for the playback device context.
 */
public class WmfSetViewportExt extends WmfPointObject
{
}
