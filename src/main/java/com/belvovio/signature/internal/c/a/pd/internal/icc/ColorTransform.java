/*
 * Builds and drives ICC colour transforms. The static create method looks up a transform tag in an
 * IccProfile, picks a transform kind from the profile's colour-space signatures through
 * TransformFactory, and initializes the result with the profile, direction and stage. Callers then
 * call prepare before transform; prepare fills the shared per-channel scale and offset arrays
 * according to the stage and hands them to the deferred stage. Subclasses wrap their own stages
 * with applyForwardCurves and applyInverseCurves, so the scale-and-offset correction runs before
 * the stages when not inverse and after them when inverse. applyColorimetric separately re-adapts
 * an XYZ or Lab colour from the profile white to the header illuminant.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

abstract class ColorTransform {
    /**
     * These three constants form the white point that defaultWhitePoint gives every transform, and
     * getWhitePoint hands it to the Lab converters.
     */
    protected static final float WhitePointX = 0.9642F;
    protected static final float WhitePointY = 1.0F;
    protected static final float WhitePointZ = 0.8249F;
    protected static final float GammaFactorA = 0.00336F;
    protected static final float GammaFactorB = 0.0034731F;
    protected static final float GammaFactorC = 0.00287F;
    private IccProfile profile;
    /**
     * Set from create's isInking argument. When true, it swaps the source and target colour spaces
     * and selects which of the two curve hooks runs.
     */
    private boolean inverse;
    /**
     * Set from create's numberOfGridPoints; prepare only acts on the values 0 and 3.
     */
    private int stage;
    /**
     * Set by prepare when a stage branch filled scale and offset or when the deferred stage ran.
     * applyForwardCurves and applyInverseCurves do nothing while it is false.
     */
    private boolean prepared = false;

    /**
     * When true, initialize creates the deferred stage that prepare runs.
     */
    protected boolean compensate;
    private float[] whitePoint;
    /**
     * Created by initialize only when compensate is true, and cleared by prepare after it has run
     * once.
     */
    private ShapeContext deferredStage;
    /**
     * Per-channel multiplier and addend that applyCurves uses as value * scale + offset. Both
     * arrays start at zero and only prepare fills them.
     */
    private final float[] scale;
    private final float[] offset;
    /**
     * getReference returns this array itself, so writes through it change this transform's state.
     */
    protected float[] reference;

    ColorTransform() {
        this.compensate = true;
        this.whitePoint = null;
        this.scale = new float[3];
        this.offset = new float[3];
        this.reference = new float[3];
    }

    /**
     * isInking picks the tag family and the colour-space switch, numberOfGridPoints picks the tag
     * variant and becomes the stage, and defaultTransform decides whether a link tag is passed on.
     * Throws NotSupportedException2 for unhandled colour spaces, and InvalidSignatureException
     * when no tag exists and the data colour space is not one of the two fallback cases.
     */
    public static ColorTransform create(IccProfile profile, boolean isInking, int numberOfGridPoints, boolean compensate, boolean defaultTransform) {
        ColorTransform result = null;
        ProfileTag device = null;
        ProfileTag link = null;
        int numberOfGridPointsOneDimension = numberOfGridPoints;
        // A grid-point count of 3 looks up variant 1, so 3 and 1 share a tag. initialize still
        // receives the unadjusted 3 as the stage, which later selects the white-point branch of
        // prepare.
        if (numberOfGridPointsOneDimension == 3) {
            numberOfGridPointsOneDimension = 1;
        }
        // Without defaultTransform, the link tag stays null for every factory call below.
        if (!defaultTransform) {
            link = null;
        } else {
            link = profile.getTag(1919510320);
        }
        if (isInking) {
            // The key is the sum of the base signature and the adjusted count, passed through
            // TypeConverter; a count of 2 adds 2 to 1093812784. When that variant is absent, the
            // base signature itself is tried.
            device = profile.getTag(TypeConverter.convert(TypeConverter.toLong(Long.valueOf(1093812784L), 10) + TypeConverter.toLong(Long.valueOf(numberOfGridPointsOneDimension), 10), 10));
            if (device == null) {
                device = profile.getTag(1093812784);
            }
            if (device != null) {
                // The data colour space decides the factory kind: kind 1 for the first group of
                // signatures, kind 2 for the second, and any other signature throws.
                switch (profile.getHeader().dataColorSpace) {
                    case 860048466:
                    case 1380401696:
                    case 1212961568:
                    case 1282766368:
                    case 1213421088:
                    case 1129142560:
                    case 1281450528:
                    case 1501067552:
                    case 1497588338:
                    case 1482250784:
                        result = TransformFactory.create(1, device, link);
                        break;

                    case 876825682:
                    case 1129142603:
                        result = TransformFactory.create(2, device, link);
                        break;

                    default:
                        throw new NotSupportedException2(StringHelper.format("Not supported ColorSpace: {0}", new Object[]{
                                TypeConverter.toText(Integer.valueOf(profile.getHeader().dataColorSpace))}));
                }

            }

        } else {
            // Same variant lookup as above but on the other tag family, and here the PCS rather
            // than the data colour space decides the kind.
            device = profile.getTag(TypeConverter.convert((TypeConverter.toLong(Long.valueOf(1110589744L), 10) + TypeConverter.toLong(Long.valueOf(numberOfGridPointsOneDimension), 10)), 10));
            if (device == null) {
                device = profile.getTag(1110589744);
            }

            if (device != null) {
                switch (profile.getHeader().pcsColorSpace) {
                    // Only the 'Lab ' signature and one other PCS signature are accepted here, and
                    // both map to kind 1.
                    case 1281450528:
                    case 1482250784:
                        result = TransformFactory.create(1, device, link);
                        break;
                    default:
                        throw new NotSupportedException2(StringHelper.format("Wrong ColorSpace: {0}", new Object[]{
                                TypeConverter.toText(Integer.valueOf(profile.getHeader().pcsColorSpace))}));
                }

            }

        }

        // No tag was found in either family. Two data colour spaces fall back to a tag-less
        // transform (kinds 6 and 0), and any other is rejected.
        if (device == null) {
            switch (profile.getHeader().dataColorSpace) {
                case 1196573017:
                    result = TransformFactory.create(6, null, link);
                    break;

                case 1380401696:
                    result = TransformFactory.create(0, null, link);
                    break;

                default:
                    throw new InvalidSignatureException();
            }

        }

        // Reached when TransformFactory returned null for the chosen kind.
        if (result == null) {
            throw new PdfDocument();
        }

        // isInking is stored as the inverse flag, and the original numberOfGridPoints is stored as
        // the stage.
        result.initialize(profile, isInking, numberOfGridPoints, compensate);
        return result;
    }

    /**
     * Must run before transform. It fills scale and offset for stage 0 or 3, then lets the
     * deferred stage act on them; any other stage value leaves both arrays as they are.
     */
    public void prepare() {
        switch (stage) {
            case 0: {
                // Stage 0 is skipped when the header version is 67108864 or more, when the PCS is
                // neither XYZ nor Lab, or when the attributes field equals the given value.
                if ((TypeConverter.toLong(this.profile.getHeader().version, 10) >= 67108864L) ||
                        (!(IccUtils.isXyzOrLab(this.profile.getHeader().pcsColorSpace) != false)) ||
                        (this.profile.getHeader().attributes == 1633842036L)) {
                    break;
                }
                prepared = true;

                scale[0] = 0.9965153F;
                scale[1] = 0.9965269F;
                scale[2] = 0.9965208F;
                offset[0] = 0.0016800256F;
                offset[1] = 0.0017365766F;
                offset[2] = 0.0014350219F;
                // The constants describe the inverse mapping value * s + o; for the forward
                // direction they become (value - o) / s. For channel 0, scale becomes 1 /
                // 0.9965153 ≈ 1.003497 and offset becomes -0.0016800256 * 1.003497 ≈ -0.001686, so
                // applying the inverse and then the forward mapping returns the input.
                if (!inverse) {
                    scale[0] = 1.0F / scale[0];
                    scale[1] = 1.0F / scale[1];
                    scale[2] = 1.0F / scale[2];

                    // These lines use the already inverted scale, so they must follow the
                    // reciprocal lines above.
                    offset[0] = -offset[0] * scale[0];
                    offset[1] = -offset[1] * scale[1];
                    offset[2] = -offset[2] * scale[2];
                }
            }

            break;
            case 3: {
                // Stage 3 needs a media white point tag of XYZ type; a missing tag or any other
                // type throws MissingTagException.
                ProfileTag mediaWhitePointTag = profile.getTag(2004119668);
                if ((mediaWhitePointTag == null) || (!(TypeConverter.isInstance(mediaWhitePointTag, XyzTag.class)))) {
                    throw new MissingTagException();
                }
                XyzTag whiteTag = (XyzTag) mediaWhitePointTag;

                // Nothing changes when XyzColor.componentsNotEqual reports no difference between
                // the media white and the illuminant, or when the PCS is neither XYZ nor Lab.
                if ((!XyzColor.componentsNotEqual(whiteTag.getValue(), profile.getHeader().illuminant)) ||
                        (!(IccUtils.isXyzOrLab(profile.getHeader().pcsColorSpace) != false))) {
                    break;
                }
                prepared = true;

                // Each component is the ratio of media white to illuminant. A media white X of
                // 0.95 against an illuminant X of 0.9642 gives 0.9853 in the inverse direction and
                // its reciprocal, 1.0149, forward.
                scale[0] = whiteTag.getValue().xComponent / profile.getHeader().illuminant.xComponent;
                scale[1] = whiteTag.getValue().yComponent / profile.getHeader().illuminant.yComponent;
                scale[2] = whiteTag.getValue().zComponent / profile.getHeader().illuminant.zComponent;
                if (!inverse) {
                    scale[0] = 1.0F / scale[0];
                    scale[1] = 1.0F / scale[1];
                    scale[2] = 1.0F / scale[2];
                }

                // This branch only scales, so the offsets are set to zero.
                offset[0] = 0.0F;
                offset[1] = 0.0F;
                offset[2] = 0.0F;
            }

            break;
        }

        // The deferred stage receives scale and offset as the switch left them. Clearing it
        // afterwards stops a second prepare call from running it again, and prepared is set even
        // when neither stage branch applied.
        if (deferredStage != null) {
            deferredStage.transform(scale, offset);
            deferredStage = null;
            prepared = true;
        }
    }

    public abstract void transform(float[] paramArrayOfFloat);

    /**
     * applyWhenInverse and applyWhenForward gate applyColorimetric on the direction flag, so a
     * subclass can call both and exactly one of them runs.
     */
    public void applyWhenInverse(float[] elements) {
        if (inverse) {
            applyColorimetric(elements);
        }

    }

    public void applyWhenForward(float[] elements) {
        if (!inverse) {
            applyColorimetric(elements);
        }

    }

    /**
     * Re-adapts a colour in place from the profile white to the header illuminant, and leaves the
     * elements unchanged when tag 1667785060 is absent. The tag must be a TextTag with at least
     * nine element values, which are read row by row into a 3x3 matrix.
     */
    public void applyColorimetric(float[] elements) {
        ProfileTag tag = profile.getTag(1667785060);
        if (tag != null) {
            float[][] matrixElements = new float[4][4];
            TextTag matrix = (TextTag) tag;
            float[] values = matrix.getElements();

            // Row and column 0 stay zero; every matrix in this method uses only indices 1 to 3.
            matrixElements[1][1] = values[0];
            matrixElements[1][2] = values[1];
            matrixElements[1][3] = values[2];

            matrixElements[2][1] = values[3];
            matrixElements[2][2] = values[4];
            matrixElements[2][3] = values[5];

            matrixElements[3][1] = values[6];
            matrixElements[3][2] = values[7];
            matrixElements[3][3] = values[8];

            float[][] invertedMatrix = IccUtils.invertMatrix(matrixElements);
            // Profile white comes from the media white point tag when present, and otherwise from
            // the illuminant passed through the inverted matrix. deviceWhite is always the
            // illuminant.
            float[] profileWhite = computeWhitePoint(invertedMatrix);
            float[] deviceWhite = {this.profile.getHeader().illuminant.xComponent, this.profile.getHeader().illuminant.yComponent, this.profile.getHeader().illuminant.zComponent};
            boolean useLegacy = false;

            // 1281450528 is the 'Lab ' colour space signature
            if (profile.getHeader().pcsColorSpace == 1281450528) {
                // For a Lab PCS, the colour is converted out of Lab before the matrix steps and
                // back after them. The converter pair is chosen by isMonochrome, which this class
                // answers false and subclasses may override.
                if (isMonochrome()) {
                    ColorConverter.pcsToLabV2(elements, useLegacy, getWhitePoint());
                } else {
                    ColorConverter.labToPcsWithWhite(elements, useLegacy, getWhitePoint());
                }
            }

            // The copies are needed because each output row reads all three original components.
            float srcX = elements[0];
            float srcY = elements[1];
            float srcZ = elements[2];
            elements[0] = (invertedMatrix[1][1] * srcX + invertedMatrix[1][2] * srcY + invertedMatrix[1][3] * srcZ);
            elements[1] = (invertedMatrix[2][1] * srcX + invertedMatrix[2][2] * srcY + invertedMatrix[2][3] * srcZ);
            elements[2] = (invertedMatrix[3][1] * srcX + invertedMatrix[3][2] * srcY + invertedMatrix[3][3] * srcZ);

            float[][] chromaticAdaptationMatrix = getChromaticAdaptationMatrix();
            float[][] invertedAdaptationMatrix = IccUtils.invertMatrix(chromaticAdaptationMatrix);

            // Profile white and illuminant are each taken into cone space with the same matrix.
            // The per-cone ratios hX/XX, hY/YY and hZ/ZZ then form a diagonal scale.
            float XX = chromaticAdaptationMatrix[1][1] * profileWhite[0] + chromaticAdaptationMatrix[1][2] * profileWhite[1] +
                    chromaticAdaptationMatrix[1][3] * profileWhite[2];
            float YY = chromaticAdaptationMatrix[2][1] * profileWhite[0] + chromaticAdaptationMatrix[2][2] * profileWhite[1] +
                    chromaticAdaptationMatrix[2][3] * profileWhite[2];
            float ZZ = chromaticAdaptationMatrix[3][1] * profileWhite[0] + chromaticAdaptationMatrix[3][2] * profileWhite[1] +
                    chromaticAdaptationMatrix[3][3] * profileWhite[2];

            float hX = chromaticAdaptationMatrix[1][1] * deviceWhite[0] + chromaticAdaptationMatrix[1][2] * deviceWhite[1] +
                    chromaticAdaptationMatrix[1][3] * deviceWhite[2];
            float hY = chromaticAdaptationMatrix[2][1] * deviceWhite[0] + chromaticAdaptationMatrix[2][2] * deviceWhite[1] +
                    chromaticAdaptationMatrix[2][3] * deviceWhite[2];
            float hZ = chromaticAdaptationMatrix[3][1] * deviceWhite[0] + chromaticAdaptationMatrix[3][2] * deviceWhite[1] +
                    chromaticAdaptationMatrix[3][3] * deviceWhite[2];

            float[][] xyzScale = new float[4][4];
            xyzScale[1][1] = hX / XX;
            xyzScale[2][2] = hY / YY;
            xyzScale[3][3] = hZ / ZZ;
            // invertedAdaptation * diag * adaptation maps the profile white exactly onto the
            // illuminant. The adaptation matrix sends the profile white to (XX, YY, ZZ), the
            // diagonal turns that into (hX, hY, hZ), and the inverse returns the illuminant.
            float[][] invertedScale = IccUtils.multiplyMatrices(IccUtils.multiplyMatrices(invertedAdaptationMatrix, xyzScale), chromaticAdaptationMatrix);

            srcX = elements[0];
            srcY = elements[1];
            srcZ = elements[2];
            elements[0] = (invertedScale[1][1] * srcX + invertedScale[1][2] * srcY + invertedScale[1][3] * srcZ);
            elements[1] = (invertedScale[2][1] * srcX + invertedScale[2][2] * srcY + invertedScale[2][3] * srcZ);
            elements[2] = (invertedScale[3][1] * srcX + invertedScale[3][2] * srcY + invertedScale[3][3] * srcZ);

            // Returns the colour to Lab when the PCS is Lab.
            if (profile.getHeader().pcsColorSpace == 1281450528) {
                if (isMonochrome()) {
                    ColorConverter.pcsToLabV2WithWhite(elements, useLegacy, getWhitePoint());
                } else {
                    ColorConverter.pcsToLabWithWhite(elements, useLegacy, getWhitePoint());
                }
            }
        }
    }

    /**
     * Inverse transforms read the data colour space and write the PCS, and forward transforms do
     * the reverse; getTargetColorSpace mirrors this.
     */
    public long getSourceColorSpace() {
        long inSpace;
        if (inverse) {
            inSpace = profile.getHeader().dataColorSpace;
        } else {
            inSpace = profile.getHeader().pcsColorSpace;
        }

        return inSpace;
    }

    public long getTargetColorSpace() {
        long outSpace;
        if (inverse) {
            outSpace = profile.getHeader().pcsColorSpace;
        } else {
            outSpace = profile.getHeader().dataColorSpace;
        }

        return outSpace;
    }

    /**
     * Throws MissingTagException unless the tag exists and is a CurveBase. The returned curve is
     * the profile's own tag object.
     */
    public CurveBase getCurve(int signature) {
        ProfileTag tag = profile.getTag(signature);
        if ((tag == null) || (!(TypeConverter.isInstance(tag, CurveBase.class)))) {
            throw new MissingTagException();
        }

        CurveBase curve = (CurveBase) tag;
        return curve;
    }

    /**
     * Resets the profile's curve, then samples its inverse at 2048 evenly spaced inputs from 0 to
     * 1 inclusive. Entry i holds inverse(i / 2047), so entry 0 samples 0, entry 1023 samples about
     * 0.49976 and entry 2047 samples exactly 1.
     */
    public CurveBase getCurveTable(int signature) {
        CurveBase curve = getCurve(signature);

        curve.reset();
        CurveTag outCurve = new CurveTag();

        outCurve.setPoints(new float[2048]);
        for (int i = 0; i < 2048; i++)
            outCurve.getPoints()[i] = curve.inverse(i / 2047.0F);

        return outCurve;
    }

    /**
     * TrcColorTransform calls this at the start of transform. It acts only when not inverse and
     * only after prepare has set prepared.
     */
    protected void applyForwardCurves(float[] elements) {
        if ((prepared) && (!(inverse))) {
            applyCurves(elements);
        }
    }

    /**
     * This counterpart runs at the end of transform, and only in the inverse direction.
     */
    protected void applyInverseCurves(float[] elements) {
        if ((prepared) && (inverse)) {
            applyCurves(elements);
        }
    }

    public IccProfile getProfile() {
        return profile;
    }

    public boolean isInverse() {
        return inverse;
    }

    public int getStage() {
        return stage;
    }

    public float[] getWhitePoint() {
        return whitePoint;
    }

    /**
     * The answer selects the Lab converter pair in applyColorimetric and applyCurves, and
     * subclasses override it.
     */
    public boolean isMonochrome() {
        return false;
    }

    public float[] getReference() {
        return reference;
    }

    /**
     * Called only from create, so direction and stage are set before prepare reads them. The white
     * point is the same three constants for every profile.
     */
    private void initialize(IccProfile profile, boolean inverse, int stage, boolean compensate) {
        this.profile = profile;
        this.inverse = inverse;
        this.stage = stage;
        this.compensate = compensate;
        this.whitePoint = defaultWhitePoint(profile);
        if (compensate) {
            deferredStage = new DeferredStage(this.profile, this);
        }
    }

    private float[] defaultWhitePoint(IccProfile profile) {
        return new float[]{WhitePointX, WhitePointY, WhitePointZ};
    }

    // Bradford cone response matrix, stored with 1-based indices
    private float[][] getChromaticAdaptationMatrix() {

        float[][] result = new float[4][4];

        result[1][1] = 0.8951F;
        result[1][2] = 0.2664F;
        result[1][3] = -0.1614F;

        result[2][1] = -0.7502F;
        result[2][2] = 1.7135F;
        result[2][3] = 0.0367F;

        result[3][1] = 0.0389F;
        result[3][2] = -0.0685F;
        result[3][3] = 1.0296F;

        return result;
    }

    /**
     * Builds a new array, so the header's illuminant object is never written to.
     */
    private float[] computeWhitePoint(float[][] invertedMatrix) {
        float[] white = {this.profile.getHeader().illuminant.xComponent, this.profile.getHeader().illuminant.yComponent, this.profile.getHeader().illuminant.zComponent};

        ProfileTag mediaWhitePointTag = this.profile.getTag(2004119668);
        if ((mediaWhitePointTag == null) || (!(TypeConverter.isInstance(mediaWhitePointTag, XyzTag.class)))) {
            float srcX = white[0];
            float srcY = white[1];
            float srcZ = white[2];
            white[0] = (invertedMatrix[1][1] * srcX + invertedMatrix[1][2] * srcY + invertedMatrix[1][3] * srcZ);
            white[1] = (invertedMatrix[2][1] * srcX + invertedMatrix[2][2] * srcY + invertedMatrix[2][3] * srcZ);
            white[2] = (invertedMatrix[3][1] * srcX + invertedMatrix[3][2] * srcY + invertedMatrix[3][3] * srcZ);
        } else {
            XyzTag whiteTag = (XyzTag) mediaWhitePointTag;
            white[0] = whiteTag.getValue().xComponent;
            white[1] = whiteTag.getValue().yComponent;
            white[2] = whiteTag.getValue().zComponent;
        }
        return white;
    }

    /**
     * For a Lab PCS, the colour leaves Lab first so that scale and offset act on the converted
     * values, then returns to Lab. Each channel becomes value * scale + offset, passed through
     * IccUtils.clampNonNegative. For example, stage 0 forward with channel 0 at 0.5 gives 0.5 *
     * 1.003497 - 0.001686 ≈ 0.50006.
     */
    private void applyCurves(float[] elements) {
        boolean useLegacy = false;
        if (profile.getHeader().pcsColorSpace == 1281450528) {
            if (isMonochrome()) {
                ColorConverter.pcsToLabV2(elements, useLegacy, getWhitePoint());
            } else {
                ColorConverter.labToPcsWithWhite(elements, useLegacy, getWhitePoint());
            }
        }
        elements[0] = IccUtils.clampNonNegative(elements[0] * scale[0] + offset[0]);
        elements[1] = IccUtils.clampNonNegative(elements[1] * scale[1] + offset[1]);
        elements[2] = IccUtils.clampNonNegative(elements[2] * scale[2] + offset[2]);
        if (profile.getHeader().pcsColorSpace == 1281450528) {
            if (isMonochrome()) {
                ColorConverter.pcsToLabV2WithWhite(elements, useLegacy, getWhitePoint());
            } else {
                ColorConverter.pcsToLabWithWhite(elements, useLegacy, getWhitePoint());
            }
        }

    }

}
