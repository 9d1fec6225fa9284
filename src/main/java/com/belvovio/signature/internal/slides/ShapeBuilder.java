/*
 * Turns a markup-compatibility block into a slide shape, and writes an auto shape back out as such
 * a block. On read, the first non-empty choice gives the main node and the fallback becomes a
 * shape linked as the result's parent. On write, the shape goes into an a14 choice and its parent
 * shape into the fallback, and custom data tags are then carried across.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.AbstractShapeNode;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CustomDataList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MarkupCompatibility;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MarkupCompatibilityElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MarkupCompatibilityProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SlideShape;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class ShapeBuilder {
    static IShape buildShape(MarkupCompatibilityProperties compat, IGroupShape shape, SlideComponentRegistry registry) {
        NamedValue choiceNode = null;
        IShape fallbackShape = null;
        // The first non-empty choice supplies the main shape node.
        for (MarkupCompatibilityElement choice : compat.getChoices()) {
            // Choices with no children are skipped; only the first child of the first non-empty
            // choice is used.
            if (choice.getChildren().size() > 0) {
                choiceNode = (NamedValue) choice.getChildren().get_Item(0);
                break;
            }
        }

        if (compat.getFallback() != null) {
            MarkupCompatibility fallback = compat.getFallback();
            if (fallback.getChildren().length > 0) {
                // The changed flag is set here and cleared only after a result shape is created,
                // so it stays true when createShape returns null.
                registry.getOptions().setChanged(true);
                NamedValue fallbackNode = fallback.getChildren()[0];
                // With no usable choice the fallback node becomes the main node, and fallbackShape
                // stays null, so the result gets a null parent.
                if (choiceNode == null) {
                    choiceNode = fallbackNode;
                } else if (StringHelper.equals(fallbackNode.getName(), "sp")) {
                    fallbackShape = new AutoShape((ShapeCollection) shape.getShapes());
                    AutoShapeConverter.writeAutoShape((AutoShape) fallbackShape, (AbstractShapeNode) fallbackNode.getElement(), registry);
                } else {
                    // createShape may add the new shape to the group; it is removed again so the
                    // fallback does not show up as an extra sibling.
                    fallbackShape = ShapeTreeBuilder.createShape(fallbackNode, shape, registry);
                    if (shape.getShapes().indexOf(fallbackShape) >= 0) {
                        shape.getShapes().remove(fallbackShape);
                    }
                }
            }
        }

        // Null when neither any choice nor the fallback supplied a node.
        if (choiceNode == null) {
            return null;
        }
        Shape result = (Shape) ShapeTreeBuilder.createShape(choiceNode, shape, registry);
        if (result != null) {
            registry.registerShape(result);
            registry.getOptions().setChanged(false);
            // Links the fallback, possibly null, as the result's parent shape; copyShapeStyles
            // reads it back from there on export.
            result.setParentShape((Shape) fallbackShape);
        }
        return result;
    }

    static void copyShapeStyles(AutoShape shape, MarkupCompatibilityProperties compat, SlideRenderContext ctx, IdAllocator ids) {
        // The choice is marked as requiring a14, so readers without that support use the fallback
        // element instead.
        MarkupCompatibilityElement choice = compat.addChoice();
        choice.setRequires("a14");
        SlideShape choiceShape = (SlideShape) choice.addElement("sp").getElement();
        AutoShapeConverter.readAutoShape(shape, choiceShape, ctx, ids);
        SlideShape fallbackShape = (SlideShape) compat.addFallback().addElement("sp").getElement();
        // A fresh text frame is created when there is no parent shape, or when the current frame
        // is auto-fitted.
        if ((shape.getParentShape() == null) || shape.getTextFrame() != null && shape.getTextFrame().isAutoFitted()) {
            shape.createTextFrame();
        }

        // The fallback element is filled from the parent shape, not from the shape itself.
        AutoShapeConverter.readAutoShape((IAutoShape) shape.getParentShape(), fallbackShape, ctx, ids);
        CustomDataList customData = choiceShape.getCommonProps().getShapeProps().getCustomData();
        if (customData != null && customData.getTags() != null) {
            // Tags are copied only when the fallback has no custom data yet, so existing fallback
            // data is never overwritten.
            if (fallbackShape.getCommonProps().getShapeProps().getCustomData() == null) {
                fallbackShape.getCommonProps().getShapeProps().addCustomData().addTags().setValue((customData.getTags().getValue()));
            }
        }
    }
}
