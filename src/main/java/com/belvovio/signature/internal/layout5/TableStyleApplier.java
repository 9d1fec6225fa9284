package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

import java.util.ArrayList;

/**
 * Resolves the style of one table into direct formatting on its rows, cells, cell paragraphs and
 * runs. Each touched node remembers its prior formatting and is queued in pendingNodes, so
 * applyPendingAttrs can put it back.
 */
final class TableStyleApplier extends DocumentVisitor
{
	private Table table;
	private RowAttributes tableAttrs;
	private RowAttributes rowBaseAttrs;
	private CellAttributes cellBaseAttrs;
	private ParagraphAttributes paragraphBaseAttrs;
	private AttrSet runBaseAttrs;
	private ConditionalStyle[] conditionalStyles;
	private int rowBandSize;
	private int colBandSize;
	private boolean applyFirstRow;
	private boolean applyLastRow;
	private boolean applyFirstColumn;
	private boolean applyLastColumn;
	private boolean applyRowBanding;
	private boolean applyColBanding;
	private boolean skipFirstRowBand;
	private boolean firstRowFirstColumn;
	private boolean firstRowLastColumn;
	private boolean lastRowFirstColumn;
	private boolean lastRowLastColumn;
	private int rowIndex;
	private boolean isFirstRowFlag;
	private boolean isLastRowFlag;
	private boolean rowBandStart;
	private boolean rowBandEnd;
	private int cellIndex;
	private boolean isFirstCellFlag;
	private boolean isLastCellFlag;
	private boolean cellBandStart;
	private boolean cellBandEnd;
	private int firstRowIndex = 1;
	private boolean rowsDone = false;
	private boolean inField;
	private ConditionalFormatUpdater rowPropsVisitor = new ConditionalFormatUpdater();
	private ConditionalStyleApplier cellPropsVisitor = new ConditionalStyleApplier();
	private ParagraphConditionalStyleApplier paragraphPropsVisitor = new ParagraphConditionalStyleApplier();
	private StyleConditionUpdater runPropsVisitor = new StyleConditionUpdater();
	private ArrayList<Node> pendingNodes = new ArrayList<Node>();
	/**
	 * Cell attributes that keep their styled value when applyPendingAttrs restores a cell.
	 * rowAttrIds does the same for rows.
	 */
	private static int[] cellAttrIds = new int[]
	{
		3900,
		3010
	};
	private static int[] rowAttrIds = new int[]
	{
		5105,
		4260
	};

	//
	// Restores the formatting recorded for each visited node, keeping a few row and cell attributes.
	//
	final void applyPendingAttrs()
	{
		// Each node's formatting is replaced by a deep clone of the collection from
		// getAttributes(), which is the formatting remembered before styling.
		for (Node node : this.pendingNodes)
		{
			switch (node.getNodeType())
			{
				case 8 :
				{
					// Paragraphs restore both the paragraph format and the mark formatting,
					// because applyParagraphStyles never queues the paragraph itself.
					WordAttrCollection paragraphCollection = ((Paragraph) node).getParagraphFormatAttrs().getAttributes();
					((Paragraph) node).setParagraphFormat((ParagraphAttributes) paragraphCollection.deepClone());
					WordAttrCollection markCollection = ((Paragraph) node).getParagraphAttrs().getAttributes();
					((Paragraph) node).setRunAttrs((AttrSet) markCollection.deepClone());
					break;
				}

				case 21 :
				{
					WordAttrCollection runCollection = ((Run) node).getRunAttrs().getAttributes();
					((Run) node).setRunAttributes((AttrSet) runCollection.deepClone());
					break;
				}

				case 6 :
				{
					WordAttrCollection rowCollection = ((Row) node).getRowAttrs().getAttributes();
					RowAttributes attrs = (RowAttributes) rowCollection.deepClone();
					// These are read from the styled set before setRowFormat replaces it. A null
					// means the value is not set locally and is skipped, so only values set
					// locally survive.
					Object[] savedValues = TableStyleApplier.collectAttrValues(((Row) node).getRowAttrs(), TableStyleApplier.rowAttrIds);
					((Row) node).setRowFormat(attrs);
					TableStyleApplier.restoreAttrValues(((Row) node).getRowAttrs(), savedValues, TableStyleApplier.rowAttrIds);
					break;
				}

				case 7 :
				{
					WordAttrCollection cellCollection = ((Cell) node).getCellAttrs().getAttributes();
					CellAttributes attrs = (CellAttributes) cellCollection.deepClone();
					Object[] savedValues = TableStyleApplier.collectAttrValues(((Cell) node).getCellAttrs(), TableStyleApplier.cellAttrIds);
					((Cell) node).setCellAttributes(attrs);
					TableStyleApplier.restoreAttrValues(((Cell) node).getCellAttrs(), savedValues, TableStyleApplier.cellAttrIds);
					break;
				}

			}

		}

		// Clearing makes a repeated call do nothing until a table is styled again.
		this.pendingNodes.clear();
	}

