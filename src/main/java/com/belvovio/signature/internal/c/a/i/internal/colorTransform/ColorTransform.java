/*
 * Builds and runs one direction of an ICC profile colour conversion. The static create picks a
 * concrete subclass from the profile's tags and header and then calls init, which stores the
 * profile, direction and intent. prepare must run before transform: the shown subclasses load
 * their curves and matrix there, and the base class fills the per-channel scale and offset that
 * subclasses apply through applyForwardScaleOffset and applyInverseScaleOffset. Inverse mode reads
 * A2B tags and maps the device colour space to the PCS, while forward mode reads B2A tags and maps
 * the PCS to the colour space. applyChromaticAdaptation undoes a 'chad' matrix and re-adapts
 * colours to the header illuminant.
 */
package com.belvovio.signature.internal.c.a.i.internal.colorTransform;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.shaded.imaging.core.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.colorRendering.ColorConverter;
import com.belvovio.signature.internal.shaded.imaging.core.internal.colorRendering.ProfileColorConverter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.shaded.imaging.core.internal.icc.IccException;
import com.belvovio.signature.internal.c.a.i.internal.icc.IccMath;
import com.belvovio.signature.internal.c.a.i.internal.icc.LabConverter;
import com.belvovio.signature.internal.shaded.imaging.core.internal.icc.MissingTagException;
import com.belvovio.signature.internal.c.a.i.internal.icctag.CurveTag;
import com.belvovio.signature.internal.shaded.imaging.core.internal.icctag.IccTag;
import com.belvovio.signature.internal.c.a.i.internal.icctag.MatrixTag;
import com.belvovio.signature.internal.c.a.i.internal.icctag.TransferCurve;
import com.belvovio.signature.internal.c.a.i.internal.icctag.XyzTag;
import com.belvovio.signature.internal.icc2.IccProfile;
import com.belvovio.signature.internal.icc2.ProfileHeader;
import com.belvovio.signature.internal.icc2.XyzColor;

public abstract class ColorTransform {
    protected static final float COEFF_A = 0.00336f;
    protected static final float COEFF_C = 0.00287f;
    protected static final float COEFF_B = 0.0034731f;
    /**
     * Fixed white values; GrayTransform seeds its default white from these.
     */
    protected static final float WHITE_POINT_X = 0.9642f;
    protected static final float WHITE_POINT_Y = 1.000f;
    protected static final float WHITE_POINT_Z = 0.8249f;

    /**
     * Per-channel affine adjustment applied as value*scale+offset. Both arrays start at zero and
     * only take effect once ready is true.
     */
    private final float[] scale = new float[3];
    private final float[] offset = new float[3];
    protected boolean enabled = true;
    protected float[] outputBuffer = new float[3];
    private IccProfile profile;
    private boolean inverse;
    private int renderingIntent;
    /**
     * Gate for applyScaleOffset; prepare sets it when an intent needs scaling or when the
     * converter ran.
     */
    private boolean ready = false;
    private float[] whitePoint = null;
    /**
     * Non-null between init and prepare only when the V2 option was on.
     */
    private ColorConverter converter;

