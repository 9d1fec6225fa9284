/*
 * Moves graphic-frame properties between an IGraphicalObject and its markup element in both
 * directions. applyFormat reads from the markup: transform and formats first, then non-visual
 * properties, custom data and locks. applyFormatLocked writes the shape back: non-visual
 * properties, placeholder and locks, then fill, transform and line format. The format slots pair
 * up across the two directions: the root element's extension matches the frame's fill format, and
 * the secondary part's extension list matches its line format.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartElementBase;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GraphicFrame;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GraphicFrameMacro;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GraphicFrameProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeLocks4;
import com.belvovio.signature.internal.util2.TypeHelper;

class ShapeStyleApplier2 {
    public static void applyFormat(IGraphicalObject shape, ChartElementBase rootElement, SlideComponentRegistry context) {
        // A missing markup element leaves the shape untouched.
        if (rootElement == null)
            return;

        applyTransform(shape, rootElement);

        ChartElement part = rootElement.getPart();
        ShapeFormatWriter.applyNonVisualProperties(shape, part.getExtension(), context);
        ShapeFormatWriter.applyCustomData(shape, part.createPrimary(), context);

        GraphicFrameProperties newData = part.createSecondary();
        GraphicalLockApplier.applyLockProperties(shape.getGraphicalObjectLock(), newData.getGraphicFrameLocks());
    }

    private static void applyTransform(IGraphicalObject shape, ChartElementBase rootElement) {

        ModuleGrid frameData = ((GraphicalObject)shape).getFrameData();
        // Without a relation the shape keeps its current position, size and flip, and only the two
        // formats below are copied.
        if (rootElement.getRelation() != null) {
            // copying transform
            ShapeProperties shapeTransform = ((GraphicalObject)shape).getTransform();

            PointD3 offset = new PointD3();
            PointD3 ext = new PointD3();
            ShapeStyleFlags flip = new ShapeStyleFlags();
            // One-element arrays act as output slots. Whatever the helper leaves in each slot is
            // copied back into the locals before use.
            PointD3[] refOffset = {offset};
            PointD3[] refExt = {ext};
            ShapeStyleFlags[] refFlip = {flip};

            ShapeTransformHelper.readOffsetsAndExtents(rootElement.getRelation(), refOffset, refExt, refFlip);

            refOffset[0].copyTo(offset);
            refExt[0].copyTo(ext);
            refFlip[0].copyTo(flip);

            shapeTransform.copyMinCornerTo(offset.copy());
            ((GraphicalObject)shape).setExtent(ext.copy());
            shapeTransform.applyFrom(flip.duplicate());
        }
        frameData.setLineFormat(rootElement.getPart().createSecondary().getExtensionList());
        frameData.setFillFormat(rootElement.getExtension());
    }

    public static void applyFormatLocked(IGraphicalObject shape, ChartElementBase rootElement, ExportContext context) {
        // rootElement must be non-null here.
        ChartElement part = rootElement.getPart();
        ShapeFormatWriter.applyNonVisualDrawingProps(shape, part.getExtension(), context);
        ShapeFormatWriter.applyPlaceholder(shape, part.createPrimary(), context);
        final GraphicFrameProperties newData = part.createSecondary();
        LockCopier.copyGraphicalObjectLock((GraphicalObjectLock) shape.getGraphicalObjectLock(),
                new ValueProvider() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(newData) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_NonVisualGraphicFramePropertiesElementData.AddGraphicFrameLocks()";
                    }

                    public ShapeLocks4 createLocks() {
                        return newData.createGraphicFrameLocks();
                    }

                    @Override
                    public Object invoke() {
                        return createLocks();
                    }
                });
        applyShapeProperties(shape, rootElement, context);
    }


    private static void applyShapeProperties(IGraphicalObject gragphicalObject, ChartElementBase rootElement, ExportContext context) {
        ModuleGrid frameData = ((GraphicalObject) gragphicalObject).getFrameData();
        // Only a GraphicFrame receives the fill format; a GraphicFrameMacro or any other element
        // keeps its extension.
        if (TypeHelper.isInstance(rootElement, GraphicFrame.class)) {
            rootElement.setExtension(frameData.getFillFormat());
        } else if (TypeHelper.isInstance(rootElement, GraphicFrameMacro.class)) {
        }

        ShapeTransformHelper.applyTransformFromSource(
                (GraphicalObject) gragphicalObject,
                rootElement.getRelation(),
                context.getSuppressLinks());

        // Runs after the transform, writing the frame's line format into the secondary part's
        // extension list.
        rootElement.getPart().createSecondary().setExtensionList(frameData.getLineFormat());
    }

}
