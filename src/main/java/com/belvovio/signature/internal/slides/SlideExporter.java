/*
 * Writes one Slide into a PresentationPage element. It first sets page attributes (name, id,
 * master page name) and a drawing-page style whose background comes from the slide, or else its
 * layout or master. It then writes each shape through ShapeWriter, checking for cancellation
 * before every shape. Finally, exportSlideNotes may add a centered text frame, depending on
 * comparisons against several lookup tables. exportShapes runs the same shape loop for any
 * collection, with a caller-supplied factory deciding where new shapes go.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.ByteTables;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.FontCache;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.LicenseInfo;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptTables;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.SharedContext;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DrawPageProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingShape3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GraphicProperties2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OdfStyle;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OdfTextContainer;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ParagraphProperties2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PresentationPage;
import com.belvovio.signature.internal.slides.internal.odf.TextBox;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextProperties;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.LongConverter;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

import java.util.Arrays;
import java.util.Iterator;

/**
 * This class implements the exporting of slide data.
 */
class SlideExporter {

    /**
     * Exports the slide.
     *
     * @param slide The slide.
     * @param page The destination element to which to export the slide.
     * @param context The presentation-to-pageElementData export context.
     */
    public static void exportSlide(Slide slide, final PresentationPage page, OdpStyleWriter context) {
        if (slide == null) {
            throw new ArgumentNullException("slide");
        }

        if (page == null) {
            // The reported argument name differs from the parameter name.
            throw new ArgumentNullException("pageElementData");
        }

        // export the slide properties
        exportSlideProperties(slide, page, context);

        // The iterator is disposed in the finally block whenever it implements IDisposable, even
        // when cancellation or a writer throws partway through.
        Iterator iterator = slide.getShapes().iterator();
        try {
            while (iterator.hasNext()) {
                IShape shape = (IShape) iterator.next();
                // Checked before each shape, so an interruption stops between shapes, and the
                // shapes already written stay on the page.
                context.getContext().getCancellation().throwIfInterruptionRequested();
                ShapeWriter.writeShape(shape, new NamedValue.NamedValueFactory() {
                    @Override
                    public String getDelegateId() {
                        // Ties the factory's id to this page instance through its identity hash,
                        // followed by fixed text.
                        return System.identityHashCode(page)
                                + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.odfdraw_CT_PageElementData.AddShape(System.String)";
                    }

                    @Override
                    public NamedValue create(String name) {
                        // Every shape written through this factory becomes a direct child of the
                        // page.
                        return page.createShape(name);
                    }
                }, context);
            }
        } finally {
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        // add the text frame
        exportSlideNotes(slide, page, context);
    }

    /**
     * Exports a collection of shapes.
     *
     * @param shapeCollection The shape collection to export.
     * @param addShapeDelegate The delegate to add a shape to a certain collection within the destination
     * document.
     * @param context The presentation-to-pageElementData export context.
     */
    public static void exportShapes(IShapeCollection shapeCollection, NamedValue.NamedValueFactory addShapeDelegate, OdpStyleWriter context) {
        if (shapeCollection == null) {
            throw new ArgumentNullException("shapeCollection");

        }

        if (addShapeDelegate == null) {
            throw new ArgumentNullException("addShapeDelegate");
        }

        Iterator iterator = shapeCollection.iterator();
        try {
            while (iterator.hasNext()) {
                IShape shape = (IShape) iterator.next();
                // Same per-shape cancellation check as exportSlide. Where the new shapes are
                // created is up to addShapeDelegate.
                context.getContext().getCancellation().throwIfInterruptionRequested();
                ShapeWriter.writeShape(shape, addShapeDelegate, context);
            }
        } finally {
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Exports the slide properties.
     *
     * @param slide The slide.
     * @param page The destination element to which to export the slide.
     * @param context The presentation-to-pageElementData export context.
     */
    private static void exportSlideProperties(Slide slide, PresentationPage page, OdpStyleWriter context) {
        // An unnamed slide is renamed on the slide itself, not just in the output. Slide number 3
        // becomes "Slide_3".
        if (StringHelper.isNullOrEmpty(slide.getName())) {
            slide.setName(StringHelper.concat(new String[] {"Slide_", LongConverter.toString(slide.getRenderSettings().getSlideNumber())}));
        }

        page.setDrawName(slide.getName());
        page.setDrawId(StringHelper.format("Slide-{0}", new Object[] {slide.getSlideId()}));
        // Built as master name, a dash, then layout name, for example "Main-Title". A slide
        // without a master fails at this call.
        page.setMasterPageName(StringHelper.concat(new String[] {slide.getMasterSlideOrNull().getName(), "-", slide.getInternalLayoutSlide().getName()}));

        OdfStyle pageStyle = context.createStyle("gp", 11);
        page.setStyleName(pageStyle.getStyleName());

        DrawPageProperties pageProperties = (DrawPageProperties) pageStyle.addChildProperties("drawing-page-properties").getElement();

        // All four header and footer display flags are switched off. Only background-object
        // visibility follows the slide.
        pageProperties.setDisplayPageNumber((byte) 0);
        pageProperties.setDisplayDateTime((byte) 0);
        pageProperties.setDisplayFooter((byte) 0);
        pageProperties.setDisplayHeader((byte) 0);
        pageProperties.setBackgroundObjectsVisible(ColorValueConverter.booleanToByte(slide.getShowMasterShapes()));

        if (slide.getHidden())
            pageProperties.setVisibility(2);

        // Falls back from slide to layout to master, and each step is taken only when the current
        // background type is -1 and that parent exists.
        Background slideBg = (Background) slide.getBackground();
        if (slideBg.getType() == -1 && slide.getLayoutSlide() != null) {
            slideBg = (Background) slide.getLayoutSlide().getBackground();
            if (slideBg.getType() == -1 && slide.getLayoutSlide().getMasterSlide() != null) {
                slideBg = (Background) slide.getLayoutSlide().getMasterSlide().getBackground();
            }
        }

        // Background type 1 with fill type 0 writes page fill code 3 with an empty image name.
        // Every other case writes the effective fill format through FillFormatWriter.
        if ((slideBg.getType() == 1)
                && (slideBg.getFillFormat().getFillType() == 0)) {
            pageProperties.setFill(3);
            pageProperties.setFillImageName(StringHelper.Empty);
        } else {
            FillFormatWriter.applyFillFormat(slideBg.getEffective().getFillFormat(), new FillFormatContext(pageProperties), context.getContext());
        }
    }

    /**
     * Adds a frame with text lines to the slide page.
     *
     * @param slide The slide.
     * @param page The destination element to which to export the slide.
     * @param context The presentation-to-pageElementData export context.
     */
    private static void exportSlideNotes(Slide slide, PresentationPage page, OdpStyleWriter context) {
        String[] result = null;
        Presentation presentation = (Presentation) slide.getPresentation();
        byte[][] tmp0 = new byte[][] {null};
        // resolveCodePage returns an int array and, through the one-element array, also hands back
        // a byte array.
        int[] result2 = Presentation.resolveCodePage((DefaultTextRange) presentation.getDefaultTextRange(), tmp0);
        byte[] data = tmp0[0];
        // Lines default to LicenseInfo.getVersionInfo(). They are replaced only when the returned
        // ints equal ChartLookupTables.seriesIndexes and the byte array is non-empty.
        result = LicenseInfo.getVersionInfo();

        if (Arrays.equals(result2, ChartLookupTables.seriesIndexes) && ((data != null) && (data.length > 0))) {
            // The decoded text is split at any of the listed line-break sequences, giving one text
            // line per piece.
            result = StringHelper.split(Presentation.decodeBytes(data), new String[] {"\r\n", "\n", "\r", "\n\r"}, 0);
        }

        // Starts from primaryTable. If FontCache's table is secondaryTable, a load is tried and
        // the table reread; an IllegalStateException from the load falls back to primaryTable.
        int[] table = PptTables.primaryTable;

        FontCache.getInstance();
        if (FontCache.getTable() == PptTables.secondaryTable) {
            try {
                FontCache.getInstance().load();
                FontCache.getInstance();
                table = FontCache.getTable();
            } catch (IllegalStateException e) {
                table = PptTables.primaryTable;
                PptHelper.ignore(e);
            }
        }

        String[] textLines = result;
        // no frame is added when any of these checks holds
        if ((Arrays.equals(LicenseInfo.getLicenseData(), ByteTables.suffixBytes) && (SharedContext.getContext() != null)
                && (SharedContext.getContext() instanceof LicenseInfo)) || Arrays.equals(result2, ChartLookupTables.valueIndexes)
                || Arrays.equals(table, PptTables.secondaryTable)) {
            return;
        }

        // The frame's top-left corner is placed from the point size of the slide. A 720 by 540
        // slide gives x = (720 - 504.8) / 2 = 107.6 and y = (540 - 123.6) / 2 = 208.2, and both
        // are then passed to formatCentimeters.
        SizeF2 slideSize = ((SlideSize) slide.getPresentation().getSlideSize()).getPointSize().copy();
        double x = (slideSize.getWidth() - 504.8f) / 2.0;
        double y = (slideSize.getHeight() - 123.6f) / 2.0;
        DrawingShape3 shape = (DrawingShape3) page.createShape("frame").getElement();
        shape.setStyleName(createGraphicStyle(context).getStyleName());

        shape.setSvgX(ColorValueConverter.formatCentimeters(x));
        shape.setSvgY(ColorValueConverter.formatCentimeters(y));
        // The frame size is fixed in inches, independent of the slide size used for the position.
        shape.setSvgWidth("7in");
        shape.setSvgHeight("1.7in");

        TextBox textBox = (TextBox) shape.addShape("text-box").getElement();
        // One paragraph per text line, all inside the single text box.
        addParagraphs(textLines, textBox, context);
    }

    /**
     * Adds the paragraphs for a text box.
     *
     * @param textLines The list of text lines in the text box.
     * @param textBox The text box.
     * @param context The presentation-to-pageElementData export context.
     */
    private static void addParagraphs(String[] textLines, TextBox textBox, OdpStyleWriter context) {
        // Both styles are created once per call and shared by every paragraph. An empty line array
        // still creates the styles but adds no paragraphs.
        OdfStyle paragraphStyle = createParagraphStyle(context);
        OdfStyle textStyle = createTextStyle(context);

        for (String textLine : textLines) {
            OdfTextContainer paragraph = (OdfTextContainer) textBox.createElement("p").getElement();
            paragraph.setStyleName(paragraphStyle.getStyleName());

            TextElement textSpan = (TextElement) paragraph.createElement(StringHelper.concat(new String[] {"text:", "span"})).getElement();
            textSpan.setStyleName(textStyle.getStyleName());

            // The line's text is stored as the value of a "_TEXT" child of the span.
            textSpan.createChild("_TEXT").setValue(textLine);
        }
    }

    /**
     * Creates the graphic style.
     *
     * @param context The presentation-to-pageElementData export context.
     * @return The graphic style object.
     */
    private static OdfStyle createGraphicStyle(OdpStyleWriter context) {
        // The frame's graphic style: fixed insets, one column, text wrapping on, auto-resize off,
        // and the description text "position size".
        OdfStyle style = context.createStyle("gr", 9);
        ParagraphProperties2 paragraphProperties = (ParagraphProperties2) style.addChildProperties("paragraph-properties").getElement();
        paragraphProperties.setFontIndependentLineSpacing((byte) 1);
        paragraphProperties.setWritingMode(1);

        GraphicProperties2 graphicProperties = (GraphicProperties2) style.addChildProperties("graphic-properties").getElement();
        graphicProperties.setWrapMode(1);
        graphicProperties.setInsetLeft("0.05in");
        graphicProperties.setInsetRight("0.05in");
        graphicProperties.setInsetTop("0.1in");
        graphicProperties.setInsetBottom("0.1in");
        graphicProperties.setAnchorType(2);
        graphicProperties.setVerticalOverflow(2);
        graphicProperties.setAutoFit(1);
        graphicProperties.setColumnCount(1);
        graphicProperties.setWrapText((byte) 1);
        graphicProperties.setAnchorCenter((byte) 1);
        graphicProperties.setDescription("position size");
        graphicProperties.setAutoResize((byte) 0);
        return style;
    }

    /**
     * Creates the paragraph style.
     *
     * @param context The presentation-to-pageElementData export context.
     * @return The paragraph style object.
     */
    private static OdfStyle createParagraphStyle(OdpStyleWriter context) {
        // The paragraph style: 150% line height, a 1in tab stop and zero margins, with the
        // alignment and wrap settings given as numeric codes.
        OdfStyle style = context.createStyle("P", 2);
        ParagraphProperties2 paragraphProperties = (ParagraphProperties2) style.addChildProperties("paragraph-properties").getElement();
        paragraphProperties.setLineHeight("150%");
        paragraphProperties.setTextAlign(5);
        paragraphProperties.setTabStopDistance("1in");
        paragraphProperties.setMarginRight("0in");
        paragraphProperties.setMarginRight("0in");
        paragraphProperties.setMarginBottom("0in");
        paragraphProperties.setMarginLeft("0in");
        paragraphProperties.setPunctuationWrap(2);
        paragraphProperties.setVerticalAlign(4);
        paragraphProperties.setWritingMode(1);
        return style;
    }

    /**
     * Creates the text style.
     *
     * @param context The presentation-to-pageElementData export context.
     * @return The text style object.
     */
    private static OdfStyle createTextStyle(OdpStyleWriter context) {
        // The span style: Calibri at 0.4in in #ff9999, with a fixed shadow and US English language
        // settings.
        OdfStyle style = context.createStyle("P", 1);
        TextProperties textProperties = (TextProperties) style.addChildProperties("text-properties").getElement();
        textProperties.setFontVariant(1);
        textProperties.setTextTransform(1);
        textProperties.setColor("#ff9999");
        textProperties.setLineThroughTextStyle("none");
        textProperties.setLineThroughType(1);
        textProperties.setLineThroughWidth("auto");
        textProperties.setLineThroughColor("font-color");
        textProperties.setTextPosition("0% 100");
        textProperties.setFontFamily("Calibri");
        textProperties.setFontSize("0.4in");
        textProperties.setLetterSpacing("0in");
        textProperties.setLanguage("en");
        textProperties.setCountry("US");
        textProperties.setFontStyle(1);
        textProperties.setTextShadow("0.04in 0in 0pc #000000");
        textProperties.setTextUnderlineType(1);
        textProperties.setTextUnderlineStyle(1);
        textProperties.setFontWeight(2);
        textProperties.setLetterKerning((byte) 1);
        return style;
    }
}
