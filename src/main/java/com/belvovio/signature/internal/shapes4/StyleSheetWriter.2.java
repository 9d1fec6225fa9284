/*
 * Collects the styles of a workbook into stylesheet tables. fromWorkbook seeds two fills and one
 * empty border, then passes each style through addStyle. addStyle builds a StyleKey, stores it in
 * cellXfs or cellStyleXfs depending on f(), and maps the style index to the value ListUtil.add
 * returned. Fills and borders are deduplicated so that keys share ids.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.compat.system.base.ListUtil;
import com.belvovio.signature.internal.dateformat.util.ByteWriter;

import java.util.ArrayList;
import java.util.HashMap;

class StyleSheetWriter
{
	ArrayList cellStyleFills =  new ArrayList();
	ArrayList cellStyleBorders = new ArrayList();
	ArrayList cellXfs = new ArrayList();
	ArrayList cellStyleXfs = new ArrayList();
	ArrayList cellStyles = new ArrayList();
	/**
	 * Maps a style index to its entry for cellStyleXfs, wrapped by Convert2 when convertXfIds is
	 * set; getXfId reads it.
	 */
	HashMap styleXfIds = new HashMap();
	/**
	 * Maps a style index to its entry for cellXfs; addStyle uses it to resolve the parent of a
	 * style xf.
	 */
	HashMap normalXfIds = new HashMap(); 
	private OpcPackage workbook = null;

	static StyleSheetWriter fromWorkbook(OpcPackage work)
	{
		StyleSheetWriter w = new StyleSheetWriter();
		w.workbook = work;		
		w.addFills();
		w.addBorders();
		StyleCollection2 col = work.workbook.getWorksheets().B();
		// Styles 0 and 15 are added before the rest, so they take the earliest entries in
		// whichever lists they join; the loop then skips 15.
		Style nstyle = col.getStyleByIndex(0);
		nstyle.a(false);
		w.addStyle(nstyle, 0);
		Style dstyle = col.getStyleByIndex(15);
		dstyle.a(true);
		w.addStyle(dstyle, 15);
		int count = col.getStyleCount();
		for (int i = 1; i < count; i++)
			if (i != 15)
				w.addStyle(col.getStyleByIndex(i), i);
		return w;
	}

	void addFills()
	{
		FillInfo nofill =  new FillInfo();
		nofill.solidFill = new StyleSnapshot2();
		nofill.solidFill.pattern = "none";
		// The no-pattern fill goes in first; getFillId returns 0 for styles without a pattern or
		// gradient.
		nofill.kind = ListUtil.add(cellStyleFills, nofill);

		FillInfo gray125 = new FillInfo();
		gray125.solidFill = new StyleSnapshot2();
		gray125.solidFill.pattern = "gray125";
		gray125.kind = ListUtil.add(cellStyleFills, gray125);
	}

	void addBorders()
	{
		StyleBorderData noBorders = new StyleBorderData();
		noBorders.leftBorder = new BorderSide();
		noBorders.rightBorder = new BorderSide();
		noBorders.topBorder = new BorderSide();
		noBorders.bottomBorder = new BorderSide();
		noBorders.diagonalBorder = new BorderSide();
		// getBorderId returns 0 for styles without borders.
		noBorders.styleIndex = ListUtil.add(cellStyleBorders, noBorders);
	}

	void addStyle(Style st, int styleIndex)
	{
		StyleKey key = new StyleKey();
		key.style = st;
		key.isStyleXf = (st.f());
		// formatId is stored even when it is -1 or 0; applyFormat is set only for other values.
		if (st.q() != -1 && st.q() != 0)
		{
			key.applyFormat = true;
		}
		key.formatId = (short)st.q();
		if (st.o() != null)
		{
			key.fontId = (short)st.getFont().m();
			key.applyFont = true;
		}
		if (st.getPattern() != 0 || st.isGradient())
		{
			key.fillId = getFillId(st);
			key.applyFill = true;
		}
		if (st.d() != null)
		{
			key.borderId = getBorderId(st);
			key.applyBorder = true;
		}
		key.alignment = StyleAlignment.fromStyle(st);
		if (key.alignment != null)
		{
			key.applyAlignment = true;
		}
		key.protection = StyleProtection.fromStyle(st);
		if (key.protection != null)
		{
			key.applyProtection = true;
		}
		key.styleIndex = (short)styleIndex;
		key.quotePrefix = st.getQuotePrefix();
		if (!st.f())
		{		
			key.index = ListUtil.add(cellXfs, key);
			normalXfIds.put(styleIndex, key.index);
			// Style 0 is always named Normal, other normal xfs get a named entry only when they
			// have a name, and style xfs never get one.
			if (styleIndex == 0)
				addNamedStyle(st, "Normal", key.index);
			else
			{				
				if (st.getName() != null)
					addNamedStyle(st, st.getName(), key.index);
			}
		}
		else
		{
			// A parent is found only if that style was already added as a normal xf, so the result
			// depends on the order in fromWorkbook.
			if (st.e != 0 && normalXfIds.containsKey(st.e))
				key.parentXfId = ByteWriter.unbox((Integer) normalXfIds.get(st.e));
			key.index = ListUtil.add(cellStyleXfs, key);
			if (workbook.convertXfIds)
				styleXfIds.put(styleIndex, Convert2.wrap(key.index));
			else
			{
				styleXfIds.put(styleIndex, key.index);
				// Without conversion, the entry of style 15 also serves index 0.
				if (styleIndex == 15)
					styleXfIds.put(0, key.index);
			}
		}
	}

	void addNamedStyle(Style st, String name, int xfIndex)
	{
		ColumnRange ns = new ColumnRange();
		ns.name = name;
		ns.start = xfIndex;
		ns.hidden = st.t();
		ns.end = st.c;
		ListUtil.add(cellStyles, ns);
	}

	/**
	 * Negative or unmapped indexes fall back to the entry of style 15, which is null if style 15
	 * was not stored as a style xf.
	 */
	Object getXfId(int styleIndex)
	{
		if (styleIndex > -1)
		{
			Object v = styleXfIds.get(styleIndex);
			if (v != null)
				return v;
		}
		return styleXfIds.get(15);
	}

	/**
	 * Scans the list with sameFill so an equal fill, the seeded gray125 included, is reused.
	 * Otherwise the fill is appended and the returned value becomes its kind and id.
	 */
	private short getFillId(Style st)
	{
		if (st.getPattern() == 0 && !st.isGradient())
			return (short)0;
		
		FillInfo f = FillInfo.fromStyle(st);
		for (int i = 0; i < cellStyleFills.size(); i++)
		{
			FillInfo fv = (FillInfo)cellStyleFills.get(i);
			if (FillInfo.sameFill(f, fv))
				return (short)fv.kind;
		}
		int index = ListUtil.add(cellStyleFills, f);
		f.kind = index;
		return (short)index;
	}

	/**
	 * Works like getFillId for borders, matching with sameAs and storing the id in styleIndex.
	 */
	private short getBorderId(Style st)
	{
		if (!st.hasBorders())
			return (short)0;
		StyleBorderData border = StyleBorderData.fromStyle(st);
		for (int i = 0; i < cellStyleBorders.size(); i++)
		{
			StyleBorderData bv = (StyleBorderData) cellStyleBorders.get(i);
			if (StyleBorderData.sameAs(border, bv))
				return (short) bv.styleIndex;
		}
		int index = ListUtil.add(cellStyleBorders, border);
		border.styleIndex = index;
		return (short)index;
	}
}
