/*
 * Builds and runs per-profile color conversions between a profile's data color space and its
 * connection space. create chooses a subclass from the profile's LUT tags and color spaces, then
 * init stores the profile, direction, rendering intent and black-point flag. Callers must then
 * call prepare, which may fill a per-channel scale and offset, before calling apply for each
 * pixel. Subclasses call applyForward first and applyBackward last inside apply. As a result, the
 * scale/offset step runs before the main conversion in the forward direction and after it in the
 * inverse direction.
 */
package com.belvovio.signature.internal.colortransform;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.internal.icc.ProfileColorTransform;
import com.belvovio.signature.internal.c.a.s.internal.icc2.CieXyz;
import com.belvovio.signature.internal.c.a.s.internal.icc2.ColorSpaceType;
import com.belvovio.signature.internal.c.a.s.internal.icc2.IccProfileReader;
import com.belvovio.signature.internal.c.a.s.internal.codecerrors.CorruptDataException;
import com.belvovio.signature.internal.c.a.s.internal.codecerrors.TruncatedDataException;
import com.belvovio.signature.internal.c.a.s.internal.codecerrors.UnknownFormatException;
import com.belvovio.signature.internal.c.a.s.internal.colormath.MathUtil;
import com.belvovio.signature.internal.c.a.s.internal.colormath.PcsMath;
import com.belvovio.signature.internal.compat.vendor.graphics.internal.icc.CurveType;
import com.belvovio.signature.internal.compat.vendor.graphics.internal.icc.TagType;
import com.belvovio.signature.internal.compat.vendor.graphics.internal.icc.TransferCurve;
import com.belvovio.signature.internal.compat.vendor.graphics.internal.icc.XyzType;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.TypeHelper;

public abstract class ColorTransform {
    /**
     * Profile
     */
    private IccProfileReader profile;

    /**
     * Apply in reverse mode
     */
    private boolean inverse;

    /**
     * Stored as passed in, so 3 stays 3 here even though create maps it to 1 for the tag lookup;
     * prepare switches on this raw value.
     */
    private int renderingIntent;
    /**
     * Set by prepare whenever scale and offset hold real values; applyForward and applyBackward do
     * nothing while it is false.
     */
    private boolean matrixApplied = false;
    protected boolean useBlackPoint = true;

    private float[] whitePoint = null;
    /**
     * Created by init only when black-point compensation is on, and consumed exactly once by
     * prepare.
     */
    private com.belvovio.signature.internal.c.a.s.internal.icc.ColorTransform pendingAdjustment;
    /**
     * Per-channel multiply-then-add factors used by applyAdaptation; they stay zero until prepare
     * or the pending adjustment fills them.
     */
    private final float[] scale = new float[3];
    private final float[] offset = new float[3];

    /**
     * Work buffer
     */
    protected float[] workBuffer = new float[3];

    /**
     * Creates the color transform for a profile
     *
     * @param profile           ICC profile
     * @param inverse           Direct or Reverse transform
     * @param renderingIntent   Rendered Intent
     * @param useBlackPoint     Include "black point" compensation
     * @param useAdaptation     Load the additional tag that enables the preprocessing pipeline
     * @return Color transform instance
     */
    public static ColorTransform create(final IccProfileReader profile, boolean inverse, int renderingIntent, boolean useBlackPoint, boolean useAdaptation) {
        TagType lutTableTag = null;
        ColorTransform colorTransform = null;

        // Intent 3 borrows the tag of intent 1, so a request for intent 3 looks up base + 1. The
        // original value still reaches init.
        int intent = renderingIntent;
        if (intent == 3) {
            intent = 1;
        }

        // 'rig0' tag
        final TagType chadTag = useAdaptation
                ? profile.getTag(1919510320)
                : null;

        if (inverse) {
            // 'A2Bx' tag for the intent, falling back to 'A2B0'
            lutTableTag = profile.getTag((int) (1093812784L + (intent & 0xffffffffL)));
            if (lutTableTag == null)
                lutTableTag = profile.getTag(1093812784);
            // With no tag found, colorTransform stays null and control falls through to the
            // fallback check below.
            if (lutTableTag != null) {
                // A LUT tag exists, but only the listed data spaces are accepted; each maps to
                // factory type 1 or 2, and any other throws.
                switch ((int) profile.getHeader().dataColorSpace) {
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
                        colorTransform = ColorTransformFactory.create(1, lutTableTag, chadTag);
                        break;

                    case 876825682:
                    case 1129142603:
                        colorTransform = ColorTransformFactory.create(2, lutTableTag, chadTag);
                        break;

                    default:
                        throw new NotSupportedException(StringHelper.format("Not supported ColorSpace: {0}", new Object[]{EnumFormatter.format(ColorSpaceType.class, profile.getHeader().dataColorSpace)}));
                }
            }
        } else {
            // 'B2Ax' tag for the intent, falling back to 'B2A0'
            lutTableTag = profile.getTag((int) (1110589744L + (intent & 0xffffffffL)));
            if (lutTableTag == null) {
                lutTableTag = profile.getTag(1110589744);
            }
            if (lutTableTag != null) {
                // The forward direction validates the connection space instead, and accepts just
                // two values.
                switch ((int) profile.getHeader().pcsColorSpace) {
                    case 1281450528:
                    case 1482250784:
                        colorTransform = ColorTransformFactory.create(1, lutTableTag, chadTag);
                        break;

                    default:
                        throw new NotSupportedException(StringHelper.format("Wrong ColorSpace: {0}", new Object[]{EnumFormatter.format(ColorSpaceType.class, profile.getHeader().pcsColorSpace)}));
                }
            }
        }

        // Without a LUT tag in either direction, only two data spaces have fallbacks: type 0
        // (matrix/TRC) and type 6 (gray). Everything else is reported as corrupt.
        if (lutTableTag == null) {
            switch ((int) profile.getHeader().dataColorSpace) {
                case 1380401696:
                    colorTransform = ColorTransformFactory.create(0, null, chadTag);
                    break;

                case 1196573017:
                    colorTransform = ColorTransformFactory.create(6, null, chadTag);
                    break;

                default:
                    throw new CorruptDataException();
            }
        }

        if (colorTransform == null) {
            throw new UnknownFormatException();
        }

        // Instances get their profile and settings only here, so prepare and apply depend on the
        // object having come from create.
        colorTransform.init(profile, inverse, renderingIntent, useBlackPoint);
        return colorTransform;
    }

