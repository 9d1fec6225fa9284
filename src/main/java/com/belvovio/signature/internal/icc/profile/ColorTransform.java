/*
 * Builds the transform that moves colors between a profile's device color space and its connection
 * space (PCS), and can scale PCS values by a version or white-point correction. create picks the
 * A2B or B2A tag for the intent, or a tag-less gray or RGB transform, through
 * ColorTransformFactory, then stores profile, direction and intent with init. initialize reads
 * those stored values to fill scale and offset, so it must run on an instance returned by create.
 * A subclass such as LabTransform calls applyInputTransform before its own work and
 * applyOutputTransform after it, which puts the scaling on the PCS side in both directions.
 */
package com.belvovio.signature.internal.icc.profile;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Color transformation
 */
abstract class ColorTransform {
    private ColorProfile profile;
    private boolean forward;
    private int intent;
    private boolean hasTransform = false;
    /**
     * Per-channel factors used as value * scale[i] + offset[i] by applyWhitePointScale; they stay
     * zero unless initialize also sets hasTransform.
     */
    private float[] scale = new float[3];
    private float[] offset = new float[3];

    public abstract void transform(float[] values);

    /**
     * Create color transformation
     */
    public static ColorTransform create(ColorProfile profile, boolean forward, int intent) {
        ColorTransform transform = null;
        IccTag tag = null;
        // Intent 3 is looked up with the tables of intent 1
        int profileIntent = (intent == 3) ? 1 : intent;
        if (forward) {
            // 'A2B0' + intent, falling back to 'A2B0'
            tag = profile.getTag(TypeHelper.unwrapValue(Long.valueOf(TypeHelper.toUnsignedLong(Long.valueOf(1093812784L), 10) + TypeHelper.toUnsignedLong(Long.valueOf(profileIntent), 10)), 10));
            if (tag == null) {
                tag = profile.getTag(1093812784);
            }
            // Once a tag is found, only the color spaces listed below are accepted; any other one
            // throws NotSupportedException instead of reaching the tag-less path below.
            if (tag != null) {
                switch (profile.getHeader().colorSpace) {
                    case 860048466: // '3CLR'
                    case 1129142560: // 'CMY '
                    case 1212961568: // 'HLS '
                    case 1213421088: // 'HSV '
                    case 1281450528: // 'Lab '
                    case 1282766368: // 'Luv '
                    case 1380401696: // 'RGB '
                    case 1482250784: // 'XYZ '
                    case 1497588338: // 'YCbr'
                    case 1501067552: // 'Yxy '
                        // ColorTransformFactory builds an IccTransform over the tag for both type
                        // 1 and type 2, so this split by channel count does not change the class
                        // created.
                        transform = ColorTransformFactory.create(1, tag);
                        break;
                    case 876825682: // '4CLR'
                    case 1129142603: // 'CMYK'
                        transform = ColorTransformFactory.create(2, tag);
                        break;
                    default:
                        throw new NotSupportedException(StringHelper.format("Not supported ColorSpace: {0}", new Object[]{TypeHelper.formatInt(profile.getHeader().colorSpace)}));
                }
            }
        } else {
            // 'B2A0' + intent, falling back to 'B2A0'
            tag = profile.getTag(TypeHelper.unwrapValue(Long.valueOf(TypeHelper.toUnsignedLong(Long.valueOf(1110589744L), 10) + TypeHelper.toUnsignedLong(Long.valueOf(profileIntent), 10)), 10));
            if (tag == null) {
                tag = profile.getTag(1110589744);
            }
            if (tag != null) {
                // Backward transforms start from the PCS, so only Lab and XYZ connection spaces
                // are accepted here.
                switch (profile.getHeader().pcs) {
                    case 1281450528: // 'Lab '
                    case 1482250784: // 'XYZ '
                        transform = ColorTransformFactory.create(1, tag);
                        break;
                    default:
                        throw new NotSupportedException(StringHelper.format("Wrong ColorSpace: {0}", new Object[]{TypeHelper.formatInt(profile.getHeader().pcs)}));
                }
            }
        }

        // With no A2B or B2A tag at all, gray profiles get type 6, a LabTransform driven by the
        // kTRC curve, and RGB profiles get type 0, a NoneTransform; every other color space throws
        // TagSignatureException.
        if (tag == null) {
            switch (profile.getHeader().colorSpace) {
                case 1196573017: // 'GRAY'
                    transform = ColorTransformFactory.create(6, null);
                    break;
                case 1380401696: // 'RGB '
                    transform = ColorTransformFactory.create(0, null);
                    break;
                default:
                    throw new TagSignatureException();
            }
        }
        if (transform == null) {
            throw new ColorTransformException();
        }
        // The factory constructors shown take no profile, so direction and intent are stored here;
        // initialize is not called by create and depends on these values.
        transform.init(profile, forward, intent);
        return transform;
    }

