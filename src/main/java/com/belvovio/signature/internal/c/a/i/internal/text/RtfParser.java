package com.belvovio.signature.internal.c.a.i.internal.text;

import com.belvovio.signature.internal.c.a.i.internal.drawing.CodePages;
import com.belvovio.signature.internal.c.a.i.internal.drawing.GeometryUtils;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.Nullable;
import com.belvovio.signature.internal.array.SingleHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.Environment2;
import com.belvovio.signature.internal.array.ShortFormatter;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.CharConverter;
import com.belvovio.signature.internal.shared.dotnet.runtime.internal.containers.CharSet;
import com.belvovio.signature.internal.shared.dotnet.runtime.internal.containers.SortedFloatList;
import com.belvovio.signature.internal.core.graphics.imaging.internal.utils.TextEscapes;
import com.belvovio.signature.internal.shared.dotnet.runtime.internal.fonts.FontRef;
import com.belvovio.signature.internal.shared.dotnet.runtime.internal.stack.ObjectStack;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.NumberFormatInfo;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.shared.dotnet.runtime.system.IDisposable;
import com.belvovio.signature.internal.shared.dotnet.runtime.system.collections.Generic.List;

import java.util.Iterator;

public final class RtfParser {

    // control word lookup; the indices are the switch cases below
    public static final StringIndexMap keywordTable;

    static {
        keywordTable = new StringIndexMap("", "", "", "", "", "", "", "",
                "", "", "", "\t", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "");
    }

    private RtfParser() {
    }

