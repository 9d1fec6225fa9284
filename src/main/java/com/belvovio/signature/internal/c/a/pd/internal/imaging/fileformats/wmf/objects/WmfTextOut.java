package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

/**
 * The TextOut record draws text by using the font and text color that are 
 * selected in the playback device context.
 */
public class WmfTextOut extends WmfExtTextOut
{
}
