/*
 * Defines the fixed scan settings for the CODE_39_STANDARD decode type as a shared singleton. The
 * constructor fills a start-pattern clusterer with a single nine-element width pattern tagged '*'.
 * It then fills the context clusterer with 44 ten-element patterns, one per supported character,
 * and pairs the context patterns with themselves through buildPatterns to populate patternTable.
 * The getters return constants, and two range helpers compare a value against MAX_LIMIT.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.codec.core.barcode.internal.tuples.Pair;

class Code39Parameters extends ScanParameters {
    /**
     * Lower limit passed to buildPatterns and exposed through getMinCount.
     */
    private final static int ROW_LIMIT = 1000;
    /**
     * Upper limit passed to buildPatterns; isWithinLimit and computeRange also use it as their
     * threshold.
     */
    final static int MAX_LIMIT = 10000000;
    /**
     * Holds the patterns built from the context table paired with itself; it is set at the end of
     * the constructor.
     */
    public PatternClusterer patternTable = null;

    protected Code39Parameters() {
        this.decodeType = DecodeType.CODE_39_STANDARD;
        this.startPatterns = new PatternClusterer();
        this.startPatterns.addIntPatternChar(new int[]{1, 3, 1, 1, 3, 1, 3, 1, 1}, '*');
        // Each clusterer is grouped by length for this decode type only after all of its patterns
        // have been added.
        this.startPatterns.groupByLength(decodeType);
        this.context = new PatternClusterer();
        this.context.addIntPatternChar(new int[]{1, 1, 3, 1, 1, 3, 1, 3, 1, 1}, '*');
        this.context.addIntPatternChar(new int[]{1, 1, 1, 1, 3, 3, 1, 3, 1, 1}, '0');
        this.context.addIntPatternChar(new int[]{1, 3, 1, 1, 3, 1, 1, 1, 1, 3}, '1');
        this.context.addIntPatternChar(new int[]{1, 1, 1, 3, 3, 1, 1, 1, 1, 3}, '2');
        this.context.addIntPatternChar(new int[]{1, 3, 1, 3, 3, 1, 1, 1, 1, 1}, '3');
        this.context.addIntPatternChar(new int[]{1, 1, 1, 1, 3, 3, 1, 1, 1, 3}, '4');
        this.context.addIntPatternChar(new int[]{1, 3, 1, 1, 3, 3, 1, 1, 1, 1}, '5');
        this.context.addIntPatternChar(new int[]{1, 1, 1, 3, 3, 3, 1, 1, 1, 1}, '6');
        this.context.addIntPatternChar(new int[]{1, 1, 1, 1, 3, 1, 1, 3, 1, 3}, '7');
        this.context.addIntPatternChar(new int[]{1, 3, 1, 1, 3, 1, 1, 3, 1, 1}, '8');
        this.context.addIntPatternChar(new int[]{1, 1, 1, 3, 3, 1, 1, 3, 1, 1}, '9');
        this.context.addIntPatternChar(new int[]{1, 3, 1, 1, 1, 1, 3, 1, 1, 3}, 'A');
        this.context.addIntPatternChar(new int[]{1, 1, 1, 3, 1, 1, 3, 1, 1, 3}, 'B');
        this.context.addIntPatternChar(new int[]{1, 3, 1, 3, 1, 1, 3, 1, 1, 1}, 'C');
        this.context.addIntPatternChar(new int[]{1, 1, 1, 1, 1, 3, 3, 1, 1, 3}, 'D');
        this.context.addIntPatternChar(new int[]{1, 3, 1, 1, 1, 3, 3, 1, 1, 1}, 'E');
        this.context.addIntPatternChar(new int[]{1, 1, 1, 3, 1, 3, 3, 1, 1, 1}, 'F');
        this.context.addIntPatternChar(new int[]{1, 1, 1, 1, 1, 1, 3, 3, 1, 3}, 'G');
        this.context.addIntPatternChar(new int[]{1, 3, 1, 1, 1, 1, 3, 3, 1, 1}, 'H');
        this.context.addIntPatternChar(new int[]{1, 1, 1, 3, 1, 1, 3, 3, 1, 1}, 'I');
        this.context.addIntPatternChar(new int[]{1, 1, 1, 1, 1, 3, 3, 3, 1, 1}, 'J');
        this.context.addIntPatternChar(new int[]{1, 3, 1, 1, 1, 1, 1, 1, 3, 3}, 'K');
        this.context.addIntPatternChar(new int[]{1, 1, 1, 3, 1, 1, 1, 1, 3, 3}, 'L');
        this.context.addIntPatternChar(new int[]{1, 3, 1, 3, 1, 1, 1, 1, 3, 1}, 'M');
        this.context.addIntPatternChar(new int[]{1, 1, 1, 1, 1, 3, 1, 1, 3, 3}, 'N');
        this.context.addIntPatternChar(new int[]{1, 3, 1, 1, 1, 3, 1, 1, 3, 1}, 'O');
        this.context.addIntPatternChar(new int[]{1, 1, 1, 3, 1, 3, 1, 1, 3, 1}, 'P');
        this.context.addIntPatternChar(new int[]{1, 1, 1, 1, 1, 1, 1, 3, 3, 3}, 'Q');
        this.context.addIntPatternChar(new int[]{1, 3, 1, 1, 1, 1, 1, 3, 3, 1}, 'R');
        this.context.addIntPatternChar(new int[]{1, 1, 1, 3, 1, 1, 1, 3, 3, 1}, 'S');
        this.context.addIntPatternChar(new int[]{1, 1, 1, 1, 1, 3, 1, 3, 3, 1}, 'T');
        this.context.addIntPatternChar(new int[]{1, 3, 3, 1, 1, 1, 1, 1, 1, 3}, 'U');
        this.context.addIntPatternChar(new int[]{1, 1, 3, 3, 1, 1, 1, 1, 1, 3}, 'V');
        this.context.addIntPatternChar(new int[]{1, 3, 3, 3, 1, 1, 1, 1, 1, 1}, 'W');
        this.context.addIntPatternChar(new int[]{1, 1, 3, 1, 1, 3, 1, 1, 1, 3}, 'X');
        this.context.addIntPatternChar(new int[]{1, 3, 3, 1, 1, 3, 1, 1, 1, 1}, 'Y');
        this.context.addIntPatternChar(new int[]{1, 1, 3, 3, 1, 3, 1, 1, 1, 1}, 'Z');
        this.context.addIntPatternChar(new int[]{1, 1, 3, 1, 1, 1, 1, 3, 1, 3}, '-');
        this.context.addIntPatternChar(new int[]{1, 3, 3, 1, 1, 1, 1, 3, 1, 1}, '.');
        this.context.addIntPatternChar(new int[]{1, 1, 3, 3, 1, 1, 1, 3, 1, 1}, ' ');
        this.context.addIntPatternChar(new int[]{1, 1, 3, 1, 3, 1, 3, 1, 1, 1}, '$');
        this.context.addIntPatternChar(new int[]{1, 1, 3, 1, 3, 1, 1, 1, 3, 1}, '/');
        this.context.addIntPatternChar(new int[]{1, 1, 3, 1, 1, 1, 3, 1, 3, 1}, '+');
        this.context.addIntPatternChar(new int[]{1, 1, 1, 1, 3, 1, 3, 1, 3, 1}, '%');
        this.context.groupByLength(decodeType);
        // The context must already hold all 44 characters at this point, so any new character has
        // to be added above this call, or it will be missing from patternTable.
        GenericList combined = buildPatterns(this.context.patterns, this.context.patterns, Code39Parameters.ROW_LIMIT, Code39Parameters.MAX_LIMIT);
        this.patternTable = new PatternClusterer();
        this.patternTable.addAllPatterns(combined);
        this.patternTable.groupByLength(decodeType);
        // Both end patterns are built from the same one-element array.
        this.leftPattern = buildPattern(new int[]{42});
        this.rightPattern = buildPattern(new int[]{42});
    }

    @Override
    public float getThreshold() {
        return 0.65F;
    }

    @Override
    public float getModuleRatio() {
        return 6.0F;
    }

    @Override
    public int getStepSize() {
        return 2;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public int getWindowSize() {
        return 12;
    }

    @Override
    public boolean isInverted() {
        return true;
    }

    @Override
    public int getMaxGap() {
        return 42;
    }

    @Override
    public boolean isDefaultEnabled() {
        return false;
    }

    @Override
    public int getOffsetX() {
        return 2;
    }

    @Override
    public int getOffsetY() {
        return 3;
    }

    /**
     * The value returned here, 0.64, is smaller than the 0.8 returned by getLowerBound.
     */
    @Override
    public float getUpperBound() {
        return 0.64F;
    }

    @Override
    public float getLowerBound() {
        return 0.8F;
    }

    public int getStep() {
        return 1;
    }

    public float getRatio() {
        return 0.75F;
    }

    public float getOffset() {
        return -0.02F;
    }

    public float getTolerance() {
        return 0.09F;
    }

    public float getEpsilon() {
        return 0.025F;
    }

    /**
     * getMinCount and getMaxCount expose the same two limits that were used to build patternTable.
     */
    public int getMinCount() {
        return Code39Parameters.ROW_LIMIT;
    }

    public int getMaxCount() {
        return Code39Parameters.MAX_LIMIT;
    }

    public float getBaseLine() {
        return 0.0F;
    }

    public float getHeight() {
        return 24.0F;
    }

    /**
     * True when val is at least MAX_LIMIT: 10000000 gives true, 9999999 gives false.
     */
    public boolean isWithinLimit(int val) {
        return getMaxCount() <= val;
    }

    /**
     * Returns buildRange(val, 1000, 10000000) only when val is at or above MAX_LIMIT; any smaller
     * value, including a negative one, yields null, so callers must check for null.
     */
    public Pair<Integer, Integer> computeRange(long val) {
        if (getMaxCount() <= val) {
            return buildRange(val, getMinCount(), getMaxCount());
        } else {
            return null;
        }
    }

    /**
     * ROW_LIMIT and MAX_LIMIT are compile-time constants, so the constructor sees their values
     * even though this instance is built during class initialization.
     */
    public final static Code39Parameters INSTANCE = new Code39Parameters();
}
