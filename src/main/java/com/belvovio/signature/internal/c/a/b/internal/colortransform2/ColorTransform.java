/*
 * Builds and runs per-color conversions between an ICC profile's device color space and its
 * profile connection space (PCS). The static create picks a transform kind from the profile's
 * lookup tags and header color spaces, builds it through TransformFactory, and calls init to store
 * the profile, direction, intent and cache flag. initialize must then run to choose the
 * per-channel scale and offset, and in subclasses to load curves. Subclasses implement transform
 * and wrap it in preProcess and postProcess, which apply that scale and offset only on the PCS
 * side of the conversion. applyAdaptation separately re-adapts XYZ or Lab values using the
 * profile's 'chad' matrix and a Bradford white point scaling.
 */
package com.belvovio.signature.internal.c.a.b.internal.colortransform2;

import com.belvovio.signature.internal.arrayutil.EnumHelper;
import com.belvovio.signature.internal.core.image.color.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.shaded.imaging.core.internal.color.ColorSpaceConverter;
import com.belvovio.signature.internal.core.image.color.internal.colorspace.ColorSpaceUtils;
import com.belvovio.signature.internal.c.a.b.internal.colortransform.ColorConverter;
import com.belvovio.signature.internal.c.a.b.internal.colortransform.ProfileConverter;
import com.belvovio.signature.internal.tiff.exception.ImageLoadException2;
import com.belvovio.signature.internal.tiff.exception.StreamException;
import com.belvovio.signature.internal.tiff.exception.TagException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.b.internal.icc.ColorDataType;
import com.belvovio.signature.internal.c.a.b.internal.icc.IccProfile;
import com.belvovio.signature.internal.c.a.b.internal.icc.Vector3;
import com.belvovio.signature.internal.c.a.b.internal.icc2.CurveType;
import com.belvovio.signature.internal.c.a.b.internal.icc2.S15Fixed16ArrayType;
import com.belvovio.signature.internal.c.a.b.internal.icc2.TagData;
import com.belvovio.signature.internal.c.a.b.internal.icc2.ToneCurve;
import com.belvovio.signature.internal.c.a.b.internal.icc2.XyzType;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public abstract class ColorTransform {
    protected static final float lowSlopeR = 0.00336F;
    protected static final float lowSlopeG = 0.0034731F;
    protected static final float lowSlopeB = 0.00287F;
    protected static final float whitePointX = 0.9642F;
    protected static final float whitePointY = 1.0F;
    protected static final float whitePointZ = 0.8249F;
    /**
     * Set only by init; every header and tag read in this class goes through it, so init must run
     * before initialize or any transform.
     */
    private IccProfile profile;
    /**
     * True means device space to PCS (getSourceSpace then returns colorSpace); it also decides
     * whether preProcess or postProcess scales, and whether applyInverse or applyForward acts.
     */
    private boolean inverse;
    /**
     * Holds the caller's intent unchanged, so intent 3 reaches the white-point branch of
     * initialize even though create looked up the intent-1 tables.
     */
    private int renderingIntent;
    /**
     * Gates clampScaled; it becomes true only in initialize, when an intent branch writes the
     * factors or the cached callback has run.
     */
    private boolean matrixReady = false;
    protected boolean cached = true;
    private float[] whitePoint = null;
    /**
     * Built by init only for cached transforms; initialize passes it the scale and offset arrays
     * once and then drops it.
     */
    private ColorConverter matrixCallback;
    /**
     * Per-channel factors used by clampScaled as clamp(v*scale+offset); they start at zero and
     * only initialize writes them.
     */
    private final float[] scale = new float[3];
    private final float[] offset = new float[3];
    protected float[] output = new float[3];

    /**
     * Selects the subclass. A found lookup tag gives type 1 or 2 depending on the header space;
     * without one, gray gives type 6, RGB gives type 0, and any other space throws TagException.
     * The intent is passed to init unchanged, and initialize is not called here.
     */
    public static ColorTransform create(IccProfile sourceProfile, boolean inverse,
            int renderingIntent, boolean cached, boolean loadGamutTag) {
        int transformType = -1;

        // Intent 3 looks up the tables of intent 1
        int intent = renderingIntent;
        if (intent == 3) {
            intent = 1;
        }

        TagData lookup = null;
        // 'rig0'
        TagData gamutTag = loadGamutTag ? sourceProfile.getTag(1919510320) : null;
        if (inverse) {
            // 'A2B0' + intent
            lookup = sourceProfile.getTag((int) (1093812784L + (intent & 0xffffffffL)));
            // Without a table for the requested intent, the intent-0 tag is used; for example,
            // intent 2 first tries the base signature plus 2.
            if (lookup == null) {
                lookup = sourceProfile.getTag(1093812784);
            }
            if (lookup != null) {
                // In the inverse direction the input is device data, so the header's device color
                // space decides: the two four-channel spaces give type 2, the other listed spaces
                // give type 1, and both become a LutTransform.
                switch ((int) sourceProfile.getHeader().colorSpace) {
                case 860048466:  // '3CLR'
                case 1129142560: // 'CMY '
                case 1212961568: // 'HLS '
                case 1213421088: // 'HSV '
                case 1281450528: // 'Lab '
                case 1282766368: // 'Luv '
                case 1380401696: // 'RGB '
                case 1482250784: // 'XYZ '
                case 1497588338: // 'YCbr'
                case 1501067552: // 'Yxy '
                {
                    transformType = 1;
                    break;
                }
                case 876825682:  // '4CLR'
                case 1129142603: // 'CMYK'
                {
                    transformType = 2;
                    break;
                }
                default:
                    throw new NotSupportedException2(ErrorText
.format("Not supported ColorSpace: {0}", new Object[]{EnumHelper.formatEnum(ColorDataType.class,
                            sourceProfile.getHeader().colorSpace)}));
                }
            }
        } else {
            // 'B2A0' + intent
            lookup = sourceProfile.getTag((int) (1110589744L + (intent & 0xffffffffL)));
            if (lookup == null) {
                lookup = sourceProfile.getTag(1110589744);
            }
            if (lookup != null) {
                // In the forward direction the input is PCS data, so only the PCS field is
                // checked, and only Lab or XYZ is accepted.
                switch ((int) sourceProfile.getHeader().pcs) {
                case 1281450528: // 'Lab '
                case 1482250784: // 'XYZ '
                {
                    transformType = 1;
                    break;
                }
                default:
                    throw new NotSupportedException2(ErrorText
.format("Wrong ColorSpace: {0}", new Object[]{EnumHelper.formatEnum(ColorDataType.class,
                            sourceProfile.getHeader().pcs)}));
                }
            }
        }
        // Reached when neither the intent tag nor the intent-0 fallback exists; a loaded gamut tag
        // is still passed on, but only the lut-based types use it.
        if (lookup == null) {
            switch ((int) sourceProfile.getHeader().colorSpace) {
            case 1196573017: // 'GRAY'
            {
                transformType = 6;
                break;
            }
            case 1380401696: // 'RGB '
            {
                transformType = 0;
                break;
            }
            default:
                throw new TagException();
            }
        }

        ColorTransform transform = TransformFactory.create(transformType, lookup, gamutTag);
        if (transform == null) {
            throw new StreamException();
        }

        // Only stores state on the new instance; the caller must still call initialize before
        // transform.
        transform.init(sourceProfile, inverse, renderingIntent, cached);
        return transform;
    }

    /**
     * Chooses the factors for preProcess and postProcess from the stored intent. Intent 0 gets
     * fixed factors on older profiles, intent 3 scales by the ratio of 'wtpt' to the header
     * illuminant, and other intents leave the factors untouched; the cached callback then runs
     * once.
     */
    public void initialize() {
        switch (renderingIntent) {
        case 0:
        {
            // Perceptual intent on profiles before version 4.0: fixed per-channel scale and offset
            if ((profile.getHeader().version & 0xffffffffL) < 0x4000000L
                    && ColorSpaceUtils.isSupported(profile.getHeader().pcs)) {
                // 'abst'
                if (profile.getHeader().deviceClass == 1633842036L) {
                    // Abstract-class profiles leave the switch with matrixReady still false, so
                    // they get no fixed factors.
                    break;
                }

                matrixReady = true;
                scale[0] = 0.9965153F;
                scale[1] = 0.9965269F;
                scale[2] = 0.9965208F;
                offset[0] = 0.0016800256F;
                offset[1] = 0.0017365766F;
                offset[2] = 0.0014350219F;

                // Forward mode uses the inverse of y = x*s + o, which is x = y/s - o/s; for
                // example, s = 0.9965153 becomes about 1.0035, and o = 0.0016800256 becomes about
                // -0.0016859.
                if (!inverse) {
                    scale[0] = 1.0F / scale[0];
                    scale[1] = 1.0F / scale[1];
                    scale[2] = 1.0F / scale[2];
                    offset[0] = -offset[0] * scale[0];
                    offset[1] = -offset[1] * scale[1];
                    offset[2] = -offset[2] * scale[2];
                }
            }

            break;
        }
        case 3:
        {
            // 'wtpt'
            TagData tag = profile.getTag(2004119668);
            // Intent 3 requires a 'wtpt' tag of XYZ type; a missing or differently typed tag
            // throws ImageLoadException2.
            if (tag == null || !(TypeHelper.isInstanceOf(tag, XyzType.class))) {
                throw new ImageLoadException2();
            }

            XyzType tp = (XyzType) tag;
            // A white point equal to the header illuminant needs no scaling, so the switch exits
            // with matrixReady unchanged.
            if (!Vector3.notEqualsValues(tp.getXyz(), profile.getHeader().illuminant)) {
                break;
            }

            if (ColorSpaceUtils.isSupported(profile.getHeader().pcs)) {
                matrixReady = true;
                // For example, a wtpt x of 0.95 against an illuminant x of 0.9642 gives a scale of
                // 0.9853 in inverse mode, and 1.0149 after the forward inversion below.
                scale[0] = tp.getXyz().x / profile.getHeader().illuminant.x;
                scale[1] = tp.getXyz().y / profile.getHeader().illuminant.y;
                scale[2] = tp.getXyz().z / profile.getHeader().illuminant.z;
                if (!inverse) {
                    scale[0] = 1 / scale[0];
                    scale[1] = 1 / scale[1];
                    scale[2] = 1 / scale[2];
                }

                offset[0] = 0;
                offset[1] = 0;
                offset[2] = 0;
            }

            break;
        }
        default:
            break;
        }

        // Runs after the intent branches so the callback receives their factors. Nulling it stops
        // a repeated initialize from calling it again, and matrixReady becomes true even if no
        // intent branch set factors.
        if (matrixCallback != null) {
            matrixCallback.transform(scale, offset);
            matrixCallback = null;
            matrixReady = true;
        }
    }

    public abstract void transform(float[] colors);

    /**
     * Adapts only when data flows from the device to the PCS; applyForward below mirrors this for
     * the PCS-to-device direction.
     */
    public final void applyInverse(float[] xyzD50) {
        if (inverse) {
            applyAdaptation(xyzD50);
        }
    }

    public final void applyForward(float[] xyzD50) {
        if (!inverse) {
            applyAdaptation(xyzD50);
        }
    }

    /**
     * Re-adapts one PCS color in place: it undoes the profile's 'chad' matrix, then maps the
     * profile white (matchpnt) onto the header illuminant (destpnt) with a Bradford scaling.
     * Without a 'chad' tag the color is left unchanged.
     */
    public final void applyAdaptation(float[] xyz) {
        // 'chad'
        TagData tag = profile.getTag(1667785060);
        if (tag != null) {
            // A 'chad' tag of any other type throws ClassCastException here. The nine raw values
            // fill rows and columns 1..3 row by row, leaving row and column 0 at zero; every
            // matrix in this method uses indices 1..3.
            S15Fixed16ArrayType s15Fixed16 = (S15Fixed16ArrayType) tag;
            float[][] adaptation = new float[4][4];
            float[] rawMatrix = s15Fixed16.getMatrix();// Get raw adaptation matrix.
            adaptation[1][1] = rawMatrix[0];
            adaptation[1][2] = rawMatrix[1];
            adaptation[1][3] = rawMatrix[2];
            adaptation[2][1] = rawMatrix[3];
            adaptation[2][2] = rawMatrix[4];
            adaptation[2][3] = rawMatrix[5];
            adaptation[3][1] = rawMatrix[6];
            adaptation[3][2] = rawMatrix[7];
            adaptation[3][3] = rawMatrix[8];

            float[][] invadaptation = ColorSpaceUtils.invert(adaptation);
            // matchpnt is the profile's own white: the 'wtpt' value when it is an XYZ tag,
            // otherwise the illuminant passed through the inverse 'chad' matrix.
            float[] matchpnt = transformWhitePoint(invadaptation);
            float[] destpnt = new float[] {
                profile.getHeader().illuminant.x, profile.getHeader().illuminant.y, profile.getHeader().illuminant.z
            };

            // Convert Lab input to XYZ
            if (profile.getHeader().pcs == 1281450528L) {
                // The matrices below act on XYZ values, hence this conversion before them and the
                // reverse conversion after them, using the scaled variants when
                // hasBlackPointCompensation is true.
                if (hasBlackPointCompensation()) {
                    ColorSpaceConverter.scaledLabToXyzWithWhite(xyz, false, getWhitePoint());
                } else {
                    ColorSpaceConverter.labToXyzWithWhite(xyz, false, getWhitePoint());
                }
            }

            float x = xyz[0];
            float y = xyz[1];
            float z = xyz[2];
            // Multiplies by the inverted 'chad' matrix, which removes that matrix's effect from
            // the color before the white point mapping.
            xyz[0] = invadaptation[1][1] * x + (invadaptation[1][2] * y) + (invadaptation[1][3] * z);
            xyz[1] = (invadaptation[2][1] * x) + (invadaptation[2][2] * y) + (invadaptation[2][3] * z);
            xyz[2] = invadaptation[3][1] * x + invadaptation[3][2] * y + invadaptation[3][3] * z;

            // Calculate white point conversion matrix
            float[][] bradford = getChromaticMatrix();
            float[][] invbradford = ColorSpaceUtils.invert(bradford);
            // ws and wd are the source and destination whites expressed in Bradford cone space.
            float ws0 = bradford[1][1] * matchpnt[0] + (bradford[1][2] * matchpnt[1]) + (bradford[1][3] * matchpnt[2]);
            float ws1 = (bradford[2][1] * matchpnt[0]) + (bradford[2][2] * matchpnt[1]) + (bradford[2][3] * matchpnt[2]);
            float ws2 = bradford[3][1] * matchpnt[0] + bradford[3][2] * matchpnt[1] + bradford[3][3] *
                    matchpnt[2];

            float wd0 = bradford[1][1] * destpnt[0] + (bradford[1][2] * destpnt[1]) + (bradford[1][3] * destpnt[2]);
            float wd1 = (bradford[2][1] * destpnt[0]) + (bradford[2][2] * destpnt[1]) + (bradford[2][3] * destpnt[2]);
            float wd2 = bradford[3][1] * destpnt[0] + bradford[3][2] * destpnt[1] + bradford[3][3] *
                    destpnt[2];

            // The diagonal holds the cone gains wd/ws; when the two whites are equal every gain is
            // 1, and the final matrix reduces to invbradford times bradford.
            float[][] scalexyz = new float[4][4];
            scalexyz[1][1] = wd0 / ws0;
            scalexyz[2][2] = wd1 / ws1;
            scalexyz[3][3] = wd2 / ws2;

            // The combined matrix is inverse Bradford × gains × Bradford, so a color moves to cone
            // space, is scaled there, and comes back.
            adaptation = ColorSpaceUtils.multiply(ColorSpaceUtils.multiply(invbradford,
                    scalexyz), bradford);

            x = xyz[0];
            y = xyz[1];
            z = xyz[2];
            xyz[0] = adaptation[1][1] * x + (adaptation[1][2] * y) + (adaptation[1][3] * z);
            xyz[1] = (adaptation[2][1] * x) + (adaptation[2][2] * y) + (adaptation[2][3] * z);
            xyz[2] = adaptation[3][1] * x + adaptation[3][2] * y + adaptation[3][3] * z;

            // Convert back to Lab
            if (profile.getHeader().pcs == 1281450528L) {
                if (hasBlackPointCompensation()) {
                    ColorSpaceConverter.xyzToScaledLabWithWhite(xyz, false, getWhitePoint());
                } else {
                    ColorSpaceConverter.xyzToLabWithWhite(xyz, false, getWhitePoint());
                }
            }
        }
    }

    /**
     * In inverse mode data flows from the device space to the PCS, so the source is the header
     * color space; getTargetSpace swaps the two.
     */
    public final long getSourceSpace() {
        return inverse ? profile.getHeader().colorSpace : profile.getHeader().pcs;
    }

    public final long getTargetSpace() {
        return inverse ? profile.getHeader().pcs : profile.getHeader().colorSpace;
    }

    /**
     * Throws ImageLoadException2 when the tag is absent or is not a ToneCurve, so it never returns
     * null.
     */
    public final ToneCurve getCurve(int signature) {
        TagData tag = profile.getTag(signature);
        if (tag == null || !(TypeHelper.isInstanceOf(tag, ToneCurve.class))) {
            throw new ImageLoadException2();
        }

        return (ToneCurve) tag;
    }

    /**
     * Resets the curve, then samples its inverse at 2048 evenly spaced inputs: entry i holds
     * inverse(i/2047), so entry 0 samples 0.0, entry 1023 about 0.49976, and entry 2047 samples
     * 1.0.
     */
    public final ToneCurve buildLookup(int signature) {
        ToneCurve tc = getCurve(signature);
        tc.reset();
        // Sample the inverse curve into a 2048-entry table
        CurveType rc = new CurveType();
        rc.setValues(new float[2048]);
        for (int i = 0; i < 2048; i++) {
            rc.getValues()[i] = tc.inverse(i / 2047.0f);
        }

        return rc;
    }

    /**
     * The white point always comes from the class constants, whatever the profile holds, and the
     * converter callback is built only for cached transforms.
     */
    private void init(IccProfile profile, boolean inverse, int intent, boolean cached) {
        this.profile = profile;
        this.inverse = inverse;
        this.renderingIntent = intent;
        this.cached = cached;
        this.whitePoint = defaultWhitePoint(profile);
        if (cached) {
            this.matrixCallback = new ProfileConverter(this.profile, this);
        }
    }

    private float[] transformWhitePoint(float[][] inverseAdaptation) {
        float[] wno = new float[] {
                profile.getHeader().illuminant.x, profile.getHeader().illuminant.y, profile.getHeader().illuminant.z
        };
        // 'wtpt'
        TagData tag = profile.getTag(2004119668);
        // When there is no XYZ 'wtpt' tag, the illuminant is run through the passed inverse matrix
        // instead.
        if (tag == null || !(TypeHelper.isInstanceOf(tag, XyzType.class))) {
            float x = wno[0];
            float y = wno[1];
            float z = wno[2];
            wno[0] = inverseAdaptation[1][1] * x + (inverseAdaptation[1][2] * y) +
                    (inverseAdaptation[1][3] * z);
            wno[1] = (inverseAdaptation[2][1] * x) + (inverseAdaptation[2][2] * y) +
                    (inverseAdaptation[2][3] * z);
            wno[2] = inverseAdaptation[3][1] * x + inverseAdaptation[3][2] * y +
                    inverseAdaptation[3][3] * z;
        } else {
            XyzType xyzT = (XyzType) tag;
            wno[0] = xyzT.getXyz().x;
            wno[1] = xyzT.getXyz().y;
            wno[2] = xyzT.getXyz().z;
        }

        return wno;
    }

    /**
     * Applies clamp(v*scale+offset) per channel in XYZ; a Lab PCS is converted to XYZ first and
     * back afterwards. For example, a scale of about 1.0035 and an offset of -0.0016859 turn 0.5
     * into about 0.50006 before clamping.
     */
    private void clampScaled(float[] output) {
        if (profile.getHeader().pcs == 1281450528L) {
            if (hasBlackPointCompensation()) {
                ColorSpaceConverter.scaledLabToXyzWithWhite(output, true, getWhitePoint());
            } else {
                ColorSpaceConverter.labToXyzWithWhite(output, true, getWhitePoint());
            }
        }

        output[0] = ColorSpaceUtils.clamp(output[0] * scale[0] + offset[0]);
        output[1] = ColorSpaceUtils.clamp(output[1] * scale[1] + offset[1]);
        output[2] = ColorSpaceUtils.clamp(output[2] * scale[2] + offset[2]);

        if (profile.getHeader().pcs == 1281450528L) {
            if (hasBlackPointCompensation()) {
                ColorSpaceConverter.xyzToScaledLabWithWhite(output, true, getWhitePoint());
            } else {
                ColorSpaceConverter.xyzToLabWithWhite(output, true, getWhitePoint());
            }
        }
    }

    /**
     * Ignores its argument and returns a new array of the whitePointX/Y/Z constants on each call.
     */
    private float[] defaultWhitePoint(IccProfile profile) {
        float[] rc = new float[3];
        rc[0] = whitePointX;
        rc[1] = whitePointY;
        rc[2] = whitePointZ;
        return rc;
    }

    /// <summary>
    /// Preprocesses a color before the transformation
    /// </summary>
    protected final void preProcess(float[] output) {
        // Forward transforms take PCS input, so their scaling happens here, before the subclass
        // converts the color.
        if (matrixReady && !inverse) {
            clampScaled(output);
        }
    }

    /// <summary>
    /// Postprocesses a color after the transformation
    /// </summary>
    protected final void postProcess(float[] output) {
        // Inverse transforms produce PCS output, so they are scaled here, after the conversion;
        // together with preProcess, each direction is scaled at most once.
        if (matrixReady && inverse) {
            clampScaled(output);
        }
    }

    public final IccProfile getProfile() {
        return profile;
    }

    public final boolean isInverse() {
        return inverse;
    }

    public final int getRenderingIntent() {
        return renderingIntent;
    }

    /**
     * Returns the stored array itself, so a caller that changes it changes every later Lab
     * conversion in this transform.
     */
    public final float[] getWhitePoint() {
        return whitePoint;
    }

    /**
     * Selects the scaled Lab conversions in applyAdaptation and clampScaled; LutTransform
     * overrides it.
     */
    public boolean hasBlackPointCompensation() {
        return false;
    }

    public float[] getOutput() {
        return output;
    }

    /**
     * Builds a new matrix on each call in the 1-based 4x4 layout that applyAdaptation indexes, so
     * callers may change or invert it freely.
     */
    private float[][] getChromaticMatrix() {
        float[][] b = new float[4][4];
        // Bradford matrix
        b[1][1] = 0.8951f;
        b[1][2] = 0.2664f;
        b[1][3] = -0.1614f;
        b[2][1] = -0.7502f;
        b[2][2] = 1.7135f;
        b[2][3] = 0.0367f;
        b[3][1] = 0.0389f;
        b[3][2] = -0.0685f;
        b[3][3] = 1.0296f;
        return b;
    }
}