    /**
     * Chooses the subclass by tag lookup: a pipeline transform when an A2B (inverse) or B2A
     * (forward) tag exists for the intent or for intent 0, otherwise a matrix or gray transform
     * from the header colour space, and then calls init. The returned object still needs prepare.
     * Throws NotSupportedException for an unlisted colour space, and IccException when no tag
     * exists and the space is neither GRAY nor RGB.
     */
    public static ColorTransform create(IccProfile profile,
                                        boolean inverse,
                                        int renderingIntent,
                                        boolean enableV2Optimizations,
                                        boolean isAccurate) {
        ColorTransform flow = null;
        IccTag curve = null;

        // Intent 3 uses the tags of intent 1
        int intent = renderingIntent;
        // Only the tag lookup is remapped. init still receives the original 3, so prepare applies
        // absolute white-point scaling on top of the intent-1 tables.
        if (intent == 3) {
            intent = 1;
        }

        IccTag blackPoint = null;
        // The 'rig0' tag is read only in accurate mode and reaches the factory as its third
        // argument; otherwise null is passed.
        if (isAccurate) {
            blackPoint = profile.getTag(0x72696730); // 'rig0'
        }

        if (inverse)
        {
            // Tag for the requested rendering intent
            curve = profile.getTag(0x41324230 + intent); // 'A2B0' + intent
            // Example: intent 2 looks up 0x41324232 first. If that tag is absent the intent-0 tag
            // is tried, and if both are absent curve stays null and the code below picks a matrix
            // or gray transform.
            if (curve == null) {
                // Fall back to the intent 0 tag
                curve = profile.getTag(0x41324230); // 'A2B0'
            }
            
            if (curve != null) {
                // In this direction the pipeline input is the device colour space. The listed
                // three-channel spaces get factory type 1 and the four-channel ones type 2, and
                // both types build the same PipelineTransform.
                long colorSpace = profile.getHeader().getColorSpace();
                switch ((int) colorSpace) {
                    case 0x33434C52: // '3CLR'
                    case 0x434D5920: // 'CMY '
                    case 0x484C5320: // 'HLS '
                    case 0x48535620: // 'HSV '
                    case 0x4C616220: // 'Lab '
                    case 0x4C757620: // 'Luv '
                    case 0x52474220: // 'RGB '
                    case 0x58595A20: // 'XYZ '
                    case 0x59436272: // 'YCbr'
                    case 0x59787920: // 'Yxy '
                        flow = ColorTransformFactory.create(1, curve, blackPoint);
                        break;

                    case 0x34434C52: // '4CLR'
                    case 0x434D594B: // 'CMYK'
                        flow = ColorTransformFactory.create(2, curve, blackPoint);
                        break;

                    default:
                        throw new NotSupportedException(StringFormatter.format(
                                "Not supported ColorSpace: {0}", new Object[]{colorSpace}));
                }
            }
        }
        else
        {
            // Tag for the requested rendering intent
            curve = profile.getTag(0x42324130 + intent); // 'B2A0' + intent
            if (curve == null) {
                // Fall back to the intent 0 tag
                curve = profile.getTag(0x42324130); // 'B2A0'
            }

            if (curve != null) {
                // The forward direction starts from the PCS, so only Lab and XYZ are accepted; any
                // other header PCS value throws NotSupportedException.
                long colorSpace = profile.getHeader().getPcs();
                switch ((int) colorSpace) {
                    case 0x4C616220: // 'Lab '
                    case 0x58595A20: // 'XYZ '
                        flow = ColorTransformFactory.create(1, curve, blackPoint);
                        break;

                    default:
                        throw new NotSupportedException(StringFormatter.format(
                                "Wrong ColorSpace: {0}", new Object[]{colorSpace}));
                }
            }
        }

        // Reached when neither the intent tag nor the intent-0 fallback exists. The transform then
        // comes from the header colour space alone, with no tag passed, in either direction.
        if (curve == null) {
            switch ((int) profile.getHeader().getColorSpace()) {
                case 0x47524159: // 'GRAY'
                    flow = ColorTransformFactory.create(6, null, blackPoint);
                    break;

                case 0x52474220: // 'RGB '
                    flow = ColorTransformFactory.create(0, null, blackPoint);
                    break;

                default:
                    throw new IccException();
            }
        }

        // flow is non-null here, because every path that leaves it null has already thrown.
        flow.init(profile, inverse, renderingIntent, enableV2Optimizations);
        return flow;
    }

