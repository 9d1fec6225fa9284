package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

/**
 * The SetViewportOrg record defines the viewport origin for the playback device context.
 */
public class WmfSetViewportOrg extends WmfPointObject
{
}
