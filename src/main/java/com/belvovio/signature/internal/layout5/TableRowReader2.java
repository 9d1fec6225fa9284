/*
 * Reads an OOXML table row into a Row node. readTableRow copies the incoming row format, enters a
 * new Row, reads its rsidTr, paraId and textId attributes, then hands the body to readRowContent,
 * which loops over the row's children and dispatches each one through readRowElement. Row
 * properties go into the copied format, cells and paragraphs go into the row, and bookmark,
 * comment, permission, revision, sdt and customXml markers go to their own readers. Afterwards
 * pending paragraphs are flushed into the row, queued row attributes are applied and cleared, the
 * row is left, and the table grid is updated. When load options say to skip content, attribute
 * reading and the grid update are skipped but the body is still read.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class TableRowReader2
{
	/**
	 * Indices 0 to 2 are attribute names used by readTableRow; 3 to 26 are child element names
	 * dispatched by readRowElement.
	 */
	private static final KeywordTable ROW_ELEMENT_NAMES = new KeywordTable(
		new String[]{
			"rsidTr",
			"paraId",
			"textId",
			"tblPrEx",
			"trPr",
			"tc",
			"bookmarkStart",
			"bookmarkEnd",
			"commentRangeStart",
			"commentRangeEnd",
			"permStart",
			"permEnd",
			"moveFromRangeStart",
			"moveFromRangeEnd",
			"moveToRangeStart",
			"moveToRangeEnd",
			"customXmlDelRangeStart",
			"customXmlInsRangeStart",
			"customXmlMoveFromRangeStart",
			"customXmlMoveToRangeStart",
			"customXmlDelRangeEnd",
			"customXmlInsRangeEnd",
			"customXmlMoveFromRangeEnd",
			"customXmlMoveToRangeEnd",
			"sdt",
			"customXml",
			"p"
		}
	);

	static void readTableRow(DocumentBuilderBase builder, RowFormat rowFormat)
		throws Exception
	{
		// The row gets a copy, and all later property reads write into that copy rather than into
		// rowFormat.
		RowFormat format = (RowFormat) rowFormat.copy();
		Row row = new Row(builder.getDocument(), format);
		builder.enterCompositeNode(row);
		if (!builder.getLoadOptions().shouldSkipContent())
		{
			OoxmlAttributeReader reader = builder.getNodeWriter();
			while (reader.hasNextAttribute())
			{
				int id = ROW_ELEMENT_NAMES.lookup(reader.getLocalName());
				switch (id)
				{
					case 0:
					{
						// rsidTr is stored under attribute 4400 only when the parse does not
						// return Integer.MIN_VALUE; paraId and textId take whatever the parse
						// returns.
						int value = RtfFormatUtil.parseHexValue(reader.getValue());
						if (value != Integer.MIN_VALUE)
							format.setAttribute(4400, value);

						break;
					}
					case 1:
						row.setParaId(RtfFormatUtil.parseHexValue(reader.getValue()));
						break;
					case 2:
						row.setTextId(RtfFormatUtil.parseHexValue(reader.getValue()));
						break;
				}
			}
		}

		readRowContent(builder, format);
		builder.flushPendingParagraphs(row);
		// Queued row attributes are applied to this row's format and then cleared, so they are not
		// applied to a later row.
		if (builder.rowAttributes.getCount() > 0)
		{
			builder.rowAttributes.apply(format);
			builder.rowAttributes.clear();
		}

		builder.leaveNode(6);
		if (!builder.getLoadOptions().shouldSkipContent())
			TableGridHelper.updateTableGrid(row, builder.tables);
	}

	/**
	 * Loops while the reader stays a child of the element named after advance; only the
	 * readRowElement calls move the reader on, so the loop relies on them to consume input.
	 */
	static void readRowContent(DocumentBuilderBase builder, RowFormat rowFormat)
		throws Exception
	{
		OoxmlAttributeReader reader = builder.getNodeWriter();
		reader.advance();
		String rowName = reader.getLocalName();
		while (reader.isChildOf(rowName))
			readRowElement(builder, rowFormat);
	}

	static void readRowElement(DocumentBuilderBase builder, RowFormat rowFormat)
		throws Exception
	{
		OoxmlAttributeReader reader = builder.getNodeWriter();
		int code = ROW_ELEMENT_NAMES.lookup(reader.getLocalName());
		switch (code)
		{
			case 3:
				TableReader.readTableLayoutOnly(builder, rowFormat);
				break;
			case 4:
				TableRowPropsReader.readRowProperties(builder, rowFormat);
				break;
			case 5:
				DocumentServices.getTableFactory().readCellBody(builder);
				// After a tc cell body, if the current node is still a row (type 6), pending
				// paragraphs are flushed into its last cell.
				if ((builder.getCurrentNode() != null) && (builder.getCurrentNode().getNodeType() == 6))
					builder.flushPendingParagraphs(((Row) builder.getCurrentNode()).getLastCell());

				break;
			// A p directly inside the row is read through a temporary cell.
			case 26:
				readCell(builder);
				break;
			case 6:
				MergeUtil.readBookmarkStart(builder);
				break;
			case 7:
				MergeUtil.readBookmarkEnd(builder);
				break;
			case 8:
				CommentReader.readCommentRangeStart(builder);
				break;
			case 9:
				CommentReader.readCommentRangeEnd(builder);
				break;
			case 10:
				MergeUtil.readPermStart(builder);
				break;
			case 11:
				MergeUtil.readPermEnd(builder);
				break;
			case 12:
				RevisionMarkWriter.markRangeStart(builder, true);
				break;
			case 13:
				RevisionMarkWriter.markRangeEnd(builder, true);
				break;
			case 14:
				RevisionMarkWriter.markRangeStart(builder, false);
				break;
			case 15:
				RevisionMarkWriter.markRangeEnd(builder, false);
				break;
			// Delete and insert range starts share one handler, as do the two move range starts,
			// and all four range ends clear the current node.
			case 16:
			case 17:
				RevisionMarkWriter.markCustomXmlRangeStart(builder);
				break;
			case 18:
			case 19:
				RevisionMarkWriter.markCustomXmlMoveRangeStart(builder);
				break;
			case 20:
			case 21:
			case 22:
			case 23:
				RevisionMarkWriter.clearCurrentNode(builder);
				break;
			case 24:
			{
				SdtReader r = DocumentServices.createFieldRange(rowFormat);
				r.readSdt(builder);
				break;
			}
			case 25:
			{
				CustomXmlReader2 r = DocumentServices.createRunRange(rowFormat);
				r.read(builder);
				break;
			}
			// Unknown names and the attribute-name indices land here, so their children are read
			// as row elements and such wrappers are passed through.
			default:
				readRowContent(builder, rowFormat);
		}
	}

	/**
	 * Builds a throwaway Cell so the paragraph reader has a parent, queues the cell's first
	 * paragraph as pending, then detaches the cell; the queued paragraph is placed by a later
	 * flushPendingParagraphs call.
	 */
	private static void readCell(DocumentBuilderBase builder)
		throws Exception
	{
		Cell cell = new Cell(builder.getDocument());
		builder.enterCompositeNode(cell);
		DocumentServices.getFieldFactory().readCellParagraphs(builder);
		builder.leaveNode(7);
		cell.getFirstParagraph();
		cell.getLastParagraph();
		builder.addPendingParagraph(cell.getFirstParagraph());
		cell.remove();
	}
}
