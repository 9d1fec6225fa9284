/*
 * Builds and configures per-pixel conversions between a profile's device color space and its PCS.
 * The static create method picks a table tag from the direction and the rendering intent.
 * ColorTransformFactory then builds a table, matrix or gray subclass, and initialize stores the
 * profile, direction, intent and a fixed white point on it. prepare derives per-channel scale and
 * offset values and the ready flag. Each subclass overrides transform and wraps its own conversion
 * in applyPreCorrection and applyPostCorrection, which apply that scale and offset only on the PCS
 * side. Callers must call create, then prepare, before transforming pixels.
 */
package com.belvovio.signature.internal.color.transform;

import com.belvovio.signature.internal.shared.imaging.engine.core.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.imaging.engine.core.graphics.profileexceptions.InvalidTagException;
import com.belvovio.signature.internal.imaging.engine.core.graphics.profileexceptions.ProfileChecksumException;
import com.belvovio.signature.internal.imaging.engine.core.graphics.profileexceptions.ProfileStateException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

/**
 * Base color space transformer class.
 */
public abstract class ColorTransform {
    /**
     * Per-channel multipliers used by adaptWhitePoint; they stay zero until prepare sets them for
     * intent 0 or 3 or hands them to the adapter.
     */
    private final float[] scale = new float[3];
    /**
     * Per-channel additive terms paired with scale, so each channel becomes value * scale +
     * offset.
     */
    private final float[] offset = new float[3];
    private com.belvovio.signature.internal.icc.ProfileReader profile;
    /**
     * True when converting from the device space to the PCS; it picks the tag family in create and
     * decides whether the pre or the post correction runs.
     */
    private boolean inverse;
    private int intent;
    protected boolean adapt = true;
    /**
     * Set by prepare when a scale and offset apply; while it is false, both correction hooks leave
     * values untouched.
     */
    private boolean ready = false;
    private float[] whitePoint = null;
    protected float[] workBuffer = new float[3];
    /**
     * Created by initialize only when adapt is true, and used once by prepare, which then clears
     * it.
     */
    private com.belvovio.signature.internal.shared.imaging.engine.core.colortransform.ColorAdapter adapter;

    /**
     * Creates color space transformation.
     *
     * @param profile         source color profile.
     * @param inverse         converting back to pcs.
     * @param intent          rendering intent.
     * @param adapt           perform automatic scaling for different white reference.
     * @param adjustForBlackPoint Indicates if black point should be adjusted.
     * @return transformer instance.
     */
    public static ColorTransform create(com.belvovio.signature.internal.icc.ProfileReader profile, boolean inverse, int intent, boolean adapt, boolean adjustForBlackPoint) {
        ColorTransform transform = null;
        int tableIntent = intent;
        // Intent 3 shares the tables of intent 1
        if (tableIntent == 3) {
            tableIntent = 1;
        }
        com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes.TagType blackPoint = null;
        if (adjustForBlackPoint) {
            // The black point tag is looked up only on request; when it is absent or not
            // requested, null is passed on to the factory.
            blackPoint = profile.findTag(1919510320);
        }

        // Intent specific table first, default table as fallback
        com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes.TagType colorTable = null;
        if (inverse) {
            // Tag codes are consecutive per intent: the base code plus the table intent, so intent
            // 2 looks up 1093812786, and intent 3, mapped to 1, looks up 1093812785. The
            // 0xFFFFFFFFL mask makes the addition unsigned long arithmetic before the cast back to
            // int.
            colorTable = profile.findTag((int) (1093812784L + (tableIntent & 0xFFFFFFFFL)));
            if (colorTable == null) {
                colorTable = profile.findTag(1093812784);
            }

            if (colorTable != null) {
                // The device color space decides the table kind: one group of spaces gets type 1
                // and the other type 2, and both build a LutColorTransform. Any other space is
                // rejected even though a table exists.
                switch ((int) profile.getHeader().colorSpace) {
                    case 860048466:
                    case 1129142560:
                    case 1212961568:
                    case 1213421088:
                    case 1281450528:
                    case 1282766368:
                    case 1380401696:
                    case 1482250784:
                    case 1497588338:
                    case 1501067552:
                        transform = ColorTransformFactory.createTransform(1, colorTable, blackPoint);
                        break;
                    case 876825682:
                    case 1129142603:
                        transform = ColorTransformFactory.createTransform(2, colorTable, blackPoint);
                        break;
                    default:
                        throw new NotSupportedException3(StringUtils.format("Not supported ColorSpace: {0}", profile.getHeader().colorSpace));
                }
            }
        } else {
            // The forward direction uses the other tag family, with the same base-plus-intent rule
            // starting at 1110589744.
            colorTable = profile.findTag((int) (1110589744L + (tableIntent & 0xFFFFFFFFL)));
            if (colorTable == null) {
                colorTable = profile.findTag(1110589744);
            }

            if (colorTable != null) {
                // Here the PCS, not the device space, is checked, and only two values are
                // accepted.
                switch ((int) profile.getHeader().pcs) {
                    case 1281450528:
                    case 1482250784:
                        transform = ColorTransformFactory.createTransform(1, colorTable, blackPoint);
                        break;
                    default:
                        throw new NotSupportedException3(StringUtils.format("Wrong ColorSpace: {0}", profile.getHeader().pcs));
                }
            }
        }

        // Use color profile as fallback
        if (colorTable == null) {
            switch ((int) profile.getHeader().colorSpace) {
                case 1196573017:
                    transform = ColorTransformFactory.createTransform(6, null, blackPoint);
                    break;
                case 1380401696:
                    transform = ColorTransformFactory.createTransform(0, null, blackPoint);
                    break;
                default:
                    throw new InvalidTagException();
            }
        }

        if (transform == null) {
            throw new ProfileStateException();
        }

        // Initialize transformation
        transform.initialize(profile, inverse, intent, adapt);
        return transform;
    }

