/*
 * Configures the fixed scan parameters for CODE_11 recognition and exposes them through one shared
 * INSTANCE. The constructor fills a start pattern set and a context pattern set, then groups each
 * by length for the decode type. It then builds the left and right patterns from the same marker
 * values it registered in those sets. The overriding getters return constant tuning values, so
 * every user of INSTANCE reads the same settings.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;

class Code11Decoder extends ScanParameters {
    public static final Code11Decoder INSTANCE = new Code11Decoder();

    protected Code11Decoder() {
        this.decodeType = DecodeType.CODE_11;
        this.startPatterns = new PatternClusterer();
        // The marker value 10000 is used again for leftPattern below, which ties the left pattern
        // to this start entry.
        this.startPatterns.addIntPatternInt(new int[]{}, 10000);
        // Grouping runs once the set is filled, so it sees the single start entry.
        this.startPatterns.groupByLength(this.decodeType);
        this.context = new PatternClusterer();
        this.context.addIntPatternInt(new int[]{}, 20000);
        // 20000 and 30000 are the two values later passed to rightPattern; the entries 0 to 10
        // that follow fill the rest of the context set.
        this.context.addIntPatternInt(new int[]{}, 30000);
        this.context.addIntPatternInt(new int[]{}, 0);
        this.context.addIntPatternInt(new int[]{}, 1);
        this.context.addIntPatternInt(new int[]{}, 2);
        this.context.addIntPatternInt(new int[]{}, 3);
        this.context.addIntPatternInt(new int[]{}, 4);
        this.context.addIntPatternInt(new int[]{}, 5);
        this.context.addIntPatternInt(new int[]{}, 6);
        this.context.addIntPatternInt(new int[]{}, 7);
        this.context.addIntPatternInt(new int[]{}, 8);
        this.context.addIntPatternInt(new int[]{}, 9);
        this.context.addIntPatternInt(new int[]{}, 10);
        // Runs after all thirteen context entries are added.
        this.context.groupByLength(this.decodeType);
        this.leftPattern = this.createPattern(new int[]{10000});
        this.rightPattern = this.createPattern(new int[]{20000, 30000});
    }

    /**
     * Each getter below returns a literal and does not depend on instance state.
     */
    @Override
    public float getThreshold() {
        return 0.7F;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public float getModuleRatio() {
        return 6F;
    }

    @Override
    public int getWindowSize() {
        return 6;
    }

    @Override
    public int getStepSize() {
        return 1;
    }

    @Override
    public int getOffsetX() {
        return 0;
    }

    @Override
    public int getOffsetY() {
        return 1;
    }
}
