/*
 * Wraps one text segment as a page element whose box starts at its baseline position and spans the
 * segment rectangle's width and height. place writes a self-contained text object on the target
 * page. It makes sure the segment's font is in that page's Font resources, sets spacing, RGB fill
 * colour, scaling, the text matrix and the font, and then copies the segment's original show-text
 * operator from the owner page's contents. The font must be registered before the select-font
 * operator is written, because that operator uses the returned resource name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentgroups;

import com.belvovio.signature.internal.c.a.pd.Font;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.Matrix;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.TextSegment;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EngineDictionaryObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.IndirectObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.AffineMatrix2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.operators.BT;
import com.belvovio.signature.internal.c.a.pd.operators.ET;
import com.belvovio.signature.internal.c.a.pd.operators.SelectFont;
import com.belvovio.signature.internal.c.a.pd.operators.SetCharacterSpacing;
import com.belvovio.signature.internal.c.a.pd.operators.SetHorizontalTextScaling;
import com.belvovio.signature.internal.c.a.pd.operators.SetRGBColor;
import com.belvovio.signature.internal.c.a.pd.operators.SetTextMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

/**
 * Represents an element that contains a text segment
 */
class TextSegmentElement extends PageElement {

    @Override
    public Rectangle getBounds() {
        return bounds;
    }

    /**
     * The text segment
     */
    TextSegment segment;

    /**
     * Bounding rectangle
     */
    private Rectangle bounds;

    /**
     * Initializes a new instance of the class.
     *
     * @param owner   The page content owner
     * @param segment The text segment
     */
    TextSegmentElement(PageContentCollector owner, TextSegment segment) {
        super(owner);
        this.segment = segment;
        // The box is fixed here from the baseline position, and getBounds returns it as is.
        // Example: a baseline at (50, 700) with a 120 by 12 rectangle gives 50, 700 to 170, 712.
        bounds = new Rectangle(segment.getBaselinePosition().getXIndent(), segment.getBaselinePosition().getYIndent(),
                segment.getBaselinePosition().getXIndent() + segment.getRectangle().getWidth(),
                segment.getBaselinePosition().getYIndent() + segment.getRectangle().getHeight());
    }

    /**
     * Makes sure a font resource exists in the resources of the given page and
     * returns the name of the font resource.
     */
    private String ensureFontResource(Page page, Font font) {
        PdfDictionary2 fontDict;
        // Without a Font dictionary, one is created and stored as an indirect object, so a new
        // font has a dictionary to go into.
        if (!InternalHelper.getResourcesDict(page.getResources()).hasKey("Font")) {
            fontDict = new EngineDictionaryObject((PdfDocument) TypeConverter.cast(InternalHelper.getResourcesDict(page.getResources()),
                    PdfDocument.class));
            InternalHelper.getResourcesDict(page.getResources()).add("Font",
                    new IndirectObject(TypeConverter.cast(InternalHelper.getResourcesDict(page.getResources()),
                            PdfDocument.class),
                            TypeConverter.cast(InternalHelper.getResourcesDict(page.getResources()),
                                    PdfDocument.class).getRegistrar().nextObjectNumber(), 0, fontDict));

        } else {
            fontDict = InternalHelper.getResourcesDict(page.getResources()).get("Font").toDictionary();
        }
        // A page font with the same font name is reused under its existing key; the match is on
        // the name alone, not on the font data.
        Iterator<String> i = (InternalHelper.getFontsDict((page.getResources()).getFonts()))
                .getKeys().iterator();
        while (i.hasNext()) {
            String r = i.next();
            if (StringHelper.areEqual(page.getResources().getFonts().get_Item(r).getFontName(),
                    font.getFontName())) {
                return r;
            }
        }
        String prefix = "Font";
        int i2 = 1;
        // Otherwise the first free FontN key is taken, such as Font3 when Font1 and Font2 exist,
        // and the default copier's duplicate of the font object is stored there.
        while (fontDict.hasKey(StringHelper.concat(new String[]{prefix, IntParser.toString(i2)}))) {
            i2++;
        }
        fontDict.add(StringHelper.concat(new String[]{prefix, IntParser.toString(i2)}),
                page.getDocument().getDefaultCopier().duplicate(font.getIPdfFont()));
        return StringHelper.concat(new String[]{prefix, IntParser.toString(i2)});
    }

    @Override
    protected void place(Page page, double yIndent) {
        segment.getTextState().getFont();
        String fontResourceName = ensureFontResource(page, segment.getTextState().getFont());

        page.getContentsAppender().appendToEnd(new BT());
        page.getContentsAppender()
                .appendToEnd(new SetCharacterSpacing(segment.getTextState().getCharacterSpacing()));
        page.getContentsAppender()
                .appendToEnd(new SetRGBColor(InternalHelper.getColor(segment.getTextState()).toRgb()));
        page.getContentsAppender()
                .appendToEnd(new SetHorizontalTextScaling(segment.getTextState().getHorizontalScaling()));
        // The text-state matrix is multiplied by the engine segment's matrix, which keeps their
        // combined scale, rotation and skew.
        Matrix matrix1 = InternalHelper.getTextMatrix(segment.getTextState());
        AffineMatrix2 affineMatrix = InternalHelper.getEngineSegment(segment).getState().getMatrix();
        Matrix matrix2 = new Matrix(affineMatrix.getA(), affineMatrix.getB(), affineMatrix.getC(),
                affineMatrix.getD(), affineMatrix.getE(), affineMatrix.getF());
        Matrix matrix3 = matrix1.multiply(matrix2);
        // The translation is replaced: x comes from the segment position and y is the placement
        // indent, so the baseline lands at yIndent whatever offset the source matrices held.
        Matrix finalMatrix = new Matrix(matrix3.getA(), matrix3.getB(), matrix3.getC(), matrix3.getD(),
                segment.getPosition().getXIndent(), yIndent);

        page.getContentsAppender().appendToEnd(new SetTextMatrix(finalMatrix));
        page.getContentsAppender()
                .appendToEnd(new SelectFont(fontResourceName, InternalHelper.getFontSize(segment.getTextState())));
        // The show-text operator is fetched from the owner page's contents by the index the engine
        // segment recorded, so that index must still match those contents.
        page.getContentsAppender().appendToEnd(
                getOwner().getPage().getContents().get_Item(InternalHelper.getEngineSegment(segment).getShowTextOperator().getIndex()));
        // The text matrix set above exists only between BT and ET.
        page.getContentsAppender().appendToEnd(new ET());
    }
}
