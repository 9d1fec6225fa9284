package com.belvovio.signature.internal.c.a.i.internal.jsdom;

import com.belvovio.signature.internal.c.a.i.internal.javascript.JavaScriptBody;
import com.belvovio.signature.internal.c.a.i.internal.jsexpressions.JsExpression;

/**
 * Proxy for &lt;canvas&gt; DOM element.
 */
public class CanvasElement extends JsObject {

    /**
     * 'width' JS property name.
     */
    public static final String WIDTH = "width";

    /**
     * 'height' JS property name.
     */
    public static final String HEIGHT = "height";

    /**
     * Initializes the new instance of the {@link CanvasElement} class.
     *
     * @param creationExpression The creation expression.
     * @param javaScriptBody    The JavaScript body.
     */
    public CanvasElement(JsExpression creationExpression,
                         JavaScriptBody javaScriptBody) {
        // By default no variable is declared for the element, so no var statement is emitted for
        // it.
        this(creationExpression, javaScriptBody, false);
    }

    /**
     * Initializes the new instance of the {@link CanvasElement} class.
     *
     * @param creationExpression The creation expression.
     * @param javaScriptBody    The JavaScript body.
     * @param declareVariable   If set to <c>true</c>, declare variable.
     */
    public CanvasElement(JsExpression creationExpression,
                         JavaScriptBody javaScriptBody,
                         boolean declareVariable) {
        // invokeMethod builds proxies by reflection with (JsExpression, JavaScriptBody, Boolean),
        // so this constructor signature must stay.
        super(creationExpression, javaScriptBody, declareVariable);
    }

    /**
     * Gets or sets the width of the canvas.
     *
     * @return The width.
     */
    public final float getWidth() {
        // This reads only the value last set through this proxy and emits no script; the live
        // canvas size is never read back.
        return getProperty(Float.class, WIDTH);
    }

    public final void setWidth(float value) {
        // An assignment is emitted only when the value differs from the cached one.
        setProperty(WIDTH, value);
    }

    /**
     * Gets or sets the height of the canvas.
     *
     * @return The height.
     */
    public final float getHeight() {
        return getProperty(Float.class, HEIGHT);
    }

    public final void setHeight(float value) {
        setProperty(HEIGHT, value);
    }

    /**
     * Returns a context object that exposes the drawing functions.
     *
     * @return The 2d rendering context.
     */
    public final CanvasRenderingContext2D getContext() {
        // Each call emits a new getContext("2d") call and declares a fresh variable for it.
        return invokeMethod(CanvasRenderingContext2D.class, "getContext", "2d");
    }
}
