/*
 * Builds a 256-entry byte lookup that maps each input level through slope·i + intercept·255,
 * rounded and clamped to 0..255.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colorfilter;

/**
 * FOR INTERNAL USE ONLY
 */
public class LinearTransferFunction implements TransferFunction {
    public float intercept;
    public byte[] table;
    public float slope;

    public LinearTransferFunction(float slope, float intercept) {
        this.slope = slope;
        this.intercept = intercept;
    }

    public LinearTransferFunction() {
    }

    /**
     * Rebuilt on every getTable call, so field changes take effect. Example: slope 0.5 and
     * intercept 0.1 map 100 to (int)(50 + 25.5 + 0.5) = 76.
     */
    private void computeTable() {
        this.table = new byte[256];

        float c = this.intercept * 255.0F + 0.5F;

        for (int i = 0; i <= 255; ++i) {
            int n = (int) (this.slope * (float) i + c);
            if (n < 0) {
                n = 0;
            } else if (n > 255) {
                n = 255;
            }

            this.table[i] = (byte) (255 & n);
        }
    }

    public byte[] getTable() {
        this.computeTable();
        return this.table;
    }
}
