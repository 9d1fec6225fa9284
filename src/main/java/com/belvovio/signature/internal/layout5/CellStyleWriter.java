/*
 * Builds and writes the style:table-cell-properties element for one table cell. writeCell fills a
 * fresh DefaultTmStub from the cell's attributes. If attribute 10010 supplied revision properties,
 * it fills the stub again from those. Each pass also takes edge borders from the row and uses row
 * margins for any spacing left unset. The cellProps field is shared by every helper, so writeCell
 * must set it before they run.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class CellStyleWriter
{
	private WriterContext context;
	private DefaultTmStub cellProps;

	CellStyleWriter(WriterContext context)
	{
		this.context = context;
	}

	final void writeCell(Cell cell)
	{
		OpenDocumentXmlWriter writer = context.getWriter();
		// A new stub per call keeps one cell's values out of the next; the local and the field
		// name the same object.
		DefaultTmStub cellProps = this.cellProps = new DefaultTmStub();
		this.applyCellProperties(cell, cell.getCellAttributes());
		// The parent node is known only after the first pass, because case 10010 is what sets it.
		if (cellProps.getParentNode() != null)
			this.applyCellProperties(cell, (CellAttributes)cellProps.getParentNode().getRevisionProperties());
		writer.startElement("style:table-cell-properties");
		writer.writeAttribute("fo:background-color", cellProps.getBackgroundColor());
		writer.writeAttribute("style:vertical-align", cellProps.getVerticalAlign());
		this.writeBorders();
		// Nothing about orientation is written under the strict 1.1 schema; a text value of
		// "tb-lr-v" writes a glyph orientation of 0 instead of a writing mode.
		if (!context.getOptions().isStrictSchema11())
			if ("tb-lr-v".equals(cellProps.getTextValue()))
				writer.writeAttribute("style:glyph-orientation-vertical", "0");
			else
				writer.writeAttribute("style:writing-mode", cellProps.getTextValue());
		// Attribute 3180 is read as a Boolean: true writes "wrap", false writes "no-wrap".
		writer.writeAttribute("fo:wrap-option", (Boolean)cell.getCellAttributes().getValueOrDefault(3180) ? "wrap" : "no-wrap");
		writer.popElement("style:table-cell-properties");
	}

	private void applyCellProperties(Cell cell, CellAttributes rowFormatting)
	{
		int leftAlignment = 0;
		int rightAlignment = 0;
		for (int i = 0; i < rowFormatting.getCount(); i++)
		{
			int attrId = rowFormatting.getKey(i);
			Object value = rowFormatting.getValueAt(i);
			// Attributes that checkBorder accepts are taken there and never reach the switch.
			if (cellProps.checkBorder(attrId, value))
				continue;
			switch (attrId)
			{
				case 3020:
				case 3150:
				case 3160:
				case 3190:
				case 3200:
				case 3210:
				case 3220:
				case 3900:
					context.writeProperty(attrId, "cell", true, false);
					break;
				case 3050:
					rightAlignment = (Integer)value;
					cellProps.setTextValue(AlignmentConverter.convertAlign((Integer)value));
					break;
				case 3060:
					leftAlignment = (Integer)value;
					break;
				case 3070:
					cellProps.setTopSpacing(rowFormatting.getCellMarginTop());
					break;
				case 3080:
					cellProps.setBottomSpacing(rowFormatting.getCellMarginBottom());
					break;
				case 3090:
					cellProps.setLeftSpacing(rowFormatting.getIndent());
					break;
				case 3100:
					cellProps.setRightSpacing(rowFormatting.getCellMarginLeft());
					break;
				case 3170:
					cellProps.setBackgroundColor(TextEscaper.getShadingHex((Shading)value));
					break;
				case 10010:
					cellProps.setParentNode((RevisionProperties)value);
					break;
			}
		}
		// The values from 3050 and 3060 are 0 when those attributes are absent; they are combined
		// with the first paragraph's alignment into the label.
		int finalMargin = AlignmentConverter.toAlignmentValue(leftAlignment, rightAlignment, cell.getFirstParagraph().getParagraphFormat().getAlignment());
		cellProps.setLabel(finalMargin);
		this.applyCellEdges(cell);
		this.applyTableDefaults(cell);
	}

	private void applyCellEdges(Cell cell)
	{
		Row row = cell.getParentRow();
		RowAttributes parentFormatting = row.getRowAttributes();
		CellAttributes cellFormatting = cell.getCellAttributes();
		CellBorderMap cell_borders = cellProps.getBorderCollection();
		// When the cell's top border passes hasBorder, entry 3110 is replaced by the row's top
		// border on the first row and by its inside horizontal border elsewhere. The other three
		// sides follow the same pattern using last row, first cell or last cell.
		if (CellBorderMap.hasBorder(cellFormatting.getTopBorder()))
			cell_borders.setBorder(3110, row.isFirstRow() ? parentFormatting.getTopBorder() : parentFormatting.getInsideHorizontalBorder());
		if (CellBorderMap.hasBorder(cellFormatting.getBottomBorder()))
			cell_borders.setBorder(3130, row.isLastRow() ? parentFormatting.getBottomBorder() : parentFormatting.getInsideHorizontalBorder());
		if (CellBorderMap.hasBorder(cellFormatting.getLeftBorder()))
			cell_borders.setBorder(3120, cell.isFirstCell() ? parentFormatting.getLeftBorder() : parentFormatting.getInsideVerticalBorder());
		if (CellBorderMap.hasBorder(cellFormatting.getRightBorder()))
			cell_borders.setBorder(3140, cell.isLastCell() ? parentFormatting.getRightBorder() : parentFormatting.getInsideVerticalBorder());
	}

	private void applyTableDefaults(Cell cell)
	{
		RowAttributes rowFormatting = cell.getParentRow().getRowAttributes();
		// Integer.MIN_VALUE marks a spacing the attribute pass left unset, so only those sides
		// take the row's value.
		if (cellProps.getTopSpacing() == Integer.MIN_VALUE)
			cellProps.setTopSpacing(rowFormatting.getCellMarginTop());
		if (cellProps.getBottomSpacing() == Integer.MIN_VALUE)
			cellProps.setBottomSpacing(rowFormatting.getCellMarginBottom());
		if (cellProps.getLeftSpacing() == Integer.MIN_VALUE)
			cellProps.setLeftSpacing(rowFormatting.getIndent());
		if (cellProps.getRightSpacing() == Integer.MIN_VALUE)
			cellProps.setRightSpacing(rowFormatting.getCellMarginLeft());
	}

	private void writeBorders()
	{
		this.writePadding("top");
		this.writeBorder("top");
		this.writePadding("bottom");
		this.writeBorder("bottom");
		this.writePadding("left");
		this.writeBorder("left");
		this.writePadding("right");
		this.writeBorder("right");
	}

	private void writeBorder(String side)
	{
		Border border;
		// Nothing is written for a side whose border is not present in the map; otherwise the
		// style is written first, then the color.
		if (!CellBorderMap.isPresent(border = cellProps.getBorderCollection().getBorder(side)))
			return;
		CellBorderMap borders = cellProps.getBorderCollection();
		context.writeBorderStyle(borders, side);
		context.writeBorderColor(borders, side);
	}

	private void writePadding(String side)
	{
		int borderSpacing;
		// Zero, negative and unset (Integer.MIN_VALUE) spacing writes nothing; a top spacing of
		// 100 writes fo:padding-top with context.formatLength(100).
		if ((borderSpacing = cellProps.getSpacingForSide(side)) <= 0)
			return;
		context.getWriter().writeAttribute(StringUtil.format("fo:padding-{0}", side), context.formatLength(borderSpacing));
	}
}
