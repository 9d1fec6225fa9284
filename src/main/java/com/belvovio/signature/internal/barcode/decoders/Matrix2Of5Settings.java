/*
 * Holds the fixed scan settings for MATRIX_2_OF_5. It defines one start pattern, a context grid of
 * two stop patterns plus ten digit patterns, the left and right key sets, and constant tuning
 * values. A single shared INSTANCE is built once.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;

class Matrix2Of5Settings extends ScanParameters {
    public static final Matrix2Of5Settings INSTANCE = new Matrix2Of5Settings();

    protected Matrix2Of5Settings() {
        this.decodeType = DecodeType.MATRIX_2_OF_5;
        this.startPattern = new ModuleGrid();
        // The six-element start pattern uses key 10000, which is the only key in leftPattern.
        this.startPattern.addPattern(new int[]{3, 1, 1, 1, 1, 1}, 10000);
        this.startPattern.groupByLength(this.decodeType);
        this.context = new ModuleGrid();
        // Two stop patterns with five and six elements use keys 20000 and 30000, which form
        // rightPattern.
        this.context.addPattern(new int[]{3, 1, 1, 1, 1}, 20000);
        this.context.addPattern(new int[]{3, 1, 1, 1, 1, 1}, 30000);
        // Digit keys 0 to 9 each map to six widths with exactly two wide elements of 3.
        this.context.addPattern(new int[]{1, 1, 3, 3, 1, 1}, 0);
        this.context.addPattern(new int[]{3, 1, 1, 1, 3, 1}, 1);
        this.context.addPattern(new int[]{1, 3, 1, 1, 3, 1}, 2);
        this.context.addPattern(new int[]{3, 3, 1, 1, 1, 1}, 3);
        this.context.addPattern(new int[]{1, 1, 3, 1, 3, 1}, 4);
        this.context.addPattern(new int[]{3, 1, 3, 1, 1, 1}, 5);
        this.context.addPattern(new int[]{1, 3, 3, 1, 1, 1}, 6);
        this.context.addPattern(new int[]{1, 1, 1, 3, 3, 1}, 7);
        this.context.addPattern(new int[]{3, 1, 1, 3, 1, 1}, 8);
        this.context.addPattern(new int[]{1, 3, 1, 3, 1, 1}, 9);
        // Grouping runs after every pattern is added, so all lengths are included.
        this.context.groupByLength(this.decodeType);
        this.leftPattern = toKeySet(new int[]{10000});
        this.rightPattern = toKeySet(new int[]{20000, 30000});
    }

    @Override
    public float getTolerance() {
        return 0.65F;
    }

    @Override
    public boolean isReverseScan() {
        return true;
    }

    @Override
    public float getStepSize() {
        return 8.0F;
    }

    @Override
    public int getMinBarCount() {
        return 6;
    }

    @Override
    public int getFineScanStep() {
        return 1;
    }

    @Override
    public int getQuietZone() {
        return 0;
    }

    @Override
    public int getMergeDistance() {
        return 0;
    }
}
