package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

/**
 * The SaveDC MetaRecord saves the state of a logical DC into the DC stack. \r\n\par Note: This MetaRecord has no parameters.
 */
public class WmfSaveDc extends WmfObject
{
}