	final void applyTableStyle(Table table) throws Exception
	{
		this.table = table;
		// visitTableStart looks the table style up in the document's styles, so the styles are
		// updated before the traversal starts.
		this.table.getDocument().updateStyles();
		table.accept(this);
	}

	@Override
	public final int visitFieldStart(FieldStart fieldStart) throws Exception
	{
		// While inside a field of type 13, runs are merged with option 68 instead of 64.
		if (fieldStart.getFieldType() == 13)
		{
			inField = true;
		}

		return super.visitFieldStart(fieldStart);
	}

	@Override
	public final int visitFieldEnd(FieldEnd fieldEnd) throws Exception
	{
		if (fieldEnd.getFieldType() == 13)
		{
			inField = false;
		}

		return super.visitFieldEnd(fieldEnd);
	}

	@Override
	public final int visitTableStart(Table table)
	{
		firstRowIndex = 1;
		rowsDone = false;

		// This visitor can only be used to resolve table style of the specified table (which
		// may or may not actually be a table with a style. In case of nested tables which also
		// have the table style set it is not necessary to visit these, the root table will
		// resolve the style during visiting, because table style can only apply to entire tables
		// and the resolved values are inherited by nested tables automatically.
		if (table != this.table) return 1;

		// Get the table style that is intended to be applied to the table.
		Row firstRow = table.getFirstRow();
		// A table with no rows, or with no table style on its first row, is left untouched.
		if (firstRow == null) return 1;

		TableStyle tableStyle = ObjectUtil.cast(firstRow.getDocument().getStyles().findStyle(firstRow
			.getRowAttrs().getStyleId(), 11), TableStyle.class);
		if (tableStyle == null) return 1;

		// Collect and prepare all necessary style components.
		this.tableAttrs = tableStyle.collectBorderAttrs();
		this.rowBaseAttrs = tableStyle.collectRowAttrs();
		this.cellBaseAttrs = tableStyle.collectCellAttrs();
		this.paragraphBaseAttrs = tableStyle.buildParagraphAttributes(0);
		this.runBaseAttrs = tableStyle.buildRunAttributes(0);

		// Get all conditional formatting properties from the table style and all its parents
		// and organize them by their type.
		ArrayList<Integer> conditionalTypes = new ArrayList<Integer>();
		// Walks the base-style chain. Each type index is collected once, even when several styles
		// define it.
		for (TableStyle table_style = tableStyle; table_style != null; table_style = ObjectUtil.cast(table_style
			.getBaseStyle(), TableStyle.class))
		{
			for (ConditionalStyle conditional_style : table_style.getConditionalStyles().getAll())
			{
				if (!conditionalTypes.contains(conditional_style.getTypeIndex()))
				{
					ListUtil.add(conditionalTypes, conditional_style.getTypeIndex());
				}
			}
		}

		// Combine and resolve the conditional styling chain for each formatting type independently.
		this.conditionalStyles = new ConditionalStyle[TableStyleApplier.conditionalSlotCount];
		for (int conditionalType : conditionalTypes)
		{
			this.conditionalStyles[conditionalType] = tableStyle.getOrCreateConditionalStyle(conditionalType);
		}

		// Calculate the row and column band sizes for the style.
		this.rowBandSize = tableAttrs.getCellSpacing();
		this.colBandSize = tableAttrs.getCellPadding();

		// Work out if we need to skip the table first row's band.
		this.skipFirstRowBand = firstRow.hasConditionalFormatting() && this.conditionalStyles[1] !=
			null;

		// Work out some temporary settings.
		setStyleOptions(firstRow.getRowAttrs().getStyleOptions());

		this.rowIndex = 0;

		return 0;
	}

