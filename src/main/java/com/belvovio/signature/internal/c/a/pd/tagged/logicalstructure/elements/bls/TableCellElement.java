package com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.bls;

import com.belvovio.signature.internal.c.a.pd.BorderInfo;
import com.belvovio.signature.internal.c.a.pd.Cell;
import com.belvovio.signature.internal.c.a.pd.Color;
import com.belvovio.signature.internal.c.a.pd.HorizontalAlignment;
import com.belvovio.signature.internal.c.a.pd.MarginInfo;
import com.belvovio.signature.internal.c.a.pd.Row;
import com.belvovio.signature.internal.c.a.pd.TextFragment;
import com.belvovio.signature.internal.c.a.pd.TextState;
import com.belvovio.signature.internal.c.a.pd.VerticalAlignment;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.tagging.TaggedElements;
import com.belvovio.signature.internal.c.a.pd.tagged.TaggedContext;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.AttributeKey;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.AttributeOwnerStandard;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.StructureAttributes;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.StructureTypeStandard;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.ITextElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.StructureAttribute;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.StructureTextState;

/**
 * Represents th or td element in structure tree.
 */
public abstract class TableCellElement extends TableChildElement implements ITextElement
{
	/**
	 * Stays null until buildContent finds an ancestor row. It then holds the cell appended to that
	 * row.
	 */
	private Cell cell;

	/**
	 * Gets {@link Cell} mapped by this element.
	 */
	public final Cell getCell()
	{
		return cell;
	}

	/**
	 * Color.Empty means unset. buildContent copies the color to the cell only when it differs from
	 * Empty.
	 */
	private Color backgroundColor = Color.Empty;

	/**
	 * Gets cell's background color.
	 */
	public final Color getBackgroundColor()
	{
		return backgroundColor;
	}
	/**
	 * Sets cell's background color.
	 * @param value The value.
	 */
	public final void setBackgroundColor(Color value)
	{
		backgroundColor = value;
	}

	private BorderInfo border;

	/**
	 * Gets cell's border information.
	 */
	public final BorderInfo getBorder()
	{
		return border;
	}
	/**
	 * Sets cell's border information.
	 * @param value The value.
	 */
	public final void setBorder(BorderInfo value)
	{
		border = value;
	}

	private boolean noBorder;

	/**
	 * Gets the value indicating whether cell has no border at all.
	 */
	public final boolean isNoBorder()
	{
		return noBorder;
	}
	/**
	 * Sets the value indicating whether cell has no border at all.
	 * @param value The value.
	 */
	public final void setNoBorder(boolean value)
	{
		noBorder = value;
	}

	private MarginInfo margin;

	/**
	 * Gets the cell margins
	 */
	public final MarginInfo getMargin()
	{
		return margin;
	}
	/**
	 * Sets the cell margins
	 * @param value The value.
	 */
	public final void setMargin(MarginInfo value)
	{
		margin = value;
	}

	private HorizontalAlignment alignment = HorizontalAlignment.Left;

	/**
	 * Gets {@link HorizontalAlignment} for individual cell.
	 */
	public final HorizontalAlignment getAlignment()
	{
		return alignment;
	}
	/**
	 * Sets {@link HorizontalAlignment} for individual cell.
	 * @param value The value.
	 */
	public final void setAlignment(HorizontalAlignment value)
	{
		alignment = value;
	}

	private TextState defaultCellTextState;

	/**
	 * Gets object containing default {@link TextState} to apply to cell content.
	 */
	public final TextState getDefaultCellTextState()
	{
		// Created on first read. Until this getter or the setter is used, buildContent passes no
		// text state and the cell keeps its own.
		if (defaultCellTextState == null)
		{
			defaultCellTextState = new TextState();
		}
		return defaultCellTextState;
	}
	/**
	 * Sets object containing default {@link TextState} to apply to cell content.
	 * @param value The value.
	 */
	public final void setDefaultCellTextState(TextState value)
	{
		defaultCellTextState = value;
	}

	private boolean wordWrapped = true;

	/**
	 * Gets the value inidicating whether word is wrapped between two lines in cell content.
	 */
	public final boolean isWordWrapped()
	{
		return wordWrapped;
	}
	/**
	 * Sets the value inidicating whether word is wrapped between two lines in cell content.
	 * @param value The value.
	 */
	public final void setWordWrapped(boolean value)
	{
		wordWrapped = value;
	}

	private VerticalAlignment verticalAlignment = VerticalAlignment.Center;

	/**
	 * Gets {@link VerticalAlignment} for individual cell.
	 */
	public final VerticalAlignment getVerticalAlignment()
	{
		return verticalAlignment;
	}
	/**
	 * Sets {@link VerticalAlignment} for individual cell.
	 * @param value The value.
	 */
	public final void setVerticalAlignment(VerticalAlignment value)
	{
		verticalAlignment = value;
	}

