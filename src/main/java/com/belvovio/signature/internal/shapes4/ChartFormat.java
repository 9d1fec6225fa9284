/*
 * Holds formatting for a chart object: border and shadow bevels created on demand, two optional
 * line-format fills, line width and style, a color index, a gradient-stop list and a transparency
 * value. copyFrom copies these parts from another format into new instances. equalsFormat compares
 * them field by field, so a caller can clone a format and later test whether it still matches.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.sheets.core.platform.system.collections.ListUtil;

import java.util.ArrayList;

/**
 * The format of the chart object.
 */
class ChartFormat
{	
	Workbook workbook;
    String name;
    private Object owner;
    private Bevel border;
    private Bevel shadow;
    private int transparency;

    LineFormat2 fillA;
    LineFormat2 fillB;
    int lineWidth;
    int lineStyle;
    /**
     * Raw list; equalsFormat compares it with another list only by null-ness and size, not element
     * by element.
     */
    private ArrayList gradientStops;
     int colorIndex; 
      
	/**
	 * Starts with transparency 14 and with no border, shadow, fills or gradient stops; the
	 * workbook and owner are stored as given.
	 */
	ChartFormat(Workbook workbook, Object owner) 
	{
		this.workbook = workbook;
		this.owner = owner;
		transparency = 14;
	}

    /**
     * Returns the border or null; unlike getOrCreateBorder it never creates one, so callers can
     * tell whether a border was set.
     */
    Bevel getBorder()
    {
        return border;
    }

    public Bevel getOrCreateBorder()
    {
        if (border == null)
        {
            border = new Bevel();
        }
        return border;
    }

    Bevel getShadow()
    {
        return shadow;
    }

    Bevel getOrCreateShadow()
    {
        if (shadow == null)
        {
            shadow = new Bevel();
        }
        return shadow;
    }

    public int getTransparency()
    {
        return transparency;
    }

    public void setTransparency(int transparency)
    {
        this.transparency = transparency;
    }

    /**
     * Copies the name first, and copies the other settings only when that name is null; otherwise
     * this object keeps its own settings. A part that is null in the source leaves this object's
     * current part unchanged rather than clearing it. The workbook and owner are never copied.
     */
    void copyFrom(ChartFormat chartFormat)
    {
        name = chartFormat.name;
        if (name == null)
        {
            colorIndex = chartFormat.colorIndex;

            if (chartFormat.gradientStops != null)
            {
                gradientStops = new ArrayList();
                ListUtil.copyInto(gradientStops, chartFormat.gradientStops);
            }

            lineWidth = chartFormat.lineWidth;
            lineStyle = chartFormat.lineStyle;
            if (chartFormat.fillA != null)
            {
                fillA = new LineFormat2(true);
				fillA.copyFrom(chartFormat.fillA);
            }
            if (chartFormat.fillB != null)
            {
                fillB = new LineFormat2(true);
				fillB.copyFrom(chartFormat.fillB);
            }

            transparency = chartFormat.transparency;

            if (chartFormat.shadow != null)
            {
                shadow = new Bevel();
                shadow.copyFrom(chartFormat.shadow);
            }

            if (chartFormat.border != null)
            {
                border = new Bevel();
                border.copyFrom(chartFormat.border);
            }
        }
    }

    /**
     * Returns false at the first differing setting; name, owner and workbook play no part.
     * Nullable parts match when both are null, or when both are present and equal; for example, a
     * shadow on one side only gives false.
     */
    boolean equalsFormat(ChartFormat chartFormat)
    {
        if (colorIndex != chartFormat.colorIndex)
        {
            return false;
        }

        if (gradientStops != null || chartFormat.gradientStops != null)
        {
            if (gradientStops == null || chartFormat.gradientStops == null)
            {
                return false;
            }

            if (gradientStops.size() != chartFormat.gradientStops.size())
            {
                return false;
            }
        }

        if (lineWidth != chartFormat.lineWidth)
        {
            return false;
        }

        if (lineStyle != chartFormat.lineStyle)
        {
            return false;
        }

        if (fillA != null || chartFormat.fillA != null)
        {
            if (fillA == null || chartFormat.fillA == null)
            {
                return false;
            }

            if (!fillA.isEqualTo(chartFormat.fillA))
            {
                return false;
            }
        }

        if (fillB != null || chartFormat.fillB != null)
        {
            if (fillB == null || chartFormat.fillB == null)
            {
                return false;
            }

            if (!fillB.isEqualTo(chartFormat.fillB))
            {
                return false;
            }
        }

        if (transparency != chartFormat.transparency)
        {
            return false;
        }

        if (shadow != null || chartFormat.shadow != null)
        {
            if (shadow == null || chartFormat.shadow == null)
            {
                return false;
            }

            if (!shadow.isEqualTo(chartFormat.shadow))
            {
                return false;
            }
        }

        if (border != null || chartFormat.border != null)
        {
            if (border == null || chartFormat.border == null)
            {
                return false;
            }

            if (!border.isEqualTo(chartFormat.border))
            {
                return false;
            }
        }

        return true;
    }
}
