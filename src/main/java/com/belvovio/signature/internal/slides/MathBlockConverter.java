package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.internal.markup2.MathBlockElementData;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;

import java.util.Iterator;

/**
 * Copies math block elements between the core block and format data, in both directions.
 */
class MathBlockConverter {
	/**
	 * Reads math block elements from format-specific data into core math block.
	 * 
	 * @param target Core math block to populate.
	 * @param source Format-specific math block element data.
	 * @param context Conversion context for property resolution.
	 * @throws ArgumentNullException If the block or the element data is null.
	 */
	public static void readBlockElements(
		MathBlock target,
		MathBlockElementData source,
		final ConversionContext2 context
	)
	{
		if (target == null)
		{
			throw new ArgumentNullException("mathBlock");
		}
		
		if (source == null)
		{
			throw new ArgumentNullException("mathBlockElementData");
		}
	
		// Cleared first, so reading replaces the contents instead of appending. If an element
		// fails, the block is left partly filled.
		target.clear();
		Iterator iterator = source.getItems().iterator();
		try
		{
			while (iterator.hasNext())
			{
				MathElementConverter.addElementTo((NamedValue) iterator.next(), target, context);
			}
		}
		finally
		{
			// Disposal runs in finally, so it also happens when adding an element throws.
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
	}

	/**
	 * Writes core math block elements to format-specific data.
	 * 
	 * @param source Core math block containing elements.
	 * @param target Format-specific math block element data to populate.
	 * @param exportContext Export context for element serialization.
	 * @throws ArgumentNullException If the block or the element data is null.
	 */
	public static void writeBlockElements(
		IMathBlock source,
		MathBlockElementData target,
		PptxExportContext exportContext
	)
		{
			if (source == null)
			{
				throw new ArgumentNullException("mathBlock");
			}
			
			if (target == null)
			{
				throw new ArgumentNullException("mathBlockElementData");
			}
	
			// Unlike reading, target is not cleared, so elements are appended after any items it
			// already holds.
			Iterator iterator = source.iterator();
			try
			{
				while (iterator.hasNext())
				{
					target.addItem(MathElementConverter.wrapMathElement((IMathElement) iterator.next(), exportContext));
				}
			}
			finally
			{
				if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}
}
