/*
 * Reads and writes a summary zoom frame, a graphic frame that holds a list of zoom sections.
 * Reading builds one section per markup item, copying position, scale factors, ids, zoom options,
 * image fill and shape properties. Writing builds an alternate-content block: a choice that
 * requires the summary-zoom namespace and holds a graphic frame with every section, then a
 * fallback. In one export state the fallback holds a group of locked, hyperlinked pictures, one
 * per section. Both write helpers walk the section collection with an iterator that is disposed in
 * a finally block.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AbstractXmlNode;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AlternateContent2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DataSourceBase;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ElementBase;
import com.belvovio.signature.internal.c.a.s.internal.markup2.EmptyElement7;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Extent;
import com.belvovio.signature.internal.c.a.s.internal.markup2.FillRectElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.FrameProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GraphicFrame;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GroupLocks;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GroupShape5;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MarkupCompatibility;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MarkupCompatibilityElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MarkupCompatibilityProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NonVisualPictureProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OdfPropsBase;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OffsetElement;
import com.belvovio.signature.internal.slides.internal.xml.Picture;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PresetGeometry2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SoundHyperlinkElement;
import com.belvovio.signature.internal.slides.internal.xml.SummaryZoomElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Transform2D2;
import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.IntUtils;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

import java.util.Iterator;

class SummaryZoomWriter {

    public static void readSummaryZoomSections(SummaryZoomFrame summaryZoom, GraphicFrame graphicFrame, SlideComponentRegistry importContainer) {
        // A missing frame leaves the summary zoom as it is; not even the shared shape format is
        // applied.
        if (graphicFrame == null) {
            return;
        }

        ShapeStyleApplier2.applyFormat(summaryZoom, graphicFrame, importContainer);

        // READ ALTERNATE CONTENT
        SummaryZoomElement type = graphicFrame.getTarget().getGraphicData().getSummaryZoom();

        // The layout choice is stored as 0 when it is an EmptyElement7 and as 1 for any other
        // element.
        summaryZoom.setLayoutValue(TypeHelper.isInstanceOf(type.getLayout().getChoice(), EmptyElement7.class) ? 0 : 1);
        for (FrameProperties p : type.getItems()) {
            SummaryZoomSection section = new SummaryZoomSection(summaryZoom);
            section.setX5(p.getOffsetFactorX());
            section.setY5(p.getOffsetFactorY());
            section.setWidth3(p.getScaleFactorX());
            section.setHeight2(p.getScaleFactorY());
            section.setDescription(p.getDescr());
            section.setTitle(p.getTitle());
            section.setZoomId(p.getZmPr().getId().copy());
            section.setSectionId(p.getSectionId().copy());
            section.setZoomImageType(p.getZmPr().getImageType());
            section.setReturnToParent(p.getZmPr().getReturnToParent());
            section.setShowsBackground(p.getZmPr().getShowBackground());
            // The duration is converted with toSeconds, the counterpart of the fromSeconds call
            // used when writing.
            section.setTransitionDuration(AnimationTimeLineReader.toSeconds(p.getZmPr().getTransitionDuration()));

            // fill
            FillFormatConverter.readFill(section.getImageFillFormat(), p.getZmPr().getBlipFill(), importContainer.getOptions());

            // shape properties
            ShapeFormatWriter.readShapeProperties(section, p.getZmPr().getShapeProperties(), importContainer.getOptions());

            // add to collection
            ((SummaryZoomSectionCollection) summaryZoom.getSummaryZoomCollection()).addSection(section);
        }
    }

    public static void writeSummaryZoom(SummaryZoomFrame summaryZoom, DataSourceBase dataSource, SlideRenderContext context) {
        // ALTERNATE CONTENT CHOICE/FALLBACK SUPPORT
        MarkupCompatibilityProperties mcProperties = (MarkupCompatibilityProperties) dataSource.getSourceByName("AlternateContent").getElement();
        mcProperties.addNamespace("psuz", "http://schemas.microsoft.com/office/powerpoint/2016/summaryzoom");
        mcProperties.addNamespace("mc", "http://schemas.openxmlformats.org/markup-compatibility/2006");
        MarkupCompatibilityElement choice = mcProperties.addChoice();
        choice.setRequires("psuz");

        // WRITE ALTERNATE CONTENT
        GraphicFrame graphicFrame = (GraphicFrame) choice.addElement("graphicFrame").getElement();
        // The graphic data URI is the same namespace the choice requires.
        graphicFrame.getTarget().getGraphicData().setUri("http://schemas.microsoft.com/office/powerpoint/2016/summaryzoom");
        writeSectionsToXml(summaryZoom, graphicFrame, context);


        // WRITE FALLBACK
        MarkupCompatibility fallback = mcProperties.addFallback();
        if (context.getSlideContext().getExportState() == 0)
            writeGroupShape(summaryZoom, fallback, context);
    }

    private static void writeSectionsToXml(SummaryZoomFrame summaryZoom, GraphicFrame targetNode, SlideRenderContext exportContainer) {
        PptxExportContext pptxExportContext = exportContainer.getSlideContext();

        SummaryZoomElement summaryZoomType = targetNode.getTarget().getGraphicData().addSummaryZoom();

        // Layout 0 is written as gridLayout and any other value as fixedLayout, matching the 0/1
        // mapping used when reading.
        if (summaryZoom.getLayout() == 0) summaryZoomType.createLayout("gridLayout");
        else summaryZoomType.createLayout("fixedLayout");

        Iterator iterator = summaryZoom.getSummaryZoomCollection().iterator();
        try {
            while (iterator.hasNext()) {
                ISummaryZoomSection item = (ISummaryZoomSection) iterator.next();
                FrameProperties prop = summaryZoomType.addItem();

                // core
                SummaryZoomSection section = (SummaryZoomSection) item;
                // These four getters feed the offset and scale factors that the reader stores
                // through setX5, setY5, setWidth3 and setHeight2.
                prop.setOffsetFactorX(section.findSketchGeometry());
                prop.setOffsetFactorY(section.refreshGroupAncestors());
                prop.setScaleFactorX(section.getFormatContainer());
                prop.setScaleFactorY(section.getHeight29());
                prop.setDescr(section.getDescription());
                prop.setTitle(section.getTitle());

                prop.setSectionId(section.getSectionId().copy());
                prop.getZmPr().setId(section.getZoomId().copy());
                prop.getZmPr().setReturnToParent(section.getReturnToParent());
                prop.getZmPr().setShowBackground(section.showsBackground());

                // A NaN duration is replaced by 1 second on the section itself before writing, so
                // export changes the model as a side effect.
                if (SingleUtils.isNaN(section.getTransitionDuration())) section.setTransitionDuration(1f);
                prop.getZmPr().setTransitionDuration(AnimationTimeLineReader.fromSeconds(section.getTransitionDuration()));
                prop.getZmPr().setImageType(section.getZoomImageType());

                // fill
                RelationshipPart relPart = pptxExportContext.getImagePart(section.getImageFillFormat().getPicture().getImage());
                prop.getZmPr().getBlipFill().getBlip().setEmbed(pptxExportContext.getRelationships().addPartRelationship(relPart).getId());
                // A dpi of 96 is written as 0xFFFFFFFF; any other value is widened as an unsigned
                // 32-bit number, so 150 stays 150 and -1 becomes 4294967295.
                prop.getZmPr().getBlipFill().setDpi(section.getImageFillFormat().getDpi() == 96 ? 0xFFFFFFFFL : section.getImageFillFormat().getDpi() & 0xFFFFFFFFL);

                // The fill mode is always stretch. The fill rectangle element is created through
                // the provider only if the transform helper needs it, and the id ties the delegate
                // to this fillRect instance.
                final FillRectElement fillRect = (FillRectElement) prop.getZmPr().getBlipFill().createFillMode("stretch").getElement();
                ShapeTransformUtils.applyTransform(
                        section.getImageFillFormat().getFillData().getStretch().getFillRect(), new ValueProvider() {
                            @Override
                            public Object invoke() {
                                return fillRect.addFillRect();
                            }

                            @Override
                            public String getDelegateId() {
                                return System.identityHashCode(fillRect) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_StretchInfoPropertiesElementData.AddFillRect()";
                            }
                        });

                // shape properties
                ShapeFormatWriter.writeShapeProperties(section, prop.getZmPr().getShapeProperties(), pptxExportContext);

                // presetGeom
                PresetGeometry2 preGeom = (PresetGeometry2) prop.getZmPr().getShapeProperties().createGeometry("prstGeom").getElement();
                // Each item gets the same fixed preset type with an empty adjust-value list.
                preGeom.setPresetType(5);
                preGeom.addAvList();

            }
        } finally {
            // The iterator is disposed whenever it supports disposal, even when writing an item
            // throws.
            if (TypeHelper.canCastTo(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        // The locked frame format is applied once, after all items are written.
        ShapeStyleApplier2.applyFormatLocked(summaryZoom, targetNode, pptxExportContext);
    }

    private static void writeGroupShape(SummaryZoomFrame summaryZoom,
                                        MarkupCompatibility targetNode, SlideRenderContext exportConatiner) {
        PptxExportContext pptxExportContext = exportConatiner.getSlideContext();
        // append shape
        GroupShape5 group = (GroupShape5) targetNode.addChild("grpSp").getElement();

        // nvPr
        AbstractXmlNode nonVisualShapeProperties = group.getSourceKind();
        // The non-visual properties carry the frame's alternative text, title, name and drawing
        // id, so the group keeps the frame's identity.
        nonVisualShapeProperties.getBody().setDescription(summaryZoom.getAlternativeText());
        nonVisualShapeProperties.getBody().setTitle(summaryZoom.getAlternativeTextTitle());
        nonVisualShapeProperties.getBody().setName(summaryZoom.getName());
        nonVisualShapeProperties.getBody().setId(summaryZoom.getDrawingId());

        // nvPr>locks
        GroupLocks locks = nonVisualShapeProperties.getStyle().addLocks();
        {
            // All six group locks are set, so the fallback group cannot be regrouped, ungrouped,
            // moved, rotated or resized.
            locks.setNoGroup(true);
            locks.setNoUngroup(true);
            locks.setNoRotation(true);
            locks.setNoChangeAspect(true);
            locks.setNoMove(true);
            locks.setNoResize(true);
        }

        // grpPr
        Transform2D2 xfrm = group.getReference().addTransform();
        IShapeFrame shapeFrame = summaryZoom.getFrame();
        OffsetElement offsetElement = xfrm.createOffset();
        // NaN position, size and rotation values become 0, so an unset frame is written at the
        // origin with zero extent; a flip is set only when its value is exactly 1.
        offsetElement.setX(DoubleUtils.isNaN(shapeFrame.getX()) ? 0.0 : shapeFrame.getX());
        offsetElement.setY(DoubleUtils.isNaN(shapeFrame.getY()) ? 0.0 : shapeFrame.getY());
        Extent extent = xfrm.createExtent();
        extent.setWidth(DoubleUtils.isNaN(shapeFrame.getWidth()) ? 0.0 : shapeFrame.getWidth());
        extent.setHeight(DoubleUtils.isNaN(shapeFrame.getHeight()) ? 0.0 : shapeFrame.getHeight());
        xfrm.setRotation(SingleUtils.isNaN(shapeFrame.getRotation()) ? 0.0f : shapeFrame.getRotation());
        xfrm.setFlipH(shapeFrame.getFlipH() == 1);
        xfrm.setFlipV(shapeFrame.getFlipV() == 1);

        // pic
        Iterator iterator = summaryZoom.getSummaryZoomCollection().iterator();
        try {
            while (iterator.hasNext()) {
                // core
                SummaryZoomSection section = (SummaryZoomSection) (ISummaryZoomSection) iterator.next();
                Picture picture;

                // The pic source may be an alternate-content wrapper, in which case a new picture
                // is added to it; otherwise the element itself is used as the picture.
                ElementBase alternate = group.getSourceByName("pic").getElement();
                if (TypeHelper.isInstanceOf(alternate, AlternateContent2.class))
                    picture = ((AlternateContent2) alternate).addPic();
                else
                    picture = (Picture) alternate;

                OdfPropsBase prop = picture.getPrimary();

                ShapeFormatWriter.writeApplicationProperties(section, prop.getApplicationProperties(), pptxExportContext);
                ShapeFormatWriter.writeDrawingProperties(section, prop.getDrawingProperties(), pptxExportContext);
                SoundHyperlinkElement click = prop.getDrawingProperties().addHyperlinkClick();
                // Each picture gets a click hyperlink to its linked slide: a slide relationship
                // targeting that slide's registered name, plus a jump action with the 1-based
                // slide number. For example, slide index 2 gives num=3. The linked slide must be a
                // Slide for the cast to succeed.
                click.setRelationshipId(
                        pptxExportContext.getRelationships()
                                .addRelationship("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide",
                                        (String) pptxExportContext.getSlideNames().get_Item(section.getLinkedSlide()), (byte) 0).getId());
                click.setAction(StringHelper.concat(new String[]{"ppaction://hlinksldjump?num=", IntUtils.format(((Slide) section.getLinkedSlide()).getSlideIndex() + 1)}));

                // picLocks
                PictureFrameLock lkedPicture = new PictureFrameLock();
                lkedPicture.setAdjustHandlesLocked(true);
                lkedPicture.setArrowheadsLocked(true);
                lkedPicture.setAspectRatioLocked(true);
                lkedPicture.setEditPointsLocked(true);
                lkedPicture.setGroupingLocked(true);
                lkedPicture.setPositionLocked(true);
                lkedPicture.setRotationLocked(true);
                lkedPicture.setSelectLocked(true);
                lkedPicture.setShapeTypeLocked(true);
                lkedPicture.setSizeLocked(true);
                final NonVisualPictureProperties picProps = prop.getPictureProperties();
                PictureFrameLockHelper.setPictureFrameLock(lkedPicture, new ValueProvider() {
                    public Object invoke() {
                        return picProps.addPicLocks();
                    }

                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(picProps) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_NonVisualPicturePropertiesElementData.AddPicLocks()";
                    }
                });

                // shape properties
                ShapeFormatWriter.writeShapeProperties(section, picture.getTertiary(), pptxExportContext);

                // presetGeom
                PresetGeometry2 preGeom = (PresetGeometry2) picture.getTertiary().createGeometry("prstGeom").getElement();
                // The picture uses the same fixed preset geometry and empty adjust-value list as
                // the choice items.
                preGeom.setPresetType(5);
                preGeom.addAvList();

                // fill
                FillFormatConverter.extractFill(section.getImageFillFormat(), picture.getSecondary(), pptxExportContext);
            }
        } finally {
            // The iterator is disposed as in writeSectionsToXml, even when a picture fails to
            // write.
            if (TypeHelper.canCastTo(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

}
