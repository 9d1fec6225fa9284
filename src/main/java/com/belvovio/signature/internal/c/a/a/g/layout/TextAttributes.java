package com.belvovio.signature.internal.c.a.a.g.layout;

import com.belvovio.signature.internal.core.drawing.text.Color2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;

public class TextAttributes 
{
	private int startIndex;
    private double lineWidth;

    /**
     * bold, enabled and selectable start as true; every other flag starts as false.
     */
    private boolean bold = true, enabled = true, wrapping, kerning, hidden, strike;

    private int colorIndex;
    /**
     * A fresh Color2 is created so getStyle never has to copy a null.
     */
    private Color2 style = new Color2();
    private double scale;
    private double letterSpacing;
    private int fontSize;
    private int alignment;
    private int tabStop;

    private boolean selectable = true;

    private boolean bordered;
    private boolean shadowed;
    private boolean outlined;
    private boolean rotatable;
	
	/**
	 * Compares two text attributes and determines whether they define same text formatting.
	 * @param a Attribute A.
	 * @param b Attribute B.
	 * @return <c>true</c>, if attributes are same; otherwise, <c>false</c>.
	 */
    public static boolean sameAttributes(TextAttributes a, TextAttributes b)
    {
        if (ObjectUtil.areSame(a, b)) return true; //their nulls or the same object
        if (a == null || b == null) return false;
		
        // colorIndex, tabStop and rotatable are left out, so attributes that differ only in those
        // compare as the same. Doubles use ==, so 0.0 matches -0.0 and a NaN value never matches.
        // Style is compared on the copies that getStyle returns.
        return a.enabled == b.enabled &&
               a.bold == b.bold &&
               a.wrapping == b.wrapping &&
               a.kerning == b.kerning &&
               a.selectable == b.selectable &&
               a.strike == b.strike &&
               a.hidden == b.hidden &&
               a.scale == b.scale &&
               Color2.areEqual(a.getStyle(), b.getStyle()) &&
               a.startIndex == b.startIndex &&
               a.lineWidth == b.lineWidth &&
               a.alignment == b.alignment &&
               a.fontSize == b.fontSize &&
               a.letterSpacing == b.letterSpacing &&
               a.bordered == b.bordered &&
               a.shadowed == b.shadowed &&
               a.outlined == b.outlined;
    }
	
    @Override public boolean equals(Object obj)
    {
        // This also rejects null, since null is never an instance.
        if (!(obj instanceof TextAttributes)) return false;
		
        return TextAttributes.sameAttributes(this, (TextAttributes)obj);
    }
	
	/**
	 * Sets start character index of current text attributes.
	 * @param value Start character index.
	 */
    public void setStartIndex(int value)
    {
        this.startIndex = value;
    }
	
	/**
	 * Sets width of text area.
	 * @param value Width of text area.
	 */
    public void setLineWidth(double value)
    {
        this.lineWidth = value;
    }
	
    public void setBold(boolean value)
    {
        this.bold = value;
    }
	
	/**
	 * Sets spacing between characters of text.
	 * @param value Letter spacing.
	 */
    public void setLetterSpacing(double value)
    {
        this.letterSpacing = value;
    }
	
    public void setScale(double value)
    {
        this.scale = value;
    }
	
    public void setFontSize(int value)
    {
        this.fontSize = value;
    }
	
    public void setEnabled(boolean value)
    {
        this.enabled = value;
    }
	
	/**
	 * Sets alignment of text.
	 * @param value Alignment of text.
	 */
    public void setAlignment(int value)
    {
        this.alignment = value;
    }
	
	/**
	 * Sets spacing between tabs.
	 * @param value Width of tab.
	 */
    public void setTabStop(int value)
    {
        this.tabStop = value;
    }
	
	/**
	 * Sets wrapping attribute of text fragment.
	 * @param value If set to <c>true</c>, wrapping of text will be enabled.
	 */
    public void setWrapping(boolean value)
    {
        this.wrapping = value;
    }
	
    public void setKerning(boolean value)
    {
        this.kerning = value;
    }
	
	/**
	 * Sets whether or not text of current fragment is hidden.
	 * @param value If set to <c>true</c>, current text fragment will be hidden.
	 */
    public void setHidden(boolean value)
    {
        this.hidden = value;
    }
	
	/**
	 * Sets presence of strike-out line of text.
	 * @param value If set to <c>true</c>, strike line will be rendered.
	 */
    public void setStrike(boolean value)
    {
        this.strike = value;
    }

	/**
	 * Gets index of the color specification used for the current text attributes.
	 * @return Index of color.
	 */
    public int getColorIndex()
    {
        return colorIndex;
    }
	
	/**
	 * Sets index of color specification for current text formatting.
	 * @param value Index of color.
	 */
    public void setColorIndex(int value)
    {
        this.colorIndex = value;
    }

    public Color2 getStyle()
    {
        // Returns a copy, so changing the result does not change these attributes.
        return style.copy();
    }

	public void setStyle(Color2 value)
    {
        // Keeps a copy, so later changes to the caller's object do not reach here; a null value
        // throws NullPointerException.
        style = value.copy();
    }

    public boolean getSelectable()
    {
        return selectable;
    }

	public void setSelectable(boolean value)
    {
        selectable = value;
    }

    public void setBordered(boolean value)
    {
        this.bordered = value;
    }

    public void setShadowed(boolean value)
    {
        this.shadowed = value;
    }

    public void setOutlined(boolean value)
    {
        this.outlined = value;
    }

    public void setRotatable(boolean value)
    {
        this.rotatable = value;
    }

}
