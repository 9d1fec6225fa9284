package com.belvovio.signature.internal.c.a.s.internal.svgtext;

import com.belvovio.signature.internal.c.a.s.internal.svgfonts.FontStretchUtil;
import com.belvovio.signature.internal.c.a.s.internal.svgfonts.FontStyleUtil;
import com.belvovio.signature.internal.c.a.s.internal.svgfonts.FontWeightUtil;
import com.belvovio.signature.internal.c.a.s.internal.svg2.BoundsList;
import com.belvovio.signature.internal.c.a.s.internal.svg2.NumberList;
import com.belvovio.signature.internal.c.a.s.internal.svg2.SvgLength;
import com.belvovio.signature.internal.svg.dom.SvgStyle;
import com.belvovio.signature.internal.c.a.s.internal.svgvalues.TextDecorationValues;

/**
 * Represents SVG text style.
*/
public abstract class SvgTextStyle extends SvgStyle
{
    private int spaceWidth;
    private String textValue;
        
    /**
     * Gets a list of the current x-axis values for the text.
     */
    public final BoundsList getDx()
    {
        return BoundsList.parse(attributes.getAttribute(""));
    }
    /**
     * Sets a list of the current x-axis values for the text.
     */
    public final void setDx(BoundsList value)
    {
        attributes.setAttribute("", value.toString());
    }
    
    /**
     * Gets a list of the current y-axis values for the text.
     */
    public final BoundsList getDy()
    {
        return BoundsList.parse(attributes.getAttribute(""));
    }
    
    /**
     * Gets a list of the current x-axis values for the text.
     */
    public final BoundsList getX()
    {
        return BoundsList.parse(attributes.getAttribute(""));
    }
    
    /**
     * Gets a list of the current y-axis values for the text.
     */
    public final BoundsList getY()
    {
        return BoundsList.parse(attributes.getAttribute(""));
    }
    
    /**
     * Sets a list of the current x-axis values for the text.
     */
    public final void setX(BoundsList value)
    {
        attributes.setAttribute("", value.toString());
    }
    
    /**
     * Gets characters defined to rotate.
     */
    public final NumberList getRotate()
    {
        return NumberList.parse(attributes.getAttribute("rotate"));
    }
    
    /**
     * Sets value which indicates whether to set the xml:space attribute to 'preserve'.
     */
    public final void setPreserveSpace(boolean value)
    {
        attributes.setAttribute("xml:space", value ? "preserve" : (String)null);
    }
    
    /**
     * Sets the value of the textLength property.
     */
    public final void setTextLength(SvgLength value)
    {
        attributes.setAttribute("textLength", value.toString());
    }
    
    /**
     * Sets the value of the font-family property.
     */
    public final void setFontFamily(String value)
    {
        attributes.setAttribute("font-family", value);
    }
    
    /**
     * Gets the value of the font-weight property.
     */
    public final int getFontWeight()
    {
        return FontWeightUtil.parseWeight(attributes.getAttribute("font-weight"));
    }
    /**
     * Sets the value of the font-weight property.
     */
    public final void setFontWeight(int value)
    {
        attributes.setAttribute("font-weight", FontWeightUtil.formatWeight(value));
    }    
    /**
     * Sets the value of the font-size property.
     */
    public final void setFontSize(SvgLength value)
    {
        attributes.setAttribute("font-size", value.toString());
    }

    /**
     * Gets the value of the font-style property.
     */
    public final int getFontStyle()
    {
        return FontStyleUtil.parseStyle(attributes.getAttribute("font-style"));
    }
    /**
     * Sets the value of the font-style property.
     */
    public final void setFontStyle(int value)
    {
        attributes.setAttribute("font-style", FontStyleUtil.formatStyle(value));
    }
    /**
     * Sets the value of the font-stretch property.
     */
    public final void setFontStretch(int value)
    {
        attributes.setAttribute("font-stretch", FontStretchUtil.formatStretch(value));
    }
        
    /**
     * Sets the value of the text-decoration property.
     */
    public final void setTextDecoration(int value)
    {
        attributes.setAttribute("text-decoration", TextDecorationValues.decorationName(value));
    }

    /**
     * Gets space width.
     */
    public final int getSpaceWidth()
    {
        return this.spaceWidth;
    }
    /**
     * Sets space width.
     */
    public final void setSpaceWidth(int value)
    {
        this.spaceWidth = value;
    }
    
    /**
     * Actual text value of element.
     */
    public final String getTextValue()
    {
        return this.textValue;
    }
    /**
     * Actual text value of element.
     */
    public final void setTextValue(String value)
    {
        this.textValue = value;
    }
    
    public SvgTextStyle()
    {
        setSpaceWidth(0);
        setTextValue(null);
    }
};
