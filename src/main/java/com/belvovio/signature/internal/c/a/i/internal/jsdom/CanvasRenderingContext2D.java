package com.belvovio.signature.internal.c.a.i.internal.jsdom;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.c.a.i.internal.export.actions.ExportAction;
import com.belvovio.signature.internal.c.a.i.internal.javascript.JavaScriptBody;
import com.belvovio.signature.internal.c.a.i.internal.jsexpressions.JsExpression;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ArrayHelper;
import com.belvovio.signature.internal.c.a.i.internal.strokeenums.FillRule;
import com.belvovio.signature.internal.c.a.i.internal.strokeenums.LineCap;
import com.belvovio.signature.internal.c.a.i.internal.strokeenums.LineJoin;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;

/**
 * Proxy for &lt;canvas 2d rendering context&gt; DOM element.
 */
public class CanvasRenderingContext2D extends JsObject {

    /**
     * This mirrors the last transform sent to the script, so setTransform can skip repeats.
     * restore sets it to null.
     */
    private Matrix2 transform = new Matrix2();
    /**
     * It stays null until the first setLineDash, so the first pattern is always emitted.
     */
    private float[] lineDash;

    /**
     * Initializes the new instance of the {@link CanvasRenderingContext2D} class.
     *
     * @param creationExpression The creation expression.
     * @param javaScriptBody    The JavaScript body.
     * @param declareVariable   If set to <c>true</c>, declare variable.
     */
    public CanvasRenderingContext2D(JsExpression creationExpression,
                                    JavaScriptBody javaScriptBody,
                                    boolean declareVariable) {
        // This signature is the one invokeMethod uses through reflection.
        super(creationExpression, javaScriptBody, declareVariable);
    }

    /**
     * Specifies the type of compositing operation to apply when drawing new <c>Shape2D</c>s,
     * Text and Image2Ds (domstring).
     *
     * <param name="value">The value.</param>
     */

    public final void setGlobalCompositeOperation(String value) {
        setProperty("globalCompositeOperation", value);
    }

    /**
     * Specifies the colour or style to use inside <c>Shape2D</c>s (color or canvasstyle).
     *
     * <param name="value">The style.</param>
     */
    public final void setFillStyle(Object value) {
        setProperty("fillStyle", value);
    }

    /**
     * Sets the styles for text (domstring).
     */
    public final void setFont(String value) {
        setProperty("font", value);
    }

    /**
     * Gets the current transform.
     *
     * @return The transform.
     */
    public final Matrix2 getTransform() {
        return transform;
    }

    /**
     * Specifies the style of endings on the end of lines (linecap).
     *
     * <param name="value">The style.</param>
     */
    public final void setLineCap(int value) {
        // The enum name is lower-cased to form the canvas string value.
        setProperty("lineCap", LineCap.toString(LineCap.class, value).toLowerCase());
    }

    /**
     * Specifies where to start a dash array on a line (float).
     *
     * <param name="value">The offset.</param>
     */
    public final void setLineDashOffset(float value) {
        setProperty("lineDashOffset", value);
    }

    /**
     * Specifies the type of joint that was used where two line segments meet (linejoin).
     *
     * <param name="value">The style.</param>
     */
    public final void setLineJoin(int value) {
        setProperty("lineJoin", LineJoin.toString(LineJoin.class, value).toLowerCase());
    }

    /**
     * Specifies the thickness of lines (float).
     *
     * <param name="value">The width.</param>
     */
    public final void setLineWidth(float value) {
        setProperty("lineWidth", value);
    }

    /**
     * Specifies the maximum thickness of the "leading edge" on lines (float).
     *
     * <param name="value">The limit.</param>
     */
    public final void setMiterLimit(float value) {
        setProperty("miterLimit", value);
    }

    /**
     * Specifies the color or stype to use for the lines around shapes (color or canvasstyle).
     *
     * <param name="value">The style.</param>
     */
    public final void setStrokeStyle(Object value) {
        setProperty("strokeStyle", value);
    }

    /**
     * Starts a new path by emptying the list of subpaths. Call this method when you want to create a new path.
     **/
    public final void beginPath() {
        callScriptMethod("beginPath");
    }

    /**
     * Adds a new point and creates a curve from the current drawing point to the specified point in the canvas,
     * according to the specified control points (cp1x,cp1y) and (cp2x,cp2y).
     *
     * @param cp1x  The x-axis coordinate of the first control point.
     * @param cp1y  The y-axis coordinate of the first control point.
     * @param cp2x  The x-axis coordinate of the second control point.
     * @param cp2y  The y-axis coordinate of the second control point.
     * @param x     The x-axis coordinate of the end point.
     * @param y     The y-axis coordinate of the end point.
     */
    public final void bezierCurveTo(
            float cp1x,
            float cp1y,
            float cp2x,
            float cp2y,
            float x,
            float y) {
        callScriptMethod("bezierCurveTo", cp1x, cp1y, cp2x, cp2y, x, y);
    }