    public static String extractText(String contents) {
        contents = RtfParser.decodeWithCodePage(contents, 0);
        List<TextProperties> propsCollection = RtfParser.parseRuns(contents, new TextProperties(), true);
        String result = StringFormatter.EMPTY;
        Iterator<TextProperties> iterator = propsCollection.iterator();
        try {
            while (iterator.hasNext()) {
                TextProperties textProperties = iterator.next();
                if (!StringFormatter.isNullOrEmpty(textProperties.getText())) {
                    result = StringFormatter.concat(result, textProperties.getText());
                }

                if (textProperties.getHyperlink() != null) {
                    result = StringFormatter.concat(
                            result,
                            StringFormatter.concat(new String[]{
                                    textProperties.getHyperlink().getName(),
                                    "/",
                                    textProperties.getHyperlink().getValue()
                            }));
                }

                if (textProperties.isStrikethrough()) {
                    result = StringFormatter.concat(result, Environment2.getNewLine());
                }

                if (textProperties.isSuperscript()) {
                    result = StringFormatter.concat(result, " ");
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        return result;
    }

    public static List<TextProperties> parseRuns(String text, TextProperties state, boolean isBody) {
        CharSet specialChars = new CharSet(16);
        specialChars.add('L');
        specialChars.add('l');
        specialChars.add('P');
        specialChars.add('H');
        specialChars.add('W');
        specialChars.add('F');
        specialChars.add('f');
        specialChars.add('C');
        specialChars.add('c');
        specialChars.add('p');
        specialChars.add('A');
        specialChars.add('S');
        specialChars.add('T');
        specialChars.add('O');
        specialChars.add('o');
        specialChars.add('Q');

        ObjectStack stateStack = new ObjectStack();
        List<TextProperties> result = new List<TextProperties>();
        String currentValue = StringFormatter.EMPTY;
        String[] values = new String[]{currentValue};
        // the starting settings are the first run made from the given state
        TextProperties newSettings = RtfParser.splitIntoRuns(state, values).get_Item(0);
        currentValue = values[0];

        for (int i = 0; i < text.length(); i++) {
            char current = text.charAt(i);
            char nextOne = text.charAt(MathUtils.min(i + 1, text.length() - 1));
            if (current == '%' && nextOne == '%') {
                char action = text.charAt(MathUtils.min(i + 2, text.length() - 1));
                if (action == 'v' && !StringFormatter.isNullOrEmpty(currentValue)) {
                    values[0] = currentValue;
                    result.addRange(RtfParser.splitIntoRuns(newSettings, values));
                    currentValue = values[0];
                }

                if (action == 'U' || action == 'u') {
                    newSettings.setUnderline(!newSettings.isUnderline());
                }
            }

            if (isBody && ((current == '\\' && specialChars.contains(nextOne)) || (current == '^' && nextOne == 'I') || current == '\t')) {
                // emit the current text value as a run
                if (!StringFormatter.isNullOrEmpty(currentValue)) {
                    values[0] = currentValue;
                    result.addRange(RtfParser.splitIntoRuns(newSettings, values));
                    currentValue = values[0];
                }

                int controlWordEnd = RtfParser.findGroupEnd(text, i + 1, new char[]{});
                if (controlWordEnd <= 0) {
                    // fail safe
                    controlWordEnd = text.length();
                    i = controlWordEnd;
                } else {
                    String dropdownTest = StringFormatter.substringLength(text, i,
                            controlWordEnd - i + 1);
                    if (applyControlWord(newSettings, dropdownTest)) {
                        values[0] = currentValue;
                        result.addRange(RtfParser.splitIntoRuns(newSettings, values));
                        currentValue = values[0];
                    }

                    i = controlWordEnd;
                }
            } else if (isBody && current == '{') {
                // save a copy of the current settings
                if (!StringFormatter.isNullOrEmpty(currentValue)) {
                    values[0] = currentValue;
                    result.addRange(RtfParser.splitIntoRuns(newSettings, values));
                    currentValue = values[0];
                }

                stateStack.push(newSettings.copy());
            } else if (isBody && current == '}') {
                if (!StringFormatter.isNullOrEmpty(currentValue)) {
                    values[0] = currentValue;
                    result.addRange(RtfParser.splitIntoRuns(newSettings, values));
                    currentValue = values[0];
                }

                if (stateStack.size() > 0) {
                    newSettings = (TextProperties) stateStack.pop();
                }
            } else {
                currentValue = StringFormatter.concat(currentValue, CharConverter.toText(current));
            }
        }

        if (!StringFormatter.isNullOrEmpty(currentValue) && StringFormatter.trim(currentValue).length() > 0) {
            values[0] = currentValue;
            result.addRange(RtfParser.splitIntoRuns(newSettings, values));
        }

        return result;
    }

    // Returns the index at which the control word beginning before start ends.
    private static int findGroupEnd(String text, int start, char[] endChars) {
        if (text.charAt(start - 1) == '\t') {
            return start - 1;
        }

        CharSet funcChars = new CharSet(6);
        funcChars.add('P');
        funcChars.add('I');
        funcChars.add('L');
        funcChars.add('l');
        funcChars.add('O');
        funcChars.add('o');
        if (funcChars.contains(text.charAt(start))) {
            // known function with no operands
            return start;
        }

        int blockEnd = text.length() - 1;
        for (int index = 0; index < endChars.length; index++) {
            int indexOfMark = StringFormatter.indexOfCharAt(text, endChars[index], start)
                    - ((index == 0) ? 0 : 1);
            if (indexOfMark > 0) {
                blockEnd = MathUtils.min(blockEnd, indexOfMark);
            }
        }

        return blockEnd;
    }

    private static List<String> tokenize(String text) {
        List<String> result = new List<String>();
        text = StringFormatter.removeChars(text, new char[]{});
        char[] tokens = new char[]{' ', '\u3000'};
        int sentenceLength = text.length();
        int position = 0;
        while (position < sentenceLength) {
            if (!TextEscapes.isCjkChar(text.charAt(position))) {
                int startPosition = position;
                int wordLength = 0;
                while (position < sentenceLength && !TextEscapes.isCjkChar(text.charAt(position))) {
                    ++wordLength;
                    ++position;
                }

                String[] current = StringFormatter.splitChars(StringFormatter
                        .substringLength(text, startPosition, wordLength), tokens);

                for (int counter = 0; counter < current.length; counter++) {
                    String word = current[counter];
                    word = (counter < current.length - 1) ?
                            StringFormatter.concat(new String[]{word, " "})
                            : word;
                    result.addItem(word);
                }
            } else {
                result.addItem(CharConverter.toText(text.charAt(position)));
                ++position;
            }
        }

        return result;
    }

    private static List<TextProperties> splitIntoRuns(TextProperties settings, String[] currentValue) {
        List<TextProperties> result = new List<TextProperties>();
        String value = TextEscapes.unescapePercentCodes(TextEscapes.unescapeUnicode(StringFormatter.replace(currentValue[0], "\\~", "")));
        boolean trailingSpace = StringFormatter.endsWith(value, " ");
        currentValue[0] = StringFormatter.EMPTY;
        List<String> parts;
        if (TextEscapes.containsHebrew(value)) {
            List<String> list = new List<String>();
            list.addItem(value);
            parts = list;
        } else {
            parts = tokenize(value);
            if (parts.size() == 0) {
                parts.addItem(value);
            } else if (parts.size() == 1) {
                parts.set_Item(0, value);
            }

            if (trailingSpace) {
                parts.set_Item(parts.size() - 1, parts.get_Item(parts.size() - 1) + " ");
            }
        }

        for (int i = 0; i < parts.size(); i++) {
            TextProperties copy = settings.copy();
            copy.setAllCaps(i == 0);
            copy.setKerning(i < parts.size() - 1 || trailingSpace);
            copy.setText(parts.get_Item(i));
            if (i == 0) {
                copy.setStyleName(value);
            } else {
                copy.setBaselineOffset(0f);
                copy.setSpaceAfter(0f);
                copy.setSpaceBefore(0f);
            }

            settings.setStrikethrough(false);
            settings.setSuperscript(false);
            settings.setHyperlink(null);
            result.addItem(copy);
        }

        return result;
    }

    public static String decodeWithCodePage(String text, int codePage) {
        if (codePage != 0) {
            text = TextEscapes.decodeHexSequences(
                    text,
                    CodePages.getCodePageName(codePage));
        }

        text = fixEncoding(text);
        return text;
    }

    private static boolean applyControlWord(TextProperties settings, String dropdownTest) {
        boolean textProcessed = false;
        String testTerm = StringFormatter.substringLength(dropdownTest, 0, MathUtils.min(dropdownTest.length(), 2));
        switch (keywordTable.indexOf(testTerm)) {
            case 7:
                String colorTable = StringFormatter.removeChars(dropdownTest, 2);
                colorTable = StringFormatter.replace(colorTable, ";", "");
                short[] fontColorValue = new short[]{0};
                if (ShortFormatter.tryParse(colorTable, fontColorValue)) {
                    settings.setFont(new FontRef(Convert2.toShort(Short.valueOf(fontColorValue[0]))));
                }
                break;
            case 8:
                String fontTable = StringFormatter.removeChars(dropdownTest, 2);
                fontTable = StringFormatter.replace(fontTable, ";", "");
                int[] fillColorValue = new int[]{0};
                if (IntParser.tryParse(fontTable, fillColorValue)) {
                    settings.setFillColor(new Nullable<Integer>(Integer.valueOf(Convert2.toNumber(Integer.valueOf(fillColorValue[0])))));
                }
                break;
            case 4:
                float lineSpacing = settings.getLineSpacing();
                lineSpacing = parseScaledFloat(dropdownTest,
                        lineSpacing, false);
                settings.setLineSpacing(lineSpacing);
                break;
            case 3:
                float fontSize = settings.getFontSize();
                fontSize = parseScaledFloat(dropdownTest, fontSize, false);
                settings.setFontSize(fontSize);
                break;
            case 5:
            case 6:
                applyFontProperties(settings, dropdownTest);
                break;
            case 0:
                settings.setUnderline(true);
                break;
            case 1:
                settings.setUnderline(false);
                break;
            case 9:
                applyMeasurements(settings, dropdownTest);
                applyAlignment(settings, dropdownTest);
                break;
            case 2:
                settings.setStrikethrough(true);
                textProcessed = true;
                break;
            case 13:
                applyPairProperty(settings, dropdownTest);
                textProcessed = true;
                break;
            case 12:
                String highlightTable = StringFormatter.removeChars(dropdownTest, 2);
                highlightTable = StringFormatter.replace(highlightTable, ";", "");
                int[] highlightColorValue = new int[]{0};
                if (IntParser.tryParse(highlightTable, highlightColorValue)) {
                    settings.setHighlightColor(new Nullable<Integer>(Integer.valueOf(Convert2.toNumber(Integer.valueOf(highlightColorValue[0])))));
                }
                break;
            case 10:
            case 11:
                settings.setSuperscript(true);
                if (settings.getTabStops() != null
                        && settings.getTabStops().size() > 0) {
                    settings.setBaselineOffset(settings.getTabStops().get(0));
                    settings.getTabStops().removeAt(0);
                }

                textProcessed = true;
                break;
            case 14:
                float charSpacing = settings.getCharacterSpacing();
                charSpacing = parseScaledFloat(dropdownTest,
                        charSpacing, false);

                settings.setCharacterSpacing(charSpacing);
                break;
            case 15:
                float wordSpacing = settings.getWordSpacing();
                wordSpacing = parseScaledFloat(dropdownTest,
                        wordSpacing, false);
                settings.setWordSpacing((float) GeometryUtils.toRadians(wordSpacing));
                break;
            default:
                break;
        }

        return textProcessed;
    }

    private static void applyPairProperty(TextProperties settings, String dropdownTest) {
        final char[] VALUE_SEPARATORS = new char[]{};

        dropdownTest = StringFormatter.removeChars(dropdownTest, 2);
        dropdownTest = StringFormatter.trimChars(dropdownTest, new char[]{});
        for (char separator : VALUE_SEPARATORS) {
            String[] splittedTest = StringFormatter.split(dropdownTest, separator);
            if (splittedTest.length == 2) {
                SeparatedPair terms = new SeparatedPair();
                terms.setName(splittedTest[0]);
                terms.setValue(splittedTest[1]);
                terms.setSeparator(separator);
                settings.setHyperlink(terms);
                return;
            }
        }
    }

    private static void applyMeasurements(TextProperties settings, String dropdownTest) {
        int propertyIndex = StringFormatter.indexOfFrom(dropdownTest, ";", (short) 4);
        String propertyField = StringFormatter.substringLength(dropdownTest, 2, propertyIndex - 2);

        String[] controlWords = StringFormatter.split(propertyField, new String[]{","}, 0);
        for (int i = 0; i < controlWords.length; i++) {
            String controlWord = controlWords[i];
            switch (keywordTable.indexOf(
                    StringFormatter.substringLength(controlWord, 0,
                            1))) {
                case 16:
                    float spaceAfter = settings.getSpaceAfter();
                    spaceAfter = parseScaledFloat(StringFormatter.removeChars(controlWord, 1),
                            spaceAfter, true);
                    settings.setSpaceAfter(spaceAfter);
                    break;
                case 17:
                    float spaceBefore = settings.getSpaceBefore();
                    spaceBefore = parseScaledFloat(StringFormatter.removeChars(controlWord, 1),
                            spaceBefore, true);
                    settings.setSpaceBefore(spaceBefore);
                    break;
                case 18:
                    // special processing for tabstop turned into superscript
                    if (StringFormatter.equals(controlWord, "")) {
                        settings.setBaselineOffset(0f);
                        break;
                    }

                    SortedFloatList tabStops = new SortedFloatList(controlWords.length);
                    settings.setTabStops(tabStops);
                    for (int j = i; j < controlWords.length; j++) {
                        float value = parseScaledFloat(StringFormatter.replace(controlWords[j],
                                "",
                                StringFormatter.EMPTY), 0f, true);
                        tabStops.add(value);
                    }
                    return;

                default:
                    break;
            }
        }
    }

    private static void applyAlignment(TextProperties settings, String dropdownTest) {
        int propertyIndex = StringFormatter.indexOfFrom(dropdownTest, ";",
                (short) 4);
        String propertyField = StringFormatter.substringLength(dropdownTest, 2, propertyIndex - 2);
        String[] controlWords = StringFormatter.split(propertyField,
                new String[]{","}, 0);
        // search for outline level
        for (String controlWord : controlWords) {
            switch (keywordTable.indexOf(controlWord)) {
                case 25:
                case 26:
                    settings.setOutlineLevel(1);
                    break;
                case 23:
                case 24:
                    settings.setOutlineLevel(2);
                    break;
                case 21:
                case 22:
                    settings.setOutlineLevel(3);
                    break;
                case 27:
                case 28:
                    settings.setOutlineLevel(4);
                    break;
                case 29:
                case 30:
                    settings.setOutlineLevel(5);
                    break;
                case 19:
                case 20:
                    settings.setOutlineLevel(0);
                    break;
                default:
                    break;
            }
        }
    }

    private static float parseScaledFloat(String termValue, float currentValue, boolean testWholeValue) {
        boolean fix = StringFormatter.endsWith(termValue, "");
        float result = 0.0f;
        NumberFormatInfo nfi = new NumberFormatInfo();
        nfi.setNumberDecimalSeparator(".");

        String actualValue = testWholeValue
                ? termValue
                : StringFormatter.substringLength(termValue, 2, termValue.length() -
                (fix ? 4 : 3));
        float[] resultValue = new float[]{result};
        if (SingleHelper.tryParse(actualValue, 167, nfi, resultValue)) {
            result = resultValue[0];
            result = fix
                    ? currentValue * result
                    : result;
        } else {
            result = currentValue;
        }

        return result;
    }

    private static void applyFontProperties(TextProperties settings, String dropdownTest) {
        dropdownTest = StringFormatter.normalize(dropdownTest);
        dropdownTest = StringFormatter.removeChars(dropdownTest, new char[]{});
        dropdownTest = StringFormatter.replace(dropdownTest, "", StringFormatter.EMPTY);

        String fontName = StringFormatter.substringLength(dropdownTest, 2,
                ((StringFormatter.indexOf(dropdownTest, "|") > 0)
                        ? StringFormatter.indexOf(dropdownTest, "|")
                        : dropdownTest.length()) - 2);
        settings.setFontName(fontName);

        boolean isBold = StringFormatter.indexOf(dropdownTest, "") > 0;

        settings.setBold(isBold);
        boolean isItalic = StringFormatter.indexOf(dropdownTest, "") > 0;

        settings.setItalic(isItalic);

        float value = parseFloatAfter(dropdownTest, "", settings.getLeftIndent());
        settings.setLeftIndent(TypeHelper.toRoundedInt(value));
        value = parseFloatAfter(dropdownTest, "", settings.getRightIndent());
        settings.setRightIndent(TypeHelper.toRoundedInt(value));
    }

    private static float parseFloatAfter(String check, String testTerm, float defaultValue) {
        float result = defaultValue;
        int controlStart = StringFormatter.indexOf(check, testTerm);
        if (controlStart > 0) {
            controlStart += 2;
            int controlEnd = StringFormatter.indexOfAt(check, "|", controlStart);
            if (controlEnd < 0) {
                controlEnd = check.length();
            }

            result = Convert2.toNumber(StringFormatter.substringLength(check, controlStart, controlEnd
                    - controlStart));
        }

        return result;
    }

    /*************************************************************************
     * Strips control characters, re-encodes the text and replaces the
     * first character when the encoded text starts with the bytes 0xC3 0xA2.
     ************************************************************************/
    private static String fixEncoding(String text) {
        text = StringFormatter.replace(text, "", StringFormatter.EMPTY);
        text = stripControlChars(text);
        byte[] u8Bytes = Encoding2.getDefault().getBytes(text);
        text = Encoding2.getDefault().getString(u8Bytes);

        if (u8Bytes.length > 1) {
            if ((u8Bytes[0] & 255) == 195 && (u8Bytes[1] & 255) == 162) {
                text = StringFormatter.concat(
                        new String[]{
                                "",
                                StringFormatter.substringRange(text, 0,
                                        1)});
            }
        }

        return text;
    }

    /*************************************************************************
     * Strips all control characters except the tab character.
     ************************************************************************/
    private static String stripControlChars(String text) {
        TextBuilder2 builder = new TextBuilder2();
        for (int i = 0; i < text.length(); i++) {
            char current = text.charAt(i);
            if (!CharConverter.isControlChar(current) || current == '\u0009') {
                builder.append(current);
            }
        }

        return builder.toString();
    }
}