	@Override
	public final int visitRowStart(Row row) throws Exception
	{
		// Only the leading rows can be first rows: after the first row that is not one, rowsDone
		// stays true. If rows 0 and 1 qualify, firstRowIndex ends as 2.
		this.isFirstRowFlag = !this.rowsDone && (((Boolean) row.fetchRowAttr(4040)).booleanValue(
			) || row.isFirstRow());
		this.isLastRowFlag = row.isLastRow();

		if (!this.isFirstRowFlag) this.rowsDone = true;
		if (this.isFirstRowFlag) this.firstRowIndex = this.rowIndex + 1;
		// When row banding is off, the band flags keep their values from earlier rows.
		if (this.applyRowBanding)
		{
			this.rowBandStart = TableStyleApplier.isDivisible(getRowBandIndex(), this
				.rowBandSize);
			this.rowBandEnd = TableStyleApplier.isBandEnd(getRowBandIndex(), this
				.rowBandSize);
		}

		// The cell position and the cell band flags restart with each row.
		this.cellIndex = 0;
		this.cellBandStart = false;
		this.cellBandEnd = false;

		RowAttributes attrs = new RowAttributes();

		// First take the table-level formatting of the style.
		this.tableAttrs.copyAllAttrsTo(attrs);

		// Then apply the explicit base formatting of the row.
		this.rowBaseAttrs.copyAllAttrsTo(attrs);

		// Resolve and apply row-level conditional formatting.
		this.rowPropsVisitor.process(this, attrs);

		// This attribute is dropped after the style layers and before the row's direct formatting,
		// so only the row's own value for it survives.
		attrs.remove(4520);

		// Apply explicit, row-level direct formatting.
		row.getRowAttrs().copyAllAttrsTo(attrs);

		// Remember the row's original formatting so it can be restored later.
		attrs.assignAttributes((WordAttrCollection) row.getRowAttrs().deepClone());
		// The row is queued only after its original formatting is stashed in attrs, and
		// applyPendingAttrs depends on that stash.
		ListUtil.add(this.pendingNodes, row);

		// Finally apply all the formatting as direct formatting.
		row.setRowFormat(attrs);

		return 0;
	}

	@Override
	public final int visitRowEnd(Row row)
	{
		this.rowIndex++;

		return 0;
	}

	@Override
	public final int visitCellStart(Cell cell) throws Exception
	{
		this.isFirstCellFlag = cell.isFirstCell();
		this.isLastCellFlag = cell.isLastCell();

		if (this.applyColBanding)
		{
			this.cellBandStart = TableStyleApplier.isDivisible(getCellBandIndex(), this
				.colBandSize);
			this.cellBandEnd = TableStyleApplier.isBandEnd(getCellBandIndex(), this
				.colBandSize);
		}

		CellAttributes attrs = new CellAttributes();
		// Cells use the same layering as rows but without the table-level set: style base, then
		// conditional regions, then the cell's direct formatting, which wins.
		this.cellBaseAttrs.copyAllAttrsTo(attrs);
		this.cellPropsVisitor.applyRegion(this, attrs);
		cell.getCellAttrs().copyAllAttrsTo(attrs);
		attrs.assignAttributes((WordAttrCollection) cell.getCellAttrs().deepClone());
		ListUtil.add(this.pendingNodes, cell);
		cell.setCellAttributes(attrs);

		return 0;
	}

	@Override
	public final int visitCellEnd(Cell cell)
	{
		this.cellIndex++;

		return 0;
	}

	private static boolean isDivisible(int value, int divider)
	{
		// divider must be non-zero. Java division truncates toward zero, so with a divider of 2
		// the band index -1 of a first row gives false.
		int d = value / divider;
		return d * divider == value;
	}

	private static boolean isBandEnd(int value, int divider)
	{
		// True for the last index of each band. For example, a divider of 3 gives true for 2, 5
		// and 8.
		int d = value / divider;
		return d * divider + divider - 1 == value;
	}

	@Override
	public final int visitParagraphStart(Paragraph paragraph) throws Exception
	{
		// Only paragraphs whose parent is a cell are styled. Returning 1 leaves any other
		// paragraph untouched.
		if (paragraph.getParent().getNodeType() != 7) return 1;

		// applyParagraphAttrs queues the paragraph, and that single entry also restores the mark
		// formatting set by applyParagraphStyles.
		applyParagraphAttrs(paragraph);
		applyParagraphStyles(paragraph);

		return 0;
	}

	private void applyParagraphAttrs(Paragraph paragraph) throws Exception
	{
		ParagraphAttributes attrs = new ParagraphAttributes();

		// First take the explicit paragraph formatting of the style.
		this.paragraphBaseAttrs.copyFormatTo(attrs);

		// Resolve and apply paragraph-level conditional formatting.
		this.paragraphPropsVisitor.apply(this, attrs);

		// Remember the paragraph's original formatting so it can be restored later.
		paragraph.getParagraphFormatAttrs().assignAttributes((WordAttrCollection) paragraph.getParagraphFormatAttrs().deepClone()
);
		ListUtil.add(this.pendingNodes, paragraph);

		// Finally set the resolved formatting on the paragraph.
		paragraph.applyParagraphFormat(attrs, 0);
		paragraph.setParagraphFormat(attrs);
	}