    /**
     * Fills scale and offset for the stored intent and sets ready when they should be applied.
     * Intents 1 and 2 leave both untouched unless the converter runs. The shown subclasses
     * override this method and call super.prepare before loading their own tags.
     */
    public void prepare() {
        ProfileHeader header = this.profile.getHeader();
        switch (renderingIntent) {
            case 0: {
                // Perceptual intent: rescale pre-v4 profiles with a Lab or XYZ PCS, except abstract profiles
                if (((header.getVersion() & 0xFFFFFFFFL) < 0x04000000L) &&
                        IccMath.isLabOrXyz(header.getPcs()) &&
                        (header.getDeviceClass() != 0x61627374L)) { // 'abst'
                    // The version is masked to an unsigned 32-bit value before the comparison, so
                    // a header version of 0x02100000 passes and 0x04200000 does not. The constants
                    // below describe the inverse direction as value*scale+offset.
                    ready = true;
                    scale[0] = 0.9965153F;
                    scale[1] = 0.9965269F;
                    scale[2] = 0.9965208F;
                    offset[0] = 0.0016800256F;
                    offset[1] = 0.0017365766F;
                    offset[2] = 0.0014350219F;

                    // Apply PCS prescaling
                    if (!inverse) {
                        // The forward direction uses the inverse affine map: from y = s*x + o it
                        // follows that x = y*(1/s) - o/s. For channel 0 that gives a scale of
                        // about 1.003497 and an offset of about -0.001686.
                        scale[0] = 1 / scale[0];
                        scale[1] = 1 / scale[1];
                        scale[2] = 1 / scale[2];
                        offset[0] = -offset[0] * scale[0];
                        offset[1] = -offset[1] * scale[1];
                        offset[2] = -offset[2] * scale[2];
                    }
                }
                break;
            }

            case 3: {
                // Absolute colorimetric intent: scale by the media white point over the PCS illuminant
                IccTag mediaTag = profile.getTag(0x77747074); // 'wtpt'
                // Absolute intent requires an XYZ 'wtpt' tag. Without one, prepare throws
                // MissingTagException before the PCS is checked.
                if (mediaTag == null || !TypeHelper.is(mediaTag, XyzTag.class)) {
                    throw new MissingTagException();
                }
                XyzTag mediaWhitePoint = (XyzTag) mediaTag;
                XyzColor pcsIlluminant = header.getIlluminant();
                XyzColor mediaWhite = mediaWhitePoint.getMatrix2();

                // When the media white equals the illuminant the ratios would all be 1, so ready
                // is not set here and no scaling is applied.
                if (!XyzColor.areEqual(mediaWhite, pcsIlluminant) &&
                        IccMath.isLabOrXyz(header.getPcs())) {
                    ready = true;
                    // Example: a media X of 0.95 against an illuminant X of 0.9642 gives a scale
                    // of about 0.9853 for inverse transforms, and about 1.0149 after the
                    // reciprocal below.
                    float x = mediaWhite.getX() / pcsIlluminant.getX();
                    float y = mediaWhite.getY() / pcsIlluminant.getY();
                    float z = mediaWhite.getZ() / pcsIlluminant.getZ();
                    scale[0] = x;
                    scale[1] = y;
                    scale[2] = z;

                    // Apply PCS prescaling
                    if (!inverse) {
                        scale[0] = 1 / scale[0];
                        scale[1] = 1 / scale[1];
                        scale[2] = 1 / scale[2];
                    }

                    // Absolute scaling is a pure ratio, so offsets are reset to zero in both
                    // directions, which also clears values left by an earlier prepare.
                    offset[0] = 0;
                    offset[1] = 0;
                    offset[2] = 0;
                }
                break;
            }

            default:
                break;
        }

        // Let the converter adjust the scale and offset
        if (converter != null) {
            // The converter exists only when init got enableV2Optimizations. It receives the
            // arrays and is then dropped, so a second prepare call does not pass them to it again.
            // ready is forced on so applyScaleOffset runs with whatever the arrays then hold.
            converter.toPcs(scale, offset);
            converter = null;
            ready = true;
        }
    }

    /**
     * Converts the three values in color in place. The shown subclasses bracket their work with
     * applyForwardScaleOffset and applyInverseScaleOffset.
     */
    public abstract void transform(float[] color);

    /**
     * Applies the adaptation only for a transform created in inverse mode. transformForward covers
     * the other mode, so each instance acts in at most one of the two.
     */
    public void transformInverse(float[] color) {
        if (inverse) {
            applyChromaticAdaptation(color);
        }
    }

    public void transformForward(float[] color) {
        if (!inverse) {
            applyChromaticAdaptation(color);
        }
    }