    /**
     * Initialize transform
     */
    public void initialize() {
        // Only intents 0 and 3 can set a scale; for intents 1 and 2 hasTransform stays false and
        // both apply methods leave values unchanged.
        if (this.intent == 0) {
            // Fixed scale and offset for profiles older than version 4
            if (TypeHelper.toUnsignedLong(this.profile.getHeader().version, 10) < 67108864L) {
                this.hasTransform = true;
                this.scale[0] = 0.99651530f;
                this.scale[1] = 0.99652690f;
                this.scale[2] = 0.99652080f;
                this.offset[0] = 0.00168002560f;
                this.offset[1] = 0.00173657660f;
                this.offset[2] = 0.00143502190f;
                // Inverts y = s*x + o into x = y*(1/s) + (-o/s); for channel 0 the scale becomes
                // about 1.003497 and the offset about -0.0016859.
                if (!this.forward) {
                    this.scale[0] = 1.0f / this.scale[0];
                    this.scale[1] = 1.0f / this.scale[1];
                    this.scale[2] = 1.0f / this.scale[2];
                    this.offset[0] = -this.offset[0] * this.scale[0];
                    this.offset[1] = -this.offset[1] * this.scale[1];
                    this.offset[2] = -this.offset[2] * this.scale[2];
                }
            }
        } else if (this.intent == 3) {
            // 'wtpt'
            IccTag tag = this.profile.getTag(2004119668);
            // A missing wtpt tag, or one that is not an XyzTagReader, throws InvalidTagException;
            // a white point equal to the header illuminant leaves hasTransform false.
            if (tag != null && TypeHelper.isInstance(tag, XyzTagReader.class)) {
                XyzTagReader src = (XyzTagReader) tag;
                if (XyzColor.notEqual(src.getXyz(), this.profile.getHeader().illuminant)) {
                    this.hasTransform = true;
                    // Each factor is the white point divided by the illuminant component: with
                    // wtpt X of 0.5 and illuminant X of 1.0 the forward factor is 0.5 and the
                    // backward factor 2.0.
                    this.scale[0] = src.getXyz().x / this.profile.getHeader().illuminant.x;
                    this.scale[1] = src.getXyz().y / this.profile.getHeader().illuminant.y;
                    this.scale[2] = src.getXyz().z / this.profile.getHeader().illuminant.z;
                    if (!this.forward) {
                        this.scale[0] = 1 / this.scale[0];
                        this.scale[1] = 1 / this.scale[1];
                        this.scale[2] = 1 / this.scale[2];
                    }
                    this.offset[0] = 0;
                    this.offset[1] = 0;
                    this.offset[2] = 0;
                }
            } else {
                throw new InvalidTagException();
            }
        }
    }

    private void init(ColorProfile profile, boolean forward, int intent) {
        this.profile = profile;
        this.forward = forward;
        this.intent = intent;
    }

    /**
     * Apply input transform
     */
    protected void applyInputTransform(float[] values) {
        // Backward transforms receive PCS values as input, so the correction is applied before the
        // subclass converts them.
        if (this.hasTransform && !(this.forward)) {
            this.applyWhitePointScale(values);
        }
    }

    /**
     * Apply output transform
     */
    protected void applyOutputTransform(float[] values) {
        // Forward transforms produce PCS values, so the correction goes on their result.
        if (this.hasTransform && this.forward) {
            this.applyWhitePointScale(values);
        }
    }

    private void applyWhitePointScale(float[] values) {
        boolean cmsScale = false;
        // For a 'Lab ' PCS the values are converted before scaling and converted back after it;
        // isLinear picks labToXyz with restoreLab when true, xyzToLab with prepareLab otherwise,
        // and cmsScale stays false for all four calls.
        if (this.profile.getHeader().pcs == 1281450528) {
            if (this.isLinear()) {
                ColorSpaceConverter.labToXyz(values, cmsScale);
            } else {
                ColorSpaceConverter.xyzToLab(values, cmsScale);
            }
        }

        // Each channel becomes value * scale + offset passed through IccUtils.clampNonNegative;
        // with scale 2.0 and offset 0, an input of 0.3 gives 0.6.
        values[0] = IccUtils.clampNonNegative(values[0] * this.scale[0] + this.offset[0]);
        values[1] = IccUtils.clampNonNegative(values[1] * this.scale[1] + this.offset[1]);
        values[2] = IccUtils.clampNonNegative(values[2] * this.scale[2] + this.offset[2]);

        if (this.profile.getHeader().pcs == 1281450528) {
            if (this.isLinear()) {
                ColorSpaceConverter.restoreLab(values, cmsScale);
            } else {
                ColorSpaceConverter.prepareLab(values, cmsScale);
            }
        }
    }

    /**
     * Source color space
     */
    public int getSourceColorSpace() {
        // Forward runs from the device color space to the PCS, so source and target swap with the
        // direction.
        return this.forward ? this.profile.getHeader().colorSpace : this.profile.getHeader().pcs;
    }

    /**
     * Target color space
     */
    public int getTargetColorSpace() {
        return this.forward ? this.profile.getHeader().pcs : this.profile.getHeader().colorSpace;
    }

    /**
     * Get curve element
     */
    public ColorCurve getCurve(int tagSignature) {
        // Never returns null: an absent tag or one that is not a ColorCurve throws
        // InvalidTagException.
        IccTag tag = this.profile.getTag(tagSignature);
        if (tag != null && TypeHelper.isInstance(tag, ColorCurve.class)) {
            return (ColorCurve) tag;
        }
        throw new InvalidTagException();
    }

    /**
     * Get table element
     */
    public ColorCurve getLookupTable(int tagSignature) {
        ColorCurve curve = this.getCurve(tagSignature);
        curve.prepare();
        // Builds a new 2048-entry CurveTag by sampling evaluateInverse at i/2047, so entry 0
        // samples 0.0, entry 2047 samples 1.0 and entry 1023 about 0.49976; the profile's own tag
        // is not replaced and the new curve is returned unprepared.
        CurveTag result = new CurveTag();
        result.setValues(new float[2048]);
        for (int i = 0; i < 2048; i++) {
            result.getValues()[i] = curve.evaluateInverse((float) i / (float) 2047);
        }
        return result;
    }

    /**
     * Color profile
     */
    public ColorProfile getProfile() {
        return this.profile;
    }

    /**
     * Forward or not
     */
    public boolean isForward() {
        return this.forward;
    }

    /**
     * Whether the color space is linear
     */
    public boolean isLinear() {
        // Returns false here; the value only selects which Lab conversion pair
        // applyWhitePointScale uses.
        return false;
    }
}
