/*
 * Holds a box's block-direction metrics and resolves baseline offsets by integer code, all
 * relative to the baseline chosen by writingMode. The constructor computes that reference baseline
 * once and stores end and start as extents above and below it. getBaseline then either returns an
 * extent or computes another baseline and subtracts the reference.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout17;

import com.belvovio.signature.internal.c.a.pd.internal.css.model.WritingMode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class BaselineMetrics {
    private static final float centerRatio = 0.5f;
    private static final float ascentRatio = 0.8f;
    private int end;
    private int start;
    private int blockSize;
    private int writingMode;
    private WritingMode font;
    private int modeOffset;
    private int upperExtent;
    private int lowerExtent;

    /**
     * Example: end 800, start -200, blockSize 1000 and writingMode 56 give a reference of
     * round(800 × 0.8) = 640, an upper extent of 160 and a lower extent of -840. A writingMode
     * that computeBaseline does not handle makes the constructor throw ArgumentException3.
     */
    public BaselineMetrics(final int end, final int start, final int blockSize, final int writingMode, final WritingMode font) {
        this.end = end;
        this.start = start;
        this.blockSize = blockSize;
        this.writingMode = writingMode;
        this.font = font;
        this.modeOffset = this.computeBaseline(this.writingMode);
        this.upperExtent = end - this.modeOffset;
        this.lowerExtent = start - this.modeOffset;
    }

    public int getWritingMode() {
        return this.writingMode;
    }

    public WritingMode getFont() {
        return this.font;
    }

    public int getBaseline(final int skMode) {
        int text2 = 0;
        // When the font reports a non-horizontal mode, codes 20, 143, 144 and 145 are rejected
        // before any lookup.
        if (!this.isHorizontal()) {
            switch (skMode) {
                case 20:
                case 143:
                case 144:
                case 145: {
                    throw new ArgumentException3(StringHelper.concat(new String[]{"Baseline ", IntParser.toString(skMode), " only supported for horizontal writing modes"}));
                }
            }
        }
        // Codes 14 and 145 return the upper extent, and 4 and 20 the lower one; setExtents may
        // have replaced either. The other listed codes are computed afresh: with the numbers
        // above, code 24 gives (800 - (-200)) / 2 + (-200) = 300, minus 640 = -340.
        switch (skMode) {
            case 14:
            case 145: {
                text2 = this.upperExtent;
                break;
            }
            case 4:
            case 20: {
                text2 = this.lowerExtent;
                break;
            }
            case 6:
            case 24:
            case 56:
            case 59:
            case 82:
            case 84:
            case 141:
            case 142:
            case 143:
            case 144: {
                text2 = this.computeBaseline(skMode) - this.modeOffset;
                break;
            }
            default: {
                throw new ArgumentException3(IntParser.toString(skMode));
            }
        }
        return text2;
    }

    private boolean isHorizontal() {
        return this.font.isHorizontal();
    }

    /**
     * Maps a code to an absolute position: start, end, zero, 80% or 50% of end rounded, the
     * midpoint between start and end, or half the block size. Any other code throws.
     */
    private int computeBaseline(final int skMode) {
        int text = 0;
        switch (skMode) {
            case 59:
            case 141: {
                text = this.start;
                break;
            }
            case 142: {
                text = this.end;
                break;
            }
            case 6: {
                text = 0;
                break;
            }
            case 56: {
                text = TypeConverter.castToInt(MathHelper.round(this.end * 0.8f), 14);
                break;
            }
            case 82: {
                text = TypeConverter.castToInt(MathHelper.round(this.end * 0.5f), 14);
                break;
            }
            case 24: {
                text = (this.end - this.start) / 2 + this.start;
                break;
            }
            case 84: {
                text = this.blockSize / 2;
                break;
            }
            default: {
                throw new ArgumentException3(IntParser.toString(skMode));
            }
        }
        return text;
    }

    /**
     * Replaces the extents derived in the constructor; within this class only getBaseline reads
     * them afterwards.
     */
    public void setExtents(final int maxAbove, final int maxBelow) {
        this.upperExtent = maxAbove;
        this.lowerExtent = maxBelow;
    }

    /**
     * The copy recomputes the reference and extents from end, start and blockSize, so extents set
     * through setExtents are not carried over.
     */
    public BaselineMetrics withWritingMode(final int blineMode) {
        return new BaselineMetrics(this.end, this.start, this.blockSize, blineMode, this.font);
    }
}
