/*
 * Rebuilds legacy diagram content from binary shape records and moves tag data between records and
 * shapes. applyPathBounds positions the diagram and fills its group shape with auto shapes and
 * connectors from the child wrappers. It then turns connection records into a connector extension
 * list keyed by shape ids, and removes the diagram from the slide when no connection resolves.
 * copyTableStyles copies tag records from the diagram's group shape and from each child shape into
 * the records of the legacy shape and its children, rewriting line format values along the way.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.internal.binary.ByteArrayReader;
import com.belvovio.signature.internal.slides.internal.convert.ByteConverter;
import com.belvovio.signature.internal.ppt.records.BaseRecord;
import com.belvovio.signature.internal.ppt.records.ExtendedAtomRecord;
import com.belvovio.signature.internal.slides.internal.records.ObjectArrayRecord;
import com.belvovio.signature.internal.ppt.records.RecordArrayBase;
import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer2;
import com.belvovio.signature.internal.ppt.records.TagsRecord;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.slides.internal.xmldata.ConnectorExtension;
import com.belvovio.signature.internal.slides.internal.xmldata.ConnectorExtensionList;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.LongConverter;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.ms.System.SystemArray;

import java.util.Iterator;

class SlideShapeCopier extends ChartHelper {
    /**
     * Expects the wrapper's handler to be a LegacyDiagramAccessor; the cast fails otherwise.
     */
    static void applyPathBounds(ShapeContext shapeWrapper) {
        LegacyDiagramAccessor handler = (LegacyDiagramAccessor) shapeWrapper.getHandler();
        LegacyDiagram diagram = handler.getDiagram();
        PointF3 firstPoint = new PointF3();
        PointF3 secondPoint = new PointF3();
        ShapeStyleFlags flags = new ShapeStyleFlags();
        // results come back through one-element arrays and are copied into the locals
        PointF3[] firstPoints = {firstPoint};
        PointF3[] secondPoints = {secondPoint};
        ShapeStyleFlags[] flagsHolder = {flags};
        // computeTransformOffsets fills the three holders, and the results are then copied back
        // into firstPoint, secondPoint and flags.
        ShapeTransformWriter3.computeTransformOffsets(handler.getShapeTransform(), firstPoints, secondPoints, flagsHolder);
        firstPoints[0].copyTo(firstPoint);
        secondPoints[0].copyTo(secondPoint);
        flagsHolder[0].copyTo(flags);
        // The diagram receives the results of copy() and duplicate() rather than the locals
        // themselves.
        diagram.applyTransform(firstPoint.copy(), secondPoint.copy(), flags.duplicate());
        diagram.onSketchFormatChanged().setShapeId(shapeWrapper.getShapeId());
        ShapeLockHelper2.applyLockFlags(shapeWrapper);
        GroupShape groupShape = diagram.findSketchGeometry();
        groupShape.setScaledTransform(diagram.getShapeCollection());
        ShapeTransformWriter3.applyShapeTransform(groupShape, handler.getShapeTransform());
        Iterator it = handler.getChildWrappers().iterator();
        try {
            while (it.hasNext()) {
                ShapeContext nextWrapper = (ShapeContext) it.next();
                // Child shapes of type 3 become auto shapes and those of type 8 become connectors
                // in the group. Wrappers of any other type are skipped and add nothing.
                if (nextWrapper.getShapeType() == 3) {
                    AutoShape autoShape = ((ShapeCollection) groupShape.getShapes()).addAutoShape();
                    nextWrapper.getHandler().setShape(autoShape);
                    ShapeFormatter.applyShapeData(nextWrapper);
                    // The metadata handler is set in turn to the container's handler, then its tag
                    // record, then, for a ShapeRecordContainer2, its style. Each later call runs
                    // after the earlier one.
                    autoShape.getShapeMetadata().setHandler(nextWrapper.getShapeContainer().getHandler());
                    autoShape.getShapeMetadata().setHandler(nextWrapper.getShapeContainer().getPresentation());
                    if (TypeHelper.isOfType(nextWrapper.getShapeContainer(), ShapeRecordContainer2.class)) {
                        autoShape.getShapeMetadata().setHandler(((ShapeRecordContainer2) nextWrapper.getShapeContainer()).getStyle());
                    }
                } else if (nextWrapper.getShapeType() == 8) {
                    Connector connector = ((ShapeCollection) groupShape.getShapes()).addConnector();
                    nextWrapper.getHandler().setShape(connector);
                    ConnectorShapeWriter.applyShapeData(nextWrapper);
                    connector.getShapeMetadata().setHandler(nextWrapper.getShapeContainer().getHandler());
                }
            }
        } finally {
            if (TypeHelper.isInstance(it, IDisposable.class)) {
                ((IDisposable) it).dispose();
            }
        }
        TagsRecord presentation = shapeWrapper.getShapeContainer().getPresentation();
        groupShape.onSketchFormatChanged().setShapeId(shapeWrapper.getShapeId());
        // The group name is set only when record 896 exists and holds at least one byte.
        // Alternative text is set whenever that record exists, even when its data is empty.
        RecordArrayBase recordArrayBase = TypeHelper.castTo(shapeWrapper.getShapeContainer().getHandler().getChildren().getChild(896), RecordArrayBase.class);
        if (recordArrayBase != null && recordArrayBase.getData().length > 0) {
            groupShape.setName(recordDataToString(recordArrayBase.getData()));
        }
        RecordArrayBase altTextRecord = TypeHelper.castTo(shapeWrapper.getShapeContainer().getHandler().getChildren().getChild(896), RecordArrayBase.class);
        if (altTextRecord != null) {
            groupShape.setAlternativeText(recordDataToString(altTextRecord.getData()));
        }
        groupShape.getShapeMetadata().setHandler(presentation);
        groupShape.getShapeMetadata().setHandler(shapeWrapper.getShapeContainer().getHandler());
        // maps the key read from each child shape's name to that shape's id
        Dictionary<Long, Long> dictionary = new Dictionary<>();
        Iterator it2 = groupShape.getShapes().iterator();
        try {
            while (it2.hasNext()) {
                Shape shape = (Shape) it2.next();
                // A null name counts as empty, and empty names add no key. The key is
                // ByteConverter.toLong of the name's UTF-8 bytes; when two shapes give the same
                // key, the first one met keeps it.
                byte[] bytes = Encoding2.getUtf8().getBytes(StringHelper.nullToEmpty(shape.getName()));
                if (bytes.length > 0) {
                    SystemArray.validate(SystemArray.wrap(bytes));
                    long key = ByteConverter.toLong(bytes);
                    if (!dictionary.containsKey(Long.valueOf(key))) {
                        dictionary.addItem(Long.valueOf(key), Long.valueOf(shape.getHandler().getShapeId()));
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstance(it2, IDisposable.class)) {
                ((IDisposable) it2).dispose();
            }
        }
        ConnectorExtensionList extensions = new ConnectorExtensionList();
        extensions.setExtVersion(2);
        ObjectArrayRecord objectArrayRecord = TypeHelper.castTo(presentation.getTagList().getChild(1284), ObjectArrayRecord.class);
        // each element holds three unsigned 32-bit keys: source, destination and connector
        for (int i = 0; (objectArrayRecord.getElementCount() & '\uffff') > i; i++) {
            byte[] elementBytes = objectArrayRecord.getElementBytes(i);
            // Masking each int with 4294967295L keeps it unsigned, so a stored -1 becomes
            // 4294967295 rather than a negative key.
            long sourceKey = ByteArrayReader.readInt32(elementBytes, 0) & 4294967295L;
            long destKey = ByteArrayReader.readInt32(elementBytes, 4) & 4294967295L;
            long cntrKey = ByteArrayReader.readInt32(elementBytes, 8) & 4294967295L;
            // An element yields an extension only when both its source and destination keys name
            // shapes in this group. Ids are written as "#_s" plus the shape id, so shape id 7
            // gives "#_s7".
            if (dictionary.containsKey(Long.valueOf(sourceKey)) && dictionary.containsKey(Long.valueOf(destKey))) {
                ConnectorExtension extension = extensions.addExtension();
                extension.setExt(2);
                extension.setIdSrc(StringHelper.concat(new String[]{"#_s", LongConverter.toString(((Long) dictionary.get_Item(Long.valueOf(sourceKey))).longValue())}));
                extension.setIdDest(StringHelper.concat(new String[]{"#_s", LongConverter.toString(((Long) dictionary.get_Item(Long.valueOf(destKey))).longValue())}));
                // A connector key of 0, or one matching no shape in this group, writes no
                // connector id.
                if ((4294967295L & cntrKey) > 0 && dictionary.containsKey(Long.valueOf(cntrKey))) {
                    extension.setIdCntr(StringHelper.concat(new String[]{"#_s", LongConverter.toString(((Long) dictionary.get_Item(Long.valueOf(cntrKey))).longValue())}));
                }
            }
        }
        // If no extension was added, the diagram is removed from the slide and the extension list
        // is never attached.
        if (extensions.getExtensions() == null || extensions.getExtensions().length < 1) {
            shapeWrapper.getSlide().remove(diagram);
            return;
        }
        diagram.onSketchFormatChanged().addExtensionList(extensions);
    }

    /**
     * Does nothing when the diagram's group shape has no tags. Otherwise the group's tag records
     * are appended to the legacy shape's tag list, and the first child's record container gets
     * line format 75 with its style removed from the style list. Each child is then visited in
     * turn.
     */
    static void copyTableStyles(LegacyDiagramShape legacyShape) {
        TagsRecord tags = legacyShape.getDiagram().findSketchGeometry().getShapeMetadata().getTags();
        if (tags != null) {
            TagsRecord presentation = legacyShape.getStyleData().getPresentation();
            Iterator it = tags.getTagList().iterator();
            try {
                while (it.hasNext()) {
                    BaseRecord record = (BaseRecord) it.next();
                    presentation.getTagList().add(record);
                }
            } finally {
                if (TypeHelper.isInstance(it, IDisposable.class)) {
                    ((IDisposable) it).dispose();
                }
            }
            ShapeRecordContainer2 shapeRecordContainer2 = TypeHelper.castTo(legacyShape.getChildren().get_Item(0), AnimatedShapeBase.class).getTimeline2();
            shapeRecordContainer2.getLineFormat().setValue(75);
            if (shapeRecordContainer2.getStyle() != null) {
                shapeRecordContainer2.getStyleList().removeItem(shapeRecordContainer2.getStyle());
            }
            Iterator it2 = legacyShape.getChildren().iterator();
            try {
                while (it2.hasNext()) {
                    AnimatedShapeBase childShape = (AnimatedShapeBase) it2.next();
                    ShapeRecordContainer2 shapeRecordContainer22 = childShape.getTimeline2();
                    if (shapeRecordContainer22 != null) {
                        // A line format of 20 becomes 32. A value of 0 is replaced from tag record
                        // 1280: 4 gives 8 and 6 gives 23, while any other value or a missing
                        // record leaves it at 0.
                        if (shapeRecordContainer22.getLineFormat().getValue() == 20) {
                            shapeRecordContainer22.getLineFormat().setValue(32);
                        }
                        if (shapeRecordContainer22.getLineFormat().getValue() == 0) {
                            ExtendedAtomRecord extendedAtomRecord = TypeHelper.castTo(tags.getTagList().getChild(1280), ExtendedAtomRecord.class);
                            if (extendedAtomRecord != null) {
                                switch ((int) extendedAtomRecord.getValue()) {
                                    case 4:
                                        shapeRecordContainer22.getLineFormat().setValue(8);
                                        break;
                                    case 6:
                                        shapeRecordContainer22.getLineFormat().setValue(23);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        // Each child's own shape tags are appended to the tag list of its record
                        // container. Children without a container are skipped entirely.
                        TagsRecord tags2 = childShape.getShape().getShapeMetadata().getTags();
                        if (tags2 != null) {
                            TagsRecord presentation2 = childShape.getTimeline2().getPresentation();
                            Iterator it3 = tags2.getTagList().iterator();
                            try {
                                while (it3.hasNext()) {
                                    BaseRecord record = (BaseRecord) it3.next();
                                    presentation2.getTagList().add(record);
                                }
                            } finally {
                                if (TypeHelper.isInstance(it3, IDisposable.class)) {
                                    ((IDisposable) it3).dispose();
                                }
                            }
                        }
                    }
                }
            } finally {
                if (TypeHelper.isInstance(it2, IDisposable.class)) {
                    ((IDisposable) it2).dispose();
                }
            }
        }
    }
}
