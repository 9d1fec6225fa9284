package com.belvovio.signature.internal.c.a.i.internal.annotationappearance;

import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.engine.render.core.internal.text2.Annotation;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.c.a.i.internal.text2.RenderSink;
import com.belvovio.signature.internal.cache2.TreeNode;

/**
 * Abstract base for annotation handlers.  The body is written in the
 * sequence:
 * <pre>
 *   Name (string) + IsEnabled + Action + UseCustomDraw + RotateAngle
 *     + [derived properties]
 *     + CustomDraw  (child block, only when custom drawing is used)
 *     + Origin      (serialized point)
 *     + [trailing properties]
 * </pre>
 * The derived properties are emitted via {@link #writeDerivedProperties}
 * before the CustomDraw child; the trailing ones via
 * {@link #writeTrailingProperties} after Origin.
 */
abstract class AnnotationHandler extends ElementHandler {

    /**
     * Emits the subclass-specific mid-body properties, written after
     * RotateAngle and before CustomDraw.
     */
    protected abstract void writeDerivedProperties(Annotation model, WriteContext context);

    /**
     * Emits the subclass-specific trailing properties, written after
     * Origin.
     */
    protected abstract void writeTrailingProperties(Annotation model, WriteContext context);

    /**
     * Reads the subclass-specific properties.
     */
    protected abstract void readDerivedProperties(Annotation model, PropertyReader reader);

    /**
     * Creates the concrete annotation instance for this handler.
     */
    protected abstract Annotation createModel();

    @Override
    protected void writeBody(Element2 element, WriteContext context) {
        Annotation model = TypeHelper.cast(element, Annotation.class);
        AttributeWriter writer = context.getAttributes();

        writer.writeAttribute("Name", model.getAnnotationName());
        writer.writeValue("IsEnabled", model.isEnabled());
        writer.writeAttribute("Action", model.getAction());
        writer.writeValue("UseCustomDraw", model.isUseCustomDraw());
        writer.writeValue("RotateAngle", model.getRotateAngle());

        writeDerivedProperties(model, context);

        // CustomDraw is written only when the flag is set and a drawing exists. A set flag with a
        // null drawing writes no child block.
        if (model.isUseCustomDraw() && model.getCustomDraw() != null) {
            writer.beginElement("CustomDraw");
            writeNode(TypeHelper.cast(model.getCustomDraw(), Element2.class), context);
            writer.endElement();
        }

        writer.writeValue("Origin", model.getOrigin());

        writeTrailingProperties(model, context);
    }

    // Writes a node through its own handler, then its children when it is a container.
    private void writeNode(Element2 element, WriteContext context) {
        ElementHandler handler = context.getHandler(element);
        handler.writeElement(element, context);
        RenderSink canvas = TypeHelper.cast(element, RenderSink.class);
        // Only nodes that cast to RenderSink have children written. Any other node is written
        // alone.
        if (canvas != null) {
            writeChildren(canvas, context);
        }
        context.getAttributes().endElement();
    }

    private void writeChildren(RenderSink parent, WriteContext context) {
        // count() is re-read on every pass, so the loop follows the sink's size at each step.
        for (int i = 0; i < parent.count(); i++) {
            writeNode(parent.get(i), context);
        }
    }

    /**
     * Restores CustomDraw from the first property of the CustomDraw child node. A missing node, or
     * one with no properties, leaves the annotation's drawing untouched.
     */
    static void applyCustomDraw(Annotation annotation, PropertyReader reader) {
        TreeNode[] holder = new TreeNode[1];
        boolean found = reader.tryGetElement("CustomDraw", holder);
        TreeNode node = holder[0];
        // The && short-circuits, so node is only dereferenced when the lookup reported success.
        if (found && node.hasProperties()) {
            DrawingContainer customDraw = TypeHelper.cast(node.getFirstProperty(), DrawingContainer.class);
            annotation.setCustomDraw(customDraw);
        }
    }

    @Override
    protected Element2 readBody(PropertyReader reader) {
        Annotation annotation = createModel();
        String[] stringHolder = new String[1];

        // Each holder is reset before its read so that a failed lookup cannot carry over the
        // previous property's value. The value is applied only when the read reports success.
        stringHolder[0] = null;
        boolean f0 = reader.tryGetString("Name", stringHolder);
        String value0 = stringHolder[0];
        if (f0) {
            annotation.setAnnotationName(value0);
        }

        boolean[] boolHolder = new boolean[1];

        boolHolder[0] = false;
        boolean f1 = reader.readBoolean("IsEnabled", boolHolder);
        boolean value1 = boolHolder[0];
        if (f1) {
            annotation.setEnabled(value1);
        }

        stringHolder[0] = null;
        boolean f2 = reader.tryGetString("Action", stringHolder);
        String value2 = stringHolder[0];
        if (f2) {
            annotation.setAction(value2);
        }

        float[] floatHolder = new float[1];

        floatHolder[0] = 0.0f;
        boolean f3 = reader.readFloat("RotateAngle", floatHolder);
        float value3 = floatHolder[0];
        if (f3) {
            annotation.setRotateAngle(value3);
        }

        // The holder is seeded with originIn, and whatever the reader leaves in it is copied back
        // into originIn. The model then receives originIn.copy() rather than originIn itself.
        FloatPoint originIn = new FloatPoint();
        FloatPoint[] originHolder = new FloatPoint[1];
        originHolder[0] = originIn;
        boolean f4 = reader.readPointObject("Origin", originHolder);
        originHolder[0].copyTo(originIn);
        if (f4) {
            annotation.setOrigin(originIn.copy());
        }

        // These reads run after the base properties, so readDerivedProperties can overwrite
        // anything set above.
        applyCustomDraw(annotation, reader);
        readDerivedProperties(annotation, reader);
        return annotation;
    }
}
