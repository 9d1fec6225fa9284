/*
 * Holds the formatting parts of a shape, each set and read through a plain accessor pair.
 * getEffect and getGeometry return their own value when set and otherwise fall back to inherited
 * defaults without storing them. getShadow instead copies the inherited frame into its own field.
 * The inherited defaults come from a LazyStyleAccess built on first fallback from the current
 * effects and the document's style sheet. Calling setEffect with a TextFormatSet after that first
 * fallback does not change the defaults already built.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ExtensionList;

/**
 * The format of the shape.
 */
final class ShapeFormat6 implements ShapeFormat2, ShapeEffects
{
    /**
     * Starts at 255 and is returned and set through getStrokeWidth and setStrokeWidth.
     */
    private int alpha = 255;

    private GraphicsState textFormat;

	private ElementContainer2 layout;

	private FillFormat2 fill;

	private LineFormat3 outline;

	private TextFormatSet effects;

	private BorderSet5 font;

	private GeometryParams colorScheme;

	private ExtensionList<XmlNodeInfo> tabStops;

	private NodeCollection3 fontFormat;

    private DocumentBase document;

    private LazyStyleAccess inheritedDefaults;

    ShapeFormat6(DocumentBase document)
    {
        this.document = document;
    }

    @Override
	public final GraphicsState getStroke()
    {
        return textFormat;
    }

    @Override
	public final void setStroke(GraphicsState value)
    {
        textFormat = value;
    }

    @Override
	public final ElementContainer2 getFillPaint()
    {
        return layout;
    }

    @Override
	public final void setFillPaint(ElementContainer2 value)
    {
        layout = value;
    }

    @Override
	public final FillFormat2 getFill()
    {
        return fill;
    }

    @Override
	public final void setFill(FillFormat2 value)
    {
        fill = value;
    }

    @Override
	public final LineFormat3 getOutline()
    {
        return outline;
    }

    @Override
	public final void setOutline(LineFormat3 value)
    {
        outline = value;
    }

    @Override
	public final TextFormatSet getFillDetails()
    {
        return effects;
    }

    @Override
	public final void setEffect(TextFormatSet data)
    {
        effects = data;
    }

    @Override
	public final int getStrokeWidth()
    {
        return alpha;
    }

    @Override
	public final void setStrokeWidth(int value)
    {
        alpha = value;
    }

    @Override
	public final BorderSet5 getEffect()
    {
        // An explicitly set value always takes precedence; the inherited value is fetched again on
        // each call.
        if (font != null)
        {
            return font;
        }

        return getInheritedDefaults().getBorders();
    }

    @Override
	public final void setEffect(BorderSet5 value)
    {
        font = value;
    }

    @Override
	public final GeometryParams getGeometry()
    {
        if (colorScheme != null)
        {
            return colorScheme;
        }

        return getInheritedDefaults().getShading();
    }

    @Override
	public final void setGeometry(GeometryParams value)
    {
        colorScheme = value;
    }

    @Override
	public final ExtensionList<XmlNodeInfo> getChildren()
    {
        return tabStops;
    }

    @Override
	public final void setChildren(ExtensionList<XmlNodeInfo> value)
    {
        tabStops = value;
    }

    @Override
	public final NodeCollection3 getShadow()
    {
        // The inherited frame is cached into the field, so after setShadow(null) the next call
        // pulls it again.
        if (fontFormat == null && getInheritedDefaults().getFrame() != null)
        {
            fontFormat = getInheritedDefaults().getFrame();
        }

        return fontFormat;
    }

    @Override
	public final void setShadow(NodeCollection3 value)
    {
        fontFormat = value;
    }

    private LazyStyleAccess getInheritedDefaults()
    {
        if (inheritedDefaults == null)
        {
            // Captures the effects held at the first call; later changes to effects are not seen
            // here.
            inheritedDefaults = new LazyStyleAccess(effects, document.getStyleSheet());
        }

        return inheritedDefaults;
    }
}