	/**
	 * The default of 1 means no spanning. Only values above 1 are also written as a structure
	 * attribute.
	 */
	private int colSpan = 1;

	/**
	 * Gets the number of columns the cell should span.
	 */
	public final int getColSpan()
	{
		return colSpan;
	}
	/**
	 * Sets the number of columns the cell should span.
	 * @param value The value.
	 */
	public final void setColSpan(int value)
	{
		colSpan = value;
	}

	private int rowSpan = 1;

	/**
	 * Gets the number of rows the cell should span.
	 */
	public final int getRowSpan()
	{
		return rowSpan;
	}
	/**
	 * Sets the number of rows the cell should span.
	 * @param value The value.
	 */
	public final void setRowSpan(int value)
	{
		rowSpan = value;
	}

	private StructureTextState structureTextState;

	/**
	 * Gets object containing basic description of {@link TextState} attributes.
	 */
	@Override
	public final StructureTextState getStructureTextState()
	{
		if (structureTextState == null)
		{
			structureTextState = new StructureTextState();
		}
		return structureTextState;
	}

	/**
	 * Sets inner text.
	 * @param value The value.
	*/
	@Override
	public final void setText(String value)
	{
		TaggedElements.setTextContent(this, value);
	}

	private TextFragment textFragment;

	/*internal*/final TextFragment getTextFragment()
	{
		// Non-null only for elements constructed without a dictionary.
		return this.textFragment;
	}
	/**
	 * Internal constructor.
	 * @param context {@link TaggedContext} for this element.
	 * @param type {@link StructureTypeStandard} value.
	 * @param dictionary Corresponding stream or dictionary object.
	*/
	/*internal*/TableCellElement(TaggedContext context, StructureTypeStandard type, PdfObject dictionary)
	{
		super(context, type, dictionary);
		// A null dictionary marks a new element rather than one read from a file. Only new
		// elements get a text fragment.
		if (dictionary == null)
		{
			this.textFragment = new TextFragment();
		}
	}

	@Override
	protected void buildContent()
	{
		// The row is null when there is no TR ancestor or that TR has not created a row, for
		// example under a table read from a dictionary. Then no cell is made and only the base
		// build runs.
		TableTRElement tr = TaggedElements.<TableTRElement>findStructureAncestor(TableTRElement.class, this);
		final Row row = (tr != null) ? tr.getRow() : null;
		if (row != null)
		{
			// Each call appends another cell, so building the same element twice yields two cells
			// in the row.
			this.cell = row.getCells().add();

			if (Color.op_Inequality(this.backgroundColor, Color.Empty))
				this.cell.setBackgroundColor(this.backgroundColor);
			if (this.border != null)
				this.cell.setBorder(this.border);
			// Flags, alignments and spans are copied unconditionally. The field defaults (left,
			// centered, wrapped, span 1) therefore replace whatever the new cell started with.
			this.cell.setNoBorder(this.noBorder);
			if (this.margin != null)
				this.cell.setMargin(this.margin);
			this.cell.setAlignment(this.alignment);
			if (this.defaultCellTextState != null)
				this.cell.setDefaultCellTextState(this.defaultCellTextState);
			this.cell.setWordWrapped(this.wordWrapped);
			this.cell.setVerticalAlignment(this.verticalAlignment);
			this.cell.setColSpan(this.colSpan);
			this.cell.setRowSpan(this.rowSpan);
			// Spans of 1 or less set no attribute, so zero or negative values reach the Cell but
			// not the structure.
			if (this.colSpan > 1 || this.rowSpan > 1)
			{
				StructureAttributes tableAttributes = this.getAttributes().getAttributes(AttributeOwnerStandard.Table);

				// An existing ColSpan attribute, such as one read from the file, is kept. For
				// example, colSpan 3 with a stored ColSpan of 2 leaves 2 in the attributes while
				// the Cell gets 3.
				if (this.colSpan > 1 && !tableAttributes.hasAttribute(AttributeKey.ColSpan))
				{
					StructureAttribute attrib = new StructureAttribute(AttributeKey.ColSpan);
					attrib.setNumberValue(this.colSpan);
					tableAttributes.setAttribute(attrib);
				}
				// Same rule as ColSpan: a RowSpan attribute already present is not overwritten.
				if (this.rowSpan > 1 && !tableAttributes.hasAttribute(AttributeKey.RowSpan))
				{
					StructureAttribute attrib = new StructureAttribute(AttributeKey.RowSpan);
					attrib.setNumberValue(this.rowSpan);
					tableAttributes.setAttribute(attrib);
				}
			}
		}

		// Runs after the cell exists, so the base build can rely on getCell being set whenever a
		// row was found.
		super.buildContent();
	}

	@Override
	protected void cleanup()
	{
		super.cleanup();
	}
}
