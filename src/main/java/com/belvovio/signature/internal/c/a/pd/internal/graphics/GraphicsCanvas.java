package com.belvovio.signature.internal.c.a.pd.internal.graphics;

import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.bitmap2.ContentHolder;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.Brush2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.ElementRef;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.FontState;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.RasterImage2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.shading.Graphics2;

/**
 * Canvas for drawing figures using operators on a PDF page.
 */
public interface GraphicsCanvas extends CanvasBase, Disposable {
    /**
     * Gets a value indicating whether canvas was clipped.
     *
     * @return true if clipped; otherwise, false.
     */
    boolean isClipped();

    /**
     * Sets a value indicating whether to use fill overprint.
     *
     * @param value true if fill overprint needed; otherwise, false.
     */
    void setFillOverprint(boolean value);

    /**
     * Returns currently active stroke color space.
     *
     * @return The stroke color space.
     */
    CommandContainer getStrokeColorSpace();
    /**
     * Sets the stroke color space.
     *
     * @param value The stroke color space.
     */
    void setStrokeColorSpace(CommandContainer value);

    /**
     * Returns pattern stream, which is used as the graphics pattern resource.
     *
     * @return Pattern stream, can be null.
     */
    RasterImage2 getPattern();

    /** 
     Gets a value indicating whether stroke adjust is needed.
     
     @return true if stroke adjust is needed; otherwise, false.
    */
    boolean isStrokeAdjusted();

    /** 
     Gets line cap mode
    */
    int getLineCap();

    /** 
     Gets line join mode
    */
    int getLineJoin();


    /**
     * Begins the text drawing operations until text is ended by {@link #endText()}.
     */
    void beginText();

    /**
     * Ends the text drawing.
     */
    void endText();

    /**
     * Pushes the graphics state.
     */
    void saveState();

    /**
     * Gets the clip paths collection.
     *
     * @return Clip paths.
     */
    Stack2<Matrix2> getClipPaths();

    /**
     * Sets the clip paths.
     *
     * @param value Clip path collection.
     */
    void setClipPaths(Stack2<Matrix2> value);

    /**
     * Returns the current graphics state.
     *
     * @return The graphics state.
     */
    GraphicsState getTransform();

    /**
     * Returns graphics matrix.
     *
     * @return The graphics matrix.
     */
    GraphicsState2 getMatrix();

    /**
     * Returns font state of current instance.
     *
     * @return State of font.
     */
    FontState getFont();

    /**
     * Returns how text should be drawn.
     *
     * @return Text rendering mode.
     */
    int getTextRenderingMode();

    /**
     * Returns Content holder instance.
     *
     * @return The holder for the content.
     */
    ContentHolder getContentHolder();

    /**
     * Draws a stroke.
     */
    void stroke();

    /**
     * Close and draw a stroke.
     */
    void closeAndStroke();

    /**
     * Fills path.
     */
    void fill();

    /**
     * Fills and strokes the path.
     */
    void fillAndStroke();

    /**
     * Ends the path.
     */
    void endPath();

    /**
     * Sets clipping boundaries for the next path draw.
     */
    void clip();

    /**
     * Pops state of graphics from stack.
     */
    void restoreState();

    /**
     * Sets clipping area of next draw action with even-odd fill rule.
     */
    void clipEvenOdd();

    /** 
     Closes subpath.
    */
    void closeSubpath();

    /** 
     Fills path using even-odd rule.
    */
    void fillEvenOdd();

    /** 
     Ends path with marking clipping area.
    */
    void endPathClip();

    /**
     * Sets the stroke overprint.
     *
     * @param value if set to true add overprint while stroking.
     */
    void setStrokeOverprint(boolean value);

    /**
     * Begins a new path.
     */
    void newPath();

    /**
     * Fills the shading.
     */
    void shadeFill();

    /**
     * Draws the object defined by XObject.
     */
    void paintXObject();

    /**
     * Ends markup content.
     */
    void endAnnotation();

    /**
     * Sets transformation matrix.
     *
     * @param m0 (0,0) component of transformation matrix.
     * @param m1 (0,1) component of transformation matrix.
     * @param m2 (1,0) component of transformation matrix.
     * @param m3 (1,1) component of transformation matrix.
     * @param dx x component of shift.
     * @param dy y component of shift.
     */
    void concatenateMatrix(float m0, float m1, float m2, float m3, float dx, float dy);

    /**
     * Begins the markup content.
     */
    void beginBlock();

    /**
     * Ends the markup content.
     */
    void endBlock();

    /**
     * Sets fill color.
     *
     * @param element Element reference with color space.
     */
    void setFillColor(ElementRef element);

    /**
     * Sets stroke color.
     *
     * @param element Element reference with color space.
     */
    void setStrokeColor(ElementRef element);

    /**
     * Sets color.
     *
     * @param element Element reference with color space.
     * @param value Color value.
     */
    void setColor(ElementRef element, ColorValue value);

    /**
     * Sets color.
     *
     * @param element Element reference with color components.
     */
    void setPatternElement(ElementRef element);

    /**
     * Sets flag of stroke adjust.
     */
    void strokeAdjust();

    /**
     * Removes current clipping area.
     */
    void clearClip();

    /**
     * Starts new subpath and sets its start point.
     *
     * @param x X of start point.
     * @param y Y of start point.
     */
    void moveTo(float x, float y);

    /**
     * Adds Bezier curve to current path.
     *
     * @param x1 x of first control point.
     * @param y1 y of first control point.
     * @param x2 x of second control point.
     * @param y2 y of second control point.
     * @param x3 x of end point.
     * @param y3 y of end point.
     */
    void curveTo(float x1, float y1, float x2, float y2, float x3, float y3);

    /**
     * Adds a curve to current path.
     *
     * @param x X coordinate.
     * @param y Y coordinate.
     */
    void curveTo(float x, float y);

    /**
     * Appends new rectangle to current path.
     *
     * @param x X of rectangle corner.
     * @param y Y of rectangle corner.
     * @param width Rectangle width.
     * @param height Rectangle height.
     */
    void appendRectangle(float x, float y, float width, float height);

    /**
     * Sets brush for painting.
     *
     * @param brush Brush object.
     */
    void setBrush(Brush2 brush);

    /**
     * Adds straight line to current path.
     *
     * @param x x of end point.
     * @param y y of end point.
     */
    void lineTo(float x, float y);

    /**
     * Sets pattern.
     *
     * @param pattern Raster image as pattern.
     */
    void setPattern(RasterImage2 pattern);

    /**
     * Sets the paint object.
     *
     * @param paint Paint object.
     */
    void setPaint(Graphics2 paint);

    /**
     * Shows text string.
     *
     * @param text The text string.
     */
    void showText(String text);

    /**
     * Resets the canvas.
     */
    void reset();
}
