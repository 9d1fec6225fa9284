/*
 * Two public boolean flags, both false until assigned.
 */
package com.belvovio.signature.internal.external.imaging.barcode.internal.datamatrix;

public class ModeFlags
{
    public boolean firstFlag = false;
    public boolean secondFlag = false;
}