    /**
     * Clips a region of any shape and size from the original canvas.
     */
    public final void clip() {
        callScriptMethod("clip");
    }

    /**
     * Creates a path from the current drawing point back to the starting point.
     */
    public final void closePath() {
        callScriptMethod("closePath");
    }

    /**
     * Creates a <c>CanvasGradient</c> object representing a linear gradient.
     *
     * @param x0    The x0.
     * @param y0    The y0.
     * @param x1    The x1.
     * @param y1    The y1.
     * @return Canvas gradient.
     */
    public final CanvasGradient createLinearGradient(
            float x0,
            float y0,
            float x1,
            float y1) {
        return invokeMethod(
                CanvasGradient.class,
                "createLinearGradient",
                x0, y0, x1, y1);
    }

    /**
     * Repeats a specified element in the specified direction(s).
     *
     * @param image         An image.
     * @return Pattern.
     */
    public final PathExecutor createPattern(Object image) {
        // Unlike the other factories, this passes false explicitly, so no var statement is emitted
        // for the pattern. Its repetition is always "repeat".
        return invokeMethod(PathExecutor.class, "createPattern", false, new Object[]{image, "repeat"});
    }

    /**
     * Creates a <c>CanvasGradient</c> object representing a radial gradient.
     *
     * @param x0    The x0.
     * @param y0    The y0.
     * @param r0    The r0.
     * @param x1    The x1.
     * @param y1    The y1.
     * @param r1    The r1.
     * @return Canvas gradient.
     */
    public final CanvasGradient createRadialGradient(
            float x0,
            float y0,
            float r0,
            float x1,
            float y1,
            float r1) {
        return invokeMethod(
                CanvasGradient.class,
                "createRadialGradient",
                x0, y0, r0, x1, y1, r1);
    }

    /**
     * Draws an Image2D, canvas, or video onto the canvas.
     *
     * @param img   The image.
     * @param sx    The x-axis coordinate of the top-left corner of the sub-rectangle of the source Image2D.
     * @param sy    The y-axis coordinate of the top-left corner of the sub-rectangle of the source Image2D.
     * @param sw    The width of the sub-rectangle of the source Image2D.
     * @param sh    The height of the sub-rectangle of the source Image2D.
     * @param dx    The x-axis coordinate in the destination canvas at which to place the top-left corner
     *              of the source Image2D.
     * @param dy    The y-axis coordinate in the destination canvas at which to place the top-left corner
     *              of the source Image2D.
     * @param dw    The width to draw the Image2D in the destination canvas. This allows scaling of the drawn
     *              Image2D.
     * @param dh    The height to draw the Image2D in the destination canvas. This allows scaling of the drawn
     *              Image2D.
     */
    public final void drawImage(
            Object img,
            float sx,
            float sy,
            float sw,
            float sh,
            float dx,
            float dy,
            float dw,
            float dh) {
        if (img == null) {
            throw new ArgumentNullException("image");
        }
        callScriptMethod("drawImage", img, sx, sy, sw, sh, dx, dy, dw, dh);
    }

    /**
     * Fills the current subpaths with the current fill style.
     */
    public final void fill() {
        // This uses whichever FillRule has the value 0.
        fill(0);
    }

    /**
     * Fills the current subpaths with the current fill style.
     *
     * @param rule The fill rule.
     */
    public final void fill(int rule) {
        callScriptMethod("fill", FillRule.toString(FillRule.class, rule).toLowerCase());
    }

    /**
     * Fills the given text at the given position with the current fill style.
     *
     * @param text  The text to draw.
     * @param x     The x-axis coordinate of the starting point.
     * @param y     The y-axis coordinate of the starting point.
     */
    public final void fillText(
            String text,
            float x,
            float y) {
        callScriptMethod("fillText", text, x, y);
    }

    /**
     * Connects the last point in the subpath to the x, y coordinates with a straight line.
     *
     * @param x     The x-axis coordinate of the point.
     * @param y     The y-axis coordinate of the point.
     */
    public final void lineTo(
            float x,
            float y) {
        callScriptMethod("lineTo", x, y);
    }

    /**
     * Begins a new sub-path at the point specified by the given (x, y) coordinates.
     *
     * @param x     The x axis of the coordinate for the new subpaths starting point.
     * @param y     The y axis of the coordinate for the new subpaths starting point.
     */
    public final void moveTo(
            float x,
            float y) {
        callScriptMethod("moveTo", x, y);
    }

