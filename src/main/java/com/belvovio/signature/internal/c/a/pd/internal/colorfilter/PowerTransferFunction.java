/*
 * Builds a 256-entry byte lookup that maps each level i to round(255·(amplitude·(i/255)^exponent +
 * offset)), clamped to 0..255 and recomputed on every getTable call.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colorfilter;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class PowerTransferFunction implements TransferFunction {
    public float exponent;
    public byte[] table;
    public float amplitude;
    public float offset;

    public PowerTransferFunction(float amplitude, float exponent, float offset) {
        this.amplitude = amplitude;
        this.exponent = exponent;
        this.offset = offset;
    }

    public byte[] getTable() {
        this.computeTable();
        return this.table;
    }

    private void computeTable() {
        this.table = new byte[256];

        for (int i = 0; i <= 255; ++i) {
            // Example: amplitude 1, exponent 2 and offset 0 map 128 to round(255 · 0.502²) =
            // round(64.25) = 64.
            int c = (int) MathHelper.round(255.0D * (this.amplitude * MathHelper
                    .pow((float) i / 255.0F, this.exponent) + this.offset));
            if (c > 255) {
                c = 255;
            } else if (c < 0) {
                c = 0;
            }

            this.table[i] = (byte) (c & 255);
        }
    }
}
