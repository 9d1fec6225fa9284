/*
 * Extends ChartSeriesState with two PointRecord endpoints, a ColorSchemeAtom style and two boolean
 * flags. Every accessor is a plain field read or write with no checks, so a null record or style
 * is stored as given. The endpoints and visible8 have setters in this class but no getters.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.ppt.records.ColorSchemeAtom;
import com.belvovio.signature.internal.c.a.s.internal.records.PointRecord;

class LineEndpoints extends ChartSeriesState
{
	private PointRecord startPoint;
	private PointRecord endPoint;
	private ColorSchemeAtom style;
	private boolean visible8;
	private boolean flagged;

	public final void setStartPoint(PointRecord value)
	{
		startPoint = value;
	}

	public final void setEndPoint(PointRecord value)
	{
		endPoint = value;
	}

	public final ColorSchemeAtom getStyle()
	{
		return style;
	}

	public final void setStyle(ColorSchemeAtom value)
	{
		style = value;
	}

	public final void setVisible(boolean value)
	{
		visible8 = value;
	}

	public final boolean isFlagged()
	{
		return flagged;
	}

	public final void setFlagged(boolean value)
	{
		flagged = value;
	}
}
