/*
 * Holds one chart point: a cell value, a mode that decides how some cell types are read, a
 * position and a bounding rectangle. Callers set the position and bounds after construction.
 * getDisplayValue turns the cell into the number or null to plot. compareTo orders points by
 * vertical position alone, so sorting points arranges them by posY.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.core.system.FormulaCasting;
import com.belvovio.signature.internal.shapes4.core.system.StringBuilderUtil;
import com.belvovio.signature.internal.drawing.model.RectangleF2;

class ChartPoint
    implements Comparable
{
    private int mode = 0;
    private CellValue cellValue;
    private float posX = 0;
    private float posY = 0;
    /**
     * Starts as RectangleF2.empty(), so getBounds returns a rectangle even before setBounds is
     * called.
     */
    private RectangleF2 bounds = RectangleF2.empty();

    private ChartPoint()
    {

    }

    public ChartPoint(int mode, CellValue cellValue)
    {
        this.mode = mode;
        this.cellValue = cellValue;
    }

    public float getPosX()
    {
        return posX;
    }

    public void setPosX(float value)
    {
        this.posX = value;
    }

    public float getPosY()
    {
        return posY;
    }

    public void setPosY(float value)
    {
        this.posY = value;
    }

    public CellValue getCellValue()
    {
        return cellValue;
    }

    /**
     * True only for a type-2 cell whose value, read as text, is exactly "#N/A"; a null cell gives
     * false.
     */
    public boolean isNotAvailable()
    {
        if (cellValue != null && cellValue.type == 2 && "#N/A".equals(StringBuilderUtil.asString(cellValue.value)))
        {
            return true;
        }

        return false;
    }

    /**
     * Type 5 and any type-2 value other than "#N/A" give 0.0, and "#N/A" gives null. Type 3 gives
     * 0.0 when mode is 1 and null otherwise. Every other type returns the raw value, and a null
     * cell gives null.
     */
    public Object getDisplayValue()
    {
        Object result = null;

        if (cellValue != null)
        {
            if (cellValue.type == 5)
            {
                result = 0.0;
            }
            else
            {
                if (cellValue.type == 2)
                {
                    if ("#N/A".equals(StringBuilderUtil.asString(cellValue.value)))
                    {
                        result = null;
                    }
                    else
                    {
                        result = 0.0;
                    }
                }
                else
                {
                    if (cellValue.type == 3)
                    {
                        if (mode == 1)
                        {
                            result = 0.0;
                        }
                        else
                        {
                            result = null;
                        }
                    }
                    else
                    {
                        result = cellValue.value;
                    }
                }
            }
        }

        return result;
    }

    public RectangleF2 getBounds()
    {
        return bounds;
    }

    public void setBounds(RectangleF2 value)
    {
        bounds = value;
    }

    /**
     * Only posY is compared and posX is ignored, so two points at different x but the same y
     * compare as 0; for example, 2.0 against 5.0 gives -1.
     */
    @Override
    public int compareTo(Object obj)
    {
        ChartPoint pt = FormulaCasting.castTo(obj, ChartPoint.class);

        int result = 0;

        if (getPosY() > pt.getPosY())
        {
            result = 1;
        }

        if (getPosY() == pt.getPosY())
        {
            result = 0;
        }

        if (getPosY() < pt.getPosY())
        {
            result = -1;
        }

        return result;
    }
}
