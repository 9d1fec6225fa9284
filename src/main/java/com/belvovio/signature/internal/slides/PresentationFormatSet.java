/*
 * Holds nine formatting collections (fonts, fills, cell borders, cell formats, cell styles,
 * differential formats, table styles, a colour palette and an extension list) as independent
 * properties. Each getter returns exactly the reference its setter last stored, with no
 * validation, copying or default. The properties share no state and may be set in any order.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CellBorders;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CellFormats;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CellStyleList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ColorPalette2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DifferentialFormats;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ExtensionList2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.FillList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.FontCollection2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TableStyles;

class PresentationFormatSet extends AbstractChartElement
{
	/**
	 * Starts null, and this class has no constructor that fills it, so callers must check for null
	 * before use; the same holds for every field below.
	 */
	private FontCollection2 fontCollection;
	private FillList fillList;
	private CellBorders cellBorders;
	private CellFormats cellFormats;
	private CellStyleList cellStyles;
	private DifferentialFormats differentialFormats;
	private TableStyles tableStyles;
	private ColorPalette2 colorPalette;
	private ExtensionList2 extensionList;

	public FontCollection2 getFontCollection()
	{
		return fontCollection;
	}

	/**
	 * Stores the given reference itself, so later changes made through that object show up here;
	 * null is accepted and clears the property.
	 */
	public void setFontCollection(FontCollection2 value)
	{
		fontCollection = value;
	}

	public FillList getFillList()
	{
		return fillList;
	}

	public void setFillList(FillList value)
	{
		fillList = value;
	}

	public CellBorders getCellBorders()
	{
		return cellBorders;
	}

	public void setCellBorders(CellBorders value)
	{
		cellBorders = value;
	}

	public CellFormats getCellFormats()
	{
		return cellFormats;
	}

	public void setCellFormats(CellFormats value)
	{
		cellFormats = value;
	}

	public CellStyleList getCellStyles()
	{
		return cellStyles;
	}

	public void setCellStyles(CellStyleList value)
	{
		cellStyles = value;
	}

	public DifferentialFormats getDifferentialFormats()
	{
		return differentialFormats;
	}

	public void setDifferentialFormats(DifferentialFormats value)
	{
		differentialFormats = value;
	}

	public TableStyles getTableStyles()
	{
		return tableStyles;
	}

	public void setTableStyles(TableStyles value)
	{
		tableStyles = value;
	}

	public ColorPalette2 getColorPalette()
	{
		return colorPalette;
	}

	public void setColorPalette(ColorPalette2 value)
	{
		colorPalette = value;
	}

	public ExtensionList2 getExtensionList()
	{
		return extensionList;
	}

	/**
	 * Like the other setters, this replaces only its own field and leaves the other eight
	 * properties untouched.
	 */
	public void setExtensionList(ExtensionList2 value)
	{
		extensionList = value;
	}
}
