package com.belvovio.signature.internal.c.a.pd.internal.serialization2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.AffineMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.CompositeElement;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.FontSpec;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.GlyphPath;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Node;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Canvas element handler.
 */
public class CanvasElement extends ElementHandler {
    /**
     * Gets tag name for this node.
     *
     * @return The name.
     */
    @Override
    protected String getTagName() {
        return "Canvas";
    }

    /**
     * Checks if this handler can handle passed node.
     *
     * @param node Node to check.
     * @return True if this handler can process given node, False otherwise.
     */
    @Override
    public boolean canHandle(Node node) {
        return TypeConverter.isOfType(node, CompositeElement.class);
    }

    /**
     * Write contained tags for the given node.
     *
     * @param node   Node to write.
     * @param holder Handler tag writer.
     */
    @Override
    protected void writeContent(Node node, ElementWriter holder) {
        // Slot pairing is fixed: getPen goes out as "RenderTransform", getTransform as "Clip" and
        // getBorder as "Hyperlink". createElement reads the same names back into the same members,
        // so change both methods together.
        CompositeElement element = TypeConverter.asType(node, CompositeElement.class);
        // Null members are skipped, so the reader finds no tag and leaves that member unset.
        if (element.getPen() != null) {
            holder.getAttributes().writeAttribute("RenderTransform", element.getPen());
        }
        if (element.getTransform() != null) {
            holder.getAttributes().writeProperty("Clip", element.getTransform());
        }
        if (element.getBorder() != null) {
            holder.getAttributes().writeProperty("Hyperlink", element.getBorder());
        }
    }

    /**
     * Creates the node instance.
     *
     * @param reader Tag reader.
     * @return Instance of node corresponding to read tag.
     */
    @Override
    protected Node createElement(AttributeReader reader) {
        CompositeElement element = new CompositeElement();
        // A one-slot array serves as an out parameter. Slot 0 is used only when the try call
        // returns true.
        AffineMatrix[] transform = new AffineMatrix[] {null};
        boolean haveTransform = reader.tryGetMatrix("RenderTransform", transform);
        if (haveTransform) {
            element.setPen(transform[0]);
        }
        GlyphPath[] clip = new GlyphPath[] {null};
        boolean haveClip = reader.tryGetObject("Clip", clip);
        if (haveClip) {
            element.setTransform(clip[0]);
        }
        FontSpec[] destination = new FontSpec[] {null};
        // A missing "Hyperlink" leaves the border at the value a new CompositeElement starts with.
        boolean haveClip2 = reader.tryGetDestination("Hyperlink", destination);
        if (haveClip2) {
            element.setBorder(destination[0]);
        }
        return element;
    }
}
