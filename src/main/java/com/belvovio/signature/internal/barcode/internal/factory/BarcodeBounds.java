/*
 * Holds the four margins of a barcode and the layout context they belong to. Each margin setter
 * stores a copy of the given Size2 and each getter returns a copy, so a caller can change its own
 * object without changing the stored margins. The layout reference, by contrast, is stored and
 * returned as it is.
 */
package com.belvovio.signature.internal.barcode.internal.factory;

import com.belvovio.signature.internal.drawing4.Size2;

public class BarcodeBounds
{
    /**
     * Each margin goes through its setter, so each must be non-null because the setter calls
     * copy() on it.
     */
    public BarcodeBounds(Size2 left, Size2 right, Size2 top, Size2 bottom, LayoutContext context)
    {
        setLeftMargin(left);
        setRightMargin(right);
        setTopMargin(top);
        setBottomMargin(bottom);
        setLayout(context);
    }

    private LayoutContext layout;

    public LayoutContext getLayout()
    {
        return layout;
    }

    public void setLayout(LayoutContext value)
    {
        layout = value;
    }

    private Size2 topMargin = new Size2();

    public Size2 getTopMargin()
    {
        return topMargin.copy();
    }

    public void setTopMargin(Size2 value)
    {
        topMargin = value.copy();
    }

    private Size2 leftMargin = new Size2();

    public Size2 getLeftMargin()
    {
        return leftMargin.copy();
    }

    public void setLeftMargin(Size2 value)
    {
        leftMargin = value.copy();
    }

    private Size2 rightMargin = new Size2();

    public Size2 getRightMargin()
    {
        return rightMargin.copy();
    }

    public void setRightMargin(Size2 value)
    {
        rightMargin = value.copy();
    }

    private Size2 bottomMargin = new Size2();

    public Size2 getBottomMargin()
    {
        return bottomMargin.copy();
    }

    public void setBottomMargin(Size2 value)
    {
        bottomMargin = value.copy();
    }
}
