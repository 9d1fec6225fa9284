/*
 * Builds the records that describe group shapes. applyShapeData converts one group wrapper and
 * drops some placeholder kinds. processGroupShapes scans a slide's shapes, collects the active
 * group nodes of shape type 1 that have shape data, and then writes each one's transform into its
 * shape container. syncShapeTransform fills one flattener's record container with anchor,
 * rotation, option flags and a child-bounds rectangle, around calls that write the common, lock
 * and animation data.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.ppt.records.BoundsRecord2;
import com.belvovio.signature.internal.ppt.records.ExtendedAtomRecord;
import com.belvovio.signature.internal.ppt.records.PresetContainer;
import com.belvovio.signature.internal.ppt.records.RectangleRecord;
import com.belvovio.signature.internal.ppt.records.RectangleRecord2;
import com.belvovio.signature.internal.ppt.records.ShapeOptions;
import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;

import java.util.Iterator;

class GroupShapeHelper extends ShapeConverter3
{
    static void applyShapeData(final ShapeWrapper shapeWrapper) {
        // A handler that is not a GroupShapeNode makes this cast throw ClassCastException.
        final GroupShape shape = ((GroupShapeNode)shapeWrapper.getHandler()).getGroupShape();
        // Conversion and the placeholder check run before the removal below, so both still see the
        // placeholder.
        convertShape(shapeWrapper);
        PlaceholderChecker.process(shapeWrapper);
        // Placeholders of types 4, 5 and 6, and of type 8 with index -1, are dropped
        if (shape.getPlaceholder() != null && (shape.getPlaceholder().getType() == 8 && (int)shape.getPlaceholder().getIndex() == -1 || shape.getPlaceholder().getType() == 4 || shape.getPlaceholder().getType() == 5 || shape.getPlaceholder().getType() == 6)) {
            shape.removePlaceholder();
        }
    }
    
    static void processGroupShapes(final SlideLoader slideLoader) {
        final List<ShapeWrapper> list = new List<ShapeWrapper>();
        final Iterator<ShapeWrapper> iterator = slideLoader.getShapes().iterator();
        try {
            while (iterator.hasNext()) {
                final ShapeWrapper shapeWrapper = iterator.next();
                // The source is copied onto every wrapper, inactive ones included, because this
                // runs before the isActive check.
                shapeWrapper.getContext().getOptions().setSource(slideLoader.getDeserializationContext().getSource());
                if (!shapeWrapper.isActive()) {
                    continue;
                }
                ShapeNameUpdater.updateShape(shapeWrapper);
                final GroupShapeNode groupNode = TypeHelper.safeCast(shapeWrapper.getHandler(), GroupShapeNode.class);

                if (groupNode == null || groupNode.getShapeData() == null) {
                    continue;
                }
                if (shapeWrapper.getShapeType() != 1) {
                    continue;
                }
                // Inserted at the front so groups are processed in reverse order
                list.insertItem(0, shapeWrapper);
            }
        }
        finally {
            if (TypeHelper.implementsType(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        // The second pass starts only after the scan is complete and walks the reversed list, so
        // the last group found is written first.
        final Iterator<ShapeWrapper> groupIterator = list.iterator();
        try {
            while (groupIterator.hasNext()) {
                final ShapeWrapper groupWrapper = groupIterator.next();
                // Interruption is checked once per group, so a request stops the loop before the
                // next transform is written.
                slideLoader.getDeserializationContext().getInterruptionToken().throwIfInterruptionRequested();
                final GroupShape shape = TypeHelper.safeCast(groupWrapper.getHandler().getShape(), GroupShape.class);
                if (shape == null) {
                    continue;
                }
                ShapeTransformWriter3.write(shape, groupWrapper.getShapeContainer());
            }
        }
        finally {
            if (TypeHelper.implementsType(groupIterator, IDisposable.class)) {
                ((IDisposable)groupIterator).dispose();
            }
        }
    }
    
    public static void syncShapeTransform(final ShapeGroupFlattener shapeGroupFlattener) {
        GroupShape groupShape;
        // The flattener's source shape is used when it is a GroupShape; otherwise its own shape is
        // cast, which throws if it is not one.
        if ((groupShape = TypeHelper.safeCast(shapeGroupFlattener.getSourceShape(), GroupShape.class)) == null) {
            groupShape = (GroupShape)shapeGroupFlattener.getShape();
        }
        final ShapeRecordContainer2 shapeRecord = shapeGroupFlattener.getRecordContainer();
        final BoundsRecord2 spAnchorRecord = shapeRecord.getAnchor();
        final PointF3 position = groupShape.r2().getPoint();
        final PointF3 extent = groupShape.ic().getPoint();
        // Each coordinate is multiplied by 12700 and rounded, e.g. an x of 10.5 becomes 133350.
        spAnchorRecord.setLeft(TypeHelper.convert(MathUtil.roundToEven(position.x * 12700.0), 14));
        spAnchorRecord.setTop(TypeHelper.convert(MathUtil.roundToEven(position.y * 12700.0), 14));
        spAnchorRecord.setWidth(TypeHelper.convert(MathUtil.roundToEven(extent.x * 12700.0), 14));
        spAnchorRecord.setHeight(TypeHelper.convert(MathUtil.roundToEven(extent.y * 12700.0), 14));
        final PresetContainer textBoxRecord = shapeRecord.getPropertyContainer();
        final float rotation = groupShape.P_().getRotation();
        // Rotations this close to zero add no property. Example: 30 degrees gives (210 % 360) -
        // 180 = 30, stored as 30 << 16 = 1966080; 270 gives (450 % 360) - 180 = -90, which is
        // masked to 32 bits before the shift.
        if (MathUtil.abs(rotation) > 1.0E-06) {
            // Angle normalised to -180..180 and shifted into the upper 16 bits
            textBoxRecord.getProperties().add(new ExtendedAtomRecord(4, false, (long)((long)(((TypeHelper.convertToUnsigned((float)(rotation + 180.0f), 13) & 0xFFFFFFFFL) % 360L & 0xFFFFFFFFL) - 180L & 0xFFFFFFFFL) << 16 & 0xFFFFFFFFL)));
        }
        writeCommonProperties(shapeGroupFlattener);
        writeAdditionalProperties(shapeGroupFlattener);
        ShapeLockHelper2.apply(shapeGroupFlattener);
        final ShapeOptions shapeOptionsRecord = shapeRecord.getShapeOptions();
        // Flag9 is set on every record. Flag1 is set only for a grouped shape with no source
        // shape, and it chooses both the unit scale and the rectangle record type below.
        shapeOptionsRecord.setFlag9(true);
        shapeOptionsRecord.setFlag1(!shapeGroupFlattener.hasSource() && groupShape.isGrouped());
        final PointF3 groupSize = groupShape.g0().getPoint();
        if (shapeOptionsRecord.getFlag1()) {
            double left = 0.0;
            double top = 0.0;
            double width = 0.0;
            double height = 0.0;
            // Near-vertical rotations swap width and height around the centre
            if ((rotation >= 45.0f && rotation < 135.0f) || (rotation >= 225.0f && rotation < 315.0f)) {
                left = (groupShape.P_().getPosition().x - (groupSize.y - groupSize.x) / 2.0) * 12700.0;
                top = (groupShape.P_().getPosition().y - (groupSize.x - groupSize.y) / 2.0) * 12700.0;
                width = groupSize.y * 12700.0;
                height = groupSize.x * 12700.0;
                shapeRecord.getShapeOptions().setFlag6(groupShape.P_().getVerticalFlip() == 1);
                shapeRecord.getShapeOptions().setFlag7(groupShape.P_().getHorizontalFlip() == 1);
            }
            else {
                left = groupShape.P_().getPosition().x * 12700.0;
                top = groupShape.P_().getPosition().y * 12700.0;
                width = groupSize.x * 12700.0;
                height = groupSize.y * 12700.0;
                shapeRecord.getShapeOptions().setFlag6(groupShape.P_().getHorizontalFlip() == 1);
                shapeRecord.getShapeOptions().setFlag7(groupShape.P_().getVerticalFlip() == 1);
            }
            final RectangleRecord textBox = new RectangleRecord();
            textBox.setBounds(new Rectangle2(TypeHelper.convert(MathUtil.roundToEven(left), 14), TypeHelper.convert(MathUtil.roundToEven(top), 14), TypeHelper.convert(MathUtil.roundToEven(width), 14), TypeHelper.convert(MathUtil.roundToEven(height), 14)));
            shapeRecord.setTextBox(textBox);
        }
        else {
            // Without Flag1, the bounds come from the shape's own X, Y, width and height scaled by
            // 8 instead of 12700, e.g. a width of 50 becomes 400. The same angle ranges swap them.
            double left = 0.0;
            double top = 0.0;
            double width = 0.0;
            double height = 0.0;
            if ((rotation >= 45.0f && rotation < 135.0f) || (rotation >= 225.0f && rotation < 315.0f)) {
                left = (groupShape.getX() - (groupShape.getHeight() - groupShape.getWidth()) / 2.0f) * 8.0f;
                top = (groupShape.getY() - (groupShape.getWidth() - groupShape.getHeight()) / 2.0f) * 8.0f;
                width = groupShape.getHeight() * 8.0f;
                height = groupShape.getWidth() * 8.0f;
                shapeRecord.getShapeOptions().setFlag6(groupShape.P_().getVerticalFlip() == 1);
                shapeRecord.getShapeOptions().setFlag7(groupShape.P_().getHorizontalFlip() == 1);
            }
            else {
                left = groupShape.getX() * 8.0f;
                top = groupShape.getY() * 8.0f;
                width = groupShape.getWidth() * 8.0f;
                height = groupShape.getHeight() * 8.0f;
                shapeRecord.getShapeOptions().setFlag6(groupShape.P_().getHorizontalFlip() == 1);
                shapeRecord.getShapeOptions().setFlag7(groupShape.P_().getVerticalFlip() == 1);
            }
            // A RectangleRecord2 is stored here, where the Flag1 branch stores a RectangleRecord.
            final RectangleRecord2 textBox = new RectangleRecord2();
            textBox.setBounds(new Rectangle2(TypeHelper.convert(MathUtil.roundToEven(left), 14), TypeHelper.convert(MathUtil.roundToEven(top), 14), TypeHelper.convert(MathUtil.roundToEven(width), 14), TypeHelper.convert(MathUtil.roundToEven(height), 14)));
            shapeRecord.setTextBox(textBox);
        }
        // Animation data is written last, once the record's geometry and flags are set.
        AnimationXmlWriter.write(shapeGroupFlattener);
    }
}