    /**
     * Restores the most recently saved canvas state by popping the top entry in the drawing
     * state stack. If there is no saved state, this method does nothing.
     */
    public final void restore() {
        // After the script pops its saved state, the cached properties and transform no longer
        // match the canvas.
        callScriptMethod("restore");

        // Clearing the cache makes the next setter emit its assignment, even for a value that was
        // set before.
        clearProperties();
        // With no tracked transform, the next setTransform is always emitted.
        transform = null;
        lineDash = null;
    }

    /**
     * Saves the entire state of the canvas by pushing the current state onto a stack.
     */
    public final void save() {
        callScriptMethod("save");
    }

    /**
     * Scales the current drawing bigger (greater than 1.0) or smaller (less than 1.0)
     *
     * @param x     Scale factor in the horizontal direction (float). A negative value flips pixels across the y-axis.
     * @param y     Scale factor in the vertical direction (float). A negative value flips pixels across the x-axis.
     */
    public final void scale(float x, float y) {
        callScriptMethod("scale", x, y);
    }

    /**
     * Sets the line dash pattern used when stroking lines.
     *
     * @param segments  The pattern.
     * <example>setLineDash([4, 2, 4, 2]). First value is the length of dash (pixels); second is length of
     * the gap after the dash (pixels), etc.</example>
     */
    public final void setLineDash(float[] segments) {
        // The pattern is compared by content and emitted only when it changes. The caller's array
        // is kept rather than copied.
        if (lineDash == null || !ArrayHelper.equalsFloats(lineDash, segments)) {
            lineDash = segments;
            // The cast passes the array as one argument instead of spreading it into the varargs.
            callScriptMethod("setLineDash", (Object) segments);
        }
    }

    /**
     * Resets any existing transformation mapping and then adds the matrix described by the 6 given
     * parameters to the transformation mapping.
     *
     * @param matrix    The matrix.
     */
    public final void setTransform(Matrix2 matrix) {
        // A matrix equal to the tracked one emits nothing. Equality is Matrix2.equals.
        if (transform == null || !transform.equals(matrix)) {
            transform = matrix;
            applyTransform(matrix);
        }
    }

    /**
     * Draws the defined paths.
     */
    public final void stroke() {
        callScriptMethod("stroke");
    }

    /**
     * Strokes the given text at the given position with the current stroke style.
     *
     * @param text  The string of text to render in the canvas context.
     * @param x     The x-axis coordinate from which to begin rendering the text on the canvas.
     * @param y     The y-axis coordinate from which to begin rendering the text on the canvas.
     */
    public final void strokeText(
            String text,
            float x,
            float y) {
        callScriptMethod("strokeText", text, x, y);
    }

    /**
     * Moves the canvas and its origin by the specified amount.
     *
     * @param x     Amount to move in the horizontal direction (float).
     * @param y     Amount to move in the vertical direction (float).
     */
    public final void translate(float x, float y) {
        callScriptMethod("translate", x, y);
    }

    /**
     * Executes action in special transform context.
     *
     * @param transform_  The transform.
     * @param action      The action.
     */
    public final void runWithTransform(Matrix2 transform_, ExportAction action) {
        // The temporary matrix is sent to the script but not stored, so the tracked transform
        // stays unchanged. A null matrix runs the action under the current transform.
        boolean untracked = transform_ != null && transform == null;
        if (untracked) {
            save();
        }
        if (transform_ != null) {
            applyTransform(transform_);
        }
        action.invoke();
        if (untracked) {
            // With no tracked transform to re-send, the saved canvas state is restored instead.
            restore();
        } else if (transform_ != null) {
            // The tracked transform is re-sent to undo the temporary one. save and restore are not
            // used here, so the property cache survives.
            applyTransform(transform);
        }
    }

    @Override
    protected Dictionary<String, Object> createProperties() {
        Dictionary<String, Object> properties = new Dictionary<String, Object>();
        // The entries mirror a fresh canvas context, so setting a property to one of these values
        // emits nothing.
        properties.addItem("globalCompositeOperation", "source-over");
        properties.addItem("fillStyle", "#000000");
        properties.addItem("font", "10px sans-serif");
        properties.addItem("lineCap", LineCap.toString(LineCap.class, 0L).toLowerCase());
        properties.addItem("lineDashOffset", 0f);
        properties.addItem("lineJoin", LineJoin.toString(LineJoin.class, 2L).toLowerCase());
        properties.addItem("lineWidth", 1f);
        properties.addItem("miterLimit", 10f);
        properties.addItem("strokeStyle", "#000000");
        return properties;
    }

    private void applyTransform(Matrix2 matrix) {
        // The argument order m11, m12, m21, m22, offsetX, offsetY matches the canvas
        // setTransform(a, b, c, d, e, f).
        callScriptMethod(
                "setTransform",
                matrix.getM11(),
                matrix.getM12(),
                matrix.getM21(),
                matrix.getM22(),
                matrix.getOffsetX(),
                matrix.getOffsetY());
    }
}