    /**
     * Prepare for application of the color transform
     */
    public void prepare() {
        // Every subclass calls this through super.prepare. The intent decides whether a fixed
        // correction or a white-point ratio is loaded.
        switch (renderingIntent) {
            case 0:
                // profile version below 4.0, not an 'abst' profile
                if ((profile.getHeader().flags & 0xffffffffL) < 67108864L &&
                        MathUtil.isSupported(profile.getHeader().pcsColorSpace) &&
                        profile.getHeader().profileClass != 1633842036L) {

                    matrixApplied = true;
                    scale[0] = 0.9965153f;
                    scale[1] = 0.9965269f;
                    scale[2] = 0.9965208f;
                    offset[0] = 0.0016800256f;
                    offset[1] = 0.0017365766f;
                    offset[2] = 0.0014350219f;

                    // In the forward direction, the map y = x*s + o is inverted to x = y*(1/s) +
                    // (-o/s). For example, s = 0.9965153 becomes about 1.0034969, and o =
                    // 0.0016800256 becomes about -0.0016859.
                    if (!inverse) {
                        scale[0] = 1 / scale[0];
                        scale[1] = 1 / scale[1];
                        scale[2] = 1 / scale[2];
                        offset[0] = -offset[0] * scale[0];
                        offset[1] = -offset[1] * scale[1];
                        offset[2] = -offset[2] * scale[2];
                    }
                }
                break;
            case 3:
                // 'wtpt' tag
                final TagType mediaWhitePoint = profile.getTag(2004119668);
                if (mediaWhitePoint != null && TypeHelper.isInstanceOf(mediaWhitePoint, XyzType.class)) {
                    TagType tag = mediaWhitePoint;
                    XyzType t = (XyzType) tag;

                    // The scale is the media white divided by the header illuminant per channel.
                    // For example, 0.95 / 0.9642 gives about 0.98527, and the forward direction
                    // inverts that to about 1.01495. A white point equal to the illuminant leaves
                    // matrixApplied false.
                    if (CieXyz.notEqualValues(t.getMatrix(), profile.getHeader().illuminant) &&
                            MathUtil.isSupported(profile.getHeader().pcsColorSpace)) {
                        matrixApplied = true;
                        scale[0] = t.getMatrix().x / profile.getHeader().illuminant.x;
                        scale[1] = t.getMatrix().y / profile.getHeader().illuminant.y;
                        scale[2] = t.getMatrix().z / profile.getHeader().illuminant.z;

                        if (!inverse) {
                            scale[0] = 1 / scale[0];
                            scale[1] = 1 / scale[1];
                            scale[2] = 1 / scale[2];
                        }

                        offset[0] = 0;
                        offset[1] = 0;
                        offset[2] = 0;
                    }
                } else {
                    // A missing white point tag, or one that is not XYZ, aborts prepare for this
                    // intent.
                    throw new TruncatedDataException();
                }

                break;
            default:
                break;
        }

        // Runs after the intent-specific values so it can modify them. It is cleared so that a
        // second prepare does not apply it again, and it turns the scale/offset step on even if
        // the intent set nothing.
        if (pendingAdjustment != null) {
            pendingAdjustment.transform(scale, offset);
            pendingAdjustment = null;
            matrixApplied = true;
        }
    }

    /**
     * Apply the transformation
     *
     * @param pixel Pixel color
     */
    public abstract void apply(float[] pixel);

