/*
 * Reads and writes one slide part through the reader and writer inherited from SlideShapeWalker.
 * readSlide finds the depth-1 sld element and applies its color map, theme override, common data,
 * transition and visibility to the Slide. It then imports comments from the first related comment
 * parts and copies timing and format data into the slide's render settings. writeSlide builds a
 * SlideElement2 from the slide in the other direction, between beginWrite and finishWrite. Before
 * the element is written, writeTextBoxAt uses version, license and table state to decide whether
 * to add a locked, centered text box to the shape tree.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.c.a.s.internal.drawing.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.licensing.ErrorHandler;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.LicenseInfo;
import com.belvovio.signature.internal.c.a.s.internal.licensing.LicenseStates;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptTables;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.SharedContext;
import com.belvovio.signature.internal.c.a.s.internal.packaging.ModernCommentComponent;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackageComponent;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackageRelationship;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ColorElement3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DataSourceBase;
import com.belvovio.signature.internal.c.a.s.internal.markup2.EffectList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PercentValue4;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PresetColor;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PresetGeometry2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SlideElement2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SlideShape;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextRunElement;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Arrays;

class SlideSerializer extends SlideShapeWalker {
    /**
     * parse and finishParse bracket all reading; only depth-1 elements named sld are applied to
     * the slide.
     */
    final void readSlide(Slide slide) {
        parse(new String[0]);
        while (getReader().hasNext()) {
            if ((getReader().getDepth() == 1) && "sld".equals(getReader().getLocalName())) {
                SlideElement2 slideElement = new SlideElement2(getReader());
                // The slide's theme manager receives the color map override and the theme override
                // before the common slide data and the transition are read.
                ColorMappingHelper.applyColorMap(slide.getThemeManager(), slideElement.getColorMapOverride());
                ThemeOverrideApplier.applyOverrideThemeItem(slide.getThemeManager(), this.getPresentationContext());
                SlideDataApplier.readSlideData(slide, slideElement.getCommonSlideData(), this.getLoadContext());
                TransitionConverter2.readTransition(slide.getSlideShowTransition(), slideElement.getTransition(), this.getPresentationContext());
                // The markup stores a show flag, so hidden is its negation; writeSlide applies the
                // same inversion.
                slide.setHidden(!slideElement.isShow());
                slide.setShowMasterShapes(slideElement.isShowMasterSp());

                // These steps run after the core slide data: the first two import legacy and
                // modern comments, and readSlideContent then fills the render settings.
                readBackground(slide);
                readTransition(slide);
                readSlideContent(slide, slideElement);
            }
        }
        finishParse();
    }

    /**
     * Imports comments from the first relationship of PackageComponent.TYPE. Further relationships
     * of that type are ignored, and with none, no comments are read.
     */
    private void readBackground(Slide slide) {
        PackageRelationship[] relationships
                = getPresentationContext().getRelationships().getPartsByType(PackageComponent.TYPE);
        if (relationships.length > 0) {
            Comments commentImporter = new Comments(
                    relationships[0].getTargetUri(),
                    getPresentationContext());

            commentImporter.readComments(slide);
        }
    }

    /**
     * Loads modern comments from the first relationship of ModernCommentComponent.TYPE, if there
     * is one; later relationships of that type are not read.
     */
    private void readTransition(Slide slide) {
        PackageRelationship[] relationships = getPresentationContext().getRelationships()
                .getPartsByType(ModernCommentComponent.TYPE);
        if (relationships.length > 0) {
            ModernCommentConverter converter = new ModernCommentConverter(relationships[0].getTargetUri(),
                    getPresentationContext());
            converter.loadComments(slide);
        }
    }

    /**
     * The slide must be a Slide, because it is cast to reach the render settings. A missing timing
     * element is added first, so the render settings and the animation loader always receive a
     * timing object, which the assertion then checks.
     */
    private void readSlideContent(ISlide slide, SlideElement2 slideElement) {
        ChartElement2 renderSettings = ((Slide) slide).getRenderSettings();
        ModelContext modelContext = new ModelContext(getLoadContext().getSlideContext(), getLoadContext().getSharedContext());

        if (slideElement.getTiming() == null) {
            slideElement.addTiming();
        }

        renderSettings.setTiming(slideElement.getTiming());
        AnimationTimeLineReader.loadAnimations(slide.getTimeline(), slideElement.getTiming(), modelContext);

        Debug2.assertTrue(slideElement.getTiming() != null);
        renderSettings.setTimingRoot(slideElement.getTiming().getRoot());
        renderSettings.setTimingChildren(slideElement.getTiming().getChildren());
        
        renderSettings.setFormat(slideElement.getFormat());
        renderSettings.setVisible(slideElement.isVisible());

    }

    /**
     * beginWrite and finishWrite bracket the output; the slide is registered under its slide
     * number before any shapes are written.
     */
    final void writeSlide(ISlide slide) {
        beginWrite();
        SlideElement2 slideElement = new SlideElement2();
        ChartElement2 renderSettings = ((Slide) slide).getRenderSettings();
        this.getExportState().getSlideRelationships().addItem(slide, this.getSlideNumber());
        writeTextBoxes(slide.getShapes(), getRenderContext());

        SlideDataApplier.readSlideData(slide, slideElement.getCommonSlideData(), this.getRenderContext());

        // As on reading, an empty timing is added when it is absent, so saveAnimations always has
        // a target.
        if (slideElement.getTiming() == null)
            slideElement.addTiming();

        ShapeCollectionWrapper shapes = new ShapeCollectionWrapper(getRenderContext().getContext(), getRenderContext().getSharedContext());
        AnimationTimeLineReader.saveAnimations(slide.getTimeline(), slide.getShapes(), slideElement.getTiming(), shapes);
        // After animations are saved, the timing root is set from the slide's render settings.
        slideElement.getTiming().setRoot(renderSettings.getRoot());

        ColorMappingHelper.saveColorMap(((BaseThemeManager) slide.getThemeManager()).getColorMap(), slideElement.createColorMapOverride());
        TransitionConverter2.writeTransition(slide.getSlideShowTransition(), slideElement.createTransition(), getExportState());
        slideElement.setShow(!slide.getHidden());
        slideElement.setShowMasterSp(slide.getShowMasterShapes());
        slideElement.setFormat(renderSettings.getFormat());
        slideElement.setVisible(renderSettings.isVisible());

        // writeTextBoxAt centers against this slide size in points.
        SizeF2 size = ((SlideSize)slide.getPresentation().getSlideSize()).getPointSize().getSize();
        writeTextBoxAt(slideElement.getCommonSlideData().getShapeTree(), size.getWidth(), size.getHeight(), "TextBox", this.getRenderContext());
        // The sld element is written only after the shape tree may have received the extra text
        // box.
        slideElement.writeElement(null, getElementWriter(), "sld");

        finishWrite();
    }

    public SlideSerializer(RelationshipPart relationshipPart, PresentationContext4 presentationContext) {
        super(relationshipPart, presentationContext);
    }

    public SlideSerializer(RelationshipPart relationshipPart, ExportContext exportContext, IBaseSlide slide) {
        super(relationshipPart, exportContext, slide);
    }

    /**
     * Chooses the text lines and decides whether to add the box. Lines default to
     * LicenseInfo.getVersionInfo(). When the version read from the presentation equals textMark
     * and the stored XML is non-empty, the text from that XML replaces them, split on CRLF, LF, CR
     * or LFCR.
     */
    private static void writeTextBoxAt(DataSourceBase shapeTree, float slideWidth,
                                       float slideHeight, String boxName, FontContext renderContext) {
        String[] lines;
        Presentation presentation = (Presentation) renderContext.getContext().getPresentation();
        // Single-element array used as an out parameter: readVersion can place XML bytes in slot
        // 0, which may stay null.
        byte[][] xmlHolder = {null};
        int[] versionInfo = Presentation.readVersion((PresentationData) presentation.getTextRange(), xmlHolder);
        byte[] xml = xmlHolder[0];
        lines = LicenseInfo.getVersionInfo();
        if (Arrays.equals(versionInfo, PresentationMarks.textMark)) {
            if (xml != null && xml.length > 0) {
                String text = Presentation.readText(xml);
                lines = StringHelper.split(text, new String[]{"\r\n", "\n", "\r", "\n\r"}, 0);
            }
        }

        // information starts at primaryTable. Only when the helper's state equals secondaryTable
        // is the helper refreshed and its state read again, and an IllegalStateException from the
        // refresh falls back to primaryTable.
        int[] information = PptTables.primaryTable;
        PptHelper.getInstance();
        if (PptHelper.getState() == PptTables.secondaryTable) {
            try {
                PptHelper.getInstance().refresh();
                PptHelper.getInstance();
                information = PptHelper.getState();
            } catch (IllegalStateException e) {
                information = PptTables.primaryTable;
                ErrorHandler.ignore(e);
            }
        }

        // && binds tighter than ||, so the box is skipped in three cases: the license data is
        // active with a LicenseInfo shared context, the version is noMark, or information is
        // secondaryTable. In every other case the box is added.
        if (Arrays.equals(LicenseInfo.getLicenseData(), LicenseStates.active)
                && SharedContext.getContext() != null
                && SharedContext.getContext() instanceof LicenseInfo
                || Arrays.equals(versionInfo, PresentationMarks.noMark)
                || Arrays.equals(information, PptTables.secondaryTable)) {
            return;
        }

        // The offsets center a box with the extents set in addTextBox; a 720 by 540 point slide
        // gives x = (720 - 504.8) / 2 = 107.6 and y = (540 - 123.6) / 2 = 208.2.
        addTextBox(shapeTree, (slideWidth - 504.8f) / 2.0, (slideHeight - 123.6f) / 2.0, boxName, lines, renderContext);
    }

    /**
     * Fills the sp shape taken from the tree with fixed settings: an id from the render context,
     * the given name and the text-box flag. The shape is locked against aspect change, grouping,
     * moving and selection, with a fixed position and size and a preset geometry with no fill. Its
     * level-1 list style has 150 percent line spacing and 32 point Calibri text in a preset color
     * with alpha and an outer shadow.
     */
    private static void addTextBox(DataSourceBase shapeTree, double x, double y, String name,
                                   String[] lines, FontContext renderContext) {
        SlideShape shape = (SlideShape)shapeTree.getSourceByName("sp").getElement();
        shape.getNonVisualProps().getNonVisualDrawingProps().setId(renderContext.getFontContext());
        shape.getNonVisualProps().getNonVisualDrawingProps().setName(name);
        shape.getNonVisualProps().getNonVisualShapeProps().setTextBox(true);
        shape.getNonVisualProps().getNonVisualShapeProps().addShapeLocks();
        shape.getNonVisualProps().getNonVisualShapeProps().getShapeLocks().setNoChangeAspect(true);
        shape.getNonVisualProps().getNonVisualShapeProps().getShapeLocks().setNoGroup(true);
        shape.getNonVisualProps().getNonVisualShapeProps().getShapeLocks().setNoMove(true);
        shape.getNonVisualProps().getNonVisualShapeProps().getShapeLocks().setNoSelect(true);
        shape.getShapeProps().addTransform();
        shape.getShapeProps().getTransform().addOffset();
        shape.getShapeProps().getTransform().getOffset().setX(x);
        shape.getShapeProps().getTransform().getOffset().setY(y);
        shape.getShapeProps().getTransform().addExtents();
        shape.getShapeProps().getTransform().getExtents().setWidth(504.8324409448819d);
        shape.getShapeProps().getTransform().getExtents().setHeight(123.59527559055118d);
        PresetGeometry2 geometry = (PresetGeometry2)shape.getShapeProps().getGeometry("prstGeom").getElement();
        geometry.setPresetType(5);
        geometry.addAvList();
        shape.getShapeProps().setFill("noFill");
        shape.addTextBody();
        shape.getTextBody().getBodyProperties().setRotation(1);
        shape.getTextBody().getBodyProperties().setWrap((byte)0);
        shape.getTextBody().getBodyProperties().setAnchor((byte)1);
        shape.getTextBody().getBodyProperties().setAnchorCtr((byte)1);
        shape.getTextBody().getBodyProperties().setAutoFit("spAutoFit");
        shape.getTextBody().addListStyle();
        shape.getTextBody().getListStyle().addLevel1Properties();
        shape.getTextBody().getListStyle().getLevel1Properties().setLevel(1);
        shape.getTextBody().getListStyle().getLevel1Properties().addLineSpacing();
        // Spacing percentages are set through the ColorValue element returned by addSpacePercent.
        ColorValue colorValue = (ColorValue)shape.getTextBody().getListStyle().getLevel1Properties().getLineSpacing().addSpacePercent("spcPct").getElement();
        colorValue.setValue(150f);
        shape.getTextBody().getListStyle().getLevel1Properties().addSpaceBefore();
        colorValue = (ColorValue)shape.getTextBody().getListStyle().getLevel1Properties().getSpaceBefore().addSpacePercent("spcPct").getElement();
        colorValue.setValue(0.0f);
        shape.getTextBody().getListStyle().getLevel1Properties().addSpaceAfter();
        colorValue = (ColorValue)shape.getTextBody().getListStyle().getLevel1Properties().getSpaceAfter().addSpacePercent("spcPct").getElement();
        colorValue.setValue(0.0f);
        shape.getTextBody().getListStyle().getLevel1Properties().addDefaultRunProperties();
        shape.getTextBody().getListStyle().getLevel1Properties().getDefaultRunProperties().setLanguage("en-US");
        shape.getTextBody().getListStyle().getLevel1Properties().getDefaultRunProperties().setSize(32f);
        shape.getTextBody().getListStyle().getLevel1Properties().getDefaultRunProperties().setBaseline((byte)1);
        shape.getTextBody().getListStyle().getLevel1Properties().getDefaultRunProperties().setBold(false);
        shape.getTextBody().getListStyle().getLevel1Properties().getDefaultRunProperties().setItalic(false);
        shape.getTextBody().getListStyle().getLevel1Properties().getDefaultRunProperties().setKern((byte)1);
        ColorElement3 colorElement = (ColorElement3)shape.getTextBody().getListStyle().getLevel1Properties().getDefaultRunProperties().addFill("solidFill").getElement();
        PresetColor presetColor = (PresetColor)colorElement.createColor("prstClr").getElement();
        presetColor.setValue(113);
        PercentValue4 percentValue4 = (PercentValue4)presetColor.createColor("lumOff").getElement();
        percentValue4.setValue(30f);
        percentValue4 = (PercentValue4)presetColor.createColor("alpha").getElement();
        percentValue4.setValue(40f);
        EffectList effectList = (EffectList)shape.getTextBody().getListStyle().getLevel1Properties().getDefaultRunProperties().addEffect("effectLst").getElement();
        effectList.addOuterShadow();
        effectList.getOuterShadow().setBlurRadius(4.0d);
        effectList.getOuterShadow().setDistance(3.0d);
        effectList.getOuterShadow().setDirection((byte)2);
        effectList.getOuterShadow().setRotateWithShape(false);
        PresetColor color = ((PresetColor)effectList.getOuterShadow().createColor("prstClr").getElement());
        color.setValue(7);
        percentValue4 = (PercentValue4)color.createColor("alpha").getElement();
        percentValue4.setValue(80f);
        shape.getTextBody().getListStyle().getLevel1Properties().getDefaultRunProperties().addLatin();
        shape.getTextBody().getListStyle().getLevel1Properties().getDefaultRunProperties().getLatin().setTypeface("Calibri");
        shape.getTextBody().getListStyle().getLevel1Properties().getDefaultRunProperties().getLatin().setPitchFamily((byte)34);
        shape.getTextBody().getListStyle().getLevel1Properties().getDefaultRunProperties().getLatin().setCharset((byte)0);
        // Adds one paragraph per line, each with a single run. Indexing by lineNumber pairs each
        // line with the paragraph added in the same pass, which relies on the new text body
        // holding no paragraphs before the loop. An empty lines array leaves the body without
        // paragraphs.
        for (int lineNumber = 0; lineNumber < lines.length; lineNumber++) {
            String line = lines[lineNumber];
            shape.getTextBody().addParagraph();
            shape.getTextBody().getParagraphs()[lineNumber].getEndProperties().setLevel(2);

            TextRunElement textRunElement = (TextRunElement)shape.getTextBody().getParagraphs()[lineNumber].createRun("r").getElement();
            textRunElement.setText(line);
        }
    }

}
