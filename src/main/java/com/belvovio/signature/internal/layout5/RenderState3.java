/*
 * Holds rendering state: text decoration and visibility flags, nesting and line positions, page
 * number text, and three owned objects for font, paragraph and frame values. copyFrom moves only
 * the values inside those three objects, field by field, into this state's own instances.
 */
package com.belvovio.signature.internal.layout5;

class RenderState3 extends TextRunState
{
    private int nestingLevel;
    private boolean underlined;
    private int lineIndex;
    private boolean strikethrough;
    private boolean shadow;
    private boolean outline;
    private boolean hidden;
    private boolean wrapped;
    private StyleHolder3 fontProperties;
    private LineStyleGroup paragraphFormat = new LineStyleGroup();
    private RectBounds frameFormat;
    private int lineNumber;
    private String pageNumber;
	
    /**
     * Starts with lineIndex at -1 and nestingLevel at 1; the other flags default to false,
     * lineNumber to 0 and pageNumber to null.
     */
    RenderState3()
    {
    	fontProperties = new StyleHolder3();
        frameFormat = new RectBounds();
        lineIndex = -1;
        nestingLevel = 1;

        underlined = false;
        wrapped = false;
    }
	
	/**
	 * Copies only the paragraph, font and frame values; flags, nesting level, line index, line
	 * number and page number keep this object's values. The target objects stay the same
	 * instances, so references taken earlier from the getters see the new values.
	 */
	final void copyFrom(RenderState3 source)
	{
		copyParagraphFormat(source.paragraphFormat);
		copyFontProperties(source.fontProperties);
		copyFrameFormat(source.frameFormat);
	}
	
	private void copyParagraphFormat(LineStyleGroup source)
    {
        paragraphFormat.setPrimary(source.getPrimary());
        paragraphFormat.setSecondary(source.getSecondary());
        paragraphFormat.setTertiary(source.getTertiary());
        paragraphFormat.setQuaternary(source.getQuaternary());
    }
	
	/**
	 * Four values are copied: style index and flags from the style sheet, and font index and flags
	 * from the font table reference.
	 */
	private void copyFontProperties(StyleHolder3 source)
    {
        fontProperties.getStyleSheet().setStyleIndex(source.getStyleSheet().getStyleIndex());
        fontProperties.getStyleSheet().setStyleFlags(source.getStyleSheet().getStyleFlags());
        fontProperties.getFontTableRef().setFontIndex(source.getFontTableRef().getFontIndex());
        fontProperties.getFontTableRef().setFontFlags(source.getFontTableRef().getFontFlags());
    }
	
	private void copyFrameFormat(RectBounds source)
    {
    	frameFormat.setLeft(source.getLeft());
    	frameFormat.setTop(source.getTop());
    	frameFormat.setRight(source.getRight());
    	frameFormat.setBottom(source.getBottom());
    }

	final int getNestingLevel()
	{
		return nestingLevel;
	}
	final void setNestingLevel(int value)
	{
		nestingLevel = value;
	}
	final boolean isUnderlined()
	{
		return underlined;
	}
	final void setUnderlined(boolean value)
	{
		underlined = value;
	}
	final int getLineIndex()
	{
		return lineIndex;
	}
	final void setLineIndex(int value)
	{
		lineIndex = value;
	}
	final boolean isStrikethrough()
	{
		return strikethrough;
	}
	final void setStrikethrough(boolean value)
	{
		strikethrough = value;
	}
	final boolean isShadow()
	{
		return shadow;
	}
	final void setShadow(boolean value)
	{
		shadow = value;
	}
	final boolean isOutline()
	{
		return outline;
	}
	final void setOutline(boolean value)
	{
		outline = value;
	}
	final boolean isHidden()
	{
		return hidden;
	}
	final void setHidden(boolean value)
	{
		hidden = value;
	}
	final boolean isWrapped()
	{
		return wrapped;
	}
	final void setWrapped(boolean value)
	{
		wrapped = value;
	}
	/**
	 * Returns the held object itself, so changes made through it alter this state; the paragraph
	 * and frame getters work the same way.
	 */
	final StyleHolder3 getFontProperties()
	{
		return fontProperties;
	}
	final LineStyleGroup getParagraphFormat()
	{
		return paragraphFormat;
	}
	final RectBounds getFrameFormat()
	{
		return frameFormat;
	}
	final int getLineNumber()
	{
		return lineNumber;
	}
	final void setLineNumber(int value)
	{
		lineNumber = value;
	}
	final String getPageNumber()
	{
		return pageNumber;
	}
	final void setPageNumber(String value)
	{
		pageNumber = value;
	}
	
}
