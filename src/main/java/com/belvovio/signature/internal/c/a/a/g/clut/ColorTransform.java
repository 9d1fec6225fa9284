/*
 * Base for the profile-driven colour transforms: createTransform picks a subclass from the
 * profile's LUT tags and colour-space signatures, records profile, direction and rendering intent,
 * and returns it unprepared. Callers must then run prepare before apply; subclasses override
 * prepare and chain to it, and their apply implementations wrap their own stages in applyPre and
 * applyPost. The active, scale and offset fields hold an optional per-channel linear adjustment
 * that prepare derives from the rendering intent.
 */
package com.belvovio.signature.internal.c.a.a.g.clut;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.e.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

abstract class ColorTransform {
    private boolean active = false;
    private float[] scale = new float[3];
    private float[] offset = new float[3];
    private IccProfileReader profile;
    private boolean input;
    private int intent;

    public static ColorTransform createTransform(IccProfileReader profile, boolean isInput, int renderingIntent) {
        ColorTransform transform = null;
        Tag lut = null;
        int lutIntent = renderingIntent;

        // Intent 3 reads the same LUT tag as intent 1; init below still receives the unmapped
        // renderingIntent, so prepare can treat 3 separately.
        if (lutIntent == 3) {
            lutIntent = 1;
        }

        if (isInput) {
            // Tries the tag whose id is the base id plus lutIntent, e.g. base plus 1 for intent 1
            // or 3, then falls back to the base tag itself.
            lut = profile.getTag(TypeUtils.toInt(Long.valueOf(TypeUtils.toLong(Long.valueOf(1093812784L), 10) + TypeUtils.toLong(Long.valueOf(lutIntent), 10)), 10));//1093812784 = 0x41324230 ("A2B0")
            if (lut == null) {
                lut = profile.getTag(1093812784);
            }

            if (lut != null) {
                // Type codes 2 and 1 both build a LutTransform; a found tag with a data colour
                // space outside these twelve values throws here instead of reaching the tagless
                // fallback.
                switch (profile.getProfile().dataColorspace) {
                    case 876825682:
                    case 1129142603:
                        transform = TransformFactory.create(2, lut);
                        break;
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
                        transform = TransformFactory.create(1, lut);
                        break;
                    default:
                        throw new NotSupportedException3(StringUtils.format("Not supported ColorSpace: {0}", new Object[] { Integer.valueOf(profile.getProfile().dataColorspace) }));
                }

            }

        } else {
            lut = profile.getTag(TypeUtils.toInt(Long.valueOf(TypeUtils.toLong(Long.valueOf(1110589744L), 10) + TypeUtils.toLong(Long.valueOf(lutIntent), 10)), 10));//1110589744 = 0x42324130 ("B2A0")
            if (lut == null) {
                lut = profile.getTag(1110589744);
            }

            if (lut != null) {
                switch (profile.getProfile().pcsColorspace) {
                    case 1281450528:
                        transform = TransformFactory.create(1, lut);
                        break;
                    case 1482250784:
                        transform = TransformFactory.create(1, lut);
                        break;
                    default:
                        throw new NotSupportedException3(StringUtils.format("Wrong ColorSpace: {0}", new Object[] { Integer.valueOf(profile.getProfile().pcsColorspace) }));
                }
            }
        }


        // In either direction, without a LUT tag only data colour spaces 1380401696 (type 0) and
        // 1196573017 (type 6) are handled; any other throws ChannelException.
        if (lut == null) {
            switch (profile.getProfile().dataColorspace) {
                case 1380401696:
                    transform = TransformFactory.create(0, null);
                    break;
                case 1196573017:
                    transform = TransformFactory.create(6, null);
                    break;
                default:
                    throw new ChannelException();
            }

        }
        if (transform == null) {
            throw new TimeSpanEnd();
        }

        transform.init(profile, isInput, renderingIntent);
        return transform;
    }

