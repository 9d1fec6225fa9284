/*
 * Moves section zoom frames between the slide model and its markup. applySectionZoomFrameData
 * reads a section zoom graphic frame into a SectionZoomFrame. writeSectionZoomFrame emits the
 * frame as alternate content: a choice branch carrying the section zoom graphic frame, plus a
 * fallback that may hold a plain picture linked to the target slide. Both write helpers share the
 * slide export context for relationships, image parts and shape formatting.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.slides.internal.xml.AlternateContent;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DataSourceBase;
import com.belvovio.signature.internal.c.a.s.internal.markup2.FillRectElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GraphicFrame;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Margins2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MarkupCompatibility;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MarkupCompatibilityElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NonVisualPictureProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OdfPropsBase;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PictureShape3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PresetGeometry2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SectionZoom;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SectionZoomObject;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeLocks;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SoundHyperlinkElement;
import com.belvovio.signature.internal.slides.ms.System.Int32Helper;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class SectionZoomFrameWriter
{
    /**
     * A null graphic frame leaves the target frame untouched. Otherwise custom data and base
     * formatting are applied before the section-specific properties, transition time and picture
     * fill.
     */
    public static void applySectionZoomFrameData(SectionZoomFrame sectionZoomFrame, GraphicFrame graphicFrame,
            SlideComponentRegistry options)
    {
        if (graphicFrame == null)
            return;
        SectionZoom sectionZoomContainer = graphicFrame.getTarget().getData().getSectionZoomContainer();
        SectionZoomObject sectionZoom = sectionZoomContainer.getSectionZoom();
        ShapeFormatWriter.applyCustomData(sectionZoomFrame, sectionZoom.getProperties().getShapeProps(),
            options.getOptions());
        // Base properties
        ShapeStyleApplier2.applyFormat(sectionZoomFrame, graphicFrame, options);
        sectionZoomFrame.setSectionId(sectionZoom.getProperties().getSectionId().getReference());
        sectionZoomFrame.setTargetSectionInternal(sectionZoom.getTargetSection().getReference());
        sectionZoomFrame.setFrameHolder(sectionZoom.getProperties().getFrameHolder());
        sectionZoomFrame.setReturnToParent(sectionZoom.getProperties().getReturnToParent());
        sectionZoomFrame.setOffsetX(sectionZoom.getProperties().getOffsetX());
        // The stored duration text is converted to a number through the animation time parser,
        // mirroring formatTime on export.
        sectionZoomFrame
            .setTransitionDuration(AnimationTimeLineReader.parseTime(sectionZoom.getProperties().getTransitionDuration()));
        FillFormatConverter.applyFill(sectionZoomFrame.getPictureFill(), sectionZoom.getProperties().getBlipFill(),
            options.getOptions());
    }

    public static void writeSectionZoomFrame(SectionZoomFrame zoomFrame, DataSourceBase dataSource,
            SlideRenderContext renderContext)
    {
        // Section zoom exported as alternate content
        AlternateContent alternateContent = ((AlternateContent) dataSource.getSourceByName("AlternateContent").getReference());
        // The choice branch requires the psez prefix, so readers that lack this namespace take the
        // fallback branch.
        alternateContent.addNamespace("psez", "http://schemas.microsoft.com/office/powerpoint/2016/sectionzoom");
        alternateContent.addNamespace("mc", "http://schemas.openxmlformats.org/markup-compatibility/2006");
        MarkupCompatibilityElement choice = alternateContent.addChoice();
        choice.setRequires("psez");
        // Graphic frame
        GraphicFrame graphicFrame = ((GraphicFrame) choice.addElement("graphicFrame").getReference());
        graphicFrame.getTarget().getData().setNamespace("http://schemas.microsoft.com/office/powerpoint/2016/sectionzoom");
        writeSectionZoomGraphicFrame(zoomFrame, graphicFrame, renderContext);
        // Fallback
        MarkupCompatibility fallback = alternateContent.addFallback();
        // The fallback element is always added, but the picture is written only when the export
        // state is 0; otherwise the fallback stays empty.
        if (renderContext.getSlideContext().getExportState() == 0)
        {
            writeSectionZoomPicture(zoomFrame, fallback, renderContext);
        }
    }

    /**
     * Fills the section zoom object from the frame: slide reference, size, flags, transition time,
     * image type, embedded image, DPI, stretch rectangle and shape properties, then writes the
     * frame format.
     */
    private static void writeSectionZoomGraphicFrame(SectionZoomFrame frame, GraphicFrame graphicFrame,
            SlideRenderContext renderContext)
    {
        PptxExportContext options = renderContext.getSlideContext();
        SectionZoomObject sectionZoom = graphicFrame.getTarget().getData().getSectionZoomHolder().getSectionZoomObject();
        // Fill section zoom object attributes
        sectionZoom.setSlideReference(frame.getTargetSection().getSlideReference());
        // Fill section zoom object properties
        sectionZoom.getProperties().setBounds(frame.getBounds().getSize());
        sectionZoom.getProperties().setReturnToParent(frame.getReturnToParent());
        sectionZoom.getProperties().setShowBackground(frame.isShowBackground());
        // A NaN duration is replaced with 1.0 on the frame itself, so the model keeps the default
        // after export.
        if (SingleUtils.isNaN(frame.getTransitionDuration()))
            frame.setTransitionDuration(1.0F);
        sectionZoom.getProperties().setTransitionDuration(AnimationTimeLineReader.formatTime(frame.getTransitionDuration()));
        sectionZoom.getProperties().setImageTypeValue(frame.getImageTypeValue());
        // Image fill
        RelationshipPart imgPart = options.findOrAddImagePart(frame.getPictureFill().getPicture().getImage());
        PartRenameRecord renameRecord = options.getRenamedParts().findRelationship(imgPart);
        sectionZoom.getProperties().getBlipFill().getBlip().setEmbedId(renameRecord.getId());
        // 96 dpi is written as 0xFFFFFFFF, other values as unsigned
        sectionZoom.getProperties().getBlipFill()
            .setDpi(frame.getPictureFill().getDpi() == 96 ? 4294967295L : frame.getPictureFill().getDpi() & 0xffffffffL);

        final FillRectElement fillRect = ((FillRectElement) sectionZoom.getProperties().getBlipFill()
            .getChildNamed("stretch").getReference());
        // The provider's id combines the stretch element's identity hash with a fixed label,
        // making it specific to this element instance. invoke delegates to addFillRect.
        ShapeTransformUtils.applyTransform(frame.getPictureFill().getStretchInfo().getFillRect().getFillRectData(),
            new ValueProvider()
            {
                @Override
                public String getDelegateId()
                {
                    return System.identityHashCode(fillRect)
                        + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_StretchInfoPropertiesElementData.AddFillRect()";
                }

                public Margins2 getMargins()
                {
                    return fillRect.addFillRect();
                }

                @Override
                public Object invoke()
                {
                    return getMargins();
                }
            });
        // Fill section zoom object shape properties
        ShapeFormatWriter.applyShapeProperties(frame, sectionZoom.getProperties().getShapeProps(), options);
        // Transformation
        PresetGeometry2 presetGeometry = ((PresetGeometry2) sectionZoom.getProperties().getShapeProps()
            .getChildNamed("prstGeom").getReference());
        presetGeometry.setPresetType(5);
        presetGeometry.addAvList();
        // Format
        ShapeStyleApplier2.writeFormat(frame, graphicFrame, options);
    }

    /**
     * Writes the fallback picture: non-visual properties, a slide-jump hyperlink, fully locked
     * picture properties, shape properties, geometry and the picture fill.
     */
    private static void writeSectionZoomPicture(SectionZoomFrame frame, MarkupCompatibility mc,
            SlideRenderContext renderContext)
    {
        PptxExportContext options = renderContext.getSlideContext();
        // Picture fallback
        PictureShape3 pictureShape = ((PictureShape3) mc.addChild("pic").getReference());
        OdfPropsBase odfPropsBase = pictureShape.getNonVisualProps();
        ShapeFormatWriter.applyNonVisualDrawingProps(frame, odfPropsBase.getNonVisualDrawing(), options);
        ShapeFormatWriter.applyPlaceholder(frame, odfPropsBase.getShapeLocks(), options);
        // Fill link
        SoundHyperlinkElement hyperlinkElement = odfPropsBase.getShapeLocks().getHyperlink();
        // The relationship target is the linked slide's name looked up in the export context's
        // slide name map.
        PartRenameRecord rel = options.getRenamedParts().addRelationship(
            "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide",
            (String) options.getSlideNames().get_Item(frame.getLinkedSlide()), (byte) 0);
        hyperlinkElement.setRelId(rel.getId());
        // The jump number is one-based. For example, slide index 0 gives num=1. The cast requires
        // the linked slide to be a Slide.
        hyperlinkElement.setAction(StringHelper.concat(new String[]
            { "ppaction://hlinksldjump?num=",
                Int32Helper.format(((Slide) frame.getLinkedSlide()).getSlideIndex() + 1) }));
        // Picture locks
        PictureFrameLock lock = new PictureFrameLock();
        lock.setAdjustHandlesLocked(true);
        lock.setArrowheadsLocked(true);
        lock.setAspectRatioLocked(true);
        lock.setEditPointsLocked(true);
        lock.setGroupingLocked(true);
        lock.setPositionLocked(true);
        lock.setRotationLocked(true);
        lock.setSelectLocked(true);
        lock.setShapeTypeLocked(true);
        lock.setSizeLocked(true);

        final NonVisualPictureProperties nonVisualProperties = odfPropsBase.getNonVisualPictureProps();

        // Same provider pattern as the fill rectangle: the id ties it to this non-visual
        // properties instance, and invoke delegates to addPicLocks.
        PictureFrameLockHelper.setPictureFrameLock(lock, new ValueProvider()
        {
            @Override
            public String getDelegateId()
            {
                return System.identityHashCode(nonVisualProperties)
                    + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_NonVisualPicturePropertiesElementData.AddPicLocks()";
            }

            public ShapeLocks getLocks()
            {
                return nonVisualProperties.addPicLocks();
            }

            @Override
            public Object invoke()
            {
                return getLocks();
            }
        });
        // Shape props
        ShapeFormatWriter.applyShapeProperties(frame, pictureShape.getShapeProps(), options);
        // Picture fill
        PresetGeometry2 presetGeometry = ((PresetGeometry2) pictureShape.getShapeProps().getChildNamed("prstGeom")
            .getReference());
        presetGeometry.setPresetType(5);
        presetGeometry.addAvList();
        FillFormatConverter.extractFill(frame.getPictureFill(), pictureShape.getBlipFill(), options);
    }
}
