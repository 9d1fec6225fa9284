/*
 * Holds the tunable settings of an image encoder as plain fields; most have a getter, and only
 * lossless, preserveAlpha, method and quality have setters. The preset constructor first gives
 * every field a fixed default, then a switch overrides filter, preprocessing and segment settings
 * for presets 1 to 5. The no-argument constructor keeps Java defaults and is what copy() fills.
 * validate() checks the numeric fields in turn, and copyTo, copy, equals and the Clone pair work
 * on the full field set. ImageEncoder passes a copy of a preset-0 instance to the alpha frame
 * encoder.
 */
package com.belvovio.signature.internal.c.a.a.g.encoder;

import com.belvovio.signature.internal.bundled.imaging.core.exceptions.ValidationException;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

/**
 * Advanced encoding settings
 */
public class EncoderOptions extends TypedBase {
    private boolean lossless;
    /**
     * Has no getter or setter; it is only range-checked in validate(), where it must be at least
     * 0, and carried through copyTo and equality.
     */
    private int alphaFiltering;

    public boolean isLossless() {
        return lossless;
    }

    public void setLossless(boolean lossless) {
        this.lossless = lossless;
    }

    private int alphaQuality;

    public int getAlphaQuality() {
        return alphaQuality;
    }

    private boolean autoFilter;

    public boolean isAutoFilter() {
        return autoFilter;
    }

    private boolean exact;

    public boolean isExact() {
        return exact;
    }

    private int filterSharpness;

    public int getFilterSharpness() {
        return filterSharpness;
    }

    private int filterStrength;

    public int getFilterStrength() {
        return filterStrength;
    }

    private boolean smartSubsample;

    public boolean isSmartSubsample() {
        return smartSubsample;
    }

    private int imageHint;

    public int getImageHint() {
        return imageHint;
    }

    private boolean preserveAlpha;

    public boolean isPreserveAlpha() {
        return preserveAlpha;
    }

    public void setPreserveAlpha(boolean preserveAlpha) {
        this.preserveAlpha = preserveAlpha;
    }

    private boolean lowMemory;

    public boolean isLowMemory() {
        return lowMemory;
    }

    private int method;

    public int getMethod() {
        return method;
    }

    /**
     * Accepts any int; validate() later rejects values outside 0..6.
     */
    public void setMethod(int method) {
        this.method = method;
    }

    private int nearLossless;

    public int getNearLossless() {
        return nearLossless;
    }

    /**
     * Not exposed by any accessor. copyTo hands the target the same array object, so an element
     * changed through one instance shows in the other. Equality compares it through
     * ObjectUtil.arrayEquals.
     */
    private int[] segmentSizes;
    private int partitionLimit;

    public int getPartitionLimit() {
        return partitionLimit;
    }

    private int partitions;

    public int getPartitions() {
        return partitions;
    }

    private int passes;

    public int getPasses() {
        return passes;
    }

    /**
     * Treated as a bit set: the presets clear or set bit value 2, and
     * MacroblockSearcher.quantizeSegments smooths the segment map when bit value 1 is set.
     * validate() allows 0..7.
     */
    private int preprocessing;

    public int getPreprocessing() {
        return preprocessing;
    }

    private float quality;

    public float getQuality() {
        return quality;
    }

    /**
     * No range check here; validate() rejects values below 0 or above 100.
     */
    public void setQuality(float quality) {
        this.quality = quality;
    }

    private int segments;

    public int getSegments() {
        return segments;
    }

    private boolean sharpYuv;

    public boolean isSharpYuv() {
        return sharpYuv;
    }

    private int snsStrength;

    public int getSnsStrength() {
        return snsStrength;
    }

    private float targetPsnr;

    public float getTargetPsnr() {
        return targetPsnr;
    }

    private int targetSize;

    public int getTargetSize() {
        return targetSize;
    }

    private boolean strict;

    /**
     * Leaves every field at its Java default (false, 0, 0f or null); copy() relies on copyTo to
     * overwrite all of them afterwards.
     */
    public EncoderOptions() {
        super();
    }