    /**
     * Does nothing when the profile has no 'chad' tag. Otherwise the colour is converted from Lab
     * to XYZ first for a Lab PCS, multiplied by the inverse 'chad' matrix, mapped by a Bradford
     * adaptation from the computed white point to the header illuminant, and converted back to Lab
     * if needed. The tag is read and inverted again on every call.
     */
    public void applyChromaticAdaptation(float[] color) {
        IccTag tag = profile.getTag(0x63686164); // 'chad'
        if (tag != null) {
            // The cast takes any 'chad' tag to be a MatrixTag; a tag of another type raises
            // ClassCastException.
            MatrixTag chromaticTag = (MatrixTag) tag;
            // The nine tag values fill rows and columns 1 to 3 of a 4x4 array and leave row and
            // column 0 zero. This is the 1-based layout used with IccMath.invertMatrix4 and
            // multiply4x4 here.
            float[][] matrix = new float[4][4];
            float[] tagMatrix = chromaticTag.getMatrix();
            matrix[1][1] = tagMatrix[0];
            matrix[1][2] = tagMatrix[1];
            matrix[1][3] = tagMatrix[2];
            matrix[2][1] = tagMatrix[3];
            matrix[2][2] = tagMatrix[4];
            matrix[2][3] = tagMatrix[5];
            matrix[3][1] = tagMatrix[6];
            matrix[3][2] = tagMatrix[7];
            matrix[3][3] = tagMatrix[8];
            // Inverse chromatic adaptation matrix
            float[][] iMatrix = IccMath.invertMatrix4(matrix);
            boolean useV2Lab = false;
            // The source white is the media white from 'wtpt' if that tag is present, otherwise
            // the illuminant mapped through the inverse 'chad' matrix.
            float[] defaultWhitePoint = computeWhitePoint(iMatrix);
            float[] illuminant = new float[]
                    {
                            profile.getHeader().getIlluminant().getX(),
                            profile.getHeader().getIlluminant().getY(),
                            profile.getHeader().getIlluminant().getZ()
                    };

            if (profile.getHeader().getPcs() == 0x4C616220L) { // 'Lab '
                // Lab PCS: convert to XYZ first
                if (hasBlackPointCompensation()) {
                    // hasBlackPointCompensation returns false in this class, so without an
                    // override the labToXyzWithWhite branch runs. Both branches use the fixed
                    // array from getWhitePoint.
                    LabConverter.convertV2LabWithWhite(color, useV2Lab, getWhitePoint());
                } else {
                    LabConverter.labToXyzWithWhite(color, useV2Lab, getWhitePoint());
                }
            }

            // Undo the profile's chromatic adaptation
            float x = iMatrix[1][1] * color[0] +
                    iMatrix[1][2] * color[1] +
                    iMatrix[1][3] * color[2];
            float y = iMatrix[2][1] * color[0] +
                    iMatrix[2][2] * color[1] +
                    iMatrix[2][3] * color[2];
            float z = iMatrix[3][1] * color[0] +
                    iMatrix[3][2] * color[1] +
                    iMatrix[3][3] * color[2];

            color[0] = x;
            color[1] = y;
            color[2] = z;

            // Adaptation from the computed white point to the PCS illuminant
            // Bradford chromatic adaptation matrix
            float[][] adaptationMatrix = getChromaticAdaptationMatrix();
            float[][] inverseAdaptationMatrix = IccMath.invertMatrix4(adaptationMatrix);

            // k1 to k3 hold the source white in the adaptation space, and f1 to f3 below hold the
            // illuminant in the same space.
            float k1 = adaptationMatrix[1][1] * defaultWhitePoint[0] +
                    adaptationMatrix[1][2] * defaultWhitePoint[1] +
                    adaptationMatrix[1][3] * defaultWhitePoint[2];
            float k2 = adaptationMatrix[2][1] * defaultWhitePoint[0] +
                    adaptationMatrix[2][2] * defaultWhitePoint[1] +
                    adaptationMatrix[2][3] * defaultWhitePoint[2];
            float k3 = adaptationMatrix[3][1] * defaultWhitePoint[0] +
                    adaptationMatrix[3][2] * defaultWhitePoint[1] +
                    adaptationMatrix[3][3] * defaultWhitePoint[2];

            float f1 = adaptationMatrix[1][1] * illuminant[0] +
                    adaptationMatrix[1][2] * illuminant[1] +
                    adaptationMatrix[1][3] * illuminant[2];
            float f2 = adaptationMatrix[2][1] * illuminant[0] +
                    adaptationMatrix[2][2] * illuminant[1] +
                    adaptationMatrix[2][3] * illuminant[2];
            float f3 = adaptationMatrix[3][1] * illuminant[0] +
                    adaptationMatrix[3][2] * illuminant[1] +
                    adaptationMatrix[3][3] * illuminant[2];

            // This local scale is a diagonal 4x4 that shadows the field, and this method never
            // touches the field. Each diagonal entry is the ratio of destination to source
            // response. When the computed white equals the illuminant, every ratio is 1 and
            // finalMatrix reduces to the inverse times the adaptation matrix.
            float[][] scale = new float[4][4];
            scale[1][1] = f1 / k1;
            scale[2][2] = f2 / k2;
            scale[3][3] = f3 / k3;

            // finalMatrix = inverse(M) * diag(f/k) * M, with M the adaptation matrix: the colour
            // moves into the adaptation space, is scaled per channel, and moves back to XYZ.
            float[][] temp = IccMath.multiply4x4(inverseAdaptationMatrix, scale);
            float[][] finalMatrix = IccMath.multiply4x4(temp, adaptationMatrix);

            x = finalMatrix[1][1] * color[0] +
                    finalMatrix[1][2] * color[1] +
                    finalMatrix[1][3] * color[2];
            y = finalMatrix[2][1] * color[0] +
                    finalMatrix[2][2] * color[1] +
                    finalMatrix[2][3] * color[2];
            z = finalMatrix[3][1] * color[0] +
                    finalMatrix[3][2] * color[1] +
                    finalMatrix[3][3] * color[2];

            color[0] = x;
            color[1] = y;
            color[2] = z;

            // Only a Lab PCS sends the XYZ result back to Lab; for an XYZ PCS the values stay in
            // XYZ.
            if (profile.getHeader().getPcs() == 0x4C616220L) { // 'Lab '
                // Back to Lab
                if (hasBlackPointCompensation()) {
                    LabConverter.convertXyzToV2LabWithWhite(color, useV2Lab, getWhitePoint());
                } else {
                    LabConverter.xyzToLabWithWhite(color, useV2Lab, getWhitePoint());
                }
            }
        }
    }

