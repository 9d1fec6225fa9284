package com.belvovio.signature.internal.c.a.pd.internal.layout10;

import com.belvovio.signature.internal.c.a.pd.internal.textlayout2.TextBox2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.CompositeNode;

/**
 * Shape container rendered onto a canvas.
 */
public class ShapeRenderer extends ShapeContainer {

    /**
     * Only stored here; nothing in this class reads it while rendering.
     */
    private TextBox2 context;

    /**
     * Each call returns a new Canvas with its own Matrix2 layout, so no layout object is shared
     * between renderers.
     */
    @Override
    protected CompositeNode createRenderer() {
        Canvas aCanvas = new Canvas();
        aCanvas.setLayout(new Matrix2());
        return aCanvas;
    }

    /**
     * Get the {@link TextBox2} object holding the definition of the text box contents.
     */
    public TextBox2 getContext() {
        return context;
    }

    /**
     * Set the {@link TextBox2} object holding the definition of the text box contents.
     */
    public void setContext(TextBox2 aValue) {
        context = aValue;
    }
}
