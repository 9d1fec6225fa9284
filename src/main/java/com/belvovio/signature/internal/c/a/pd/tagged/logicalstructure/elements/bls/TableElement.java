package com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.bls;

import com.belvovio.signature.internal.c.a.pd.BorderCornerStyle;
import com.belvovio.signature.internal.c.a.pd.BorderInfo;
import com.belvovio.signature.internal.c.a.pd.Color;
import com.belvovio.signature.internal.c.a.pd.ColumnAdjustment;
import com.belvovio.signature.internal.c.a.pd.HorizontalAlignment;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.MarginInfo;
import com.belvovio.signature.internal.c.a.pd.Table;
import com.belvovio.signature.internal.c.a.pd.TextState;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectUtil;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.tagged.TaggedContext;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.AttributeOwnerStandard;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.StructureTypeStandard;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.MCRElement;

/**
 * Represents table element in structure tree.
 */
public final class TableElement extends BLSElement
{
	/**
	 * Non-null only when constructed without a dictionary. For an element read from a file,
	 * buildContent and cleanup skip all table work.
	 */
	private Table table;

	/**
	 * Gets the {@link Table} mapped by this element.
	 */
	public final Table getTable()
	{
		return table;
	}

	/**
	 * Color.Empty means unset. buildContent copies only other colors.
	 */
	private Color backgroundColor = Color.Empty;

	/**
	 * Gets table's background color.
	 */
	public final Color getBackgroundColor()
	{
		return backgroundColor;
	}

	/**
	 * Sets table's background color.
	 * @param value the background color.
	 */
	public final void setBackgroundColor(Color value)
	{
		backgroundColor = value;
	}

	private BorderInfo border;

	/**
	 * Gets table's border information.
	 */
	public final BorderInfo getBorder()
	{
		return border;
	}
	/**
	 * Sets table's border information.
	 * @param value border information object.
	 */
	public final void setBorder(BorderInfo value)
	{
		border = value;
	}

	private HorizontalAlignment alignment = HorizontalAlignment.Left;

	/**
	 * Gets {@link HorizontalAlignment} for entire table.
	 */
	public final HorizontalAlignment getAlignment()
	{
		return alignment;
	}
	/**
	 * Sets {@link HorizontalAlignment} for entire table.
	 * @param value table alignment.
	 */
	public final void setAlignment(HorizontalAlignment value)
	{
		alignment = value;
	}

	private BorderCornerStyle cornerStyle;

	/**
	 * Gets preferred {@link BorderCornerStyle} for entire table.
	 */
	public final BorderCornerStyle getCornerStyle()
	{
		return cornerStyle;
	}
	/**
	 * Sets preferred {@link BorderCornerStyle} for entire table.
	 * @param value preferred {@link BorderCornerStyle}.
	 */
	public final void setCornerStyle(BorderCornerStyle value)
	{
		cornerStyle = value;
	}

	/**
	 * Pixel offset used after a page break. It goes through the int overload of Table.setBroken,
	 * separate from the boolean isBroken flag.
	 */
	private int broken;

	/**
	 * Gets the number of pixels from the top of the page where the table should start on a next page, having broken earlier. Defaults to 0.
	 */
	public final int getBroken()
	{
		return broken;
	}
	/**
	 * Sets the number of pixels from the top of the page where the table should start on a next page, having broken earlier. Defaults to 0.
	 * @param value number of pixels.
	 */
	public final void setBroken(int value)
	{
		broken = value;
	}

	private ColumnAdjustment columnAdjustment;

	/**
	 *  Gets the value indicating how column widths are adjusted if table's width is changed.
	 */
	public final ColumnAdjustment getColumnAdjustment()
	{
		return columnAdjustment;
	}
	/**
	 *  Sets the value indicating how column widths are adjusted if table's width is changed.
	 * @param value column adjustment type.
	 */
	public final void setColumnAdjustment(ColumnAdjustment value)
	{
		columnAdjustment = value;
	}

	/**
	 * Null or empty leaves the Table's own column widths untouched.
	 */
	private String columnWidths;

	/**
	 * Gets the column widths as string that represents fixed pixel values. Defaults to {@code null}.
	 */
	public final String getColumnWidths()
	{
		return columnWidths;
	}
	/**
	 * Sets the column widths as string that represents fixed pixel values. Defaults to {@code null}.
	 * @param value column widths value.
	 */
	public final void setColumnWidths(String value)
	{
		columnWidths = value;
	}

	private BorderInfo defaultCellBorder;

	/**
	 *Gets object containing border information to be applied to all table cells.
	 */
	public final BorderInfo getDefaultCellBorder()
	{
		return defaultCellBorder;
	}
	/**
	 * Sets object containing border information to be applied to all table cells.
	 * @param value object containing border information.
	 */
	public final void setDefaultCellBorder(BorderInfo value)
	{
		defaultCellBorder = value;
	}

