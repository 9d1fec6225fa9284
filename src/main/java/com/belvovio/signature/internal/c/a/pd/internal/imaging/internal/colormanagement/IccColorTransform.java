package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colormanagement;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.errors.ColorSpaceMismatchException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.errors.PixelLengthException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.profiles.IccProfile;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.FileHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.transforms.ColorTransformStep;
import com.belvovio.signature.internal.pd.internal.io.FileStream2;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

import java.util.ArrayList;

/**
 * Provides methods and properties to perform color transformations using ICC profiles.
 * The value 1061109567 (0x3F3F3F3F) marks an unspecified rendering intent or color space.
 */
public class IccColorTransform
{
	public boolean isForward()
	{
		return forward;
	}

	private final TransformPipeline pipeline = new TransformPipeline();
	private float[] workBuffer;
	private float[] srcPixel;
	private float[] dstPixel;
	private int renderingIntent;
	private boolean forward;
	private long srcSpace;
	private final boolean blackPointCompensation;
	private final boolean preserveAlpha;
	private long dstSpace;
	private long currentSpace;

	/**
	 * Initializes a new instance of the <see cref="IccColorTransform"/> class.
	 */
	public IccColorTransform()
	{
		// Intent and both spaces start unspecified, so the first profile added fixes the source
		// space and the last one fixes the destination space.
		this(true, 1061109567, false, false, 1061109567L, 1061109567L);
	}

	/**
	 * Initializes a new instance of the <see cref="IccColorTransform"/> class.
	 */
	public IccColorTransform(boolean forward)
	{
		this(forward, 1061109567, false, false, 1061109567L, 1061109567L);
	}

	/**
	 * Initializes a new instance of the <see cref="IccColorTransform"/> class.
	 */
	public IccColorTransform(boolean forward, long srcSpace, long dstSpace)
	{
		this(forward, 1061109567, false, false, srcSpace, dstSpace);
	}

	/**
	 * Initializes a new instance of the <see cref="IccColorTransform"/> class.
	 */
	public IccColorTransform(boolean forward, int renderingIntent)
	{
		this(forward, renderingIntent, false, false, 1061109567L, 1061109567L);
	}

	/**
	 * Initializes a new instance of the <see cref="IccColorTransform"/> class.
	 * @param bpc Use Black Point Compensation.
	 * @param preserveAlpha Preserve alpha.
	 */
	public IccColorTransform(boolean forward, boolean bpc, boolean preserveAlpha)
	{
		this(forward, 1061109567, bpc, preserveAlpha, 1061109567L, 1061109567L);
	}

	/**
	 * Initializes a new instance of the <see cref="IccColorTransform"/> class.
	 * @param bpc Use Black Point Compensation.
	 * @param preserveAlpha Preserve alpha.
	 */
	public IccColorTransform(boolean forward, boolean bpc, boolean preserveAlpha, long srcSpace, long dstSpace)
	{
		this(forward, 1061109567, bpc, preserveAlpha, srcSpace, dstSpace);
	}

	/**
	 * Initializes a new instance of the <see cref="IccColorTransform"/> class.
	 * @param bpc Use Black Point Compensation.
	 * @param preserveAlpha Preserve alpha.
	 */
	private IccColorTransform(boolean forward, int renderingIntent, boolean bpc, boolean preserveAlpha, long srcSpace, long dstSpace)
	{
		// The three-channel buffers are placeholders until the first added profile resizes them.
		this.forward = forward;
		this.transforms = new ArrayList<ColorTransformStep>();
		this.workBuffer = new float[3];
		this.srcPixel = new float[3];
		this.dstPixel = new float[3];

		this.renderingIntent = renderingIntent;
		this.blackPointCompensation = bpc;
		this.preserveAlpha = preserveAlpha;
		this.srcSpace = srcSpace;
		// defaultSpace keeps the requested destination. While it is unspecified, dstSpace follows
		// the output of the last added profile.
		this.defaultSpace = dstSpace;
		this.dstSpace = dstSpace;
		this.currentSpace = srcSpace;
	}

	/**
	 * Initializes a new instance of the <see cref="IccColorTransform"/> class. Transform from srcProfile to dstProfile.
	 */
	public IccColorTransform(BaseStream srcProfileStream, BaseStream dstProfileStream)
	{
		// The source profile is added first. The direction flips after each profile, so the
		// destination profile runs in the opposite direction.
		this(true, 1061109567, false, false, 1061109567L, 1061109567L);
		addProfile(srcProfileStream);
		addProfile(dstProfileStream);
	}

