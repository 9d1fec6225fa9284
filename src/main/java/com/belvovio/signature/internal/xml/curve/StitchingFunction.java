package com.belvovio.signature.internal.xml.curve;

import com.belvovio.signature.internal.c.a.s.internal.pdfutils.CosPoint;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.objects.ObjectList;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.objects.PdfObject;

/**
 * Represents stitching function which combines the functions in sequence. The domain of stitching function should be segmented.
 * Let Φi be the domain segment of function i. The union of Φi for all i should be the domain of stitching function.
 */
public class StitchingFunction extends PdfFunction
{
	private ObjectList bounds;
	private ObjectList encode;
	private ObjectList decode;

	/**
	 * Initializes a new instance of the {@link StitchingFunction}.
	 */
	public StitchingFunction(PdfObject function)
	{
		super(function);
	}

	/**
	 * Applies the matching subfunction to the specified arguments.
	 */
	@Override
	public float[] calculate(float[] arguments)
	{
		PdfFunction function = null;
		// Only the first argument is used.
		float x = arguments[0];

		// Pair 0 of Domain, read through getRangeSample; x is clamped to it before a segment is
		// chosen.
		CosPoint sample = this.getRangeSample(0);
		float sampleMin = sample.getX();
		float sampleMax = sample.getY();

		x = this.clamp(x, sampleMin, sampleMax);

		ObjectList boundList = this.getBounds();
		if (boundList.getCount() == 1)
		{
			// With a single subfunction the whole domain maps onto Encode pair 0.
			function = PdfFunction.create(boundList.getItem(0));
			CosPoint encodePair = this.getEncodePair(0);
			x = this.interpolate(x, sampleMin, sampleMax, encodePair.getX(), encodePair.getY());
		}
		else
		{
			float[] decodeValues = this.getDecode().toFloatArray();
			int length = decodeValues.length;

			// Split points framed by the domain ends. Domain [0,1] and Decode [0.5] give [0, 0.5,
			// 1]. Decode must ascend inside the domain for a segment to match.
			float[] extended = new float[length + 2];
			int length1 = extended.length;

			extended[0] = sample.getX();
			extended[length1 - 1] = sample.getY();
			SystemArray.copy(SystemArray.wrap(decodeValues), 0, SystemArray.wrap(extended), 1, length);

			for (int i = 0; i < length1 - 1; i++)
			{
				if (x >= extended[i])
				{
					// Segments are half-open [lo, hi), except the last, which also takes its upper
					// end. So x=0.5 picks segment 1 and x=1 picks the last.
					if ((x < extended[i + 1])
							|| ((i == length1 - 2) && (x == extended[i + 1])))
					{
						// A new subfunction object is built on each call.
						function = PdfFunction.create(boundList.getItem(i));
						CosPoint encodePair = this.getEncodePair(i);
						x = this.interpolate(x, extended[i], extended[i + 1], encodePair.getX(), encodePair.getY());
						break;
					}
				}
			}
		}

		float[] result = function.calculate(new float[] { x });
		// The subfunction's output is clipped to this function's Range.
		return this.clipToRange(result);
	}

	/**
	 * Gets the subfunctions.
	 */
	public final ObjectList getBounds()
	{
		if (this.bounds == null)
		{
			this.bounds = (ObjectList)this.getDictionary().getResolved(PdfName.Functions);
		}

		return this.bounds;
	}

	/**
	 * Gets the boundaries that split the domain between the subfunctions.
	 */
	public final ObjectList getDecode()
	{
		if (this.decode == null)
		{
			this.decode = (ObjectList)this.getDictionary().getResolved(PdfName.Bounds);
		}

		return this.decode;
	}

	/**
	 * Stitching parameter for each subfunction.
	 */
	public final ObjectList getEncode()
	{
		if (this.encode == null)
		{
			this.encode = (ObjectList)this.getDictionary().getResolved(PdfName.Encode);
		}

		return this.encode;
	}

	/**
	 * Gets encode for the specified subfunction.
	 */
	private CosPoint getEncodePair(int index)
	{
		ObjectList list = this.getEncode();
		return new CosPoint(list, index);
	}
}
