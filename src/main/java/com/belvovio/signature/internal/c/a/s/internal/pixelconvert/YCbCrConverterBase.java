/*
 * Holds static integer tables for YCbCr-to-RGB conversion, built once when the class loads, and
 * gives each instance a DecoderState filled from JpegTables.createByteTable() in afterInit.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.c.a.s.internal.jpeg7.DecoderState;
import com.belvovio.signature.internal.c.a.s.internal.jpeg7.JpegTables;
import com.belvovio.signature.internal.util2.TypeHelper;

public abstract class YCbCrConverterBase extends ColorConverter {
    protected static int[] cbToB;
    protected static int[] cbToG;
    protected static int[] crToG;
    protected static int[] crToR;
    protected DecoderState colorState = new DecoderState();

    static {
        initTables();
    }

    @Override
    protected void afterInit() {
        JpegTables.createByteTable().copyTo(this.colorState);
    }

    private static int toFixed16(double value) {
        // Scales to 16.16 fixed point with a half added before rounding, so 1.402 becomes about
        // 91882.
        return TypeHelper.roundToInt(Double.valueOf((value * 65536.0d) + 0.5d), 14);
    }

    private static void initTables() {
        crToR = new int[256];
        cbToB = new int[256];
        crToG = new int[256];
        cbToG = new int[256];
        int crValue = -128;
        for (int crIndex = 0; crIndex < 256; crIndex++) {
            // Index i stands for i - 128; for i 255, 1.402 * 127 rounds to 178. crToG and cbToG
            // stay unshifted in 16.16, and only cbToG carries the 32768 rounding half.
            crToR[crIndex] = (toFixed16(1.402d) * crValue) + 32768 >> 16;
            cbToB[crIndex] = (toFixed16(1.772d) * crValue) + 32768 >> 16;
            crToG[crIndex] = -toFixed16(0.71414d) * crValue;
            cbToG[crIndex] = (-toFixed16(0.34414d) * crValue) + 32768;
            crValue++;
        }
    }
}
