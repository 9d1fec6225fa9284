package com.belvovio.signature.internal.c.a.pd.internal.layout10;

import com.belvovio.signature.internal.c.a.pd.internal.paths.PathTransform;
import com.belvovio.signature.internal.c.a.pd.internal.textlayout2.TextBox2;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.Canvas;

/**
 * A renderer for frames with optional text box content.
 */
public class FrameRenderer extends AbstractDrawingNode {

    private TextBox2 context;

    @Override
    public ApsNode render(RenderContext aRenderContext) {
        // The draw state is pushed before building so applyLayout computes its transform with this
        // element's state on the stack. The finally block pops it even when rendering throws,
        // keeping the stack balanced for the caller.
        aRenderContext.getStates().push(getDrawState());

        try {
            PathTransform aBox = createShape(aRenderContext);

            Canvas aCanvas = getPositioner().buildCanvas(aBox);
            // Without a text box context the canvas is returned with no content set.
            if (getContext() != null) {
                ApsNode aBoxText
                        = getContext().render(aRenderContext, getDrawState().getBounds().copy(), aBox);
                aCanvas.setContent(aBoxText);
            }

            applyLayout(aRenderContext.getStates(), aCanvas);
            return aCanvas;
        } finally {
            aRenderContext.getStates().pop();
        }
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