    /**
     * Any preset outside 1..5, including 0, yields exactly the defaults assigned below, and all of
     * them pass validate().
     */
    public EncoderOptions(int preset) {
        super();
        this.lossless = true;
        this.alphaFiltering = 1;
        this.alphaQuality = 100;
        this.autoFilter = false;
        this.exact = false;
        this.filterSharpness = 0;
        this.filterStrength = 60;
        this.smartSubsample = true;
        this.imageHint = 0;
        this.preserveAlpha = false;
        this.lowMemory = false;
        this.method = 4;
        this.nearLossless = 100;
        this.segmentSizes = new int[4];
        this.partitionLimit = 0;
        this.partitions = 0;
        this.passes = 1;
        this.preprocessing = 0;
        // ImageEncoder builds preset 0 and then replaces this quality and preserveAlpha before
        // use.
        this.quality = 80f;
        this.segments = 4;
        this.sharpYuv = false;
        this.snsStrength = 50;
        this.targetPsnr = 0f;
        this.targetSize = 0;
        this.strict = false;
        // Preset-specific overrides of the defaults above
        switch (preset) {
            case 1:
                this.snsStrength = 80;
                this.filterSharpness = 4;
                this.filterStrength = 35;
                // The default preprocessing is 0, so clearing bit value 2 leaves it at 0; only
                // preset 2 ends with a nonzero value (2).
                this.preprocessing &= ~2;
                break;
            case 2:
                this.snsStrength = 80;
                this.filterSharpness = 3;
                this.filterStrength = 30;
                this.preprocessing |= 2;
                break;
            case 3:
                this.snsStrength = 25;
                this.filterSharpness = 6;
                this.filterStrength = 10;
                break;
            case 4:
                // Presets 4 and 5 both zero sns and filter strength; preset 5 also lowers segments
                // from 4 to 2.
                this.snsStrength = 0;
                this.filterStrength = 0;
                this.preprocessing &= ~2;
                break;
            case 5:
                this.snsStrength = 0;
                this.filterStrength = 0;
                this.preprocessing &= ~2;
                this.segments = 2;
                break;
            default:
                break;
        }
    }

    /**
     * Checks fields in a fixed order and throws ValidationException at the first failure, so a
     * caller sees one error even if several fields are out of range. It never changes a field.
     */
    public void validate() {
        if (quality < 0 || quality > 100) {
            throw new ValidationException(StringUtils.format("Quality error. The value must be within the [0..100]. Present value={0}", quality));
        }
        if (targetSize < 0) {
            throw new ValidationException(StringUtils.format("TargetSize error. The value must be within the >=0. Present value={0}", targetSize));
        }
        if (targetPsnr < 0) {
            throw new ValidationException(StringUtils.format("TargetPsnr error. The value must be within the >=0. Present value={0}", targetPsnr));
        }
        if (method < 0 || method > 6) {
            throw new ValidationException(StringUtils.format("Method error. The value must be within the [0..6]. Present value={0}", method));
        }
        if (segments < 1 || segments > 4) {
            throw new ValidationException(StringUtils.format("Segments error. The value must be within the [0..4]. Present value={0}", segments));
        }
        if (snsStrength < 0 || snsStrength > 100) {
            throw new ValidationException(StringUtils.format("SnsStrength error. The value must be within the [0..100]. Present value={0}", snsStrength));
        }
        if (filterStrength < 0 || filterStrength > 100) {
            throw new ValidationException(StringUtils.format("FilterStrength error. The value must be within the [0..100]. Present value={0}", filterStrength));
        }
        if (filterSharpness < 0 || filterSharpness > 7) {
            throw new ValidationException(StringUtils.format("FilterSharpness error. The value must be within the [0..7]. Present value={0}", filterSharpness));
        }
        if (passes < 1 || passes > 10) {
            throw new ValidationException(StringUtils.format("Pass error. The value must be within the [0..10]. Present value={0}", passes));
        }
        // The bound 7 admits any combination of the three lowest bits.
        if (preprocessing < 0 || preprocessing > 7) {
            throw new ValidationException(StringUtils.format("Preprocessing error. The value must be within the [0..7]. Present value={0}", preprocessing));
        }
        if (partitions < 0 || partitions > 3) {
            throw new ValidationException(StringUtils.format("Partitions error. The value must be within the [0..3]. Present value={0}", partitions));
        }
        if (partitionLimit < 0 || partitionLimit > 100) {
            throw new ValidationException(StringUtils.format("PartitionLimit error. The value must be within the [0..100]. Present value={0}", partitionLimit));
        }
        if (alphaFiltering < 0) {
            throw new ValidationException(StringUtils.format("AlphaFiltering error. The value must be within the >=0. Present value={0}", alphaFiltering));
        }
        if (alphaQuality < 0 || alphaQuality > 100) {
            throw new ValidationException(StringUtils.format("AlphaQuality error. The value must be within the [0..100]. Present value={0}", alphaQuality));
        }
        if (nearLossless < 0 || nearLossless > 100) {
            throw new ValidationException(StringUtils.format("NearLossless error. The value must be within the [0..100]. Present value={0}", nearLossless));
        }
        if (imageHint >= 4) {
            throw new ValidationException(StringUtils.format("ImageHint error. The value must be within the < WebPImageHint.Last. Present value={0}", imageHint));
        }
    }

