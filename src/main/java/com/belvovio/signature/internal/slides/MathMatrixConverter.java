/*
 * Converts math matrices in both directions between the markup paragraph form and the MathMatrix
 * model. Reading takes the size from the rows and column groups, assigns alignments column by
 * column, copies the spacing properties and then converts each cell. Writing does the reverse: it
 * groups adjacent equal alignments and omits properties that match a default 1-by-1 matrix. Cells
 * go through MathElementFactory with the caller's context.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AlternateContentBlock;
import com.belvovio.signature.internal.c.a.s.internal.markup2.BaseJustification;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ByteValueElement4;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ElementList3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MathElement2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MathParagraph2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MathParagraphProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MathValElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MathValue5;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MathValueElement2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.McProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.McPropertiesElementData;
import com.belvovio.signature.internal.c.a.s.internal.markup2.RunPropertiesHolder;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class MathMatrixConverter
{

	public static MathMatrix buildMathMatrix(MathParagraph2 elementData, PresentationContext4 context)
	{
		if (elementData == null)
		{
			throw new ArgumentNullException("elementData");
		}

		// There is one row per run, and the column count stays 1 when no column groups are given.
		int rowCount = elementData.getRuns().length;
		int colCount = 1;

		List<Integer> colAlign = new List<Integer>();

		if (elementData.getMPr() != null)
		{
			MathParagraphProperties mPr = elementData.getMPr();

			if (mPr.getMathColumns() != null)
			{
				// When column groups are present, the count becomes their total, so an empty group
				// list yields zero columns.
				colCount = 0;

				for (McProperties mc : mPr.getMathColumns().getAlternateChoices())
				{
					// A group with no properties or no count counts as one column with alignment
					// 2, and its alignment is only read when a count is present.
					byte columnCount = 1;
					int align = 2;

					if (mc.getProperties() != null && mc.getProperties().getCount() != null)
					{
						columnCount = mc.getProperties().getCount().getValue();

						if (mc.getProperties().getMcJc() != null)
						{
							align = IntValueMapper.passThroughSixth(mc.getProperties().getMcJc().getValue());
						}
					}

					// The count byte is read as unsigned, so a stored byte of -56 counts as 200
					// columns rather than reducing the total.
					colCount += columnCount & 0xFF;

					// Adds one alignment entry per column: groups (count 2, align a) and (count 1,
					// align b) give [a, a, b] and three columns.
					for (int i = 0; i < (columnCount & 0xFF); i++)
					{
						colAlign.addItem(align);
					}
				}
			}
		}

		MathMatrix result = new MathMatrix(rowCount, colCount);

		int column = 0;
		Iterator iterator = colAlign.iterator();
		try
		{
			// Alignments are applied to columns 0, 1, 2 and so on in list order. With no groups
			// the list is empty, and the single column keeps MathMatrix's own alignment.
			while (iterator.hasNext())
			{
				int align = TypeHelper.unbox(iterator.next(), int.class).intValue();
				result.setColumnAlignment(column++, align);
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}

		if (elementData.getMPr() != null)
		{
			MathParagraphProperties mPr = elementData.getMPr();

			if (mPr.getBaseJustification() != null)
			{
				result.setBaseJustification(IntValueMapper.passThroughFourth(mPr.getBaseJustification().getValue()));
			}

			if (mPr.getHiddenPlaceholders() != null)
			{
				result.setHidePlaceholders(BoolToStateConverter.isTrueState(mPr.getHiddenPlaceholders()));
			}

			if (mPr.getRowSpacingRule() != null)
			{
				// Rule bytes are widened as unsigned, matching the byte cast used when writing.
				result.setRowGapRule(mPr.getRowSpacingRule().getValue() & 0xFF);
			}

			if (mPr.getRowSpacing() != null)
			{
				result.setRowGap(mPr.getRowSpacing().getValue());
			}

			if (mPr.getColumnGapRule() != null)
			{
				result.setColumnGapRule(mPr.getColumnGapRule().getValue() & 0xFF);
			}

			if (mPr.getColumnGap() != null)
			{
				result.setColumnGap(mPr.getColumnGap().getValue());
			}

			if (mPr.getColumnSpacing() != null)
			{
				result.setMinColumnWidth(mPr.getColumnSpacing().getValue());
			}

			// Control properties are applied only when mPr exists.
			PortionFormatHelper.applyPortionProperties(result.controlProperties, mPr.getControlProperties(), context);
		}

		int rowIndex = 0;

		// Each run's items fill that row in order, starting from column 0, one cell per item.
		for (ElementList3 row : elementData.getRuns())
		{
			int colIndex = 0;
			for (MathElement2 element : row.getItems())
			{
				result.set_Item(rowIndex, colIndex, MathElementFactory.toMathElement(element, context));
				colIndex++;
			}
			rowIndex++;
		}

		return result;
	}

	public static void writeMathMatrix(MathMatrix matrix, MathParagraph2 elementData, ExportContext context)
	{
		if (matrix == null)
		{
			throw new ArgumentNullException("matrix");
		}

		if (elementData == null)
		{
			throw new ArgumentNullException("elementData");
		}

		// A new properties element replaces whatever mPr the paragraph held before.
		MathParagraphProperties mPr = new MathParagraphProperties();
		elementData.setMPr(mPr);

		AlternateContentBlock mathColumns = new AlternateContentBlock();
		mPr.setMathColumns(mathColumns);

		// adjacent columns with the same alignment are written as one group
		for (int colIndex = 0; colIndex < matrix.getColumnCount(); )
		{
			// Example: alignments [1, 1, 2, 1] produce three groups, (2, 1), (1, 2) and (1, 1),
			// because the last 1 is not adjacent to the first two.
			int columnAlignment = matrix.getColumnAlignment(colIndex++);
			int columnCount = 1;

			while (colIndex < matrix.getColumnCount() && matrix.getColumnAlignment(colIndex) == columnAlignment)
			{
				columnCount++;

				colIndex++;
			}

			McProperties mc = mathColumns.addAlternateChoice();
			McPropertiesElementData mcData = mc.addProperties();

			ByteValueElement4 count = new ByteValueElement4();
			// Counts above 127 become negative bytes, and the reader's & 0xFF restores values up
			// to 255.
			count.setValue((byte)columnCount);
			mcData.setCount(count);

			MathValElement mcJc = new MathValElement();
			mcJc.setValue(IntValueMapper.passThroughSeventh(columnAlignment));
			mcData.setMcJc(mcJc);
		}

		// A fresh 1-by-1 matrix supplies the default values. Each property equal to its default is
		// left out, so the reader finds null and keeps the matrix default.
		MathMatrix defaultMatrix = new MathMatrix(1, 1);

		if (matrix.getBaseJustification() != defaultMatrix.getBaseJustification())
		{
			BaseJustification val = new BaseJustification();
			val.setValue(IntValueMapper.passThroughFifth(matrix.getBaseJustification()));
			mPr.setBaseJustification(val);
		}

		if (matrix.getHidePlaceholders() != defaultMatrix.getHidePlaceholders())
		{
			mPr.setHiddenPlaceholders(BoolToStateConverter.toState(matrix.getHidePlaceholders()));
		}


		if (matrix.getRowGapRule() != defaultMatrix.getRowGapRule())
		{
			MathValue5 val = new MathValue5();
			val.setValue((byte)matrix.getRowGapRule());
			mPr.setRowSpacingRule(val);
		}

		// Both gaps are masked to their low 32 bits and compared as unsigned values.
		if ( (matrix.getRowGap() & 0xffffffffL) != (defaultMatrix.getRowGap() & 0xffffffffL))
		{
			MathValueElement2 val = new MathValueElement2();
			val.setValue(matrix.getRowGap());
			mPr.setRowSpacing(val);
		}

		if (matrix.getColumnGapRule() != defaultMatrix.getColumnGapRule())
		{
			MathValue5 val = new MathValue5();
			val.setValue((byte)matrix.getColumnGapRule());
			mPr.setColumnGapRule(val);
		}

		if ( (matrix.getColumnGap() & 0xffffffffL) != (defaultMatrix.getColumnGap() & 0xffffffffL))
		{
			MathValueElement2 val = new MathValueElement2();
			val.setValue(matrix.getColumnGap());
			mPr.setColumnGap(val);
		}

		if ( (matrix.getMinColumnWidth() & 0xffffffffL) != (defaultMatrix.getMinColumnWidth() & 0xffffffffL))
		{
			MathValueElement2 val = new MathValueElement2();
			val.setValue(matrix.getMinColumnWidth());
			mPr.setColumnSpacing(val);
		}

		// Control properties are written through a provider that creates the control-properties
		// element only when it is invoked. Its id includes mPr's identity hash, which ties it to
		// this properties instance.
		PortionFormatHelper.applyPortionPropertiesDelegate(matrix.controlProperties, new ValueProvider()
		{
			@Override
			public String getDelegateId()
			{
				return System.identityHashCode(mPr) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.m_CT_MPrElementData.AddCtrlPr()";
			}

			public RunPropertiesHolder getControlProperties()
			{
				return mPr.createControlProperties();
			}

			@Override
			public Object invoke()
			{
				return getControlProperties();
			}
		}, context);

		// Rows are written in order as runs, each holding one item per column, with every cell
		// wrapped as an unsized math argument.
		for (int rowIndex = 0; rowIndex < matrix.getRowCount(); rowIndex++)
		{
			ElementList3 row = elementData.addRun();

			for (int colIndex = 0; colIndex < matrix.getColumnCount(); colIndex++)
			{
				MathElementFactory.appendMathNode(row.createItem(), MathArgument.createUnsized(matrix.get_Item(rowIndex, colIndex)), context);
			}
		}
	}
}
