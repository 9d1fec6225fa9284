/*
 * Turns image operands on the operand stack into an ImageParams. If the top operand is a
 * dictionary, it is popped and read by key. Otherwise five operands are popped in the order data
 * source, matrix, bits per component, height, width, so width must lie deepest. In both paths the
 * component count comes from the caller.
 */
package com.belvovio.signature.internal.core.lib.ps.internal.inline;

import com.belvovio.signature.internal.core.lib.ps.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.lib.ps.internal.imaging.ImageParams;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsArray;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsDictionary;
import com.belvovio.signature.internal.postscript.stack.OperandStack;

public final class InlineImageFactory
{
	public static ImageParams create(OperandStack operands, int compCount)
	{
		if (operands == null)
		{
			throw new ArgumentNullException("operands");
		}

		// peekValue inspects without removing, so the stream path still finds all five operands in
		// place.
		if (operands.peekValue() instanceof PsDictionary)
		{
			ImageParams image = createFromDictionary((PsDictionary)operands.popValue());
			image.setComponentCount(compCount);
			return image;
		}
		return createFromStream(operands, compCount);
	}

	private static final boolean VERBOSE = false;

	/**
	 * ComponentCount is not read here; create sets it from the caller's count. MultipleDataSources
	 * defaults to false, and DataSource is always stored as a single entry.
	 */
	private static ImageParams createFromDictionary(PsDictionary dict)
	{
		ImageParams image = new ImageParams();
		image.setWidth(Convert2.toInt32(dict.get("Width")));
		image.setHeight(Convert2.toInt32(dict.get("Height")));
		image.setBitsPerComponent(Convert2.toInt32(dict.get("BitsPerComponent")));
		// A missing MultipleDataSources key yields false.
		image.setMultipleDataSources(dict.getOrDefault("MultipleDataSources", false));
		image.setDataSources(new Object[]
		{
			dict.get("DataSource")
		});
		image.setImageMatrix((PsArray)dict.get("ImageMatrix"));
		return image;
	}

	private static Object[] toDataSources(Object values, int componentCount, boolean multipleDataSources)
	{
		// Only an array paired with a true flag is split into separate sources, and its size must
		// equal componentCount or UnsupportedOperationException is thrown; for example, 3
		// components with a 4-element array fail. Any other value is wrapped as one entry.
		if (multipleDataSources && (values instanceof PsArray))
		{
			PsArray arr = (PsArray)values;
			if (arr.size() != componentCount)
			{
				// The number of data sources must match the component count
				throw new UnsupportedOperationException("DataSources is not equal to the ComponentCount!");
			}

			return arr.toArray(Object.class);
		}
		else
		{
			return new Object[]
			{
				values
			};
		}
	}

	private static ImageParams createFromStream(OperandStack operands, int compCount)
	{
		ImageParams image = new ImageParams();
		// The flag passed is false, so the data source always ends up as one entry, even when it
		// is an array.
		image.setDataSources(toDataSources(operands.popValue(), compCount, false));
		image.setImageMatrix(operands.popAs(PsArray.class));
		image.setBitsPerComponent(operands.popInt());
		image.setHeight(operands.popInt());
		image.setWidth(operands.popInt());
		image.setMultipleDataSources(false);
		image.setComponentCount(compCount);

		return image;
	}

	private InlineImageFactory()
	{
	}
}