    /**
     * Assigns every field, so the target's previous state is fully replaced. All values are
     * primitives except segmentSizes, which is shared by reference.
     */
    public void copyTo(EncoderOptions target) {
        target.lossless = lossless;
        target.alphaFiltering = alphaFiltering;
        target.alphaQuality = alphaQuality;
        target.autoFilter = autoFilter;
        target.exact = exact;
        target.filterSharpness = filterSharpness;
        target.filterStrength = filterStrength;
        target.smartSubsample = smartSubsample;
        target.imageHint = imageHint;
        target.preserveAlpha = preserveAlpha;
        target.lowMemory = lowMemory;
        target.method = method;
        target.nearLossless = nearLossless;
        target.segmentSizes = segmentSizes;
        target.partitionLimit = partitionLimit;
        target.partitions = partitions;
        target.passes = passes;
        target.preprocessing = preprocessing;
        target.quality = quality;
        target.segments = segments;
        target.sharpYuv = sharpYuv;
        target.snsStrength = snsStrength;
        target.targetPsnr = targetPsnr;
        target.targetSize = targetSize;
        target.strict = strict;
    }

    /**
     * Starts from the no-argument constructor, so no preset defaults are set before copyTo
     * overwrites each field.
     */
    public EncoderOptions copy() {
        EncoderOptions target = new EncoderOptions();
        this.copyTo(target);
        return target;
    }

    /**
     * Compares every field, including those without accessors. quality and targetPsnr are compared
     * with float ==.
     */
    private boolean sameValues(EncoderOptions other) {
        return ((((((((((((((((((((((((other.lossless == this.lossless) && (other.alphaFiltering == this.alphaFiltering))
                && (other.alphaQuality == this.alphaQuality)) && (other.autoFilter == this.autoFilter)) && (other.exact == this.exact))
                && (other.filterSharpness == this.filterSharpness)) && (other.filterStrength == this.filterStrength)) && (other.smartSubsample == this.smartSubsample))
                && (other.imageHint == this.imageHint)) && (other.preserveAlpha == this.preserveAlpha)) && (other.lowMemory == this.lowMemory)) && (other.method == this.method))
                && (other.nearLossless == this.nearLossless)) && (ObjectUtil.arrayEquals(other.segmentSizes, this.segmentSizes)))
                && (other.partitionLimit == this.partitionLimit)) && (other.partitions == this.partitions)) && (other.passes == this.passes))
                && (other.preprocessing == this.preprocessing)) && (other.quality == this.quality)) && (other.segments == this.segments))
                && (other.sharpYuv == this.sharpYuv)) && (other.snsStrength == this.snsStrength)) && (other.targetPsnr == this.targetPsnr))
                && (other.targetSize == this.targetSize)) && (other.strict == this.strict);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        // instanceof also accepts subclasses and is false for null.
        if (!(o instanceof EncoderOptions)) return false;
        EncoderOptions other = (EncoderOptions) o;
        return sameValues(other);
    }

    /**
     * Mixes only five int fields with & and ^; each is also compared in sameValues, so equal
     * objects get equal hashes. Example with the preset defaults: alphaFiltering 1, alphaQuality
     * 100, filterSharpness 0, filterStrength 60 and partitionLimit 0 give (1 & 100) ^ (0 ^ (60 &
     * 0)) = 0.
     */
    @Override
    public int hashCode() {
        return (this.alphaFiltering & this.alphaQuality) ^ (this.filterSharpness ^ (this.filterStrength & this.partitionLimit));
    }

    /**
     * Returns a new instance just like copy(), which shares the segmentSizes array.
     */
    @Override
    public Object Clone() {
        return this.copy();
    }

    /**
     * Casts the argument, so a target that is not an EncoderOptions throws ClassCastException
     * before anything is copied.
     */
    @Override
    public void CloneTo(Object target) {
        this.copyTo((EncoderOptions) target);
    }
}
