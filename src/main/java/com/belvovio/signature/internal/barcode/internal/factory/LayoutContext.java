/*
 * Carries the layout spec and the auto-size mode for one barcode layout, along with the element
 * and run built for it and an x and y offset. The spec can be set only through the constructor,
 * while the other fields stay open to change. The offsets start at 0, and the element and run
 * start at null until set.
 */
package com.belvovio.signature.internal.barcode.internal.factory;

import com.belvovio.signature.internal.c.a.b.generation.AutoSizeMode;
import com.belvovio.signature.internal.c.a.b.internal.generator.BarcodeLayout;

public class LayoutContext
{
    public LayoutContext(BarcodeLayout spec, AutoSizeMode sizeMode)
    {
        setSpec(spec);
        setSizeMode(sizeMode);
    }

    private Element2 element;

    public Element2 getElement()
    {
        return element;
    }

    public void setElement(Element2 value)
    {
        element = value;
    }

    private Run2 run;

    public Run2 getRun()
    {
        return run;
    }

    public void setRun(Run2 value)
    {
        run = value;
    }

    private BarcodeLayout spec;

    public BarcodeLayout getSpec()
    {
        return spec;
    }

    private void setSpec(BarcodeLayout value)
    {
        spec = value;
    }

    private AutoSizeMode sizeMode;

    public AutoSizeMode getSizeMode()
    {
        return sizeMode;
    }

    public void setSizeMode(AutoSizeMode value)
    {
        sizeMode = value;
    }

    private int offsetX;

    public int getOffsetX()
    {
        return offsetX;
    }

    public void setOffsetX(int value)
    {
        offsetX = value;
    }

    private int offsetY;

    public int getOffsetY()
    {
        return offsetY;
    }

    public void setOffsetY(int value)
    {
        offsetY = value;
    }
}
