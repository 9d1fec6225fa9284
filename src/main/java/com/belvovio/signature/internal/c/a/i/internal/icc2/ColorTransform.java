/*
 * Converts colour values between an ICC profile's device colour space and its PCS, with subclasses
 * supplying the per-colour apply step. The static create method first picks a lookup tag for the
 * direction and rendering intent. It then chooses a factory kind from the profile header, asks
 * TransformFactory for the instance, and stores the profile, direction and intent on it through
 * setup. prepare, which subclasses extend by calling super.prepare() first, may fill the shared
 * scale and offset vectors. applyPreProcess and applyPostProcess use those vectors to correct
 * values on the PCS side of every apply.
 */
package com.belvovio.signature.internal.c.a.i.internal.icc2;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 *
    /// <summary>
    /// ColorTransform Class
    /// </summary>
 *
 */
abstract class ColorTransform {

    /**
     *
        /// Red convert factor for D50 ICC relative colorimetric to CIE XYZ
     *
     */
    protected static final float redFactor = 0.003360F;                     

    /**
     *
        /// Green convert factor for D50 ICC relative colorimetric to CIE XYZ
     *
     */
    protected static final float greenFactor = 0.0034731F;

    /**
     *
        /// Blue convert factor for D50 ICC relative colorimetric to CIE XYZ
     *
     */
    protected static final float blueFactor = 0.002870F;

    /**
     *
        /// D50 WhitePoint X (CIE XYZ)
     *
     */
    protected static final float whitePointX = 0.9642F;

    /**
     *
        /// D50 WhitePoint Y (CIE XYZ)
     *
     */
    protected static final float whitePointY = 1.0F;				

    /**
     *
        /// D50 WhitePoint Z (CIE XYZ)
     *
     */
    protected static final float whitePointZ = 0.8249F;

    /**
     *
        /// Profile for color transform
     *
     */
    private IccProfileReader profile;

    /**
     *
        /// Transform direction
     *
     */
    private boolean inverse;

    /**
     *
        /// Rendering intent 
     *
     */
    private int renderingIntent;

    /**
     *
        /// internal trigger of color transform
     *
     */
    private boolean initialized = false;

    /**
     *
        /// Scale conversion vector
     *
     */
    private float[] scale = new float[3];

    /**
     *
        /// Offset conversion vector
     *
     */
    private float[] offset = new float[3];

    /**
     *
     * initialize a new ColorTransform object
     *
     * @param profile
     * @param inverse
     * @param renderingIntent
     * @return
     */
    public static ColorTransform create(IccProfileReader profile, boolean inverse, int renderingIntent) {
        // Selection runs in three stages. First comes an intent-specific lookup tag for the
        // direction. Then a switch on the header colour space (inverse) or PCS (forward) picks the
        // factory kind. Last, a tag-less fallback covers gray and RGB. Every path without a usable
        // transform throws, so a returned object is non-null and set up.
        ProfileTag tag = null;

        ColorTransform transform = null;
        int index = renderingIntent;
        // Absolute colorimetric (3) borrows the relative colorimetric (1) lookup tag. Only the
        // index changes: setup still stores 3, so prepare applies the white point scaling.
        if (index == 0x03) {
            index = 0x01;
        }

        // find correct tag for the rendering intent
        if (inverse) {
	        // The lookup adds the index to aToB0Tag, and the A-to-B signatures are consecutive, so
	        // index 1 gives 0x41324231, the aToB1Tag value. If that tag is absent, aToB0Tag serves
	        // every intent.
	        tag = profile.getTag(TypeHelper.toDecimal(TypeHelper.toLong((long)TagSignature.aToB0Tag, 10) + TypeHelper.toLong((long)index, 10), 10));
            if (tag == null) {
                tag = profile.getTag(TagSignature.aToB0Tag);
            }

            if (tag != null) {
                // A tag alone is not enough: a colour space outside both case groups throws
                // NotSupportedException. The listed spaces get factory kind 1, and '4CLR' and
                // 'CMYK' get kind 2.
                switch (profile.getHeader().colorSpace) {
                    case 0x33434c52:
                        //'3CLR'
                    case 0x434d5920:
                        //'CMY '
                    case 0x484c5320:
                        //'HLS '
                    case 0x48535620:
                        //'HSV '
                    case 0x4c616220:
                        //'Lab '
                    case 0x4c757620:
                        //'Luv '
                    case 0x52474220:
                        //'RGB '
                    case 0x58595a20:
                        //'XYZ '
                    case 0x59436272:
                    	//'YCbr'
                    case 0x59787920:
                        //'Yxy '
                        transform = TransformFactory.create(1, tag);
                        break;

                    case 0x34434c52:
                    	//'4CLR'
                    case 0x434d594b:
                    	//'CMYK'
                        transform = TransformFactory.create(2, tag);
                        break;
                    default:
                        throw new NotSupportedException(StringFormatter.format("Not supported ColorSpace: {0}", new Object[]{profile.getHeader().colorSpace}));
                }
            }
        }
        else {
            // find the profile transform
	        tag = profile.getTag(TypeHelper.toDecimal(TypeHelper.toLong((long)TagSignature.bToA0Tag, 10) + TypeHelper.toLong((long)index, 10), 10));
            if (tag == null) {
                tag = profile.getTag(TagSignature.bToA0Tag);
            }

            if (tag != null) {
                // Forward transforms are chosen by the PCS instead, and only Lab or XYZ is
                // accepted; the device space is not checked here.
                switch (profile.getHeader().pcs) {
                    case 0x4c616220:
                        //'Lab '
                    case 0x58595a20:
                        //'XYZ '
                        transform = TransformFactory.create(1, tag);
                        break;
                    default:
                        throw new NotSupportedException(StringFormatter.format("Wrong ColorSpace: {0}", new Object[]{profile.getHeader().pcs}));
                }
            }
        }


        // Reached only when neither the intent tag nor the index-0 fallback exists. Gray and RGB
        // profiles then get tag-less kinds 6 and 0, and any other space throws ProfileException2.
        if (tag == null) {
            // fallback mapping
            switch (profile.getHeader().colorSpace) {
                case 0x47524159:
                    //'GRAY'
                    transform = TransformFactory.create(6, null);
                    break;

                case 0x52474220:
                    //'RGB '
                    transform = TransformFactory.create(0, null);
                    break;

                default:
                    throw new ProfileException2();
            }
        }	

        if (transform == null) throw new MissingTransformException();

        transform.setup(profile, inverse, renderingIntent);
        return transform;
    }

