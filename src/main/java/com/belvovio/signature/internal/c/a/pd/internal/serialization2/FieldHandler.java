/*
 * Base for form-field handlers that work on TextItem nodes. writeContent writes the shared
 * attributes Name, IsEnabled, Action, UseCustomDraw and RotateAngle. It then writes the subclass's
 * writeSpecificAttributes, an optional CustomDraw child subtree, Origin and finally
 * writeExtraAttributes. createElement reverses this: createField supplies the concrete field, and
 * each shared attribute is applied only if the reader finds it. readCustomDraw and
 * readSpecificAttributes run last.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization2;

import com.belvovio.signature.internal.c.a.pd.internal.geometry2.CompositeElement;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.CompositeNode;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Node2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.TextItem;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.xmlresources.CustomDrawData;

public abstract class FieldHandler extends ElementHandler {
    protected abstract void writeSpecificAttributes(TextItem field, ElementWriter writer);

    /**
     * Called last in writeContent, after Origin and after any CustomDraw child element.
     */
    protected abstract void writeExtraAttributes(TextItem field, ElementWriter writer);

    protected abstract void readSpecificAttributes(TextItem field, AttributeReader reader);

    protected abstract TextItem createField();

    @Override
    protected void writeContent(Node2 element, ElementWriter writer) {
        TextItem field = TypeConverter.cast(element, TextItem.class);

        writer.getAttributes().writeInlineAttribute("Name", field.getName());
        // IsEnabled holds the field's isVisible flag and is restored through setVisible;
        // RotateAngle below likewise pairs with getLineWidth and setLineWidth.
        writer.getAttributes().writeAttribute("IsEnabled", field.isVisible());
        writer.getAttributes().writeInlineAttribute("Action", field.getLabel());
        writer.getAttributes().writeAttribute("UseCustomDraw", field.isLinked());

        writer.getAttributes().writeAttribute("RotateAngle", field.getLineWidth());
        writeSpecificAttributes(field, writer);

        // The CustomDraw element is emitted only when the field is linked and the link is
        // non-null; its contents are the link's node tree.
        if (field.isLinked() && field.getLink() != null) {
            writer.getAttributes().startElement("CustomDraw");
            writeChildren(TypeConverter.<Node2>cast(field.getLink(), Node2.class), writer);
            writer.getAttributes().endElement();
        }
        writer.getAttributes().writeAttribute("Origin", field.getTransform().copy());
        writeExtraAttributes(field, writer);
    }

    /**
     * Writes the node itself and then, for a CompositeNode, its children depth-first. Each node
     * goes through the handler that findHandler returns and is closed by one endElement after its
     * children. ComboBoxHandler reuses this for option subtrees.
     */
    protected void writeChildren(Node2 node, ElementWriter writer) {
        writer.findHandler(node).write(node, writer);
        CompositeNode composite = TypeConverter.cast(node, CompositeNode.class);
        if (composite != null) {
            writeChildElements(composite, writer);
        }
        writer.getAttributes().endElement();
    }

    private void writeChildElements(CompositeNode composite, ElementWriter writer) {
        for (int i = 0; i < composite.getChildCount(); i++) {
            Node2 child = composite.getChild(i);
            writeChildren(child, writer);
        }
    }

    public void readCustomDraw(TextItem field, AttributeReader reader) {
        CustomDrawData[] tempvar0 = new CustomDrawData[]{null};
        boolean tempvar1 = reader.tryGetCustomDrawData("CustomDraw", tempvar0);
        CustomDrawData customDraw = tempvar0[0];
        // The link is replaced only when a CustomDraw entry exists and has content; otherwise the
        // field keeps its current link.
        if (tempvar1 && customDraw.hasContent()) {
            field.setLink(TypeConverter.<CompositeElement>cast(customDraw.getContent(), CompositeElement.class));
        }
    }

    @Override
    protected Node2 createElement(AttributeReader reader) {
        // Never returns null: a missing attribute just skips its setter, so the field keeps the
        // defaults from createField.
        TextItem field = createField();
        String name = null;

        String[] tempvar7 = new String[]{null};
        boolean tempvar0 = reader.tryGetString("Name", tempvar7);
        name = tempvar7[0];
        if (tempvar0) {
            field.setName(name);
        }

        boolean enabled = false;

        boolean[] tempvar8 = new boolean[]{false};
        boolean tempvar1 = reader.tryGetBoolean("IsEnabled", tempvar8);
        enabled = tempvar8[0];
        if (tempvar1) {
            field.setVisible(enabled);
        }

        String action = null;
        String[] tempvar9 = new String[]{null};
        boolean tempvar2 = reader.tryGetString("Action", tempvar9);
        action = tempvar9[0];
        if (tempvar2) {
            field.setLabel(action);
        }
        float rotateAngle = 0;

        float[] tempvar10 = new float[]{0.0F};
        boolean tempvar3 = reader.tryGetFloat("RotateAngle", tempvar10);
        rotateAngle = tempvar10[0];
        if (tempvar3) {
            field.setLineWidth(rotateAngle);
        }
        FloatPoint origin = new FloatPoint();
        FloatPoint[] tempvar4 = new FloatPoint[]{origin};
        boolean tempvar5 = reader.tryGetPoint("Origin", tempvar4);
        tempvar4[0].copyTo(origin);
        if (tempvar5) {
            // Origin is applied through applyTransform, the counterpart of the getTransform value
            // that writeContent writes.
            field.applyTransform(origin.copy());
        }
        readCustomDraw(field, reader);
        // Runs after all shared attributes and the custom draw link, so subclass values are set
        // last.
        readSpecificAttributes(field, reader);

        return field;
    }
}
