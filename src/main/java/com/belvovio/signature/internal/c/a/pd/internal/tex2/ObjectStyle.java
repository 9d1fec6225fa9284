/*
 * Holds the style of a drawn object: a rule node giving its size, a colour, a border width, a dash
 * pattern and a line cap. write emits the size as "(height+depth)xwidth", then " color" with the
 * colour, " border" with the width, and finally the dash pattern.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import java.awt.Color;

class ObjectStyle extends ContentOperator
{
    private RuleNode style;
    /**
     * Defaults to fully transparent black, and width defaults to zero; style and dash have no
     * default, so both must be set before write or it fails on null.
     */
    private ColorValue color = new ColorValue(new Color(0, 0, 0, 0));
    private DimensionNode width = new DimensionNode(0);
    private DashPattern dash;
    private int lineCap;

    RuleNode getStyle()
    {
        return style;
    }

    void setStyle(RuleNode style)
    {
        this.style = style;
    }

    ColorValue getColor()
    {
        return color;
    }

    void setColor(ColorValue color)
    {
        this.color = color;
    }

    DimensionNode getWidth()
    {
        return width;
    }

    void setWidth(DimensionNode width)
    {
        this.width = width;
    }

    DashPattern getDash()
    {
        return dash;
    }

    void setDash(DashPattern dash)
    {
        this.dash = dash;
    }

    int getLineCap()
    {
        return lineCap;
    }

    void setLineCap(int lineCap)
    {
        this.lineCap = lineCap;
    }

    // Writes '*' for an unspecified size
    private ContentWriter writeOperand(ContentWriter writer, int size)
    {
        // Returning the writer lets write chain a separator or suffix right after each operand.
        if (size == BoxNode.MIN_SIZE)
            writer.writeChar('*');
        else
            writer.writeInt(size);
        return writer;
    }

    @Override
    void write(ContentWriter writer, boolean inMatrix)
    {
        writer.writeChar('(');
        // With height 10, depth BoxNode.MIN_SIZE and width 20, these three calls produce
        // (10+*)x20.
        writeOperand(writer, style.height).writeChar('+');
        writeOperand(writer, style.depth).writeString(")x");
        writeOperand(writer, style.width);
        writer.writeString(" color");
        color.write(writer, false);
        writer.writeString(" border");
        width.write(writer, false);
        writer.writeChar(' ');
        dash.write(writer, false);
    }
}
