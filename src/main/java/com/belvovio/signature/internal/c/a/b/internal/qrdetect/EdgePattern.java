/*
 * Adds left and right bound points to a scan result; the constructor copies the given points'
 * coordinates into its own instances, so the caller's points stay separate.
 */
package com.belvovio.signature.internal.c.a.b.internal.qrdetect;

import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.barcode.scanning.ScanResult;

public class EdgePattern extends ScanResult
{
    public IntPoint leftBound = IntPoint.empty.copy();
    public IntPoint rightBound = IntPoint.empty.copy();
    
    public EdgePattern(ScanResult pattern, IntPoint left, IntPoint right)
    {
        super(pattern);
        left.copyTo(leftBound);
        right.copyTo(rightBound);
    }
}
