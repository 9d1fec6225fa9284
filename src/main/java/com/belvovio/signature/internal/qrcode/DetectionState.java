/*
 * Holds one detection's decoded text, which stays null until set, four corners starting at the
 * origin, and a mirrored flag.
 */
package com.belvovio.signature.internal.qrcode;

import com.belvovio.signature.internal.drawing4.IntPoint;

class DetectionState {
    public String decodedText = null;
    public IntPoint corner1 = new IntPoint(0, 0);
    public IntPoint corner2 = new IntPoint(0, 0);
    public IntPoint corner3 = new IntPoint(0, 0);
    public IntPoint corner4 = new IntPoint(0, 0);
    public boolean mirrored = false;
}