    /**
     * Only intents 0 and 3 set up the adjustment; other intents, and intent 0 for a profile size
     * of at least 67108864, leave active false so applyAdaptation never runs.
     */
    public void prepare() {
        switch (intent) {
            case 0: {
                if (TypeUtils.toLong(Long.valueOf(profile.getProfile().size), 10) >= 67108864L) {
                    break;
                }

                active = true;
                scale[0] = 0.9965153F;
                scale[1] = 0.9965269F;
                scale[2] = 0.9965208F;
                offset[0] = 0.0016800256F;
                offset[1] = 0.0017365766F;
                offset[2] = 0.0014350219F;

                // Output needs the inverse of y = s*x + o, namely x = y*(1/s) - o/s, so the scales
                // are inverted first and the offsets read them; channel 0 becomes about 1.0034969
                // and -0.0016859.
                if (!input) {
                    scale[0] = 1.0F / scale[0];
                    scale[1] = 1.0F / scale[1];
                    scale[2] = 1.0F / scale[2];
                    offset[0] = -offset[0] * scale[0];
                    offset[1] = -offset[1] * scale[1];
                    offset[2] = -offset[2] * scale[2];
                }
            }
            break;
            case 3: {
                Tag tag = profile.getTag(2004119668);//2004119668 = 0x77747074 ("wtpt")
                if ((tag == null) || (!TypeUtils.isInstanceOf(tag, XyzTag.class))) {
                    throw new IccTagStream();
                }

                XyzTag xyzTag = (XyzTag)tag;

                // Exact equality with the header illuminant leaves active false; otherwise each
                // scale is tag over illuminant, e.g. 0.9505 / 0.9642 ≈ 0.98579 for input or its
                // reciprocal ≈ 1.01441 for output, with zero offsets.
                if (!XyzColor.notEqualValues(xyzTag.getColor(), profile.getProfile().illuminant)) {
                    break;
                }

                this.active = true;

                this.scale[0] = (xyzTag.getColor().x / profile.getProfile().illuminant.x);
                this.scale[1] = (xyzTag.getColor().y / profile.getProfile().illuminant.y);
                this.scale[2] = (xyzTag.getColor().z / profile.getProfile().illuminant.z);

                if (!input) {
                    this.scale[0] = (1.0F / this.scale[0]);
                    this.scale[1] = (1.0F / this.scale[1]);
                    this.scale[2] = (1.0F / this.scale[2]);
                }

                this.offset[0] = 0.0F;
                this.offset[1] = 0.0F;
                this.offset[2] = 0.0F;
            }
        }
    }

    public abstract void apply(float[] values);

    private void init(IccProfileReader profile, boolean input, int renderingIntent) {
        this.profile = profile;
        this.input = input;
        this.intent = renderingIntent;
    }

    /**
     * Adaptation always acts on pcsColorspace values: applyPre runs it only for output transforms,
     * whose source is that space, and applyPost only for input transforms, whose target it is.
     */
    protected void applyPre(float[] values) {
        if ((this.active) && (!this.input)) {
            applyAdaptation(values);
        }
    }

    protected void applyPost(float[] values) {
        if ((this.active) && (this.input)) {
            applyAdaptation(values);
        }
    }

    /**
     * For pcsColorspace 1281450528 the values pass through a LabConverter routine, then the scale
     * and offset, then the matching inverse routine, the pair chosen by needsGammaCorrection.
     * Negative results clamp to 0 with no upper bound, e.g. 0.5 * 0.9965153 + 0.0016800256 ≈
     * 0.4999377.
     */
    private void applyAdaptation(float[] values) {
        boolean encodeL = false;

        if (this.profile.getProfile().pcsColorspace == 1281450528) {
            if (needsGammaCorrection()) {
                LabConverter.encodeLabPcs(values, encodeL);
            } else {
                LabConverter.convertXyzToLab(values, encodeL);
            }
        }

        values[0] = (ColorUtils.clampNonNegative(values[0] * this.scale[0] + this.offset[0]));
        values[1] = (ColorUtils.clampNonNegative(values[1] * this.scale[1] + this.offset[1]));
        values[2] = (ColorUtils.clampNonNegative(values[2] * this.scale[2] + this.offset[2]));

        if (this.profile.getProfile().pcsColorspace == 1281450528) {
            if (needsGammaCorrection()) {
                LabConverter.decodeLabPcs(values, encodeL);
            } else
                LabConverter.convertLabToXyz(values, encodeL);
        }
    }

    public int getSourceSpace() {
        return (this.input) ? this.profile.getProfile().dataColorspace : this.profile.getProfile().pcsColorspace;
    }

    public int getTargetSpace() {
        return (this.input) ? this.profile.getProfile().pcsColorspace : this.profile.getProfile().dataColorspace;
    }

    /**
     * Throws IccTagStream instead of returning null when the tag is missing or not an
     * InverseCurve.
     */
    public InverseCurve findCurve(int tagId) {
        InverseCurve curve = null;
        Tag tag = this.profile.getTag(tagId);
        if ((tag == null) || (!TypeUtils.isInstanceOf(tag, InverseCurve.class))) {
            throw new IccTagStream();
        }

        curve = (InverseCurve)tag;

        return curve;
    }

    /**
     * Tabulates the curve's inverse at 2048 points i/2047 covering 0 to 1 inclusive, e.g. sample 1
     * is invert(≈0.000489) and sample 2047 is invert(1.0); callers still prepare the returned
     * table.
     */
    public InverseCurve buildCurveTable(int tagId) {
        InverseCurve curve = findCurve(tagId);
        curve.prepare();

        SampledCurve table = new SampledCurve();
        table.setSamples(new float[2048]);

        for (int i = 0; i < 2048; i++) {
            table.getSamples()[i] = curve.invert(i / 2047.0F);
        }
        return table;
    }

    public IccProfileReader getProfile() {
        return this.profile;
    }

    public boolean isInput() {
        return this.input;
    }

    public boolean needsGammaCorrection() {
        return false;
    }
}
