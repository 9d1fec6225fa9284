package com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.bls;

import com.belvovio.signature.internal.c.a.pd.BorderInfo;
import com.belvovio.signature.internal.c.a.pd.Color;
import com.belvovio.signature.internal.c.a.pd.MarginInfo;
import com.belvovio.signature.internal.c.a.pd.Row;
import com.belvovio.signature.internal.c.a.pd.Table;
import com.belvovio.signature.internal.c.a.pd.TextState;
import com.belvovio.signature.internal.c.a.pd.VerticalAlignment;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.tagging.TaggedElements;
import com.belvovio.signature.internal.c.a.pd.tagged.TaggedContext;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.StructureTypeStandard;

/**
 * Represents TR element in structure tree.
 */
public final class TableTRElement extends TableChildElement
{
	/**
	 * Null until buildContent finds a TableElement ancestor holding a Table. Cells read it through
	 * getRow to append themselves.
	 */
	private Row row;

	/*internal*/final Row getRow()
	{
		return row;
	}

	/**
	 * Color.Empty means unset and is not copied to the row.
	 */
	private Color backgroundColor = Color.Empty;

	/**
	 * Gets row's background color.
	 */
	public final Color getBackgroundColor()
	{
		return backgroundColor;
	}
	/**
	 * Sets row's background color.
	 * @param value The value.
	 */
	public final void setBackgroundColor(Color value)
	{
		backgroundColor = value;
	}

	private BorderInfo border;

	/**
	 * Gets row's border information.
	 */
	public final BorderInfo getBorder()
	{
		return border;
	}
	/**
	 * Sets row's border information.
	 * @param value The value.
	 */
	public final void setBorder(BorderInfo value)
	{
		border = value;
	}

	private BorderInfo defaultCellBorder;

	/**
	 * Gets object containing border information to be applied to all row cells.
	 */
	public final BorderInfo getDefaultCellBorder()
	{
		return this.defaultCellBorder;
	}
	/**
	 * Sets object containing border information to be applied to all row cells.
	 * @param value The value.
	 */
	public final void setDefaultCellBorder(BorderInfo value)
	{
		this.defaultCellBorder = value;
	}

	/**
	 * 0 by default and copied to the row even when never set. fixedRowHeight is handled the same
	 * way.
	 */
	private double minRowHeight;

	/**
	 * Gets value inidicating min row height
	 */
	public final double getMinRowHeight()
	{
		return minRowHeight;
	}
	/**
	 * Sets value inidicating min row height
	 * @param value The value.
	 */
	public final void setMinRowHeight(double value)
	{
		minRowHeight = value;
	}

	private double fixedRowHeight;

	/**
	 * Gets value inidicating fixed row height
	 */
	public final double getFixedRowHeight()
	{
		return fixedRowHeight;
	}
	/**
	 * Sets value inidicating fixed row height
	 * @param value The value.
	 */
	public final void setFixedRowHeight(double value)
	{
		fixedRowHeight = value;
	}

	private boolean inNewPage;

	/**
	 * Gets value inidicating whether row should always start on new page 
	 */
	public final boolean isInNewPage()
	{
		return inNewPage;
	}
	/**
	 * Sets value inidicating whether row should always start on new page 
	 * @param value The value.
	 */
	public final void setInNewPage(boolean value)
	{
		inNewPage = value;
	}

	private boolean rowBroken;

	/**
	 * Gets value indicating whether the row is broken
	 */
	public final boolean isRowBroken()
	{
		return rowBroken;
	}
	/**
	 * Sets value indicating whether the row is broken
	 * @param value The value.
	 */
	public final void setRowBroken(boolean value)
	{
		rowBroken = value;
	}

	private TextState defaultCellTextState;

	/**
	 * Gets object containing default TextState to apply to all row cells
	 */
	public final TextState getDefaultCellTextState()
	{
		// Created on first read. After that, buildContent always passes it to the row.
		if (defaultCellTextState == null)
		{
			defaultCellTextState = new TextState();
		}
		return defaultCellTextState;
	}
	/**
	 * Sets object containing default TextState to apply to all row cells
	 * @param value The value.
	 */
	public final void setDefaultCellTextState(TextState value)
	{
		defaultCellTextState = value;
	}

	private MarginInfo defaultCellPadding;

	/**
	 * Gets object containing padding (margin) information to be applied to all row cells.
	 */
	public final MarginInfo getDefaultCellPadding()
	{
		return defaultCellPadding;
	}
	/**
	 * Sets object containing padding (margin) information to be applied to all row cells.
	 * @param value The value.
	 */
	public final void setDefaultCellPadding(MarginInfo value)
	{
		defaultCellPadding = value;
	}

	/**
	 * Default None, unlike a cell's Center. It is copied to the row unconditionally.
	 */
	private VerticalAlignment verticalAlignment = VerticalAlignment.None;

	/**
	 * Gets {@link VerticalAlignment} for all cells in the row.
	 */
	public final VerticalAlignment getVerticalAlignment()
	{
		return verticalAlignment;
	}
	/**
	 * Sets {@link VerticalAlignment} for all cells in the row.
	 * @param value The value.
	 */
	public final void setVerticalAlignment(VerticalAlignment value)
	{
		verticalAlignment = value;
	}

	/**
	 * Constructor.
	 * @param context {@link TaggedContext} for this element.
	 * @param dictionary Corresponding stream or dictionary object.
	*/
	public TableTRElement(TaggedContext context, PdfObject dictionary)
	{
		super(context, StructureTypeStandard.TR, dictionary);
	}

	@Override
	protected void buildContent()
	{
		TableElement table = TaggedElements.<TableElement>findStructureAncestor(TableElement.class, this);
		// There is no Table when no TableElement ancestor exists or the table came from a
		// dictionary. Then no row is added.
		Table t = (table != null) ? table.getTable() : null;
		if (t != null)
		{
			// Each call appends a new row to the table, so a second build adds a second row.
			this.row = t.getRows().add();
			if (Color.op_Inequality(this.backgroundColor, Color.Empty))
				this.row.setBackgroundColor(this.backgroundColor);
			if (this.border != null)
				this.row.setBorder(this.border);
			if (this.defaultCellBorder != null)
				this.row.setDefaultCellBorder(this.defaultCellBorder);
			this.row.setMinRowHeight(this.minRowHeight);
			this.row.setFixedRowHeight(this.fixedRowHeight);
			this.row.setInNewPage(this.inNewPage);
			this.row.setRowBroken(this.rowBroken);
			if (this.defaultCellTextState != null)
				this.row.setDefaultCellTextState(this.defaultCellTextState);
			if (this.defaultCellPadding != null)
				this.row.setDefaultCellPadding(this.defaultCellPadding);
			this.row.setVerticalAlignment(this.verticalAlignment);
		}

		// The row is created before the base build. A cell that builds while getRow is still null
		// creates no cell.
		super.buildContent();
	}

	@Override
	protected void cleanup()
	{
		super.cleanup();
	}

	/**
	 * The child is made by the tagged context, appended to this row, and cast to the TH type.
	 */
	public final TableTHElement createTH()
	{
		return TypeConverter.convert(this.appendChild(this.getTaggedContent().createTableTHElement()), TableTHElement.class);
	}
	/**
	 * Same as createTH, producing a TD child.
	 */
	public final TableTDElement createTD()
	{
		return TypeConverter.convert(this.appendChild(this.getTaggedContent().createTableTDElement()), TableTDElement.class);
	}
}
