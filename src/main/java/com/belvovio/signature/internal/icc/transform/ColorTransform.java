package com.belvovio.signature.internal.icc.transform;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 * Base for one profile's transform between device space and PCS. With reverse true, input is the
 * profile colour space and output is the PCS; otherwise the other way round. Fields are set only
 * through create.
 */
abstract class ColorTransform {
	protected static final float D50_X = 0.9642f;
	protected static final float D50_Y = 1.0f;
	protected static final float D50_Z = 0.8249f;

	protected static final float ADAPT_A = 0.00336f;
	protected static final float ADAPT_B = 0.0034731f;
	protected static final float ADAPT_C = 0.00287f;

	private IccProfile2 profile;
	private boolean reverse;
	private int renderingIntent;

	private boolean compensated = false;
	private float[] scale = new float[3];
	private float[] offset = new float[3];


	public static ColorTransform create(IccProfile2 profile, boolean reverse,
			int renderingIntent) {

		IccTag A2Bx = null;
		ColorTransform result = null;
		/*
		 * Tags for the absolute colorimetric rendering intent are looked up
		 * as relative colorimetric.
		 */
		int relativeRenderingIntent = renderingIntent == 3 ? 1 : renderingIntent;


		// Device to PCS needs an A2Bx tag. The intent is added to the 'A2B0' signature, so intent
		// 1 looks up 'A2B1'.
		if (reverse) {
			/* First try to get A2Bx tag for specified rendering intent! */
			A2Bx = profile.getTag(TypeHelper.toInt(
					Long.valueOf(TypeHelper.toLong(Long.valueOf(1093812784L), 10)
							+ TypeHelper.toLong(Long.valueOf(relativeRenderingIntent), 10)), 10));

			/*
			 * If no A2Bx tag was found, use A2B0 tag in any way - even if
			 * rendering intent does not match.
			 */
			if (A2Bx == null) {
				A2Bx = profile.getTag(1093812784 /* 'A2B0' */);
			}

			/* Found A2Bx tag -> continue... */
			if (A2Bx != null) {
				/* Check if profile colorspace is supported by LUT transformation */
				switch (profile.getHeader().colorSpace) {
				case 860048466: /* '3CLR' */
				case 1129142560: /* 'CMY ' */
				case 1212961568: /* 'HLS ' */
				case 1213421088: /* 'HSV ' */
				case 1281450528: /* 'Lab ' */
				case 1282766368: /* 'Luv ' */
				case 1380401696: /* 'RGB ' */
				case 1482250784: /* 'XYZ ' */
				case 1497588338: /* 'YCbr' */
				case 1501067552: /* 'Yxy ' */
					// Both type 1 and type 2 build a LutTransform in TransformFactory.
					result = TransformFactory.create(1, A2Bx);
					break;
				case 876825682: /* '4CLR' */
				case 1129142603: /* 'CMYK' */
					result = TransformFactory.create(2, A2Bx);
					break;
				default:
					throw new NotSupportedException2(
							StringHelper
									.format("Not supported ColorSpace: {0}", new Object[]{TypeHelper
											.box(profile.getHeader().colorSpace)}));
				}
			}
		} else {
			/* First try to get B2Ax tag for specified rendering intent! */
			A2Bx = profile.getTag(TypeHelper.toInt(
					Long.valueOf(TypeHelper.toLong(Long.valueOf(1110589744L), 10)
							+ TypeHelper.toLong(Long.valueOf(relativeRenderingIntent), 10)), 10));

			/*
			 * If no B2Ax tag was found, use B2A0 tag in any way - even if
			 * rendering intent does not match.
			 */
			if (A2Bx == null) {
				A2Bx = profile.getTag(1110589744 /* 'B2A0' */);
			}

			/* Found B2Ax tag -> continue... */
			if (A2Bx != null) {

				/* Check if profile colorspace is supported by LUT transformation */
				switch (profile.getHeader().pcs) {
				case 1281450528: /* 'Lab ' */
				case 1482250784: /* 'XYZ ' */
					result = TransformFactory.create(1, A2Bx);
					break;
				default:
					throw new NotSupportedException2(
							StringHelper.format("Wrong ColorSpace: {0}",
									new Object[]{TypeHelper.box(profile.getHeader().pcs)}));
				}
			}
		}


		// No LUT tag in this direction. A gray profile falls back to kTRC and an RGB profile to
		// the rXYZ/rTRC matrix model. Any other space is rejected.
		if ((A2Bx == null)) {
			switch (profile.getHeader().colorSpace) {
			case 1196573017: /* 'GRAY' */
				result = TransformFactory.create(6, null);
				break;
			case 1380401696: /* 'RGB ' */
				result = TransformFactory.create(0, null);
				break;
			default:
				throw new InvalidProfileException();
			}
		}


		if (result == null) {
			throw new IccTagException();
		}

		// This gets the caller's intent, not relativeRenderingIntent, so prepare still sees 3 for
		// absolute colorimetric.
		result.setup(profile, reverse, renderingIntent);

		return result;
	}