	private MarginInfo defaultCellPadding;

	/**
	 *Gets object containing padding (margin) information to be applied to all table cells.
	 */
	public final MarginInfo getDefaultCellPadding()
	{
		return defaultCellPadding;
	}
	/**
	 * Sets object containing padding (margin) information to be applied to all table cells.
	 * @param value object containing margin information.
	 */
	public final void setDefaultCellPadding(MarginInfo value)
	{
		defaultCellPadding = value;
	}

	private TextState defaultCellTextState;

	/**
	 * Gets object containing default {@link TextState} to apply to all table cells
	 */
	public final TextState getDefaultCellTextState()
	{
		// Created on first read. Once it exists, buildContent always hands it to the table.
		if (defaultCellTextState == null)
		{
			defaultCellTextState = new TextState();
		}
		return defaultCellTextState;
	}
	/**
	 * Sets object containing default {@link TextState} to apply to all table cells.
	 * @param value object containing {@link TextState}.
	 */
	public final void setDefaultCellTextState(TextState value)
	{
		defaultCellTextState = value;
	}

	/**
	 * Passed on unless set to null or empty, so a Table built here gets "100" by default.
	 */
	private String defaultColumnWidth = "100";

	/**
	 *Gets the default column width with px or % unit as string value. Defaults to "100".
	 */
	public final String getDefaultColumnWidth()
	{
		return defaultColumnWidth;
	}
	/**
	 * Sets the default column width with px or % unit as string value. Defaults to "100".
	 * @param value base column width.
	 */
	public final void setDefaultColumnWidth(String value)
	{
		defaultColumnWidth = value;
	}

	/**
	 * Reaches the Table through the boolean setBroken overload, applied after the int one.
	 */
	private boolean isBroken = true;
	/**
	 * Gets the value indicating whether table can be broken.
	 */
	public final boolean isBroken()
	{
		return isBroken;
	}
	/**
	 * Sets the value indicating whether table can be broken.
	 * @param value {@code true} if table can be broken otherwise, false.
	 */
	public final void setBroken(boolean value)
	{
		isBroken = value;
	}

	private boolean bordersIncluded;

	/**
	 * Gets the value indicating whether table width includes borders. Defaults to false.
	 */
	public final boolean isBordersIncluded()
	{
		return bordersIncluded;
	}
	/**
	 * Sets the value indicating whether table width includes borders. Defaults to false.
	 * @param value {@code true} if table width includes borders.
	 */
	public final void setBordersIncluded(boolean value)
	{
		bordersIncluded = value;
	}

	private float left;

	/**
	 * Gets the relative left indent of the table. Defaults to 0.
	 */
	public final float getLeft()
	{
		return left;
	}
	/**
	 * Sets the relative left indent of the table. Defaults to 0.
	 * @param value left indent.
	 */
	public final void setLeft(float value)
	{
		left = value;
	}

	private float top;

	/**
	 * Gets the relative indent from the previous paragraph to the top of this table. Defaults to 0.
	 */
	public final float getTop()
	{
		return top;
	}
	/**
	 * Sets the relative indent from the previous paragraph to the top of this table. Defaults to 0.
	 * @param value top position.
	 */
	public final void setTop(float value)
	{
		top = value;
	}

	private int repeatingColumnsCount;

	/**
	 * Gets the current number of repeating columns from the left. Defaults to 0.
	 */
	public final int getRepeatingColumnsCount()
	{
		return repeatingColumnsCount;
	}
	/**
	 * Sets the current number of repeating columns from the left. Defaults to 0.
	 * @param value number of repeating columns.
	 */
	public final void setRepeatingColumnsCount(int value)
	{
		repeatingColumnsCount = value;
	}

	private int repeatingRowsCount;

	/**
	 * Gets the current number of repeating rows from the top. Defaults to 0.
	 */
	public final int getRepeatingRowsCount()
	{
		return repeatingRowsCount;
	}
	/**
	 * Sets the current number of repeating rows from the top. Defaults to 0.
	 * @param value number of repeating rows.
	 */
	public final void setRepeatingRowsCount(int value)
	{
		repeatingRowsCount = value;
	}

	private TextState repeatingRowsStyle;

	/**
	 * Gets object containing style which must be applied to repeating rows. Defaults to {@code null}.
	 */
	public final TextState getRepeatingRowsStyle()
	{
		return repeatingRowsStyle;
	}
	/**
	 * Sets object containing style which must be applied to repeating rows. Defaults to {@code null}.
	 * @param value object of {@link TextState}.
	 */
	public final void setRepeatingRowsStyle(TextState value)
	{
		repeatingRowsStyle = value;
	}

