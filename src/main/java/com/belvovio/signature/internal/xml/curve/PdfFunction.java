/*
 * Serves as the base class for PDF function objects that turn numeric inputs into outputs. create
 * resolves an indirect reference, reads FunctionType and builds one of four subclasses. Each
 * subclass implements calculate, and evaluate adapts calculate to ObjectList arguments and
 * results. The function is held either as a stream wrapper or as a plain dictionary, and
 * getDictionary gives one view over both forms. Domain, Range and the input and output counts are
 * read lazily and cached on first use, while clamp, interpolate and clipToRange serve as helpers
 * for subclasses.
 */
package com.belvovio.signature.internal.xml.curve;

import com.belvovio.signature.internal.c.a.s.exceptions.IOException;
import com.belvovio.signature.internal.c.a.s.internal.pdfdocument.PdfContentStream;
import com.belvovio.signature.internal.c.a.s.internal.pdfutils.CosPoint;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.objects.DictionaryObject;
import com.belvovio.signature.internal.objects.FilteredStream;
import com.belvovio.signature.internal.objects.IDirectAccessible;
import com.belvovio.signature.internal.objects.IndirectReference;
import com.belvovio.signature.internal.objects.ObjectList;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.util2.TypeHelper;

public abstract class PdfFunction implements IDirectAccessible
{
	private PdfContentStream wrapper;
	private DictionaryObject dictionary;

	private ObjectList domain;
	private ObjectList range;

	private int inputCount;
	private int outputCount;

	/**
	 * Initializes a new instance of the {@link PdfFunction}.
	 */
	public PdfFunction(PdfObject function)
	{
		// A stream is wrapped and a plain dictionary is kept as it is; any other object leaves
		// both fields null.
		if (TypeHelper.isInstance(function, FilteredStream.class))
		{
			this.wrapper = new PdfContentStream((FilteredStream)function);
		}
		else if (TypeHelper.isInstance(function, DictionaryObject.class))
		{
			this.dictionary = (DictionaryObject)function;
		}

		// The value -1 marks a count as not yet computed, and the getters fill it in on their
		// first call.
		this.inputCount = -1;
		this.outputCount = -1;
	}

	/**
	 * Gets the function dictionary or stream.
	 */
	@Override
	public final PdfObject getDirect()
	{
		return this.wrapper != null ? this.wrapper.getDirect() : this.dictionary;
	}

	public final DictionaryObject getDictionary()
	{
		// Streams expose their entries through the raw stream dictionary, so Domain, Range and the
		// other keys are read the same way for both forms.
		return this.wrapper != null ? this.wrapper.getRawStream() : this.dictionary;
	}

	/**
	 * Creates function evaluator from the specified function dictionary or stream.
	 */
	public static PdfFunction create(PdfObject function)
	{
		function = TypeHelper.isInstance(function, IndirectReference.class)
				? ((IndirectReference)function).getValue()
				: function;
		// The resolved object must be a DictionaryObject or the cast throws; each subclass
		// constructor then chooses the stream or dictionary form from its runtime type.
		DictionaryObject dict = (DictionaryObject)function;

		int functionType = dict.getInt(PdfName.FunctionType);
		switch (functionType)
		{
			case 0:
				return new BitStreamCurve(dict);
			case 2:
				return new InterpolatedCurve(dict);
			case 3:
				return new StitchingFunction(dict);
			case 4:
				return new PostScriptFunction(dict);
			// Type 1, like any other unlisted value, raises an IOException whose message includes
			// the number.
			default:
				String message = StringHelper.format("Unknown function type {0}", new Object[] { functionType });
				throw new IOException(message);
		}
	}

	/**
	 * Restricts the specified value to the specified range.
	 */
	protected final float clamp(float x, float min, float max)
	{
		// The lower bound is tested first, so when min exceeds max, a value below min still yields
		// min.
		if (x < min)
		{
			return min;
		}

		if (x > max)
		{
			return max;
		}

		return x;
	}