    /**
     * Inverse mode reads from the device colour space and writes the PCS, and forward mode does
     * the reverse, matching the A2B and B2A choice in create.
     */
    public long getSourceColorSpace() {
        return inverse ? profile.getHeader().getColorSpace() :
                profile.getHeader().getPcs();
    }

    public long getTargetColorSpace() {
        return inverse ? profile.getHeader().getPcs() :
                profile.getHeader().getColorSpace();
    }

    /**
     * Returns the tag only if it is a TransferCurve. A missing tag and a tag of another type both
     * throw MissingTagException.
     */
    public TransferCurve getCurve(int signature) {
        IccTag tag = profile.getTag(signature);
        if (tag != null && TypeHelper.is(tag, TransferCurve.class)) {
            return (TransferCurve) tag;
        } else {
            throw new MissingTagException();
        }
    }

    /**
     * Builds a 2048-entry table of the curve's inverse for the forward direction. Entry i holds
     * curve.inverse(i/2047), so entry 0 samples 0, entry 2047 samples 1.0 and entry 1024 samples
     * about 0.50024. The source curve is prepared before inverse is called.
     */
    public TransferCurve buildLookupTable(int signature) {
        TransferCurve curve = getCurve(signature);
        curve.prepare();
        CurveTag lut = new CurveTag();
        float[] values = new float[2048];
        lut.setValues(values);
        // Sample the inverse curve over [0, 1]
        for (int i = 0; i < 2048; i++) {
            float x = i / 2047.0F;
            float y = curve.inverse(x);
            values[i] = y;
        }
        return lut;
    }

    /**
     * Called only by create, before prepare. The enabled flag mirrors the V2 option, and the
     * ProfileColorConverter is built with this still-unprepared transform; prepare later uses it
     * once.
     */
    private void init(IccProfile profile,
                      boolean inverse,
                      int renderingIntent,
                      boolean v2Optimized) {
        this.profile = profile;
        this.inverse = inverse;
        this.renderingIntent = renderingIntent;
        this.enabled = v2Optimized;
        // whitePoint always holds the same three fixed values, because defaultWhitePoint does not
        // read the profile.
        this.whitePoint = defaultWhitePoint(profile);

        if (v2Optimized) {
            this.converter = new ProfileColorConverter(this.profile, this);
        }
    }