    /**
     * Prepares color space conversion.
     */
    public void prepare() {
        // Only intents 0 and 3 set scale and offset here; other intents leave them as they are
        // unless the adapter fills them below.
        switch (intent) {
            case 0:
                // The fixed correction applies only when the header version, read as unsigned, is
                // below 0x04000000, the PCS passes isXyzSpace, and the device class differs from
                // 1633842036L.
                if ((profile.getHeader().version & 0xFFFFFFFFL) < 0x04000000 &&
                        (com.belvovio.signature.internal.c.a.a.g.labcolor.IccMath.isXyzSpace(profile.getHeader().pcs)) &&
                        profile.getHeader().deviceClass != 1633842036L) {
                    ready = true;
                    scale[0] = 0.9965153f;
                    scale[1] = 0.9965269f;
                    scale[2] = 0.9965208f;
                    offset[0] = 0.0016800256f;
                    offset[1] = 0.0017365766f;
                    offset[2] = 0.0014350219f;

                    // The constants describe the inverse direction, y = x * s + o; forward needs
                    // its undo, x = y / s - o / s. For channel 0, 1 / 0.9965153 is about 1.003497,
                    // and the offset becomes about -0.0016859.
                    if (!inverse) {
                        scale[0] = 1.0f / scale[0];
                        scale[1] = 1.0f / scale[1];
                        scale[2] = 1.0f / scale[2];
                        // The offsets use the already inverted scale, so these lines must stay
                        // after the three reciprocal lines.
                        offset[0] = -offset[0] * scale[0];
                        offset[1] = -offset[1] * scale[1];
                        offset[2] = -offset[2] * scale[2];
                    }
                }
                break;

            case 3:
                com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes.TagType chromaticity = profile.findTag(2004119668);
                // Intent 3 requires this tag to be an XYZ tag; when it is missing or of another
                // type, prepare throws ProfileChecksumException even if no adjustment would
                // follow.
                if (chromaticity == null || !com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.isInstance(chromaticity, com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes.XyzTag2.class)) {
                    throw new ProfileChecksumException();
                }

                com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes.XyzTag2 whitePoint = (com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes.XyzTag2) chromaticity;
                // Scaling is set only when the tag's XYZ differs from the header illuminant and
                // the PCS passes isXyzSpace; otherwise ready stays false.
                if (com.belvovio.signature.internal.icc.XyzColor.isNotEqual(whitePoint.getXyz(), profile.getHeader().illuminant) &&
                        (com.belvovio.signature.internal.c.a.a.g.labcolor.IccMath.isXyzSpace(profile.getHeader().pcs))) {
                    ready = true;
                    // Each channel is the ratio of the tag XYZ to the illuminant. For example,
                    // 0.9505 / 0.9642 gives about 0.9858, and the forward direction uses its
                    // reciprocal, about 1.0144.
                    scale[0] = whitePoint.getXyz().x / profile.getHeader().illuminant.x;
                    scale[1] = whitePoint.getXyz().y / profile.getHeader().illuminant.y;
                    scale[2] = whitePoint.getXyz().z / profile.getHeader().illuminant.z;
                    if (!inverse) {
                        scale[0] = 1.0f / scale[0];
                        scale[1] = 1.0f / scale[1];
                        scale[2] = 1.0f / scale[2];
                    }

                    // Offsets are zeroed so this correction is a pure ratio.
                    offset[0] = 0.0f;
                    offset[1] = 0.0f;
                    offset[2] = 0.0f;
                }
                break;
        }

        // The adapter receives the scale and offset arrays and is then dropped, so a second
        // prepare call does not run it again. ready is set true whatever the intent branch
        // decided, so the corrections run with whatever the arrays now hold.
        if (adapter != null) {
            adapter.convert(scale, offset);
            adapter = null;
            ready = true;
        }
    }