    /**
     *
     * Initialize color transform
     *
     */
    public void prepare() {
        // Only perceptual and absolute colorimetric change anything. Every other intent leaves
        // initialized false, so the pre- and post-process hooks pass colours through unchanged.
        switch (renderingIntent) {
            case RenderingIntent.perceptual:
                // Only headers whose version is below 0x4000000 get this correction. The constants
                // describe the inverse-direction map, value*scale+offset.
                if (TypeHelper.toLong((long)profile.getHeader().version, 10) < 0x4000000) {
                    // adjust to D50 ICC relative colorimetric whitepoint
                    initialized = true;
	                scale[0] = 0.9965153F;
	                scale[1] = 0.9965269F;
	                scale[2] = 0.9965208F;

                    offset[0] = 0.0016800256F;
                    offset[1] = 0.0017365766F;
                    offset[2] = 0.0014350219F;
                    // The forward direction needs the exact inverse, (y - offset)/scale, rewritten
                    // as y*(1/scale) + (-offset/scale). For channel 0, 0.5 maps to 0.4999377, and
                    // the inverted pair maps 0.4999377 back to 0.5.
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

            case RenderingIntent.absoluteColorimetric:
                {
	                ProfileTag tag = profile.getTag(TagSignature.mediaWhitePointTag);
                    // A missing media white point tag, or one that is not an XyzTag, fails prepare
                    // with ProfileException, but only for this intent.
                    if (tag != null && TypeHelper.isInstance(tag,XyzTag.class)) {
                        XyzTag XyzTag = (XyzTag)tag;
                        // If the media white point equals the header illuminant, initialized stays
                        // false and no correction runs.
                        if (CieXyz.valuesNotEqual(XyzTag.getXyz(), profile.getHeader().illuminant)) {
                            initialized = true;
                            // Scale is media white over illuminant per axis, and it is inverted
                            // for the forward direction. With white X 0.95 and illuminant X
                            // 0.9642, the inverse scale is about 0.9853 and the forward scale
                            // about 1.0149. Offsets are zero, so this is a pure scale.
                            scale[0] = XyzTag.getXyz().x / profile.getHeader().illuminant.x;
                            scale[1] = XyzTag.getXyz().y / profile.getHeader().illuminant.y;
                            scale[2] = XyzTag.getXyz().z / profile.getHeader().illuminant.z;
                            if (!inverse) {
                                scale[0] = 1.0F / scale[0];
                                scale[1] = 1.0F / scale[1];
                                scale[2] = 1.0F / scale[2];
                            }
                            offset[0] = 0.0F;
                            offset[1] = 0.0F;
                            offset[2] = 0.0F;
                        }
                    }
                    else {
                    	throw new ProfileException();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     *
     * Apply color transform
     *
     * @param source
     */
    public abstract void apply(float[] source);

    /**
     *
     * Setup ColorTransform
     *
     * @param profile
     * @param inverse
     * @param renderingIntent
     */
    private void setup(IccProfileReader profile, boolean inverse, int renderingIntent) {
        // setup is called only from create, after the factory builds the instance. prepare and the
        // accessors dereference profile, so a usable transform must come from create.
        this.profile = profile;
        this.inverse = inverse;
        this.renderingIntent = renderingIntent;
    }

    /**
     *
     * Pre process source color before transform
     *
     * @param source
     */
    protected void applyPreProcess(float[] source) {
        // Forward transforms start in the PCS, so the correction hits the input before the
        // subclass maps it to device values.
        if (initialized && inverse == false) {
            applyCorrection(source);
        }
    }

    /**
     *
     * Post process source color after transform
     *
     * @param source
     */
    protected void applyPostProcess(float[] source) {
        // Inverse transforms end in the PCS, so the correction hits the output; with
        // applyPreProcess, this keeps the correction on the PCS side in both directions.
        if (initialized && inverse == true ) {
            applyCorrection(source);
        }
    }

    /**
     *
     * Apply transform correction
     *
     * @param source
     */
    private void applyCorrection(float[] source) {
        // Lab values are first converted with convertToV4 or decodeLabPcs, depending on
        // usesAlternateRange. Each channel then becomes value*scale+offset through
        // clampNonNegative. Finally the paired convertToV2 or encodeLabPcs converts back. XYZ
        // values are scaled directly, and the first three entries of source are used.
        boolean alternateLabRange = false;

        //'Lab '
        if (profile.getHeader().pcs == 0x4c616220) {
            if (usesAlternateRange()) {
                PcsConverter.convertToV4(source, alternateLabRange);
            }
            else {
                PcsConverter.decodeLabPcs(source, alternateLabRange);
            }
        }
        source[0] = IccUtils.clampNonNegative(source[0] * scale[0] + offset[0]);
        source[1] = IccUtils.clampNonNegative(source[1] * scale[1] + offset[1]);
        source[2] = IccUtils.clampNonNegative(source[2] * scale[2] + offset[2]);

        if (profile.getHeader().pcs == 0x4c616220) {
            if (usesAlternateRange()) {
                PcsConverter.convertToV2(source,alternateLabRange);
            }
            else {
                PcsConverter.encodeLabPcs(source,alternateLabRange);
            }
        }
    }

    /**
     *
        /// Gets the source color space.
     *
     */
    public int getSourceSpace() {
        return inverse ? profile.getHeader().colorSpace : profile.getHeader().pcs;
    }

    /**
     *
        /// Gets the target color space.
     *
     */
    public int getTargetSpace() {
        return inverse ? profile.getHeader().pcs : profile.getHeader().colorSpace;
    }

    /**
     *
     * Method to get tone curve
     *
     * @param signature
     * @return
     */
    public ToneCurve getCurve(int signature) {
	    // Throws ProfileException both when the tag is absent and when it is not a ToneCurve, so
	    // the result is never null.
	    ProfileTag tag = profile.getTag(signature);
        if (tag != null && TypeHelper.isInstance(tag,ToneCurve.class)) {
            return (ToneCurve)tag;
        }
        else {
            throw new ProfileException();
        }
    }

    /**
     *
     * pre-calculate table on the T curve as lookup for values 0...1)
     *
     * @param signature
     * @return
     */
    public ToneCurve getCurveTable(int signature) {
        // Builds a new 2048-entry table whose entry i is curveTag.invert(i/2047), spanning 0 to 1
        // inclusive. Entry 0 samples 0, entry 1023 samples about 0.49976, and entry 2047 samples
        // 1. The subclasses use it for the forward direction.
        ToneCurve curveTag = getCurve(signature);

        curveTag.reset();
        ToneCurveTag table = new ToneCurveTag();
        table.setTable(new float[2048]);
        
        for (int i = 0; i < 2048; i++) {
        	table.getTable()[i] = curveTag.invert(i / (float)2047);
        }
        return table;
    }

    public IccProfileReader getProfile() {
        return profile;
    }

    public boolean isInverse() {
        return inverse;
    }

    /**
     * LutTransform overrides this so matrix-only tables change the Lab conversions in
     * applyCorrection.
     */
    public boolean usesAlternateRange() {
        return false;
    }
}
