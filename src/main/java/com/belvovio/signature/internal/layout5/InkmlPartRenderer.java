package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.GeometryHelper;
import com.belvovio.signature.internal.document.layout.internal.InkDocument;
import com.belvovio.signature.internal.document.layout.internal.InkReader;
import com.belvovio.signature.internal.document.layout.internal.InkScale;
import com.belvovio.signature.internal.document.layout.internal.InkShapeFactory;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.document.layout.internal.Transform3;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

/**
 * Renders InkML parts to shape results.
 *
 * Converts InkML (Ink Markup Language) content to renderable shapes;
 * other content types produce a warning and an empty result.
 *
 */
final class InkmlPartRenderer implements Renderer {

    /**
     * Part to convert.
     */
    private ShapeFormat3 part;

    /**
     * Creates a new InkML part renderer.
     *
     * @param part Part to convert
     */
    public InkmlPartRenderer(ShapeFormat3 part) {
        this.part = part;
    }

    /**
     * Renders the part to a shape result.
     *
     * @param context Shape conversion context
     * @return RenderResult representing this part
     * @throws Exception If rendering fails
     */
    @Override
    public final RenderResult render(ShapeContext context) throws Exception {
        String contentType = part.getBaseStyle().getContentType();

        // Only an exact, case-sensitive match is rendered. Any other type logs a warning and
        // returns an empty result instead of throwing.
        if ("application/inkml+xml".equals(contentType))
            return renderInkml(context);

        context.getOwner().getWarnings().warn(0, 2, "Rendering of '{0}' content part is not supported", contentType);
        return new EmptyRenderResult();
    }

    /**
     * Renders InkML ink content.
     *
     * @param context Shape conversion context
     * @return RenderResult representing the ink content
     * @throws Exception If rendering fails
     */
    private RenderResult renderInkml(ShapeContext context) throws Exception {
        XmlInput input = part.getBaseStyle().getStream();
        // Reading always starts from the beginning of the part's stream, whatever position an
        // earlier reader left it at.
        input.seek(0L, 0);

        InkDocument inkDoc = InkReader.read(input);

        // Calculate transform and use it later
        Transform3 transform = buildTransform(inkDoc, part.getGraphicsState());

        // Apply graphics state
        GraphicsStateStack transformState = context.getMetrics();
        transformState.push(part.getGraphicsState());

        // The push happens before the try and the pop in finally, so a failure in measuring or
        // shape creation never leaves the part's graphics state on the stack.
        try {
            transform.multiply(transformState.measureBounds(1, 1, true).getMatrix(), 1);

            // 12700 EMUs per point
            return InkShapeFactory.createShape(inkDoc, new InkScale((float) 1), 12700, transform);
        } finally {
            // Restore graphics state
            transformState.pop();
        }
    }

    /**
     * Builds a transform matrix for ink content.
     *
     * @param inkDoc Ink document
     * @param state  Current graphics state
     * @return Transform matrix for the ink content
     */
    private Transform3 buildTransform(InkDocument inkDoc, GraphicsState state) {
        double rectWidth = ObjectUtil.toDouble(part.getShapeBase().getWidth());
        double rectHeight = ObjectUtil.toDouble(part.getShapeBase().getHeight());
        // A shape size below 635 on either axis falls back to the graphics-state size. If that is
        // below 1 on either axis, the identity transform is used.
        if (rectWidth < 635 || rectHeight < 635) {
            rectWidth = state.getWidth();
            rectHeight = state.getHeight();
            if (rectWidth < 1.0 || rectHeight < 1.0) {
                return new Transform3();
            }
        }
        // Uses the same 12700 factor that is passed to createShape, so the bounds and the shape
        // share units.
        RectF rcBounds = GeometryHelper.getBounds(inkDoc, 12700);

        // Scale the ink bounds to the shape size and move them to the origin
        float offsetX = -rcBounds.getLeft();
        float offsetY = -rcBounds.getTop();
        // An empty ink extent keeps scale 1 instead of dividing by zero. Example: ink bounds 200 x
        // 100 at (100, 50) and a shape of 400 x 300 give scale 2 and 3 and offsets -100 and -50.
        float scaleX = rcBounds.getWidth() > 0.0f ? (float) (rectWidth / rcBounds.getWidth()) : 1.0f;
        float scaleY = rcBounds.getHeight() > 0.0f ? (float) (rectHeight / rcBounds.getHeight()) : 1.0f;

        Transform3 transform = new Transform3();
        transform.scale(scaleX, scaleY, 0);
        transform.translate(offsetX, offsetY, 0);
        return transform;
    }
}