    /**
     * Converts single pixel.
     *
     * @param values pixel input.
     */
    public abstract void transform(float[] values);

    /**
     * Gets input color space.
     *
     * @return input color space.
     */
    public long getInputSpace() {
        // With inverse set, the input is the device color space and the output is the PCS; the
        // forward direction swaps them.
        return inverse ? profile.getHeader().colorSpace : profile.getHeader().pcs;
    }

    /**
     * Gets output color space.
     *
     * @return output color space.
     */
    public long getOutputSpace() {
        return inverse ? profile.getHeader().pcs : profile.getHeader().colorSpace;
    }

    /**
     * Gets transformer tone curve by associated tag.
     *
     * @param tagCode curve tag code.
     * @return tone curve.
     */
    public com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes.ToneCurve getCurve(int tagCode) {
        // Throws ProfileChecksumException when the tag is missing or is not a tone curve, so
        // callers never receive null.
        com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes.TagType rawTag = profile.findTag(tagCode);
        if (rawTag == null || !com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.isInstance(rawTag, com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes.ToneCurve.class)) {
            throw new ProfileChecksumException();
        }

        return (com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes.ToneCurve) rawTag;
    }

    /**
     * Creates tone curve by associated tag.
     *
     * @param tagCode The tag code.
     * @return Tone curve object.
     */
    public com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes.ToneCurve buildCurveTable(int tagCode) {
        com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes.ToneCurve curve = getCurve(tagCode);
        curve.reset();
        com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes.CurveTag result = new com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes.CurveTag();
        // Builds a 2048-entry table of the curve's inverse, sampled evenly over 0 to 1: entry i
        // holds inverse(i / 2047), so entry 0 samples 0, entry 2047 samples 1, and entry 1023
        // samples about 0.49976. The curve is reset first, and the table is returned in a new
        // CurveTag.
        float[] curveTable = new float[2048];
        result.setTable(curveTable);
        for (int i = 0; i < 2048; ++i) {
            curveTable[i] = curve.inverse(i / 2047.0f);
        }

        return result;
    }

    /**
     * Initializes color space conversion.
     *
     * @param prevMap     color profile.
     * @param adjustInput whether post or pre adjustments.
     * @param intent      rendering intent.
     */
    private void initialize(com.belvovio.signature.internal.icc.ProfileReader prevMap, boolean adjustInput, int intent, boolean adapt) {
        // Called only from create, right after the factory builds the subclass; adjustInput
        // becomes the inverse flag.
        this.profile = prevMap;
        this.inverse = adjustInput;
        this.intent = intent;
        this.adapt = adapt;
        // The white point is the fixed 0.9642, 1.0, 0.8249 triple, whatever the profile holds.
        this.whitePoint = defaultWhitePoint(prevMap);
        if (adapt) {
            // The adapter is given this transform as well, before prepare has run.
            this.adapter = new com.belvovio.signature.internal.c.a.a.g.colortransform.BlackPointCompensation(this.profile, this);
        }
    }

