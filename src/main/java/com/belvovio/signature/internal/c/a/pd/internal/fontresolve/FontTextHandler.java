/*
 * Picks a display name for a font, tests whether a font is a CIDFontType2, maps font object ids to
 * resource key names, and rewrites one text-showing operator in a content stream. getFontName
 * tries three name sources in turn. rewriteTextOperator re-encodes the operator's text through the
 * font's getGlyphs and swaps in a new operator at the same index. The class keeps no fields, so
 * its methods share no state and can be called in any order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontresolve;

import com.belvovio.signature.internal.c.a.pd.Font;
import com.belvovio.signature.internal.c.a.pd.FontCollection;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.OperatorCollection;
import com.belvovio.signature.internal.c.a.pd.internal.commands.IOperatorCommand;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.font6.CidFont2;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontSubtypeProvider;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type0Font;
import com.belvovio.signature.internal.c.a.pd.internal.maps.IObjectMap;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject;
import com.belvovio.signature.internal.c.a.pd.internal.objects.PdfArray;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary;
import com.belvovio.signature.internal.c.a.pd.operators.GlyphPosition;
import com.belvovio.signature.internal.c.a.pd.operators.GlyphPositionHelper;
import com.belvovio.signature.internal.c.a.pd.operators.MoveToNextLineShowText;
import com.belvovio.signature.internal.c.a.pd.operators.SetGlyphsPositionShowText;
import com.belvovio.signature.internal.c.a.pd.operators.SetSpacingMoveToNextLineShowText;
import com.belvovio.signature.internal.c.a.pd.operators.ShowText;
import com.belvovio.signature.internal.c.a.pd.operators.TextShowOperator;

import java.util.Iterator;

class FontTextHandler implements FontTextOperations {

    /**
     * Returns the first non-empty name from the base font name object, then the stored base font
     * name string, then the font dictionary.
     */
    @Override
    public String getFontName(FontObject font) {
        PdfName2 baseFontName = font.getBaseFont();
        // An empty value counts as missing, so the lookup falls through to the next source instead
        // of returning "".
        if (baseFontName != null && !StringHelper.isNullOrEmpty(baseFontName.getValue())) {
            return baseFontName.getValue();
        }

        if (!StringHelper.isNullOrEmpty(font.getBaseFontName())) {
            return font.getBaseFontName();
        }

        FontDictionary fontDictionary = font.getIFont();
        if (fontDictionary != null && !StringHelper.isNullOrEmpty(fontDictionary.getName())) {
            return fontDictionary.getName();
        }

        // Returns an empty string rather than null when no source has a name.
        return "";
    }

    @Override
    public boolean isCidFontType2(FontObject font) {
        // Only Type0 and CidFont2 fonts can qualify; any other font returns false before any
        // subtype is read.
        if ((!TypeConverter.isInstance(font, Type0Font.class) && !TypeConverter.isInstance(font, CidFont2.class))) {
            return false;
        }

        // A Type0 font is checked through its descendant font
        PdfName2 subType = ((TypeConverter.isInstance(font, Type0Font.class)) ? TypeConverter.cast(font, Type0Font.class).getDescendantFont() : (FontSubtypeProvider) TypeConverter.cast(font, CidFont2.class)).getSubtype();
        // A font with no subtype entry is not treated as CIDFontType2.
        if (subType == null) {
            return false;
        }
        // The match is exact and case-sensitive against "CIDFontType2".
        return StringHelper.equals(subType.getValue(), "CIDFontType2");
    }

    @Override
    public Dictionary2<Integer, String> buildFontIdMap(FontCollection resourceFonts) {
        // A null collection yields this empty map rather than null.
        Dictionary2<Integer, String> fontIdMap = new Dictionary2<Integer, String>();
        if (resourceFonts == null) {
            return fontIdMap;
        }
        IObjectMap objectMap = resourceFonts.getHash();
        Iterator iterator = objectMap.getKeys().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            Font font = (Font) objectMap.get(key);
            // Fonts without an underlying PDF font are skipped, and the containsKey check keeps
            // the first key seen for an id. If keys "F1" and "F2" both point to object id 7, only
            // whichever key the iterator returns first is stored.
            if (font.getIPdfFont() != null && !fontIdMap.containsKey(font.getIPdfFont().getObjectId())) {
                fontIdMap.addItem(font.getIPdfFont().getObjectId(), key);
            }
        }
        return fontIdMap;
    }

    @Override
    public void rewriteTextOperator(OperatorCollection contentStream, TextShowOperator showOperator, int operatorIndex, FontObject font) {
        NameObject currentFontName = null;
        // currentFontName seeds each getGlyphs out slot; only the array branch updates it between
        // calls.
        Operator newOperator = null;
        // Single-element arrays serve as out parameters for getGlyphs
        if (TypeConverter.isInstance(showOperator, ShowText.class)) {
            ShowText operator = TypeConverter.cast(showOperator, ShowText.class);
            NameObject[] glyphs = new NameObject[]{currentFontName};
            font.getGlyphs(operator.getText(), glyphs);
            NameObject fontName = glyphs[0];
            // The replacement operator is created for operatorIndex, the same position as the
            // operator it replaces.
            newOperator = InternalHelper.createOperator(operatorIndex, (IOperatorCommand) new com.belvovio.signature.internal.c.a.pd.operators.ShowText(fontName));
        } else if (TypeConverter.isInstance(showOperator, SetGlyphsPositionShowText.class)) {
            // Builds the operand array for the positioned-text operator: every segment adds its
            // encoded text, and a segment with an offset also adds that offset. Two segments where
            // only the first has an offset give three elements: text, offset, text.
            GenericList<PdfObject> objects = new GenericList<PdfObject>();
            for (GlyphPosition glyphPos : TypeConverter.cast(showOperator, SetGlyphsPositionShowText.class).getGlyphPositions()) {
                NameObject[] glyphs = new NameObject[]{currentFontName};
                font.getGlyphs(glyphPos.getText(), glyphs);
                // The result is kept so the next segment's out slot starts from the previous
                // segment's encoded value.
                currentFontName = glyphs[0];
                objects.addItem(currentFontName);
                if (GlyphPositionHelper.hasOffset(glyphPos)) {
                    objects.addItem(new PdfInteger(glyphPos.getPosition()));
                }
            }
            // The new array is created with the stream that contentStream wraps, and the collected
            // objects are copied into it in order.
            PdfArray list = new PdfObjectList(InternalHelper.getContentStream(contentStream));
            for (PdfObject object : objects) {
                list.add(object);
            }
            newOperator = InternalHelper.createOperator(operatorIndex, (IOperatorCommand) new com.belvovio.signature.internal.c.a.pd.internal.textoperators.ShowTextArray(list));
        } else if (TypeConverter.isInstance(showOperator, MoveToNextLineShowText.class)) {
            MoveToNextLineShowText moveOperator = TypeConverter.cast(showOperator, MoveToNextLineShowText.class);
            NameObject[] glyphs = new NameObject[]{currentFontName};
            font.getGlyphs(moveOperator.getText(), glyphs);
            NameObject fontName = glyphs[0];
            // The move-to-next-line variant needs only the re-encoded text as its operand.
            newOperator = InternalHelper.createOperator(operatorIndex, (IOperatorCommand) new com.belvovio.signature.internal.c.a.pd.internal.textoperators.MoveNextLineShowText(fontName));
        } else if (TypeConverter.isInstance(showOperator, SetSpacingMoveToNextLineShowText.class)) {
            SetSpacingMoveToNextLineShowText spacingOperator = TypeConverter.cast(showOperator, SetSpacingMoveToNextLineShowText.class);
            NameObject[] glyphs = new NameObject[]{currentFontName};
            font.getGlyphs(spacingOperator.getText(), glyphs);
            NameObject spacedFontName = glyphs[0];
            // The two spacing values come first as PdfInteger operands, followed by the re-encoded
            // text.
            newOperator = InternalHelper.createOperator(operatorIndex, (IOperatorCommand) new com.belvovio.signature.internal.c.a.pd.internal.textoperators.SetSpacingMoveNextLineShowText(new PdfInteger(spacingOperator.getAw()), new PdfInteger(spacingOperator.getAc()), spacedFontName));
        }
        // Deleting and then inserting at the same index keeps the operator count and every later
        // operator's index unchanged, so a caller walking the stream by index stays aligned.
        contentStream.deleteUnrestricted(operatorIndex);
        contentStream.insert(operatorIndex, newOperator);
    }
}
