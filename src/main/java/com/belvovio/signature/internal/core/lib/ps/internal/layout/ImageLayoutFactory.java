/*
 * Builds an ImageParams where the top two operands are the component count and a multiple-sources
 * flag. Below them lie the data sources, matrix, bits per component, height and width, in that pop
 * order. The order of pops fixes the stack layout the caller must supply.
 */
package com.belvovio.signature.internal.core.lib.ps.internal.layout;

import com.belvovio.signature.internal.core.lib.ps.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.lib.ps.internal.imaging.ImageParams;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsArray;
import com.belvovio.signature.internal.postscript.stack.OperandStack;

public final class ImageLayoutFactory
{
	public static ImageParams create(OperandStack operands)
	{
		if (operands == null)
		{
			throw new ArgumentNullException("operands");
		}

		int compCount = operands.popInt();
		boolean multiple = operands.popAs(Boolean.class);
		return create(operands, compCount, multiple);
	}

	private static ImageParams create(OperandStack operands, int compCount, boolean multiple)
	{
		// With the flag false, only one source is popped whatever compCount is.
		int srcCount = (multiple ? compCount : 1);

		ImageParams image = new ImageParams();
		image.setDataSources(createDataSources(operands, srcCount));
		image.setImageMatrix(operands.popAs(PsArray.class));
		image.setBitsPerComponent(operands.popInt());
		image.setHeight(operands.popInt());
		image.setWidth(operands.popInt());
		image.setComponentCount(compCount);
		image.setMultipleDataSources(multiple);
		return image;
	}

	private static Object[] createDataSources(OperandStack operands, int srcCount)
	{
		if (srcCount == 1)
		{
			return new Object[]
			{
				operands.popValue()
			};
		}

		// Several sources are popped together and bundled into a single PsArray, so dataSources
		// always holds one element here. For example, compCount 3 pops three values into that one
		// array.
		Object[] sources = operands.popArray(srcCount);
		return new PsArray[]
		{
			new PsArray(sources)
		};
	}

	private ImageLayoutFactory()
	{
	}
}