	/**
	 * Linear interpolation.
	 */
	protected final float interpolate(float x, float xMin, float xMax, float yMin, float yMax)
	{
		// Maps x from [xMin, xMax] onto [yMin, yMax]; for example, x = 0.5 on [0, 1] mapped onto
		// [10, 20] gives 10 + 0.5 * 10 / 1 = 15. Equal xMin and xMax divide by zero, which yields
		// infinity or NaN in float arithmetic.
		return yMin + (x - xMin) * (yMax - yMin) / (xMax - xMin);
	}

	/**
	 * Calculates value of the function with specified inputs.
	 */
	public abstract float[] calculate(float[] values);

	/**
	 * Gets the value pair at the specified index of the range array.
	 */
	public final CosPoint getDomainSample(int index)
	{
		// Despite the method name, this reads the Range array, not Domain.
		ObjectList values = this.getRange();
		return new CosPoint(values, index);
	}

	/**
	 * Gets the content stream wrapper.
	 */
	protected final PdfContentStream getWrapper()
	{
		return this.wrapper;
	}

	/**
	 * Gets the domain array.
	 */
	private ObjectList getDomainValues()
	{
		if (this.domain == null)
		{
			// The result is cached after the first lookup, and the cast requires the Domain entry
			// to be an array.
			this.domain = (ObjectList)this.getDictionary().getResolved(PdfName.Domain);
		}

		return this.domain;
	}

	/**
	 * Gets the value pair at the specified index of the domain array.
	 */
	public final CosPoint getRangeSample(int index)
	{
		// Despite the method name, this reads the Domain array, not Range.
		ObjectList values = this.getDomainValues();
		return new CosPoint(values, index);
	}

	/**
	 * Gets count of inputs.
	 */
	public final int getInputCount()
	{
		if (this.inputCount == -1)
		{
			// Domain holds a minimum and a maximum for each input, so [0 1 0 1] gives 2 inputs.
			this.inputCount = this.getDomainValues().getCount() / 2;
		}

		return this.inputCount;
	}

	/**
	 * Gets count of outputs.
	 */
	public final int getOutputCount()
	{
		if (this.outputCount == -1)
		{
			// Range holds one minimum and maximum pair per output, so [0 1 0 1 0 1] gives 3
			// outputs.
			this.outputCount = this.getRange().getCount() / 2;
		}

		return this.outputCount;
	}

	/**
	 * Range.
	 */
	protected final ObjectList getRange()
	{
		if (this.range == null)
		{
			this.range = (ObjectList)this.getDictionary().getResolved(PdfName.Range);
		}

		return this.range;
	}

	/**
	 * Clip function output to the range.
	 */
	protected final float[] clipToRange(float[] results)
	{
		ObjectList rangeList = this.getRange();
		float[] result;
		if (rangeList != null)
		{
			float[] bounds = rangeList.toFloatArray();
			// Produces one output per bound pair, with index = 2i selecting the pair; for example,
			// Range [0 1 0 1] with results [1.2, -0.3] gives [1, 0]. Results beyond the pair count
			// are dropped, and fewer results than pairs throw ArrayIndexOutOfBoundsException.
			int count = bounds.length / 2;
			result = new float[count];
			for (int i = 0; i < count; i++)
			{
				int index = i << 1;
				result[i] = this.clamp(results[i], bounds[index], bounds[index + 1]);
			}
		}
		else
		{
			// Without a Range entry, the same array is returned rather than a copy.
			result = results;
		}

		return result;
	}

	/**
	 * Calculate function results.
	 */
	public final ObjectList evaluate(ObjectList args)
	{
		// The arguments are passed to the subclass as a float array, and its results are wrapped
		// in a new ObjectList.
		float[] results = this.calculate(args.toFloatArray());
		ObjectList result = new ObjectList();
		result.setFloatArray(results);
		return result;
	}
}