	/**
	 * Initializes a new instance of the <see cref="IccColorTransform"/> class. Transform from srcProfilePath to dstProfilePath.
	 * @param srcProfilePath Path to file.
	 * @param dstProfilePath Path to file.
	 */
	public IccColorTransform(String srcProfilePath, String dstProfilePath)
	{
		this(true, 1061109567, false, false, 1061109567L, 1061109567L);
		addProfile(srcProfilePath);
		addProfile(dstProfilePath);
	}

	/**
	 * Adds a profile to the series of used profiles.
	 * @param profilePath Path to file.
	 */
	public void addProfile(String profilePath)
	{
		// The file is disposed even if loading the profile fails.
		FileStream2 fs = FileHelper.openExclusive(profilePath);
		try
		{
			IccProfile profile = new IccProfile();
			profile.load(fs);
			this.addProfile(profile);
		}
		finally
		{
			fs.dispose();
		}
	}

	/**
	 * Adds a profile to the series of used profiles.
	 */
	public void addProfile(BaseStream stream)
	{
		if (stream == null)
		{
			throw new ArgumentNullException("stream");
		}

		IccProfile profile = new IccProfile();
		profile.load(stream);
		this.addProfile(profile);
	}

	/**
	 * Transforms the color values of a pixel specified in a source color space to color values in a destination color
	 * space.
	 * @param srcPixel Channel values for source pixel.
	 * @param dstPixel Channel values for transformed pixel.
	 */
	public void transform(double[] srcPixel, double[] dstPixel)
	{
		if (srcPixel == null)
		{
			throw new ArgumentNullException("srcPixel");
		}
		if (dstPixel == null)
		{
			throw new ArgumentNullException("dstPixel");
		}
		// With no profiles, values are copied unchanged and no length check applies, so dstPixel
		// must be at least as long as srcPixel.
		if (transforms.isEmpty())
		{
			System.arraycopy(srcPixel, 0, dstPixel, 0, srcPixel.length);
			return;
		}
		// The length must equal the channel count of the first profile's input space.
		if (srcPixel.length != this.srcPixel.length)
		{
			throw new PixelLengthException();
		}
		if (dstPixel.length != this.dstPixel.length)
		{
			throw new PixelLengthException();
		}
		// Values are narrowed to float, so double precision is lost.
		for (int idx = 0; idx < srcPixel.length; idx++)
		{
			this.srcPixel[idx] = (float)srcPixel[idx];
		}
		transform(this.srcPixel, this.dstPixel);
		for (int idx = 0; idx < dstPixel.length; idx++)
		{
			dstPixel[idx] = this.dstPixel[idx];
		}
	}

	/**
	 * Transforms the color values of a pixel specified in a source color space to color values in a destination color space.
	 * @param srcPixel Channel values for source pixel.
	 */
	public void transform(float[] srcPixel, float[] dstPixel)
	{
		if (srcPixel == null)
		{
			throw new ArgumentNullException("srcPixel");
		}
		if (dstPixel == null)
		{
			throw new ArgumentNullException("dstPixel");
		}
		// With no profiles, values are copied unchanged and no length check applies.
		if (this.transforms.isEmpty())
		{
			System.arraycopy(srcPixel, 0, dstPixel, 0, srcPixel.length);
			return;
		}
		if (srcPixel.length != this.srcPixel.length)
		{
			throw new PixelLengthException();
		}
		if (dstPixel.length != this.dstPixel.length)
		{
			throw new PixelLengthException();
		}

		// workBuffer is at least as long as either pixel buffer, so this copy fits.
		System.arraycopy(srcPixel, 0, workBuffer, 0, srcPixel.length);
		pipeline.begin(this.srcSpace, this.transforms.get(0).getOutputSpace());

		// For each step, the pipeline adjusts the buffer before the step transforms it, and this
		// order must be kept.
		for (ColorTransformStep step : this.transforms)
		{
			pipeline.apply(workBuffer, step);
			step.transform(workBuffer);
		}

		// The result is converted to dstSpace, and only dstPixel.length values are copied out.
		pipeline.end(workBuffer, this.dstSpace);
		System.arraycopy(workBuffer, 0, dstPixel, 0, dstPixel.length);
	}

	static IccColorTransform create(boolean forward, int renderingIntent, boolean bpc, boolean preserveAlpha, long srcSpace, long dstSpace)
	{
		return new IccColorTransform(forward, renderingIntent, bpc, preserveAlpha, srcSpace, dstSpace);
	}

