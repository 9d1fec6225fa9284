/*
 * Holds one Han Xin detection: decoded text, four corner points, a validity flag and a GS1 flag,
 * starting null, at the origin or false.
 */
package com.belvovio.signature.internal.c.a.b.internal.qrdetect;

import com.belvovio.signature.internal.drawing4.IntPoint;

public class HanXinCandidate
{
    public String text = null;
    public IntPoint corner1 = new IntPoint(0, 0);
    public IntPoint corner2 = new IntPoint(0, 0);
    public IntPoint corner3 = new IntPoint(0, 0);
    public IntPoint corner4 = new IntPoint(0, 0);
    public boolean valid = false;
    public boolean gs1Mode = false;
}
