package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

/**
* The SetWindowExt record defines the horizontal and vertical extents of the window for the playback device context.
*/
public class WmfSetWindowExt extends WmfPointObject
{
}
