/*
 * Builds a Cell node from the elements inside a cell. The cell is entered on the builder before
 * reading and left afterwards. Each child element name is looked up in the keyword table and
 * routed to the width reader, the paragraph reader, the preferred-width parser or the
 * horizontal-merge parser. Unmatched names go to the fallback handler. Subclasses supply the three
 * helper readers through the constructor.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

abstract class CellReader
{
	private ElementHandler fallbackReader;
	private ParagraphReader paragraphReader;
	private CellWidthReader widthReader;

	private static final KeywordTable propertyLookup =
	new KeywordTable(
		/*           0 */ "tcPr",
		/*           1 */ "pPr",
		/*           2 */ "tcW",
		/*           3 */ "hMerge"
	);

	protected CellReader(ElementHandler fallbackReader,
                         ParagraphReader paragraphReader,
                         CellWidthReader widthReader)
	{
		this.fallbackReader = fallbackReader;
		this.paragraphReader = paragraphReader;
		this.widthReader = widthReader;
	}

	final void readCell(DocumentBuilderBase builder) throws Exception
	{
		Cell cell = new Cell(builder.getDocument());
		// The cell is entered before the loop so that content read by the helper readers lands
		// inside it; leaveNode at the end closes it.
		builder.enterCompositeNode(cell);

		OoxmlAttributeReader reader = builder.getNodeWriter();
		while (reader.nextElement("tc"))
		{
			switch (propertyLookup.indexOf(reader.getLocalName()))
			{
				case 0:
					widthReader.read(builder, cell.getCellProperties());
					break;

				case 1:
					paragraphReader.read(builder,
							builder.attributes, builder.runProperties);
					break;

				case 2:
					cell.getCellProperties().setPreferredWidth(
							reader.readPreferredWidth(builder.getFieldOptions()));
					break;

				case 3:
					CellWidthReader.readHorizontalMerge(reader, cell.getCellProperties());
					break;

				default:
					// Continued merged cells are skipped when the table does not auto-fit.
					if (builder.isInComment()
							&& builder.getLoadOptions().skipMergedCells()
							&& !cell.getParentRow().getParentTable().getAllowAutoFit()
							&& isMergedContinuation(cell))
					{
						break;
					}
					fallbackReader.onEndElement(builder);
				break;
			}
		}

		builder.leaveNode(7);
	}

	/**
	 * Returns true only when this cell has merge value 2 and the first following sibling whose
	 * value is not 2 has value 1; running out of siblings, or any other value, gives false.
	 */
	private static boolean isMergedContinuation(Cell cell)
	{
		// A merged cell continuation?
		if (cell.getCellProperties().getHorizontalMerge() != 2)
			return false;

		Cell nextCell = (Cell)cell.getNextNode();
		while (nextCell != null && 
			nextCell.getCellProperties().getHorizontalMerge() == 2)
		{
			nextCell = (Cell)nextCell.getNextNode();
		}

		if (nextCell != null && nextCell.getCellProperties().getHorizontalMerge() == 1)
			return true;

		return false;
	}
}