    /**
     * Get the source ICC profile color space
     *
     * @return Profile color space
     */
    public final long getSourceSpace() {
        // Inverse means data space to connection space, so the source is the data space;
        // getTargetSpace mirrors this.
        return inverse
                ? profile.getHeader().dataColorSpace
                : profile.getHeader().pcsColorSpace;
    }

    /**
     * Get the target ICC profile color space
     *
     * @return Profile color space
     */
    public final long getTargetSpace() {
        return inverse
                ? profile.getHeader().pcsColorSpace
                : profile.getHeader().dataColorSpace;
    }

    /**
     * Get transformation curve
     *
     * @param tag Signature of tag
     * @return Transfer curve
     */
    public final TransferCurve getCurve(int tag) {
        // A missing tag, or a tag that is not a transfer curve, throws TruncatedDataException.
        final TagType tagBase = profile.getTag(tag);
        if (tagBase != null && TypeHelper.isInstanceOf(tagBase, TransferCurve.class)) {
            return (TransferCurve) tagBase;
        }

        throw new TruncatedDataException();
    }

    /**
     * Get or create transformation table
     *
     * @param tag Tag signature
     * @return Transfer curve
     */
    public final TransferCurve createCurveTable(int tag) {
        // Samples the curve's inverse at 2048 evenly spaced inputs from 0 to 1 inclusive; for
        // example, i = 1023 samples at 1023/2047 ≈ 0.49976. Subclasses use the table for the
        // forward direction.
        TransferCurve curve = getCurve(tag);
        curve.init();
        CurveType table = new CurveType();
        table.setTable(new float[2048]);
        for (int i = 0; i < 2048; i++) {
            table.getTable()[i] = curve.evaluateInverse(i / 2047.0F);
        }
        return table;
    }

    /**
     * Only create calls this. Black-point compensation is queued here and applied later in
     * prepare.
     */
    private void init(IccProfileReader profile, boolean inverse, int renderingIntent, boolean useBlackPoint)
    {
        this.profile = profile;
        this.inverse = inverse;
        this.renderingIntent = renderingIntent;
        this.useBlackPoint = useBlackPoint;
        whitePoint = createWhitePoint(profile);

        if (useBlackPoint) {
            pendingAdjustment = new ProfileColorTransform(this.profile, this);
        }
    }

    /**
     * Builds a new array on each call from fixed values.
     */
    private float[] createWhitePoint(IccProfileReader profile)
    {
        float[] point = new float[3];
        point[0] = 0.9642F;
        point[1] = 1.0F;
        point[2] = 0.8249F;
        return point;
    }

    /**
     * For a Lab connection space, the pixel is converted to XYZ, scaled and offset per channel,
     * then converted back. needsAdaptation picks the V4 variants of both conversions.
     */
    private void applyAdaptation(float[] pixel) {
        if (profile.getHeader().pcsColorSpace == 1281450528L) {
            if (needsAdaptation()) {
                PcsMath.labToXyzV4(pixel, true, getWhitePoint());
            } else {
                PcsMath.labToXyz(pixel, true, getWhitePoint());
            }
        }

        // Each channel becomes x*scale + offset, passed through clamp01; for example, 0.5 with
        // scale 1.01495 and offset 0 gives about 0.50747.
        pixel[0] = MathUtil.clamp01(pixel[0] * scale[0] + offset[0]);
        pixel[1] = MathUtil.clamp01(pixel[1] * scale[1] + offset[1]);
        pixel[2] = MathUtil.clamp01(pixel[2] * scale[2] + offset[2]);

        if (profile.getHeader().pcsColorSpace == 1281450528L) {
            if (needsAdaptation()) {
                PcsMath.xyzToLabV4(pixel, true, getWhitePoint());
            } else {
                PcsMath.xyzToLab(pixel, true, getWhitePoint());
            }
        }
    }

    /**
     * Apply forward transform
     *
     * @param pixel Pixel color (in Lab or XYZ space)
     */
    protected final void applyForward(float[] pixel) {
        // Only the forward direction adjusts the pixel before conversion; applyBackward covers the
        // inverse direction after conversion.
        if (matrixApplied && !inverse)
            applyAdaptation(pixel);
    }

    /**
     * Apply backward transform
     *
     * @param pixel Pixel color (in Lab or XYZ space)
     */
    protected final void applyBackward(float[] pixel) {
        if (matrixApplied && inverse)
            applyAdaptation(pixel);
    }

    /**
     * Gets ICC profile
     */
    public final IccProfileReader getProfile() {
        return profile;
    }

    /**
     * Gets a value indicating whether to apply in reverse mode
     */
    public final boolean isInverse() {
        return inverse;
    }

    /**
     * Gets rendering intent
     */
    public final int getRenderingIntent() {
        return renderingIntent;
    }

    /**
     * Gets of White Point
     */
    public final float[] getWhitePoint() {
        return whitePoint;
    }

    /**
     * Gets a value indicating whether the V4 Lab conversions are used
     */
    public boolean needsAdaptation() {
        // Subclasses override this; LutTransform returns the tag's extended flag.
        return false;
    }
}
