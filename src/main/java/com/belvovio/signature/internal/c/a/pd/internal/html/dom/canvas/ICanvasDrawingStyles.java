package com.belvovio.signature.internal.c.a.pd.internal.html.dom.canvas;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNoInterfaceObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

/**
 * An object that offers interface for drawing styles of HTML canvas elements.
 */
@DOMObjectAttribute
@DOMNoInterfaceObjectAttribute
public interface ICanvasDrawingStyles {
    /**
     * Gets the line width.
     *
     * @return line width
     */
        @DOMNameAttribute(name = "lineWidth")
        double getLineWidth();


    /**
     * Sets the line width
     *
     * @param value the line width to set. A double representing the width of the stroke in units in the current coordinate system
     */
        @DOMNameAttribute(name = "lineWidth")
        void setLineWidth(double value);


    /**
     * Gets a string that specifies the shape used at the end of the stroke.
     * <p/>
     * Valid values are butt (default), round and square.
     *
     * @return a string specifying the shape used at the end of the stroke.
     */
        @DOMNameAttribute(name = "lineCap")
        String getLineCap();


    /**
     * Sets the line cap.
     *
     * @param value <p/>
     *              A string specifying the shape used at the end of the stroke for open paths when a stroke is drawn.
     *              <p/>
     *              Possible values are:
     *              <p/>
     *              butt (default):   a flat edge perpendicular to the direction of the line is drawn.
     *              round:            a semi-circle with the diameter equal to the width of the line is drawn.
     *              square:           a rectangle with the width equal to the line width and the height equal to half of the line width is drawn.
     */
        @DOMNameAttribute(name = "lineCap")
        void setLineCap(String value);


    /**
     * Gets a string that specifies the shape used at the corners of the paths on which shapes are added.
     * <p/>
     * Valid values are round, bevel and miter (default).
     *
     * @return a string that specifies the shape used at the corners of the paths on which shapes are added.
     */
        @DOMNameAttribute(name = "lineJoin")
        String getLineJoin();


    /**
     * Sets the line join.
     *
     * @param value <p/>
     *              A string specifying the shape used at the corners of the paths on which shapes are added when a stroke is drawn.
     *              <p/>
     *              Possible values are:
     *              <p/>
     *              round:             a round join is drawn at corners of strokes.
     *              bevel:             a triangular join is drawn at the corners of strokes.
     *              miter (default):   a sharp join is drawn at the corners of strokes.
     */
        @DOMNameAttribute(name = "lineJoin")
        void setLineJoin(String value);


    /**
     * Gets a double that indicates the miter limit ratio.
     *
     * @return a double that indicates the miter limit ratio.
     */
        @DOMNameAttribute(name = "miterLimit")
        double getMiterLimit();


    /**
     * Sets the miter limit.
     *
     * @param value A double that indicates the miter limit ratio.
     */
        @DOMNameAttribute(name = "miterLimit")
        void setMiterLimit(double value);


    /**
     * Returns the current line dash pattern array containing an even number of non-negative numbers.
     *
     * @return the current line dash pattern array.
     */
        @DOMNameAttribute(name = "getLineDash")
        double[] getLineDash();


    /**
     * Sets the line dash pattern used when stroking lines.
     *
     * @param value An array of numbers that specify distances to alternately draw a line and a gap (in coordinate space units).
     *              If the number of elements in the array is odd, the elements of the array get copied and concatenated. For example, [5, 15, 25]
     *              will become [5, 15, 25, 5, 15, 25].
     *              If the array is empty then the line dash pattern is cleared, meaning a solid line is used. If the segments array contains
     *              negative values or values that are not finite, the call is ignored. If all elements are 0, a solid line is used.
     */
        @DOMNameAttribute(name = "setLineDash")
        void setLineDash(double[] value);


    /**
     * Gets the line dash offset.
     *
     * @return the line dash offset.
     */
        @DOMNameAttribute(name = "lineDashOffset")
        double getLineDashOffset();


    /**
     * Sets the line dash offset.
     *
     * @param value A double that specifies where to start a dash array on a line. Default is 0.0.
     */
        @DOMNameAttribute(name = "lineDashOffset")
        void setLineDashOffset(double value);


    /**
     * Gets the current font settings.
     *
     * @return the current font settings value with a string
     */
        @DOMNameAttribute(name = "font")
        String getFont();


    /**
     * Sets the font.
     *
     * @param value the font settings to use with a DOMString following the syntax of the CSS font property.
     *              Default value is 10px sans-serif.
     *              The font style, font variant, font weight, font size, line height, and font family should all be specified
     *              (in that order, separated by spaces) and must be specified in that order. The value "inherit" is not valid.
     *              Default values is used if any of the other values are omitted. The value "normal" can be specified for
     *              font style, font variant, and font weight and takes the default value in this case.
     */
        @DOMNameAttribute(name = "font")
        void setFont(String value);


    /**
     * Gets the current text align.
     *
     * @return the current text align
     */
        @DOMNameAttribute(name = "textAlign")
        String getTextAlign();


    /**
     * Sets the text align.
     *
     * @param value A DOMString describing the text alignment to use when drawing text.
     *              Possible values:
     *              start          The text is aligned to the start of the line (left side for left-to-right text, right side for right-to-left text). Default value.
     *              end            The text is aligned to the end of the line (right side for left-to-right text, left side for right-to-left text).
     *              left           The text is aligned to the left.
     *              right          The text is aligned to the right.
     *              center         The text is centered.
     */
        @DOMNameAttribute(name = "textAlign")
        void setTextAlign(String value);


    /**
     * Gets the current text baseline.
     *
     * @return the current text baseline.
     */
        @DOMNameAttribute(name = "textBaseline")
        String getTextBaseline();


    /**
     * Sets the current text baseline.
     *
     * @param value An enumerated value that specifies the text baseline to use when drawing text.
     *              top Align the top of the em square with the top of the line box.
     *              hanging Align the hanging baseline of the script with the top of the line box.
     *              middle Align the middle of the em box with the middle of the line box.
     *              alphabetic The default. Align the alphabetic baseline of the script with the bottom of the line box.
     *              ideographic Align the ideographic baseline of the script with the bottom of the line box.
     *              bottom Aligns the bottom of the line box with the bottom of the glyph.
     */
        @DOMNameAttribute(name = "textBaseline")
        void setTextBaseline(String value);
}