	/**
	 * Constructor.
	 * @param context {@link TaggedContext} for this element.
	 * @param dictionary corresponding stream or dictionary object.
	 */
	public TableElement(TaggedContext context, PdfObject dictionary)
	{
		super(context, StructureTypeStandard.Table, dictionary, AttributeOwnerStandard.Table);
		// A null dictionary means a new element. Only then is a Table created for layout.
		if (dictionary == null)
		{
			this.table = new Table();
		}
	}

	@Override
	protected void buildContent()
	{
		if (this.table != null)
		{
			// Optional objects (color, borders, paddings, text state, widths, repeating style) are
			// copied only when set. cornerStyle and columnAdjustment are copied even when null,
			// and numeric and boolean fields always.
			if (Color.op_Inequality(this.backgroundColor, Color.Empty))
				this.table.setBackgroundColor(this.backgroundColor);
			if (this.border != null)
				this.table.setBorder(this.border);
			this.table.setAlignment(this.alignment);
			this.table.setCornerStyle(this.cornerStyle);
			this.table.setBroken(this.broken);
			this.table.setColumnAdjustment(this.columnAdjustment);
			if (!StringHelper.isNullOrEmpty(this.columnWidths))
				this.table.setColumnWidths(this.columnWidths);
			if (this.defaultCellBorder != null)
				this.table.setDefaultCellBorder(this.defaultCellBorder);
			if (this.defaultCellPadding != null)
				this.table.setDefaultCellPadding(this.defaultCellPadding);
			if (this.defaultCellTextState != null)
				this.table.setDefaultCellTextState(this.defaultCellTextState);
			if (!StringHelper.isNullOrEmpty(this.defaultColumnWidth))
				this.table.setDefaultColumnWidth(this.defaultColumnWidth);
			this.table.setBroken(this.isBroken);
			this.table.setBordersIncluded(this.bordersIncluded);
			this.table.setLeft(this.left);
			this.table.setTop(this.top);
			this.table.setRepeatingColumnsCount(this.repeatingColumnsCount);
			this.table.setRepeatingRowsCount(this.repeatingRowsCount);
			if (this.repeatingRowsStyle != null)
				this.table.setRepeatingRowsStyle(this.repeatingRowsStyle);

			// The table is added as one paragraph of whichever page is current in the context at
			// build time.
			this.getElementEngine().getTaggedContext().getCurrentPage().getParagraphs().add(this.table);
			
			// Order matters: the MCID is stored on the table first, then read back and recorded as
			// the context's last MCID. The struct parent is the text form of the S entry.
			InternalHelper.setMcid(this.table,this.getElementEngine().getTaggedContext().getNextMCID());
			InternalHelper.setStructParent(this.table,PdfObjectUtil.toText(this.getS()));

			this.getElementEngine().getTaggedContext().updateLastMCID(InternalHelper.getMcid(this.table));
		}
		// The Table exists from construction, so rows can find it through getTable whether this
		// runs before or after them.
		super.buildContent();

	}

	@Override
	protected void cleanup()
	{
		if (this.table != null)
		{
			// -1 matches no real page number, so the first MCR with a page always registers.
			int pageNumber = -1;
			for (MCRElement mcr : this.<MCRElement>findChildren(MCRElement.class, true))
			{
				// Registers once per run of consecutive MCRs on the same page. MCRs without a page
				// are skipped and do not break the run. Example: pages 1, 1, 2, 1 register page 1,
				// page 2, then page 1 again.
				if (mcr.getPage() != null && mcr.getPage().getNumber() != pageNumber)
				{
					this.getElementEngine().getTaggedContext().pageRegisterTableElement(mcr.getPage(), this);
					pageNumber = mcr.getPage().getNumber();
				}
			}
		}

		// Page registration happens before the base cleanup.
		super.cleanup();
	}

	/**
	 * Creates an empty {@link TableTHeadElement}, appends this element to TableElement and returns {@link TableTHeadElement} created.
	 */
	public final TableTHeadElement createTHead()
	{
		// The child is made by the tagged context, appended here, and cast to the requested type.
		return TypeConverter.convert(this.appendChild(this.getTaggedContent().createTableTHeadElement()), TableTHeadElement.class);
	}

	/**
	 * Creates an empty {@link TableTBodyElement}, appends this element to TableElement and returns {@link TableTBodyElement} created.
	 */
	public final TableTBodyElement createTBody()
	{
		return TypeConverter.convert(this.appendChild(this.getTaggedContent().createTableTBodyElement()), TableTBodyElement.class);
	}

	/**
	 * Creates an empty {@link TableTFootElement}, appends this element to TableElement and returns {@link TableTFootElement} created.
	 */
	public final TableTFootElement createTFoot()
	{
		return TypeConverter.convert(this.appendChild(this.getTaggedContent().createTableTFootElement()), TableTFootElement.class);
	}
}
