/*
 * Holds drawing state: an origin point, mode and rule mode, a Rectangle2 matrix, a font name, a
 * clip path, bounds and a dash array. Point and rectangle values are copied into final fields with
 * CloneTo, while arrays are kept by reference. Setting a font name that differs from the current
 * one also clears the clip path and sets mode to 0. When both change, set the font name before the
 * clip path and mode.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics6;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.strings.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;

public final class GraphicsState extends PdfVisitor {

    /**
     * Fixed instance; setOrigin copies into it, so an origin reference from getOrigin stays
     * current.
     */
    private final Point2 origin = new Point2();
    public Point2 getOrigin() { return this.origin; }
    public void setOrigin(Point2 value)
    {
        value.CloneTo(this.origin);
    }

    private int mode;
    public int getMode() { return this.mode; }
    public void setMode(int value) { this.mode = value; }

    private int ruleMode;
    public int getRuleMode() { return this.ruleMode; }
    public void setRuleMode(int value) { this.ruleMode = value; }

    private final Rectangle2 matrix = new Rectangle2();

    public Rectangle2 getMatrix() { return this.matrix; }
    public void setMatrix(Rectangle2 value)
    {
        value.CloneTo(this.matrix);
    }

    private String fontName;
    public String getFontName() { return this.fontName; }
    public void setFontName(String value)
    {
        // Switching to a different font name drops the clip path and resets the mode.
        if (this.fontName != null && value != null)
        {
            if (!StringHelper.areEqual(this.fontName, value, (short) 3))
            {
                this.clipPath = null;
                this.mode = 0;
            }
        }

        // The name is stored in every case, null included. A null on either side skips the
        // comparison, so setting the first name or clearing the name keeps the clip path and mode.
        this.fontName = value;
    }

    private int[] clipPath;
    public int[] getClipPath() { return this.clipPath; }
    public void setClipPath(int[] value) { this.clipPath = value; }

    /**
     * Starts from RectangleF2.getEmpty() and, like origin and matrix, is a fixed object that its
     * setter copies into.
     */
    private final RectangleF2 bounds = RectangleF2.getEmpty();
    public final RectangleF2 getBounds() { return this.bounds; }
    public final void setBounds(RectangleF2 value)
    {
        value.CloneTo(this.bounds);
    }

    /**
     * Both dashes and clipPath are stored by reference, so later changes to the caller's array
     * show through here.
     */
    private int[] dashes;
    public final int[] getDashes() { return this.dashes; }
    public final void setDashes(int[] value) { this.dashes = value; }

}
