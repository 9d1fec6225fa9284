package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

/**
 * The SetWindowOrg record defines the window origin for the playback device context.
 */
public class WmfSetWindowOrg extends WmfPointObject
{
}
