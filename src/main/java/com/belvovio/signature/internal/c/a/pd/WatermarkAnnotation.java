/*
 * A page annotation that draws lines of text in one text style as its appearance, with an optional
 * fill opacity. Both constructors start from Helvetica 10 in black; setText and setTextAndState
 * replace the lines and style and then call updateAppearances. getAppearanceOperators hands off to
 * buildAppearanceOperators, which emits an optional graphics-state switch and then a text block
 * that selects a font and shows one line at a time from the top down. setOpacity only stores the
 * value, so it is used by the next appearance build.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.facades.FormattedText;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EngineDictionaryObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontCache;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.fonts4.FontResolver;
import com.belvovio.signature.internal.c.a.pd.internal.fontresolve.StandardFonts;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontFormat;
import com.belvovio.signature.internal.c.a.pd.internal.textoperators.ShowText2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.operators.BT;
import com.belvovio.signature.internal.c.a.pd.operators.ET;
import com.belvovio.signature.internal.c.a.pd.operators.GS;
import com.belvovio.signature.internal.c.a.pd.operators.MoveTextPosition;
import com.belvovio.signature.internal.c.a.pd.operators.SelectFont;
import com.belvovio.signature.internal.c.a.pd.operators.SetRGBColor;
import com.belvovio.signature.internal.c.a.pd.operators.ShowText;

import java.util.List;

public class WatermarkAnnotation extends Annotation {

    /**
     * Lines in drawing order, from top to bottom; each becomes its own font selection, move and
     * show step.
     */
    private GenericList<String> textLines;
    private TextState textState;
    /**
     * Held in [0..1] by setOpacity; anything below 1 adds an ExtGState entry and a GS operator to
     * the appearance.
     */
    private double opacity;
    /**
     * Created on first call to getFixedPrint and reused after that.
     */
    private FixedPrint fixedPrint;

    /**
     * Default style used until setText or setTextAndState replaces it.
     */
    private void initTextState() {
        textState = new TextState();
        textState.setFont(FontRepository.findFont("Helvetica", true));
        textState.setFontSize(10);
        textState.setForegroundColor(Color.getBlack());
    }

    /**
     * Writes Subtype /Watermark into the annotation dictionary so the annotation is saved as a
     * watermark.
     */
    public WatermarkAnnotation(Page page, Rectangle rect) {
        super(page, rect);
        textLines = new GenericList<>();
        opacity = 1;
        getEngineDict().put("Subtype", new PdfName("Watermark"));
        initTextState();
    }

    /**
     * Builds the annotation from an existing content stream and document; unlike the public
     * constructor it does not write Subtype.
     */
    WatermarkAnnotation(ContentStream contentStream, IDocument document) {
        super(contentStream, document);
        textLines = new GenericList<>();
        opacity = 1;
        initTextState();
    }

    /**
     * Colors go through ARGB values so the FormattedText colors map onto Color with their alpha
     * kept.
     */
    private TextState createTextState(FormattedText text) {
        TextState state = new TextState();
        state.setBackgroundColor(Color.fromArgb(text.getBackColor().toArgb()));
        state.setForegroundColor(Color.fromArgb(text.getTextColor().toArgb()));
        state.setFont(text.getFont());
        state.setFontSize(text.getFontSize());
        return state;
    }

    /**
     * Lines and state are both replaced before updateAppearances, because the appearance build
     * reads both.
     */
    public void setText(FormattedText text) {
        textLines = text.getText();
        textState = createTextState(text);
        updateAppearances();
    }

    /**
     * The array is copied item by item into a new list, so later changes to the array do not
     * affect the lines; a null array throws NullPointerException in the loop.
     */
    public void setTextAndState(String[] lines, TextState state) {
        textLines = new GenericList<>();
        for (String lin : lines) {
            textLines.addItem(lin);
        }
        this.textState = state;
        updateAppearances();
    }

    public FixedPrint getFixedPrint() {
        if (fixedPrint == null) {
            fixedPrint = new FixedPrint(this);
        }
        return fixedPrint;
    }

    @Override
    public AnnotationType getAnnotationType() {
        return AnnotationType.Watermark;
    }

    @Override
    public void accept(AnnotationSelector selector) {
        selector.visit(this);
    }

    @Override
    boolean isWatermark() {
        return true;
    }

    /**
     * Builds an ExtGState dictionary holding one entry under the fixed name GS0, whose ca key
     * carries the opacity, and stores it in the resources; the returned name is what the GS
     * operator refers to.
     */
    private String addOpacityState(Resources resources) {
        PdfDictionary2 extGState = new EngineDictionaryObject((PdfDocument) TypeConverter.convert(resources.getEngineDictionary(), PdfDocument.class));
        PdfDictionary2 gsDict = new EngineDictionaryObject((PdfDocument) TypeConverter.convert(resources.getEngineDictionary(), PdfDocument.class));
        String name = "GS0";
        extGState.add(name, gsDict);
        gsDict.add("ca", new PdfInteger(getOpacity()));
        resources.getEngineDictionary().add("ExtGState", extGState);
        return name;
    }

    protected GenericList<Operator> buildAppearanceOperators(Annotation.AppearanceParameters appearanceParameters, Annotation orAnnotation) {
        GenericList<Operator> result = new GenericList<>();
        XForm xForm = super.getAppearanceXForm(appearanceParameters.getAppearanceType(), orAnnotation);

        // Fully opaque text (opacity 1) gets no graphics-state operator at all.
        if (opacity < 1) {
            String opacityStateName = this.addOpacityState(xForm.getResources());
            result.addItem(new GS(opacityStateName));
        }

        result.addItem(new BT());

        String defaultFontName = "Helvetica";
        FontObject defaultFont;
        String resourceName;
        FontDictionary iFont = textState.getFont().getIFont();
        FontCache fontCache = FontCache.forResources(xForm.getResources().getEngineResources());
        // A standard Type1 font is fetched from the cache by its standard code; any other font is
        // built from its source with its embedding and subset flags. The one-element arrays act as
        // output parameters that receive the resource name.
        if (StandardFonts.isStandardFont(iFont.getBaseFontName())
                && (iFont.getFontFormat() == FontFormat.Type1)) {
            int[] flags = new int[]{0};
            StandardFonts.tryGetStandardFontCode(iFont.getBaseFontName(), flags);
            String[] sbaseFontName = new String[]{null};
            defaultFont = fontCache.getFontById(xForm.getResources().getEngineResources(), flags[0], sbaseFontName);
            resourceName = sbaseFontName[0];
        } else {
            String[] rbaseFontName = new String[]{null};
            defaultFont = fontCache.getFontFromSource(xForm.getResources().getEngineResources(), iFont, textState.getFont().isEmbedded(), textState.getFont().isSubset(), rbaseFontName);
            resourceName = rbaseFontName[0];
        }

        // The first move raises the text position by text height times line count minus the font's
        // top offset, and every line then moves down one text height. For 3 lines, height 12 and
        // top offset 8, the first move is 36 - 8 = 28, followed by three moves of -12.
        double topOffset = defaultFont.getTopOffset(textState.getFontSize());
        result.addItem(new MoveTextPosition(0, textState.getTextHeight() * textLines.size() - topOffset));
        result.addItem(new SetRGBColor(textState.getForegroundColor().toRgb()));
        // The fallback resolver may swap the font and resource name for each line, and the swapped
        // values carry into the next line, so SelectFont is emitted before every line.
        for (String textLine : textLines) {
            FontObject[] fontObjects = new FontObject[]{defaultFont};
            String[] fontResourceNames = new String[]{resourceName};
            NameObject[] fontNameObjects = new NameObject[]{null};
            FontResolver.applyFallbackFont(DoubleComparer.normalize(textLine), xForm.getResources().getEngineResources(), fontNameObjects, fontObjects, fontResourceNames);
            NameObject fontName = fontNameObjects[0];
            defaultFont = fontObjects[0];
            resourceName = fontResourceNames[0];
            result.addItem(new SelectFont(resourceName, textState.getFontSize()));
            result.addItem(new MoveTextPosition(0, -textState.getTextHeight()));
            // ShowText is given the name object produced by the resolver rather than the raw line
            // string.
            result.addItem(new ShowText(-1, new ShowText2(fontName)));
        }
        result.addItem(new ET());

        return result;
    }

    /**
     * Gets the opacity value.
     */
    public double getOpacity() {
        return opacity;
    }

    /**
     * Sets the opacity value.
     */
    public void setOpacity(double value) {
        // Both bounds are inclusive, so 0 and 1 are accepted and 1.01 throws.
        if ((value < 0) || (value > 1)) {
            throw new ArgumentException3("Incorrect opacity value. Correct values are in range [0..1].");
        }
        opacity = value;
    }

    @Override
    public void changeAfterResize(Matrix matrix) {
        // do nothing for "watermark" annotations
    }

    @Override
    protected List getAppearanceOperators(AppearanceParameters appearanceParameters, Annotation orAnnotation) {
        return buildAppearanceOperators(appearanceParameters, orAnnotation);
    }
}