	private final long defaultSpace;
	private final ArrayList<ColorTransformStep> transforms;

	/// <summary>
	/// Adds a profile to the series of used profiles.
	/// </summary>
	/// <param name="profile">An <see cref="IccProfile"/> object.</param>
	void addProfile(IccProfile profile)
	{
		// The intent is passed as unspecified, so addProfileWithIntent picks it.
		addProfileWithIntent(profile, 1061109567, this.blackPointCompensation, this.preserveAlpha);
	}

	/// <summary>
	/// Adds a profile to the series of used profiles.
	/// </summary>
	/// <param name="profile">An <see cref="IccProfile"/> object.</param>
	/// <param name="intent">Rendering Intent.</param>
	/// <param name="bpc">Use Black Point Compensation.</param>
	/// <param name="preserveAlpha">Preserve alpha.</param>
	public void addProfileWithIntent(IccProfile profile, int intent, boolean bpc, boolean preserveAlpha)
	{
		if (profile == null)
			throw new ArgumentNullException("profile");

		long profileClass = profile.getHeader().getDeviceClass();
		// Only the 'scnr', 'mntr', 'prtr' and 'abst' device classes are accepted
		if (profileClass != 1935896178L
				&& profileClass != 1835955314L
				&& profileClass != 1886549106L
				&& profileClass != 1633842036L)
		{
			throw new NotSupportedException(StringUtils
					.format("Type of profile {0} is not supported", new Object[]
							{ IccHelper.signatureToString(profileClass) }));
		}

		long inSpace;
		long outSpace;
		// Forward maps the profile's color space to its PCS, and backward maps the reverse.
		if (forward)
		{
			inSpace = profile.getHeader().getColorSpace();
			outSpace = profile.getHeader().getPcs();
		}
		else
		{
			inSpace = profile.getHeader().getPcs();
			outSpace = profile.getHeader().getColorSpace();

			// 'abst' device class
			if (profile.getHeader().getDeviceClass() == 1633842036L)
			{
				this.forward = true;
				intent = 0;
			}
		}

		// An unspecified intent is taken from the profile header on forward steps, or from the
		// previous step's intent on backward steps, and falls back to 0.
		if (intent == 1061109567)
		{
			intent = this.forward ? profile.getHeader().getRenderingIntent() : this.renderingIntent;
			if (intent == 1061109567)
			{
				intent = 0;
			}
		}

		// The first profile's input space becomes the source space if none is set, and otherwise
		// must match it. Each later profile must take the previous output space as its input, or
		// ColorSpaceMismatchException is thrown.
		if (this.transforms.isEmpty())
		{
			if (this.srcSpace == 1061109567L)
			{
				this.currentSpace = inSpace;
				this.srcSpace = this.currentSpace;
			}
			else if (!IccHelper.isSameSpace(this.srcSpace, inSpace))
			{
				throw new ColorSpaceMismatchException();
			}
		}
		else if (!IccHelper.isSameSpace(currentSpace, inSpace))
		{
			throw new ColorSpaceMismatchException();
		}

		// The input buffer is sized only by the first profile. The channel count is compared as an
		// unsigned 8-bit value.
		if (this.transforms.isEmpty() && this.srcPixel.length != (0x00FF & IccHelper.getChannelCount(inSpace)))
		{
			this.srcPixel = new float[IccHelper.getChannelCount(inSpace)];
		}

		// The output buffer is resized for every profile, so it always matches the last output
		// space.
		if (this.dstPixel.length != (0x00FF & IccHelper.getChannelCount(outSpace)))
		{
			this.dstPixel = new float[IccHelper.getChannelCount(outSpace)];
		}

		// The work buffer only ever grows, to the larger of the two pixel lengths.
		if (this.workBuffer.length < MathUtils.max(this.srcPixel.length, this.dstPixel.length))
		{
			this.workBuffer = new float[MathUtils.max(this.srcPixel.length, this.dstPixel.length)];
		}

		// The step is created with the current direction, before the flip below.
		ColorTransformStep step = ColorTransformStep.create(profile, this.forward, intent, bpc, preserveAlpha);
		step.initialize();

		this.transforms.add(step);

		// Directions alternate: starting forward, profile one maps its color space to PCS, profile
		// two maps PCS to its color space, and profile three runs forward again.
		this.forward = !this.forward;
		// The stored intent becomes the default for the next backward step.
		this.renderingIntent = intent;
		this.currentSpace = outSpace;

		if (this.defaultSpace == 1061109567L)
		{
			this.dstSpace = this.currentSpace;
		}
	}
}
