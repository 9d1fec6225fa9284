package com.belvovio.signature.internal.c.a.i.internal.jsdom;

import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing6.CssStyleConverter;
import com.belvovio.signature.internal.c.a.i.internal.javascript.JavaScriptBody;
import com.belvovio.signature.internal.c.a.i.internal.jsexpressions.JsExpression;

/**
 * Proxy for the DOM CanvasGradient object.
 * <p>
 * <remarks>
 * This object is used to represent different types of gradients on canvas (linear gradient, radial gradient).
 * You can also set a color stop with the method CanvasGradient.addColorStop()
 * </remarks>
 */
public class CanvasGradient extends JsObject {

    /**
     * Initializes the new instance of the {@link CanvasGradient} class.
     *
     * @param creationExpression The creation expression.
     * @param javaScriptBody    The JavaScript body.
     */
    public CanvasGradient(JsExpression creationExpression,
                          JavaScriptBody javaScriptBody) {
        // No variable is declared here. Gradients created through invokeMethod use the
        // three-argument constructor with its own flag.
        this(creationExpression, javaScriptBody, false);
    }

    /**
     * Initializes the new instance of the {@link CanvasGradient} class.
     *
     * @param creationExpression The creation expression.
     * @param javaScriptBody    The JavaScript body.
     * @param declareVariable   If set to <c>true</c>, declare variable.
     */
    public CanvasGradient(JsExpression creationExpression,
                          JavaScriptBody javaScriptBody,
                          boolean declareVariable) {
        // invokeMethod calls this constructor by reflection with (JsExpression, JavaScriptBody,
        // Boolean), so the parameter list must stay.
        super(creationExpression, javaScriptBody, declareVariable);
    }

    /**
     * Adds a color stop with the given color to the gradient at the given offset. 0.0 is the
     * beginning (start point); 1.0 is the end (end point).
     *
     * @param offset    The offset.
     * @param color     The color.
     */
    public final void addColorStop(float offset, Color2 color) {
        // The color is emitted as a CSS color string. Per the doc above, the offset runs from 0.0
        // at the start point to 1.0 at the end point.
        callScriptMethod("addColorStop", offset, CssStyleConverter.toCssColor(color));
    }
}