	private void applyParagraphStyles(Paragraph paragraph) throws Exception
	{
		// Prepare the default character formatting attributes for the paragraph and apply any
		// relevant conditional changes to them.
		AttrSet runAttrs = (AttrSet) paragraph.getDocument().getStyles().getDefaultAttrs().deepClone(
			);
		runAttrs.removeDefaultValues();
		this.runBaseAttrs.copyAllAttrsTo(runAttrs);
		this.runPropsVisitor.apply(this, runAttrs);

		// Remember the paragraph mark's original formatting so it can be restored later.
		paragraph.getParagraphAttrs().assignAttributes((WordAttrCollection) paragraph.getParagraphAttrs().deepClone());

		{
			// Option bit 8 is added (giving 72) only when the paragraph mark has no base
			// attributes.
			int options = 64;
			if (paragraph.getParagraphAttrs().hasBaseAttrs() == false)
			{
				options = 72;
			}
			MergeUtil.merge(paragraph, runAttrs, options);
		}

		// Take the parent attributes separately and merge them in.
		if (runAttrs.hasBaseAttrs())
		{
			AttrSet parentAttrs = (AttrSet) runAttrs.getParentAttrs().clone();
			int flags = 72;
			MergeUtil.merge(paragraph, parentAttrs, flags);
			parentAttrs.mergeAllAttrs(paragraph.getParagraphAttrs());
			parentAttrs.removeInternalAttrs();
		}

		// Finish by setting the updated formatting to the paragraph mark.
		paragraph.setRunAttrs(runAttrs);
	}

	private void applyRunStyle(Run run) throws Exception
	{
		// Prepare the default character formatting attributes for the run and apply any
		// relevant conditional changes to them.
		AttrSet runAttrs = (AttrSet) run.getDocument().getStyles().getDefaultAttrs().deepClone(
			);
		runAttrs.removeDefaultValues();
		this.runBaseAttrs.copyAllAttrsTo(runAttrs);
		this.runPropsVisitor.apply(this, runAttrs);

		// Preserve the direct formatting of the run for later.
		run.getRunAttrs().assignAttributes((WordAttrCollection) run.getRunAttrs().deepClone());
		ListUtil.add(this.pendingNodes, run);

		// The options are 64, or 68 inside a type 13 field, plus bit 8 when the run has no base
		// attributes. For example, such a run inside a field gets 76.
		int options = 64;
		if (inField)
		{
			options = 68;
		}
		if (run.getRunAttrs().hasBaseAttrs() == false)
		{
			options |= 8;
		}
		MergeUtil.merge(run, runAttrs, options);

		// Take the parent attributes separately and merge them in.
		if (runAttrs.hasBaseAttrs())
		{
			AttrSet parentAttrs = (AttrSet) runAttrs.getParentAttrs().clone();
			options |= 8;
			MergeUtil.merge(run, parentAttrs, options);
			parentAttrs.mergeAllAttrs(run.getRunAttrs());
			parentAttrs.removeInternalAttrs();
		}

		// Finish by setting the updated formatting to the run.
		run.setRunAttributes(runAttrs);
	}

	/**
	 * Bits 32, 64, 128 and 256 select the first row, last row, first column and last column. Bits
	 * 512 and 1024 select row and column banding.
	 */
	private void setStyleOptions(int options)
	{
		this.applyFirstRow = (options & 32) != 0;
		this.applyLastRow = (options & 64) != 0;
		this.applyFirstColumn = (options & 128) != 0;
		this.applyLastColumn = (options & 256) != 0;
		this.applyRowBanding = (options & 512) != 0 && this.rowBandSize > 0;
		this.applyColBanding = (options & 1024) != 0 && this.colBandSize > 0;
		this.firstRowFirstColumn = this.applyFirstRow && this.applyFirstColumn;
		this.firstRowLastColumn = this.applyFirstRow && this.applyLastColumn;
		this.lastRowFirstColumn = this.applyLastRow && this.applyFirstColumn;
		this.lastRowLastColumn = this.applyLastRow && this.applyLastColumn;

		// Under Word 2002 table style rules, the first-row, first-column corner is never treated
		// as its own region.
		if (this.table.getDocument().getSettings().getCompatibilityOptions().getUseWord2002TableStyleRules())
		{
			this.firstRowFirstColumn = false;
		}

		// These flags are narrowed after the corner flags are set. The corners therefore depend
		// only on the option bits, not on whether the style defines slots 1 to 4.
		this.applyFirstRow = this.applyFirstRow && this.conditionalStyles[1] != null;
		this.applyLastRow = this.applyLastRow && this.conditionalStyles[3] != null;
		this.applyFirstColumn = this.applyFirstColumn && this.conditionalStyles[2] != null;
		this.applyLastColumn = this.applyLastColumn && this.conditionalStyles[4] != null;
	}

