/*
 * Moves slide-zoom data between ZoomFrame objects and zoom markup. writeSlideZoom reads a parsed
 * GraphicFrame into a ZoomFrame, copying non-visual properties, style, zoom properties, duration
 * and picture fill. writeAlternateContent does the reverse. It builds an AlternateContent element
 * whose choice holds a graphicFrame filled by writeZoomGraphicFrame, and whose fallback gets a
 * locked picture from writeZoomPicture. Both private writers take their ExportContext from the
 * provider and register the zoom image and target slide relationships in it.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DataSourceBase;
import com.belvovio.signature.internal.c.a.s.internal.markup2.FillRectElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GraphicFrame;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Margins2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MarkupCompatibility;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MarkupCompatibilityElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MarkupCompatibilityProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NonVisualPictureProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OdfPropsBase;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PictureShape3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PresetGeometry2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeLocks;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SlideIdElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SlideZoom;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SoundHyperlinkElement;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class SlideZoomWriter {
    /**
     * A null frame returns at once and leaves zoomFrame untouched. Non-visual properties and shape
     * style are applied before the zoom-specific properties.
     */
    public static void writeSlideZoom(ZoomFrame zoomFrame, GraphicFrame frame,
			SlideComponentRegistry registry) {
		if (frame == null)
			return;

        // Every later zoom value is read through zoomData.getZoomObject(), mostly from its nested
        // zoom data.
        SlideZoom zoomData = frame.getTarget().getData().getZoom();

        // NonVisualProperties
        ShapeFormatWriter.applyNonVisualProperties(zoomFrame, zoomData.getZoomObject().getZoomData().getContent(), registry.getOptions());

        ShapeStyleApplier2.applyFormat(zoomFrame, frame, registry);
        // ISlideZoom Props

        zoomFrame.setTargetSlideId(zoomData.getZoomObject().getZoomData().getSlideTarget().getSlideId());
        zoomFrame.setZoomName(zoomData.getZoomObject().getZoomName());
        zoomFrame.setZoomId(zoomData.getZoomObject().getZoomId());
        zoomFrame.setTargetRef(zoomData.getZoomObject().getZoomData().getTargetRef());
        zoomFrame.setReturnToParent(zoomData.getZoomObject().getZoomData().getReturnFlag());
        zoomFrame.setZoomRef(zoomData.getZoomObject().getZoomData().getZoomRef());
        // The stored duration is the result of AnimationTimeLineReader.formatTime, not the raw
        // value from the markup.
        zoomFrame.setTransitionDuration(AnimationTimeLineReader.formatTime(zoomData.getZoomObject().getZoomData().getDuration()));

        // BlipFill

        FillFormatConverter.applyFill(zoomFrame.getPictureFill(), zoomData.getZoomObject().getZoomData().getFillSource(),registry.getOptions());
	}

    /**
     * Both namespace prefixes are registered on the AlternateContent element before any child is
     * added.
     */
    public static void writeAlternateContent(ZoomFrame zoomFrame, DataSourceBase contentData,
			ExportContextProvider formatCache) {
        MarkupCompatibilityProperties acData =(MarkupCompatibilityProperties) contentData.getSourceByName("AlternateContent").create();

        acData.addNamespace("pslz", "http://schemas.microsoft.com/office/powerpoint/2016/slidezoom");
        acData.addNamespace("mc", "http://schemas.openxmlformats.org/markup-compatibility/2006");

        MarkupCompatibilityElement choice = acData.addChoice();
        // The requires value must equal the prefix registered with addNamespace above, or the
        // choice would name an undeclared prefix.
        choice.setRequires("pslz");

        GraphicFrame graphicFrame =
                (GraphicFrame) choice.addElement("graphicFrame").create();
        // The graphicFrame data is put in the same namespace that the choice's prefix refers to.
        graphicFrame.getTarget().getData().setNamespace("http://schemas.microsoft.com/office/powerpoint/2016/slidezoom");

        writeZoomGraphicFrame(zoomFrame, graphicFrame, formatCache);

        // The fallback element is always added. It stays empty when the export state is not 0,
        // because writeZoomPicture is skipped then.
        MarkupCompatibility markup = acData.addFallback();

        if (formatCache.getSlideContext().getExportState() == 0)
            writeZoomPicture(zoomFrame, markup, formatCache);
	}

    /**
     * Fills the slide-id element under the frame's zoom reference with ids, zoom properties,
     * image, non-visual properties and geometry, then applies the locked shape format last.
     */
    private static void writeZoomGraphicFrame(ZoomFrame zoomFrame, GraphicFrame frame,
			ExportContextProvider formatMaps) {
		ExportContext context = formatMaps.getSlideContext();

        SlideIdElement oleChunk =
                frame.getTarget().getData().getZoomRef().getSlideIdElement();

        oleChunk.setSlideId(zoomFrame.getSlideId());
        // A control id of 0 is treated as absent and not written.
        if (zoomFrame.getControlId() != 0)
            oleChunk.setControlId(zoomFrame.getControlId());

        oleChunk.getZoomProperties().setSlideRef (zoomFrame.getSlideRef().getRefValue());
        oleChunk.getZoomProperties().setReturnToParent(zoomFrame.getReturnToParent());
        oleChunk.getZoomProperties().setShowNavigation(zoomFrame.getShowNav());
		// A NaN duration is replaced on zoomFrame itself, so later reads of that frame also see
		// 1.0; for example NaN becomes 1.0, which is then passed through formatTime.
		if (SingleUtils.isNaN(zoomFrame.getTransitionDuration()))
            zoomFrame.setTransitionDuration(1.0f);

        oleChunk.getZoomProperties().setTransitionDuration(AnimationTimeLineReader.formatTime(zoomFrame.getTransitionDuration()));
        oleChunk.getZoomProperties().setZoomAnimation(zoomFrame.getZoomAnimation());
        // The image part is found or added first, because the embed id comes from looking up that
        // part's relationship in the same context.
        RelationshipPart rel = context.findOrAddImagePart(zoomFrame.getPictureFill().getPicture().getImage());
        oleChunk.getZoomProperties().getImageHolder().getImageData().setEmbedId(context.getRelationships().findByPart(rel).getId());
        // a resolution of 96 dpi is written as 0xFFFFFFFF
        oleChunk.getZoomProperties().getImageHolder().setDpi(zoomFrame.getPictureFill().getDpi() == 96 ? 0xFFFFFFFFL : zoomFrame.getPictureFill().getDpi() & 0xFFFFFFFFL);
        // The ValueProvider delays addFillRect until invoke is called, so the fill rectangle
        // element is created only if applyTransform invokes it. getDelegateId prefixes the
        // element's identity hash so each element gets its own id.
        final FillRectElement fillRect = (FillRectElement) oleChunk.getZoomProperties().getImageHolder().findChild("stretch").create();
        ShapeTransformUtils.applyTransform(zoomFrame.getPictureFill().getStretchData().getFillRectData()
                .getTransform(), new ValueProvider() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(fillRect) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_StretchInfoPropertiesElementData.AddFillRect()";
            }
            public Margins2 getRect() {
                return fillRect.addFillRect();
            }
			@Override
			public Object invoke() {
				return getRect();
			}
        });
        ShapeFormatWriter.applyNonVisualProperties(zoomFrame,oleChunk.getZoomProperties().getNonVisualProps(), context);

        // A preset geometry with an empty adjust-value list is added under the zoom's non-visual
        // properties.
        PresetGeometry2 preset = (PresetGeometry2) oleChunk.getZoomProperties().getNonVisualProps().findChild("prstGeom").create();
        preset.setPresetType(5);
        preset.addAvList();

        ShapeStyleApplier2.applyFormatLocked(zoomFrame, frame, context);
	}

    /**
     * Builds the fallback picture: drawing and shape properties, a hyperlink that jumps to the
     * target slide, full picture locks, preset geometry and the blip fill.
     */
    private static void writeZoomPicture(ZoomFrame zoomFrame, MarkupCompatibility markup,
			ExportContextProvider formatMaps) {
        ExportContext context = formatMaps.getSlideContext();

        PictureShape3 shapeData = (PictureShape3) markup.addChild("pic").create();
        OdfPropsBase props = shapeData.getNonVisualProps();
        ShapeFormatWriter.applyNonVisualDrawingProps(zoomFrame, props.getDrawingProps(), context);
        ShapeFormatWriter.applyShapeProperties(zoomFrame, props.getPictureProps(), context);

        SoundHyperlinkElement hyperlink = props.getPictureProps().getHyperlink();

        // The slide relationship target is the target slide's name from the context's slide names.
        // Its new id becomes the hyperlink's relationship id.
        hyperlink.setRelId(context.getRelationships().addRelationship(
                "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide",
                (String) context.getSlideNames().get_Item(zoomFrame.getTargetSlide()), (byte) 0).getId());

        // The jump action uses a 1-based number, so slide index 0 gives "num=1". The target slide
        // must be a Slide for the cast.
        hyperlink.setAction(StringHelper.concat(new String[]{"ppaction://hlinksldjump?num=", Int32Helper.format(((Slide)zoomFrame.getTargetSlide()).getSlideIndex() + 1)}));

        // All ten lock flags are set to true.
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

        final NonVisualPictureProperties pictureLocks = props.getNonVisualPictureProps();

        // The same delayed pattern as the fill rectangle: the picture-locks element is created
        // only when the provider is invoked.
        PictureFrameLockHelper.setPictureFrameLock(lock, new ValueProvider() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(pictureLocks) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_NonVisualPicturePropertiesElementData.AddPicLocks()";
            }
            public ShapeLocks getShapeLocks() {
                return pictureLocks.addPicLocks();
            }
			@Override
			public Object invoke() {
				return getShapeLocks();
			}
        });

        ShapeFormatWriter.applyNonVisualProperties(zoomFrame, shapeData.getShapeProps(), context);

        // The fallback picture gets the same preset geometry and empty adjust-value list as the
        // graphic frame.
        PresetGeometry2 preset = (PresetGeometry2) shapeData.getShapeProps().findChild("prstGeom").create();
        preset.setPresetType(5);
        preset.addAvList();

        FillFormatConverter.extractFill(zoomFrame.getPictureFill(), shapeData.getBlipFill(), context);
	}


}
