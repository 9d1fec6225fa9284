/*
 * Writes the attributes shared by form-field widgets and hands field-specific parts to subclasses
 * through four hooks. Writing emits Name, IsEnabled, Action, UseCustomDraw and RotateAngle from
 * the field's label, visibility, text, canvas flag and width. It then writes the subclass
 * attributes, an optional CustomDraw element holding the canvas subtree, Origin, and the subclass
 * children. Reading builds the field with createField, applies whichever of those values are
 * present, loads the CustomDraw canvas, and lets the subclass read its own values last.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.CompositeNode;
import com.belvovio.signature.internal.foundation.rendering.RenderElement;
import com.belvovio.signature.internal.c.a.pd.internal.aps2.ApsElement;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public abstract class WidgetSerializer extends NodeSerializer {
    protected abstract void writeFieldAttributes(RenderElement formField, SerializationContext writer);

    protected abstract void writeFieldChildren(RenderElement formField, SerializationContext writer);

    protected abstract void readFieldAttributes(RenderElement formField, ApsContentParser parser);

    protected abstract RenderElement createField();

    @Override
    protected void writeAttributes(ApsNode node, SerializationContext writer) {
        RenderElement formField = (RenderElement) TypeConverter.cast(node, RenderElement.class);
        writer.getWriter().writeString("Name", formField.getLabel());
        writer.getWriter().writeBoolean("IsEnabled", formField.isVisible());
        writer.getWriter().writeString("Action", formField.getText());
        writer.getWriter().writeBoolean("UseCustomDraw", formField.hasCanvas());
        writer.getWriter().writeFloat("RotateAngle", formField.getWidth());
        writeFieldAttributes(formField, writer);
        // The canvas is nested only when the flag is set and a canvas exists; UseCustomDraw is
        // still written as true when the canvas is null.
        if (formField.hasCanvas() && formField.getCanvas() != null) {
            writer.getWriter().writeStartElement("CustomDraw");
            // The writeContent recursion follows ApsWriter.writeNode, so the canvas and each
            // descendant get a serializer from the registry-backed context and are closed after
            // their children.
            writeContent((ApsNode) TypeConverter.cast(formField.getCanvas(), ApsNode.class), writer);
            writer.getWriter().writeEndElement();
        }
        writer.getWriter().writePoint("Origin", formField.getPosition().copy());
        writeFieldChildren(formField, writer);
    }

    protected void writeContent(ApsNode node, SerializationContext writer) {
        ((SerializerRegistry) writer).findSerializer(node).write(node, writer);
        CompositeNode compositeNode = (CompositeNode) TypeConverter.cast(node, CompositeNode.class);
        if (compositeNode != null) {
            writeChildren(compositeNode, writer);
        }
        writer.getWriter().writeEndElement();
    }

    private void writeChildren(CompositeNode compositeNode, SerializationContext writer) {
        for (int i = 0; i < compositeNode.getChildCount(); i++) {
            writeContent(compositeNode.getChild(i), writer);
        }
    }

    public void readCustomDraw(RenderElement widget, ApsContentParser parser) {
        ApsElement[] apsElementArr = {null};
        // Takes the first node inside CustomDraw, cast to Canvas, as the widget's canvas. An
        // absent or empty CustomDraw leaves the canvas unset.
        if (parser.findEntries("CustomDraw", apsElementArr) && apsElementArr[0].hasNodes()) {
            widget.setCanvas((Canvas) TypeConverter.cast(apsElementArr[0].getFirstNode(), Canvas.class));
        }
    }

    @Override
    protected ApsNode readNode(ApsContentParser parser) {
        // Every value below is optional and is applied only when found, so a field with none of
        // them keeps the defaults from createField. UseCustomDraw is not read; the canvas comes
        // only from readCustomDraw.
        RenderElement createField = createField();
        String[] strArr = {null};
        boolean readString = parser.readString("Name", strArr);
        String str = strArr[0];
        if (readString) {
            createField.setLabel(str);
        }
        boolean[] zArr = {false};
        boolean readBoolean = parser.readBoolean("IsEnabled", zArr);
        boolean z = zArr[0];
        if (readBoolean) {
            createField.setVisible(z);
        }
        String[] strArr2 = {null};
        boolean readString2 = parser.readString("Action", strArr2);
        String str2 = strArr2[0];
        if (readString2) {
            createField.setText(str2);
        }
        float[] fArr = {0.0f};
        boolean readFloat = parser.readFloat("RotateAngle", fArr);
        float f = fArr[0];
        if (readFloat) {
            createField.setWidth(f);
        }
        FloatPoint floatPoint = new FloatPoint();
        FloatPoint[] floatPointArr = {floatPoint};
        boolean readPoint = parser.readPoint("Origin", floatPointArr);
        // Copies the parsed point into the local instance, because the parser may return it
        // through the array slot.
        floatPointArr[0].copyTo(floatPoint);
        if (readPoint) {
            createField.copyPositionTo(floatPoint.copy());
        }
        readCustomDraw(createField, parser);
        readFieldAttributes(createField, parser);
        // Never returns null, so NodeSerializer.read always goes on to apply Id and Attributes for
        // widgets.
        return createField;
    }
}