	/**
	 * Sets the PCS-side scale and offset for the intent. Intents 1, 2 and any unknown value leave
	 * compensation off.
	 */
	public void prepare() {
		switch (renderingIntent) {
		case 0: // PERCEPTUAL RENDERING INTENT
			// Only profiles whose header version is below 0x4000000 get the fixed perceptual scale
			// and offset.
			if (TypeHelper.toLong(profile.getHeader().version, 10) < 0x4000000) {
				compensated = true;
				scale[0] = 0.9965153f;
				scale[1] = 0.9965269f;
				scale[2] = 0.9965208f;
				offset[0] = 0.0016800256f;
				offset[1] = 0.0017365766f;
				offset[2] = 0.0014350219f;
				// PCS to device needs the inverse of y = x*s + o, which is x = y*(1/s) + (-o/s).
				// So scale becomes 1/s and the offset becomes -o/s.
				if (!reverse) {
					scale[0] = 1 / scale[0];
					scale[1] = 1 / scale[1];
					scale[2] = 1 / scale[2];
					offset[0] = -offset[0] * scale[0];
					offset[1] = -offset[1] * scale[1];
					offset[2] = -offset[2] * scale[2];
				}
			}
			return;

		case 1: // RELATIVE COLORIMETRIC RENDERING INTENT
			return;

		case 2: // SATURATION RENDERING INTENT
			return;

		case 3: // ABSOLUTE COLORIMETRIC RENDERING INTENT
			// Absolute colorimetric scales each channel by media white over header illuminant. A
			// missing or non-XYZ 'wtpt' tag fails here even when no scaling would be needed.
			IccTag white = profile.getTag(2004119668 /* 'wtpt' */);
			if (white == null || !TypeHelper.isInstanceOf(white, XyzTag.class))
				throw new IccParseException();
			XyzTag xyzTag = (XyzTag) white;

			if (XyzUtils.differs(xyzTag.getXyz(), profile.getHeader().illuminant)) {
				compensated = true;
				scale[0] = xyzTag.getXyz().x / profile.getHeader().illuminant.x;
				scale[1] = xyzTag.getXyz().y / profile.getHeader().illuminant.y;
				scale[2] = xyzTag.getXyz().z / profile.getHeader().illuminant.z;
				// Inverted for PCS to device, as in the perceptual case. The offset is always zero
				// here.
				if (!reverse) {
					scale[0] = 1 / scale[0];
					scale[1] = 1 / scale[1];
					scale[2] = 1 / scale[2];
				}
				offset[0] = 0;
				offset[1] = 0;
				offset[2] = 0;
			}
			return;

		default:
			return;
		}
	}

	public abstract void transform(float[] pixel);

	private void setup(IccProfile2 profile, boolean reverse, int renderingIntent) {
		this.profile = profile;
		this.reverse = reverse;
		this.renderingIntent = renderingIntent;
	}

	/**
	 * Compensation always acts on the PCS side. That side is the input when reverse is false and
	 * the output when it is true.
	 */
	protected void compensateIn(float[] pixel) {
		if (compensated && !reverse)
			applyBlackPoint(pixel);
	}

	protected void compensateOut(float[] pixel) {
		if (compensated && reverse)
			applyBlackPoint(pixel);
	}

	/**
	 * Scale and offset are defined on XYZ, so a Lab pixel goes to XYZ and back around them. Each
	 * channel is clamped to the PCS range in between.
	 */
	private void applyBlackPoint(float[] pixel) {
		final boolean profileV4 = false;

		if (profile.getHeader().pcs == 1281450528 /* 'Lab ' */) {
			/* Convert Lab to XYZ */
			if (isSpecialXyz())
				LabConverter.labToXyzSpecial(pixel, profileV4);
			else
				LabConverter.labToXyz(pixel, profileV4);
		}

		pixel[0] = ColorUtils.clampPcs(pixel[0] * scale[0] + offset[0]);
		pixel[1] = ColorUtils.clampPcs(pixel[1] * scale[1] + offset[1]);
		pixel[2] = ColorUtils.clampPcs(pixel[2] * scale[2] + offset[2]);

		if (profile.getHeader().pcs == 1281450528 /* 'Lab ' */) {
			/* Convert back to Lab */
			if (isSpecialXyz())
				LabConverter.xyzToLabSpecial(pixel, profileV4);
			else
				LabConverter.xyzToLab(pixel, profileV4);
		}
	}

	public int getInputColorSpace() {
		return reverse ? profile.getHeader().colorSpace : profile.getHeader().pcs;
	}

	public int getOutputColorSpace() {
		return reverse ? profile.getHeader().pcs : profile.getHeader().colorSpace;
	}

	/**
	 * Throws IccParseException when the tag is missing or is not a curve.
	 */
	public CurveBase getCurveTag(int signature) {
		IccTag curve = profile.getTag(signature);

		if (curve == null || !TypeHelper.isInstanceOf(curve, CurveBase.class))
			throw new IccParseException();

		return (CurveBase) curve;
	}

	/* Builds the inverted curve, sampled at 2048 points. */
	public CurveBase getCurveLut(int signature) {
		CurveBase curveBase = getCurveTag(signature);
		curveBase.prepare();

		CurveTag curveTag = new CurveTag();
		curveTag.setPoints(new float[2048]);
		// Samples the inverse on a uniform grid over [0, 1]: j = 0 gives 0 and j = 2047 gives 1.
		for (int j = 0; j < 2048; j++)
			curveTag.getPoints()[j] = curveBase
					.invert(j / 2047.0f);

		return curveTag;
	}

	public IccProfile2 getProfile() {
		return profile;
	}

	public boolean isReverse() {
		return reverse;
	}

	public boolean isSpecialXyz() {
		return false;
	}
}
