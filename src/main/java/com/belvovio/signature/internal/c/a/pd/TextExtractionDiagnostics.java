/*
 * Diagnoses why text on a page may not extract, by walking each text showing operator and building
 * TextExtractionError records that carry readable messages. checkTextOperators drives the work: it
 * reports a page with no operators, then calls checkTextOperator for each operator.
 * checkTextOperator stops early when ActualText covers the operand, and otherwise branches on the
 * font into a ToUnicode check, a composite (Type0) encoding check or a simple font encoding check.
 * Those checks then call checkDecodedString unless a font finding has already decided the result.
 * The error being built travels between methods as a one-element array, and each check returns
 * true on success. The fileName field can be overwritten while a location is built, and the new
 * value carries into later errors.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.encoding3.CharMapper;
import com.belvovio.signature.internal.c.a.pd.internal.encoding3.EncodingMapper;
import com.belvovio.signature.internal.c.a.pd.internal.font6.BaseFont;
import com.belvovio.signature.internal.c.a.pd.internal.font6.CidFont2;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type0Font;
import com.belvovio.signature.internal.c.a.pd.internal.charmap.CharCodeMap;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.text6.ContentGlyphOp;

class TextExtractionDiagnostics {

    // First of all we check font of the text showing operator. If this font has
    // ToUnicode stream we check it. If it's ok we must check decoded string.
    // So, if something is wrong here we assume that error located
    // in the Unicode data or in the bytes showing operand of the operator.
    private static final String noTextOperatorsMessage = "Text showing operators aren't found on the page. If the page looks as text please try OCR.";
    private static final String actualTextPresentMessage = "The text showing operator has ActualText entry in the associated marked-content element. Text must be extracted successfully.";
    private static final String actualTextAbsentMessage = "The text showing operator hasn't ActualText entry in the associated marked-content element.";
    private static final String toUnicodePresentMessage = "The font used by text showing operator has an optional ToUnicode entry in the font dictionary.";
    private static final String toUnicodeAbsentMessage = "The font used by text showing operator has no optional ToUnicode entry in the font dictionary.";
    private static final String toUnicodeCorrectMessage = "And ToUnicode CMap looks correct.";
    private static final String toUnicodeIncorrectMessage = "But ToUnicode CMap looks incorrect.";
    private static final String incorrectFontTypeMessage = "The font used by text showing operator has incorrect type.";
    private static final String compositeFontMessage = "The font used by text showing operator is composite font.";
    private static final String simpleFontMessage = "The font used by text showing operator is simple font.";
    private static final String differencesArrayMessage = "The font has Differences array.";
    private static final String glyphsNotCompliantMessage = "But font's glyphs notification isn't compliant with Adobe Glyph List.";
    /**
     * Constants holding {0} or {1} are templates that StringHelper.format fills with a font key,
     * an encoding name or a character index.
     */
    private static final String glyphNameNotCompliantMessage = "Glyph name '{0}' not compliant with Adobe Glyph List.";
    private static final String glyphsCompliantMessage = "And font's glyphs notification is compliant with Adobe Glyph List.";
    private static final String predefinedEncodingsMessage = "The font uses uses one of the predefined encodings: {0}.";
    private static final String standardEncodingMessage = "The font uses default StandardEncoding.";
    private static final String nonStandardEncodingMessage = "The font uses non-standard encoding: {0}.";
    private static final String predefinedCMapMessage = "The font uses {0} predefined encoding CMap.";
    private static final String cmapWithoutToUnicodeMessage = "The font uses {0} encoding CMap without ToUnicode CMap - text extraction is not guaranteed.";
    private static final String customCMapWithoutToUnicodeMessage = "The font uses custom (not predfined) encoding CMap without ToUnicode CMap - text extraction is not guaranteed.";
    private static final String wrongDecodingMessage = "Decoding of the text showing operator string returns some wrong values.";
    /**
     * The three hint strings begin with a space and are added after wrongDecodingMessage as
     * separate hints; the one chosen tells whether ToUnicode, the font CMap or only the operator
     * is suspected.
     */
    private static final String wrongDecodingToUnicodeHint = " It may means an error located in the ToUnicode data or in the text showing operator.";
    private static final String wrongDecodingCMapHint = " It may means an error located in the font CMap or in the text showing operator.";
    private static final String wrongDecodingOperatorHint = " It may means an error located in the text showing operator.\r\n";
    private static final String decodingErrorPositionMessage = "Decoding algorithm finds an error at position {0} of decoded string.";
    private static final String unreadableCharacterMessage = "Ureadeble character was decoded at position {0}.";
    private static final String fontToUnicodeIncorrectMessage = "Font {0} contains ToUnicode CMap but it looks incorrect.";
    private static final String fontToUnicodeDecodeFailMessage = "Font {0} contains ToUnicode CMap but string decoding fails.";
    private static final String simpleFontDecodeFailMessage = "Font {0} is simple but string decoding fails.";
    private static final String fontCMapWithoutToUnicodeMessage = "Font {0} uses {1} encoding CMap without ToUnicode CMap.";
    private static final String fontCustomCMapMessage = "Font {0} uses custom encoding CMap without ToUnicode CMap.";
    private static final String compositeDecodeFailMessage = "String decoding fails for {0} composite font.";
    private static final String fontGlyphNotCompliantMessage = "Font {0} contains glyphs notification that isn't compliant with Adobe Glyph List.";
    private static final String supportContactMessage = "Please send the PDF document with their error description to support for further investigation.";

    /**
     * createOperatorError replaces this with an XForm's document file name, and that value stays
     * for every error this instance builds afterwards, page errors included.
     */
    private String fileName;
    private int pageNumber;

    /**
     * Characters that checkDecodedString treats as unreadable: the C0 controls except NUL, tab,
     * line feed and carriage return, the C1 range 0x80 to 0x9F, and U+FFFD. NUL is left out
     * because it gets its own message.
     */
    private static GenericList<Character> controlCharacters = new GenericList<Character>();

    static {
        controlCharacters.addItem((char) 0x0001);
        controlCharacters.addItem((char) 0x0002);
        controlCharacters.addItem((char) 0x0003);
        controlCharacters.addItem((char) 0x0004);
        controlCharacters.addItem((char) 0x0005);
        controlCharacters.addItem((char) 0x0006);
        controlCharacters.addItem((char) 0x0007);
        controlCharacters.addItem((char) 0x0008);
        controlCharacters.addItem((char) 0x000B);
        controlCharacters.addItem((char) 0x000C);
        controlCharacters.addItem((char) 0x000E);
        controlCharacters.addItem((char) 0x000F);

        controlCharacters.addItem((char) 0x0010);
        controlCharacters.addItem((char) 0x0011);
        controlCharacters.addItem((char) 0x0012);
        controlCharacters.addItem((char) 0x0013);
        controlCharacters.addItem((char) 0x0014);
        controlCharacters.addItem((char) 0x0015);
        controlCharacters.addItem((char) 0x0016);
        controlCharacters.addItem((char) 0x0017);
        controlCharacters.addItem((char) 0x0018);
        controlCharacters.addItem((char) 0x0019);
        controlCharacters.addItem((char) 0x001A);
        controlCharacters.addItem((char) 0x001B);
        controlCharacters.addItem((char) 0x001C);
        controlCharacters.addItem((char) 0x001D);
        controlCharacters.addItem((char) 0x001E);
        controlCharacters.addItem((char) 0x001F);

        controlCharacters.addItem((char) 0x0080);
        controlCharacters.addItem((char) 0x0081);
        controlCharacters.addItem((char) 0x0082);
        controlCharacters.addItem((char) 0x0083);
        controlCharacters.addItem((char) 0x0084);
        controlCharacters.addItem((char) 0x0085);
        controlCharacters.addItem((char) 0x0086);
        controlCharacters.addItem((char) 0x0087);
        controlCharacters.addItem((char) 0x0088);
        controlCharacters.addItem((char) 0x0089);
        controlCharacters.addItem((char) 0x008A);
        controlCharacters.addItem((char) 0x008B);
        controlCharacters.addItem((char) 0x008C);
        controlCharacters.addItem((char) 0x008D);
        controlCharacters.addItem((char) 0x008E);
        controlCharacters.addItem((char) 0x008F);

        controlCharacters.addItem((char) 0x0090);
        controlCharacters.addItem((char) 0x0091);
        controlCharacters.addItem((char) 0x0092);
        controlCharacters.addItem((char) 0x0093);
        controlCharacters.addItem((char) 0x0094);
        controlCharacters.addItem((char) 0x0095);
        controlCharacters.addItem((char) 0x0096);
        controlCharacters.addItem((char) 0x0097);
        controlCharacters.addItem((char) 0x0098);
        controlCharacters.addItem((char) 0x0099);
        controlCharacters.addItem((char) 0x009A);
        controlCharacters.addItem((char) 0x009B);
        controlCharacters.addItem((char) 0x009C);
        controlCharacters.addItem((char) 0x009D);
        controlCharacters.addItem((char) 0x009E);
        controlCharacters.addItem((char) 0x009F);

        // U+FFFD is the Unicode replacement character, so text already decoded to that placeholder
        // is reported as unreadable too.
        controlCharacters.addItem((char) '\uFFFD');
    }

    /**
     * A null page leaves fileName null and pageNumber 0, and those values then go into every error
     * location.
     */
    TextExtractionDiagnostics(Page page) {
        if (page != null) {
            pageNumber = page.getNumber();
            fileName = page.getResources().getDocument().getFileName();
        }
    }

    /**
     * errors is an out parameter, and errors[0] is always replaced with a fresh list. Returns true
     * when at least one error was recorded. An empty operator list counts as an error and adds one
     * page-level entry before the loop, which then does nothing.
     */
    boolean checkTextOperators(GenericList<ContentGlyphOp> operators, GenericList<TextExtractionError>[] errors) {
        errors[0] = new GenericList<TextExtractionError>();

        boolean found = false;
        if (operators.size() == 0) {
            found = true;
            TextExtractionError e = createPageError();
            e.addMessage(noTextOperatorsMessage);
            errors[0].addItem(e);
        }

        // Each operator gets its own error object. Only those whose check returns true are kept,
        // but finish() is called on every one, kept or not.
        for (ContentGlyphOp operator : operators) {
            TextExtractionError[] es = new TextExtractionError[]{null};
            boolean hasError = checkTextOperator(operator, es);
            TextExtractionError e = es[0];
            if (hasError) {
                found = true;
                errors[0].addItem(e);
            }
            e.finish();
        }
        return found;
    }

    /**
     * Returns true when the operator's text is judged unextractable. es[0] always receives this
     * operator's error object, even when false is returned. The checks run in order: ActualText,
     * font type, ToUnicode, then composite versus simple encoding, and the first one that applies
     * decides the result.
     */
    boolean checkTextOperator(ContentGlyphOp operator, TextExtractionError[] es) {
        es[0] = createOperatorError(operator);

        // ActualText counts only when it is at least as long as the operand text. For example,
        // ActualText "Hi" with operand "Hey" (2 < 3) falls through to the font checks.
        if (operator.getActualText() != null
                && operator.getActualText().length() >= operator.getTextOperand().getText().length()) {
            es[0].getDetails().addMessage(actualTextPresentMessage);
            return false;
        }

        es[0].getDetails().addMessage(actualTextAbsentMessage);        

        // A font that cannot be taken as BaseFont ends with the support contact message after the
        // details are cleared. It returns false, so it is not added to the returned list.
        BaseFont baseFont = TypeConverter.convert(operator.getElement().getFont(), BaseFont.class);
        if (baseFont == null) {
            es[0].getDetails().addMessage(incorrectFontTypeMessage);
            es[0].getDetails().clear();
            es[0].getDetails().addMessage(supportContactMessage);
            // font of other types is unexpected so the error description must be
            // send to support.
            return false;
        }

        // checkToUnicode returns true for a usable map, and the negation turns that into "no
        // error".
        if (baseFont.getToUnicode() != null) {
            es[0].getDetails().addMessage(toUnicodePresentMessage);
            return !checkToUnicode(operator, es);
        }

        es[0].getDetails().addMessage(toUnicodeAbsentMessage);
        // Type0 fonts go to the composite check; every other BaseFont is handled as a simple font.
        if (TypeConverter.matches(baseFont, Type0Font.class)) {
            es[0].getDetails().addMessage(compositeFontMessage);
            return !checkCompositeFontEncoding(operator, es);
        }

        es[0].getDetails().addMessage(simpleFontMessage);
        return !checkSimpleFontEncoding(operator, es);
    }

    /**
     * Builds the location from the operator's position and element. The container type is "Page"
     * unless the element's container is an XForm, in which case the form name is recorded too. The
     * default description stays unless a later check replaces it.
     */
    private TextExtractionError createOperatorError(ContentGlyphOp operator) {
        String s = "Page";
        String name = StringHelper.EMPTY;
        if (TypeConverter.matches(operator.getElement().getContainer(), XForm.class)) {
            s = "XForm";
            XForm form = TypeConverter.convert(operator.getElement().getContainer(), XForm.class);
            name = form.getName();
            // This writes the instance field, not a local, so it changes the file name for every
            // error built after this one.
            this.fileName = form.document.getEncryption().getFileInfo().getFileName();
        }

        int index = operator.getPosition().getIndex();
        String position = operator.getPosition().getSource().toString();
        String elementName = operator.getElement().getName();
        TextExtractionErrorLocation location = new TextExtractionErrorLocation(fileName, pageNumber, s, name, index,
                position, elementName);
        // The location point is the coordinate of the operator's first glyph, index 0.
        location.setPosition(new Point(operator.getX(0), operator.getY(0)));

        TextExtractionError e = new TextExtractionError(location);
        e.setDescription("Not an actual error.");
        e.setElementName(elementName);
        e.setFontKey(operator.getElement().getFont().getKey());
        e.setText(operator.getTextOperand().getText());
        return e;
    }

    /**
     * A page-level error with no operator behind it: index 0, empty strings and
     * Point.getTrivial(). checkTextOperators uses it only for a page without text showing
     * operators.
     */
    private TextExtractionError createPageError() {
        String s = "Page";
        String name = StringHelper.EMPTY;

        TextExtractionErrorLocation location = new TextExtractionErrorLocation(fileName, pageNumber, s, name, 0,
                StringHelper.EMPTY, StringHelper.EMPTY);
        location.setPosition(Point.getTrivial());

        TextExtractionError e = new TextExtractionError(location);
        e.setDescription("No text on the page");
        e.setElementName(StringHelper.EMPTY);
        e.setFontKey(StringHelper.EMPTY);
        e.setText(StringHelper.EMPTY);
        return e;
    }

    /**
     * Returns true when ToUnicode has mapping entries and the operand text has no bad character. A
     * map with zero entries is judged incorrect without decoding the text. Each failure replaces
     * the details with the support contact message and names the font key in the description.
     */
    private boolean checkToUnicode(ContentGlyphOp operator, TextExtractionError[] es) {
        if (TypeConverter.convert(operator.getElement().getFont(), BaseFont.class)
                .getToUnicode().getMappings().getEntries().size() == 0) {
            es[0].getDetails().addMessage(toUnicodeIncorrectMessage);
            es[0].getDetails().clear();
            es[0].getDetails().addMessage(supportContactMessage);
            es[0].setDescription(StringHelper.format(fontToUnicodeIncorrectMessage, new Object[]{es[0].getFontKey()}));
            // ToUnicode data is incorrect and needs investigation.
            return false;
        }
        es[0].getDetails().addMessage(toUnicodeCorrectMessage); // correct ToUnicode
        // checkDecodedString returns true on a bad character, so here that is a failure. Its
        // position message is written before the details are cleared.
        if (checkDecodedString(operator.getTextOperand().getText(), es)) {
            es[0].getDetails().addHint(wrongDecodingMessage);
            es[0].getDetails().addHint(wrongDecodingToUnicodeHint);
            es[0].getDetails().clear();
            es[0].getDetails().addMessage(supportContactMessage);
            es[0].setDescription(StringHelper.format(fontToUnicodeDecodeFailMessage, new Object[]{es[0].getFontKey()}));
            return false;
        }
        return true;
    }

    /**
     * Records which encoding the simple font uses, then decodes the operand. Returns false if the
     * Differences glyph names fail or the decoded text has a bad character. An encoding dictionary
     * without Differences, or an object that is neither a dictionary nor a name, adds no encoding
     * message but still reaches the decoding check.
     */
    private boolean checkSimpleFontEncoding(ContentGlyphOp operator, TextExtractionError[] es) {
        BaseFont baseFont = TypeConverter.convert(operator.getElement().getFont(), BaseFont.class);
        if (baseFont.getEncodingObject() == null) {
            es[0].getDetails().addMessage(standardEncodingMessage);
            // The font doesn't have any encoding so StandardEncoding is taken
        } else {
            PdfDictionary2 dict = baseFont.getEncodingObject().asDictionary();
            PdfName2 encoding = baseFont.getEncodingObject().asName();
            // A Differences entry is checked before the name, so only a dictionary reaches
            // checkGlyphNames, which receives the font's CMap as the mapper.
            boolean hasDifferences = dict != null && dict.containsKey("Differences");
            if (hasDifferences) {
                es[0].getDetails().addMessage(differencesArrayMessage);
                if (!checkGlyphNames(operator.getElement().getFont().getCMap(), es)) {
                    return false;
                }
            } else if (encoding != null) {
                // named encoding
                String s = encoding.toString();
                // Only these three names get the predefined message. Any other name,
                // StandardEncoding written out included, gets the non-standard message.
                if ("WinAnsiEncoding".equals(s)
                        || "MacRomanEncoding".equals(s)
                        || "MacExpertEncoding".equals(s)) {
                    es[0].getDetails().addMessage(StringHelper.format(predefinedEncodingsMessage, new Object[]{s}));
                } else {
                    es[0].getDetails().addMessage(StringHelper.format(nonStandardEncodingMessage, new Object[]{s}));
                }
            }
        }

        if (checkDecodedString(operator.getTextOperand().getText(), es)) {
            es[0].getDetails().addHint(wrongDecodingMessage);
            es[0].getDetails().addHint(wrongDecodingOperatorHint);
            es[0].getDetails().clear();
            es[0].getDetails().addMessage(supportContactMessage);
            es[0].setDescription(StringHelper.format(simpleFontDecodeFailMessage, new Object[]{es[0].getFontKey()}));
            return false;
        }
        return true;
    }

    /**
     * Identity-H and Identity-V return false at once with the "extraction is not guaranteed"
     * message, and their text is never decoded. Other named CMaps and non-name encodings go on to
     * the decoding check.
     */
    private boolean checkCompositeFontEncoding(ContentGlyphOp operator, TextExtractionError[] es) {
        Type0Font type0Font = TypeConverter.convert(operator.getElement().getFont(), Type0Font.class);
        CidFont2 cidFont = TypeConverter.convert(type0Font.getDescendantFont(), CidFont2.class);
        PdfName2 name = type0Font.getEncodingObject().asName();
        type0Font.getEncodingObject().asNumber();
        if (name != null) {
            String s = name.toString();
            if ("Identity-H".equals(s) || "Identity-V".equals(s)) {
                es[0].getDetails().addMessage(StringHelper.format(cmapWithoutToUnicodeMessage, new Object[]{s}));
                es[0].setDescription(StringHelper.format(fontCMapWithoutToUnicodeMessage,
                        new Object[]{es[0].getFontKey(), s}));
                return false;
            }
            es[0].getDetails().addMessage(StringHelper.format(predefinedCMapMessage, new Object[]{s}));
        } else {
            // The description is set here, yet the result for a custom CMap rests on the decoding
            // check alone; clean text still returns true.
            es[0].getDetails().addMessage(customCMapWithoutToUnicodeMessage);
            es[0].setDescription(StringHelper.format(fontCustomCMapMessage, new Object[]{es[0].getFontKey()}));
        }
        if (checkDecodedString(operator.getTextOperand().getText(), es)) {
            es[0].getDetails().addHint(wrongDecodingMessage);
            es[0].getDetails().addHint(wrongDecodingCMapHint);
            es[0].getDetails().clear();
            es[0].getDetails().addMessage(supportContactMessage);
            es[0].setDescription(StringHelper.format(compositeDecodeFailMessage, new Object[]{es[0].getFontKey()}));
            return false;
        }
        return true;
    }

    /**
     * Flags the first glyph name whose CharCodeMap code equals charCode, which stays 0, and that
     * does not match .notdef. Names with any other code are skipped, and so is .notdef. For
     * example, with names {".notdef", "A", "x1"}, if "x1" gives code 0 it is reported and false is
     * returned at once. If no name does, the compliant message is added and true is returned.
     */
    private boolean checkGlyphNames(CharMapper mapper, TextExtractionError[] es) {
        String[] names = TypeConverter.convert(mapper, EncodingMapper.class).getGlyphSet().getNames();
        String notdef = ".notdef";
        int charCode = 0;
        for (String name : names) {
            int code = CharCodeMap.getCodeForName(name);
            if (code != charCode || StringHelper.matches(name, notdef)) {
                continue;
            }
            es[0].getDetails().addMessage(glyphsNotCompliantMessage);
            es[0].getDetails().addMessage(StringHelper.format(glyphNameNotCompliantMessage, new Object[]{name}));
            es[0].setDescription(StringHelper.format(fontGlyphNotCompliantMessage, new Object[]{es[0].getFontKey()}));
            // It is incorrect font that need investigation
            return false;
        }
        es[0].getDetails().addMessage(glyphsCompliantMessage);
        return true;
    }

    private boolean checkDecodedString(String text, TextExtractionError[] es) {
        char[] chars = StringHelper.toCharArray(text);
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (c == (char) 0) {
                es[0].getDetails().addMessage(
                        StringHelper.format(decodingErrorPositionMessage, new Object[]{TypeConverter.convert(Integer.valueOf(i))}));
                return true;
            }
            if (controlCharacters.containsItem(c)) {
                es[0].getDetails().addMessage(
                        StringHelper.format(unreadableCharacterMessage, new Object[]{TypeConverter.convert(Integer.valueOf(i))}));
                return true;
            }
        }
        return false;
    }
}
