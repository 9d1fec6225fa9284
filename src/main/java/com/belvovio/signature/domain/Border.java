package com.belvovio.signature.domain;

import com.belvovio.signature.domain.rendering.DashStyles;
import com.belvovio.signature.domain.interfaces.ITransparency;
import com.belvovio.signature.internal.c.a.ms.System.DoubleExtensions;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Pen;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.utils.ColorParser;
import com.belvovio.signature.utils.common.Public;

/**
* Represents the border around a framed text drawing object.
*/
public class Border implements ITransparency
{
    /**
     * Gets the style or pattern of the line this border is formed with.
     */
    private int dashStyle;

    /**
     * Gets dash style
     */
    @Public
    public final int getDashStyle() {
        return dashStyle;
    }
    
    /**
     * Sets dash style
     */
    @Public
    public final void setDashStyle(int value) {
        dashStyle = value;
    }
    
    
    /**
     * Border transparency
     * Values: 0 - solid border, 1 - transparent border
     */
    private double transparency;
    @Override
    @Public
    public final double getTransparency() {
        return transparency;
    }
    @Override
    @Public
    public final void setTransparency(double value) {
        transparency = value;
    }
    
    /**
     * Gets the width of the border.
     * 0 -invisible border
     */
    private double weight;
    @Public
    public final double getWeight() {
        return weight;
    }
    @Public
    public final void setWeight(double value) {
        weight = value;
    }
    
    /**
     * Gets the color of the border.
     */
    private Color nativeColor = new Color();
    
    @Public
    public final java.awt.Color getColor()
    {
        return Color.toJava(getNativeColor());
    }

    public Color getNativeColor()
    {
        return nativeColor.Clone();
    }

    /**
     * Sets the color of the border.
     *
     * @param value The color.
     */
    @Public
    public final void setColor(java.awt.Color value)
    {
        setNativeColor(Color.fromJava(value));
    }

    /**
     * Sets the color of the border.
     *
     * @param value The color code.
     */
    @Public
    public final void setColor(String value)
    {
        setNativeColor(Color.fromJava(ColorParser.parse(value).toAwtColor()));
    }
    public void setNativeColor(Color value)
    {
        nativeColor = value.Clone();
    }

    
    /**
     * Flag visibility border
     * Values: true - visible border, false - invisible border
     */
    private boolean visible = true;
    @Public
    public boolean getVisible() {
        return visible;
    }
    @Public
    public final void setVisible(boolean value) {
        visible = value;
    }
    
    @Public
    public final Object deepClone()
    {
        Border clone = new Border();
        clone.setDashStyle(this.getDashStyle());
        clone.setTransparency(this.getTransparency());
        clone.setWeight(this.getWeight());
        clone.setNativeColor(this.getNativeColor().Clone());
        clone.setVisible(this.getVisible());
        
        return clone;
    }
    
    /**
     * Determines whether current border can be drawed as a stroke.
     */
    public final boolean hasRenderableStroke()
    {
        return this.getWeight() > 0 && !this.getNativeColor().equals(Color.getTransparent().Clone()) && !DoubleExtensions.equals(this.getTransparency(), 1);
    }
    
    /**
     * Converts this instance to Pen which can be used for standard drawing operations.
     */
    public final Pen createPen(){
        double borderTransparency = (this.getTransparency() < 0 ? 0d : this.getTransparency());
        borderTransparency = (borderTransparency > 1 ? 1 : borderTransparency);
        double max = 255;
        double transparency2 = (1 - borderTransparency);
        double transparentColor = max * transparency2;
        Color colorWithTransparency = Color.fromArgb(Operators.castToInt32(transparentColor, 14), this.getNativeColor().Clone()).Clone();
        Pen stroke = new Pen(colorWithTransparency.Clone(), (float)this.getWeight());
        stroke.setDashStyle(DashStyles.toLineWeightClass(this.getDashStyle()));
        
        return stroke;
    }
}