    /**
     * Returns a new array, so callers may change it without affecting the header or the tag. The
     * 'wtpt' values replace the illuminant outright; the illuminant passes through iMatrix only
     * when that tag is absent or is not an XyzTag.
     */
    private float[] computeWhitePoint(float[][] iMatrix) {
        float[] whitePoint = new float[]
                {
                        profile.getHeader().getIlluminant().getX(),
                        profile.getHeader().getIlluminant().getY(),
                        profile.getHeader().getIlluminant().getZ()
                };

        IccTag tag = profile.getTag(0x77747074); // 'wtpt'
        if (tag != null && TypeHelper.is(tag, XyzTag.class)) {
            XyzTag mediaWhitePoint = (XyzTag) tag;
            whitePoint[0] = mediaWhitePoint.getMatrix2().getX();
            whitePoint[1] = mediaWhitePoint.getMatrix2().getY();
            whitePoint[2] = mediaWhitePoint.getMatrix2().getZ();
        } else {
            float x = iMatrix[1][1] * whitePoint[0] +
                    iMatrix[1][2] * whitePoint[1] +
                    iMatrix[1][3] * whitePoint[2];
            float y = iMatrix[2][1] * whitePoint[0] +
                    iMatrix[2][2] * whitePoint[1] +
                    iMatrix[2][3] * whitePoint[2];
            float z = iMatrix[3][1] * whitePoint[0] +
                    iMatrix[3][2] * whitePoint[1] +
                    iMatrix[3][3] * whitePoint[2];
            whitePoint[0] = x;
            whitePoint[1] = y;
            whitePoint[2] = z;
        }

        return whitePoint;
    }

    /**
     * Applies value*scale+offset per channel and passes each result through IccMath.clampToZero.
     * For a Lab PCS the colour goes to XYZ first and back afterwards, so the affine step always
     * works on XYZ values. Example: with the forward perceptual values from prepare, an X of 0.5
     * becomes 0.5*1.003497 - 0.001686, about 0.50006.
     */
    private void applyScaleOffset(float[] color) {
        boolean isV2Lab = true;
        long pcs = profile.getHeader().getPcs();
        if (pcs == 0x4C616220L) { // 'Lab '
            if (hasBlackPointCompensation()) {
                LabConverter.convertV2LabWithWhite(color, isV2Lab, getWhitePoint());
            } else {
                LabConverter.labToXyzWithWhite(color, isV2Lab, getWhitePoint());
            }
        }
        color[0] = IccMath.clampToZero(color[0] * scale[0] + offset[0]);
        color[1] = IccMath.clampToZero(color[1] * scale[1] + offset[1]);
        color[2] = IccMath.clampToZero(color[2] * scale[2] + offset[2]);
        if (pcs == 0x4C616220L) { // 'Lab '
            if (hasBlackPointCompensation()) {
                LabConverter.convertXyzToV2LabWithWhite(color, isV2Lab, getWhitePoint());
            } else {
                LabConverter.xyzToLabWithWhite(color, isV2Lab, getWhitePoint());
            }
        }
    }

    /**
     * Returns a new array on each call, so instances never share one whitePoint array; the profile
     * argument is not read.
     */
    private static float[] defaultWhitePoint(IccProfile profile) {
        float matA = 0.9642f;
        float matB = 1.000f;
        float matC = 0.8249f;
        return new float[]
                {
                        matA,
                        matB,
                        matC
                };
    }

    /**
     * Runs only when prepare set ready and the transform is forward. Subclasses call it first, so
     * it adjusts the incoming PCS colour.
     */
    protected void applyForwardScaleOffset(float[] color) {
        if (ready && !inverse) {
            applyScaleOffset(color);
        }
    }

    /**
     * The inverse counterpart runs at the end of transform, so it adjusts the outgoing PCS colour
     * after the device values are converted.
     */
    protected void applyInverseScaleOffset(float[] color) {
        if (ready && inverse) {
            applyScaleOffset(color);
        }
    }

    public IccProfile getProfile() {
        return profile;
    }

    public boolean isInverse() {
        return inverse;
    }

    public int getRenderingIntent() {
        return renderingIntent;
    }

    /**
     * Returns the internal array rather than a copy, so a caller that writes into it changes every
     * later Lab conversion of this transform.
     */
    public float[] getWhitePoint() {
        return whitePoint;
    }

    /**
     * Always false here. The Lab branches in this class switch on it, so an override changes which
     * LabConverter methods run.
     */
    public boolean hasBlackPointCompensation() {
        return false;
    }

    /**
     * Exposes the live outputBuffer field, not a copy.
     */
    public float[] getOutputBuffer() {
        return this.outputBuffer;
    }

    /**
     * Builds a fresh array on each call, in the same 1-based layout as the 'chad' matrix.
     */
    private static float[][] getChromaticAdaptationMatrix() {
        return new float[][]
                {
                        {0, 0, 0, 0},
                        {0, 0.8951f, 0.2664f, -0.1614f},
                        {0, -0.7502f, 1.7135f, 0.0367f},
                        {0, 0.0389f, -0.0685f, 1.0296f}
                };
    }
}