    /**
     * Performs automatic scaling for white reference depending.
     *
     * @param outputValues converted output color values.
     */
    private void adaptWhitePoint(float[] outputValues) {
        com.belvovio.signature.internal.icc.ProfileHeader header = profile.getHeader();

        // Convert Lab to xyz
        if (header.pcs == 1281450528L) {
            if (isBlackPointCompensated()) {
                com.belvovio.signature.internal.c.a.a.g.labcolor.LabConverter.labToXyzEncoded(outputValues, true, getWhitePoint());
            } else {
                com.belvovio.signature.internal.c.a.a.g.labcolor.LabConverter.labToXyzWhite(outputValues, true, getWhitePoint());
            }
        }

        // Apply scale
        outputValues[0] = com.belvovio.signature.internal.c.a.a.g.labcolor.IccMath.clampToZero(outputValues[0] * scale[0] + offset[0]);
        outputValues[1] = com.belvovio.signature.internal.c.a.a.g.labcolor.IccMath.clampToZero(outputValues[1] * scale[1] + offset[1]);
        outputValues[2] = com.belvovio.signature.internal.c.a.a.g.labcolor.IccMath.clampToZero(outputValues[2] * scale[2] + offset[2]);

        // Back to Lab
        if (header.pcs == 1281450528L) {
            if (isBlackPointCompensated()) {
                com.belvovio.signature.internal.c.a.a.g.labcolor.LabConverter.xyzToLabEncoded(outputValues, true, getWhitePoint());
            } else {
                com.belvovio.signature.internal.c.a.a.g.labcolor.LabConverter.xyzToLabWhite(outputValues, true, getWhitePoint());
            }
        }
    }

    /**
     * Gets default white point - D50.
     *
     * @param profile Color profile.
     * @return XYZ values.
     */
    private float[] defaultWhitePoint(com.belvovio.signature.internal.icc.ProfileReader profile) {
        // A new array is returned on each call, so each transform holds its own white point.
        float[] result = new float[3];
        result[0] = 0.9642f;
        result[1] = 1.0f;
        result[2] = 0.8249f;
        return result;
    }

    /**
     * Tries to adjust specified color values prior to conversion.
     *
     * @param outputValues output values.
     */
    protected void applyPreCorrection(float[] outputValues) {
        // Forward transforms take PCS values as input, so the correction runs before the subclass
        // conversion.
        if (ready && !inverse) {
            adaptWhitePoint(outputValues);
        }
    }

    /**
     * Tries to adjust specified color values and store as an output.
     *
     * @param outputValues output values.
     */
    protected void applyPostCorrection(float[] outputValues) {
        // Inverse transforms produce PCS values, so the correction runs after the subclass
        // conversion.
        if (ready && inverse) {
            adaptWhitePoint(outputValues);
        }
    }

    /**
     * Gets instance color profile.
     *
     * @return the profile
     */
    public com.belvovio.signature.internal.icc.ProfileReader getProfile() {
        return profile;
    }

    /**
     * Indicates if inverse mapping performed.
     *
     * @return the inverse
     */
    public boolean isInverse() {
        return inverse;
    }

    /**
     * Gets rendering intent.
     *
     * @return the intent
     */
    public int getIntent() {
        return intent;
    }

    /**
     * Gets white point.
     *
     * @return the whitePoint
     */
    public float[] getWhitePoint() {
        return whitePoint;
    }

    /**
     * Indicates if black point compensated.
     *
     * @return the boolean result
     */
    public boolean isBlackPointCompensated() {
        // The base class reports false; LutColorTransform overrides this, and adaptWhitePoint uses
        // the result to pick the Lab conversion variant.
        return false;
    }
}