	@Override
	public final int visitRun(Run run) throws Exception
	{
		applyRunStyle(run);

		return 0;
	}

	final boolean isFirstColumnCell()
	{
		return this.applyFirstColumn && this.isFirstCellFlag;
	}

	final boolean isLastColumnCell()
	{
		return this.applyLastColumn && this.isLastCellFlag;
	}

	final boolean isFirstRowActive()
	{
		return this.applyFirstRow && this.isFirstRowFlag;
	}

	final boolean isLastRowActive()
	{
		return this.applyLastRow && this.isLastRowFlag;
	}

	/**
	 * Banding never applies to an active first or last row. isColBandActive does the same for
	 * columns.
	 */
	final boolean isRowBandActive()
	{
		return this.applyRowBanding && !isFirstRowActive() && !isLastRowActive();
	}

	final boolean isColBandActive()
	{
		return this.applyColBanding && !isFirstColumnCell() && !isLastColumnCell(
			);
	}

	final boolean isFirstRowFirstColumn()
	{
		return this.firstRowFirstColumn && this.isFirstRowFlag && this.isFirstCellFlag;
	}

	final boolean isFirstRowLastColumn()
	{
		return this.firstRowLastColumn && this.isFirstRowFlag && this.isLastCellFlag;
	}

	final boolean isLastRowFirstColumn()
	{
		return this.lastRowFirstColumn && this.isLastRowFlag && this.isFirstCellFlag;
	}

	final boolean isLastRowLastColumn()
	{
		return this.lastRowLastColumn && this.isLastRowFlag && this.isLastCellFlag;
	}

	final boolean isFirstCell()
	{
		return this.isFirstCellFlag;
	}

	final boolean isLastCell()
	{
		return this.isLastCellFlag;
	}

	final boolean isFirstRow()
	{
		return this.isFirstRowFlag;
	}

	final boolean isLastRow()
	{
		return this.isLastRowFlag;
	}

	final boolean isRowBandStart()
	{
		return this.rowBandStart;
	}

	final boolean isRowBandEnd()
	{
		return this.rowBandEnd;
	}

	final boolean isCellBandStart()
	{
		return this.cellBandStart;
	}

	final boolean isCellBandEnd()
	{
		return this.cellBandEnd;
	}

	final int getRowBandSize()
	{
		return this.rowBandSize;
	}

	final int getColBandSize()
	{
		return this.colBandSize;
	}

	/**
	 * Band numbering starts after the header rows. With one first row (firstRowIndex 1), row 3
	 * gets band index 2 and the first row gets -1.
	 */
	private int getRowBandIndex()
	{
		if (this.applyFirstRow || this.skipFirstRowBand) return (this.rowIndex - this
			.firstRowIndex);

		return this.rowIndex;
	}

	private int getCellBandIndex()
	{
		// A styled first column shifts the column band numbering, so the second cell gets index 0.
		if (this.applyFirstColumn) return this.cellIndex - 1;

		return this.cellIndex;
	}

	final int getRowConditionalType()
	{
		// Requires a non-zero rowBandSize, otherwise the division throws ArithmeticException.
		int bandIndex = getRowBandIndex() / this.rowBandSize;
		return MathUtils.isWholeNumber(bandIndex) ? 7 : 5;
	}

	final int getCellConditionalType()
	{
		int bandIndex = getCellBandIndex() / this.colBandSize;
		return MathUtils.isWholeNumber(bandIndex) ? 8 : 6;
	}

	final ConditionalStyle getConditionalStyle(int type)
	{
		// Returns null when no style in the chain defines this type. type must be below 14.
		return this.conditionalStyles[type];
	}

	private static Object[] collectAttrValues(WordAttrCollection collection, int[] attrIds)
	{
		Object[] result = new Object[attrIds.length];

		for (int i = 0; i < attrIds.length; i++)
		{
			// Only local values are read. A null means the value is not set on this collection.
			result[i] = collection.getLocalValue(attrIds[i]);
		}

		return result;
	}

	private static void restoreAttrValues(WordAttrCollection collection, Object[] values,
		int[] attrIds)
	{
		for (int i = 0; i < attrIds.length; i++)
		{
			int attr = attrIds[i];
			Object value = values[i];
			if (value != null)
			{
				collection.setLocalValue(attr, value);
			}
		}
	}

	private static int conditionalSlotCount = 14;
}
