/*
 * Moves a rotation angle and two offsets between an AnimationValues node and shape anchor records,
 * in both directions. applyShapeTransform first writes the node's behavior through TimingLinker,
 * then copies an existing anchor's transform into the node's by, from and to fields.
 * addShapeTransform appends a new anchor to the container and fills a TransformRecord from the
 * node. It then nests a DrawingGroupContainer under the anchor and writes the behavior into it
 * through TimingConverter. On the write path, NaN in a node field clears that field's flag and
 * writes a fallback value.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AnimationValues;
import com.belvovio.signature.internal.ppt.records.DrawingGroupContainer;
import com.belvovio.signature.internal.c.a.s.internal.records.ShapeAnchorHolder;
import com.belvovio.signature.internal.ppt.records.ShapeAnchorProperties;
import com.belvovio.signature.internal.c.a.s.internal.records.ShapeContainer;
import com.belvovio.signature.internal.ppt.records.TransformRecord;

class ShapeTransformWriter {
    public static void applyShapeTransform(AnimationValues node, ShapeAnchorHolder shape, SlideLoader slideStreamLoader) {
        // Needs both the holder and its anchor properties; either being null raises
        // InvalidOperationException rather than an argument exception. A null node passes this
        // check and fails later with NullPointerException.
        if (shape == null || shape.getAnchorProperties() == null) {
            throw new InvalidOperationException();
        }
        ShapeAnchorProperties shapeAnchorElement = shape.getAnchorProperties();

        TimingLinker.writeTimeNode(node.getBehavior(), shape, shapeAnchorElement.getOutline(), slideStreamLoader);

        // Angle goes to by, offset X to from and offset Y to to. This is the inverse of the
        // mapping in writeTransformFlags, so a value survives a round trip when it is not NaN.
        node.setBy(shapeAnchorElement.getTransform().getAngle());
        node.setFrom(shapeAnchorElement.getTransform().getOffsetX());
        node.setTo(shapeAnchorElement.getTransform().getOffsetY());
    }

    public static void addShapeTransform(AnimationValues value, ShapeContainer converterData, ShapeCollectionWrapper shapeStreamLoader) {
        // A null node makes the call a no-op, while a null container with a non-null node is an
        // error.
        if (value == null) {
            return;
        }
        if (converterData == null) {
            throw new InvalidOperationException();
        }

        ShapeAnchorProperties shapeAnchorProperties = new ShapeAnchorProperties();
        // The anchor is attached before it is filled, so its children end up in this order: the
        // transform record, then the drawing group container.
        converterData.getChildren().addItem(shapeAnchorProperties);

        writeTransformFlags(value, shapeAnchorProperties);

        DrawingGroupContainer drawingGroupContainer = new DrawingGroupContainer();
        shapeAnchorProperties.getChildren().addItem(drawingGroupContainer);

        TimingConverter.writeSlideTiming(value.getBehavior(), drawingGroupContainer, shapeStreamLoader);
    }

    private static void writeTransformFlags(AnimationValues node, ShapeAnchorProperties shape) {
        if (node == null) {
            throw new ArgumentNullException();
        }
        if (shape == null) {
            throw new ArgumentNullException();
        }

        TransformRecord transformRecord = new TransformRecord();
        // The record is attached to the anchor before its fields are set; it is still filled,
        // because the same object is mutated afterwards.
        shape.getChildren().addItem(transformRecord);

        // Each of the three fields controls its own flag. A number sets the flag and copies the
        // value; NaN clears the flag.
        if (!Float.isNaN(node.getBy())) {
            transformRecord.setFlagVisible(true);
            transformRecord.setAngle(node.getBy());
        } else {
            // With by absent, no angle is written, so the angle stays at whatever a new
            // TransformRecord holds.
            transformRecord.setFlagVisible(false);
        }

        if (!Float.isNaN(node.getFrom())) {
            transformRecord.setFlagLocked(true);
            transformRecord.setOffsetX(node.getFrom());
        } else {
            transformRecord.setFlagLocked(false);
            // An absent from writes offset X as 0.
            transformRecord.setOffsetX(0);
        }

        if (!Float.isNaN(node.getTo())) {
            transformRecord.setFlagFlipped(true);
            transformRecord.setOffsetY(node.getTo());
        } else {
            transformRecord.setFlagFlipped(false);
            // An absent to writes offset Y as 360. For example, by=NaN, from=5, to=NaN gives
            // visible=false, locked=true, flipped=false, offset X 5 and offset Y 360.
            transformRecord.setOffsetY(360);
        }
    }
}
