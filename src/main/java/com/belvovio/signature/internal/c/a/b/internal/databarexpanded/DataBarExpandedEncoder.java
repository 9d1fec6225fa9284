/*
 * Turns a text into the data bit string of a DataBar Expanded symbol, as a string of '0' and '1'
 * characters. encode checks each character, splits the text into GS1 elements and picks one of
 * three header methods (chosen by the first element's AI) to write header bits. It then joins the
 * remaining elements into one working text with FNC1 separators and compacts it with a mode state
 * machine. The state machine passes one shared StringBuilderHelper and a Ref2 cursor through the
 * per-mode encoders, and each encoder returns the next mode. Once the bit count is known, encode
 * asks the ComponentMapProvider for a symbol size, encodes any single leftover digit and pads the
 * result to the exact required length.
 */
package com.belvovio.signature.internal.c.a.b.internal.databarexpanded;

import com.belvovio.signature.internal.components.engine.barcode.BarCodeException;
import com.belvovio.signature.internal.c.a.b.generation.TwoDComponentType;
import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.arrayutil.TypeConverter;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.gs1.Gs1Element;
import com.belvovio.signature.internal.c.a.b.internal.gs1.Gs1Parser;
import com.belvovio.signature.internal.components.engine.barcode.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.core.engine.barcode.internal.encoding.RangeUtils;
import com.belvovio.signature.internal.components.engine.barcode.internal.symbology.layout.SymbolCapacity;
import com.belvovio.signature.internal.components.engine.barcode.internal.tuples.Counts;
import com.belvovio.signature.internal.components.engine.barcode.internal.tuples.Pair;
import com.belvovio.signature.internal.components.engine.barcode.internal.tuples.Ref2;

/**
 * Holds only static members. FNC1 is a character outside the accepted input set; it marks element
 * separators inside the working text, and the numeric encoders give it the value 10.
 */
public class DataBarExpandedEncoder {
    //region --- Constants ---
    protected static final char FNC1 = 0xCF;
    protected static final char LINE_FEED_CHAR = '\n';
    /**
     * Exactly 16 prefix letters, so the index of any one of them fits in the 4-bit field that
     * encodeMode11 writes.
     */
    protected static final char[] PREFIX_CHARS = {
            'B', 'D', 'H', 'I', 'J', 'K', 'L', 'N',
            'P', 'Q', 'R', 'S', 'T', 'V', 'W', 'Z'
    };
    //endregion

    //region --- Encodation ---
    public static Counts<TwoDComponentType, SymbolCapacity, String> encode(
            String text,
            final ComponentMapProvider componentProvider,
            boolean parseGs1) {
        // Checked before anything else, so that parsing and mode selection always receive at least
        // one character.
        if (text.length() <= 0)
            throw new BarCodeException("Codetext cannot be empty.");

        // THEN Need check for incorrect character and stop if it is.
        for (int i = 0; i < text.length(); i++) {
            // The whole text is checked up front, so a bad character fails with its position
            // instead of failing later inside a compaction encoder.
            if (!isValidChar(text.charAt(i)))
                throw new BarCodeException(StringHelper.concat8(
                        new Object[] {
                                "Incorrect char:\"",
                                TypeHelper.toCharString(text.charAt(i)),
                                "\" in position:",
                                Int32.toString(i) }));
        }

        // When parseGs1 is false and the text does not parse, the text becomes one element with an
        // empty identifier, which selectEncodationMode maps to mode "0".
        GenericList<Gs1Element> elements = parseGs1Elements(text, parseGs1);
        String encodationMode = selectEncodationMode(elements);
        StringBuilderHelper bitsEncodedData = new StringBuilderHelper();
        // selectEncodationMode returns only "10", "11" or "0", so exactly one of the branches
        // below sets this pair. The pair's first value is the compaction mode at the end of the
        // data, and its second value is a digit that was held back, or empty.
        Pair<Integer, String> numericLastBits = null;

        // Selecting and performing needed subencodation
        if ("10".equals(encodationMode)) {
            numericLastBits = encodeMode10(elements, bitsEncodedData);
        }
        if ("11".equals(encodationMode)) {
            // encodeMode11 may fall back to encodeMode0 itself, and then the header is "0" even
            // though the selected mode was "11".
            numericLastBits = encodeMode11(elements, bitsEncodedData);
        }
        if ("0".equals(encodationMode)) {
            numericLastBits = encodeMode0(elements, bitsEncodedData);
        }

        // The size used to choose the symbol counts the bits written so far and does not include
        // padding.
        int bitsSize = bitsEncodedData.length();

        // WHEN Numeric text is ended with a single left character THEN 4 additional bits are reserved for it.
        if (!StringHelper.isNullOrEmpty(numericLastBits.second) && (0 == numericLastBits.first))
            bitsSize += 4;

        // The provider maps the bit count to a component type and a capacity, and the capacity's
        // required bits set the exact final length.
        Pair<TwoDComponentType, SymbolCapacity> componentPair = componentProvider.getComponentMap(bitsSize);

        // Required bits (Data Bits) with padding
        int requiredBits = componentPair.second.getRequiredBits();

        // WHEN A single character is left at the end of the Numeric subencodation THEN it is encoded separately
        if (!StringHelper.isNullOrEmpty(numericLastBits.second) && (0 == numericLastBits.first)) {
            // A held-back digit is written only after the capacity is known, because its width
            // depends on how much room is left.
            boolean isPairOfDigits;
            // With fewer than 7 bits left, the digit takes the short 4-bit form. For example,
            // requiredBits 60 with 55 bits written leaves 5, so the 4-bit form is used. The 4 bits
            // reserved in bitsSize make sure at least that much room was asked for.
            if ((requiredBits - bitsEncodedData.length()) < 7)
                isPairOfDigits = true;
            else
                isPairOfDigits = false;

            encodeLastNumericChar(numericLastBits.second.charAt(0), isPairOfDigits, bitsEncodedData);
        }

        // If the data ended in numeric mode, padding starts with the numeric stuffing bits, and
        // the rest is filled with the repeating pad pattern.
        padBits(requiredBits, numericLastBits.first, bitsEncodedData);

        // If the data bits already go past the capacity, padding cannot shorten them, and this
        // check throws.
        if (bitsEncodedData.length() != requiredBits)
            throw new BarCodeException(StringHelper.concat(new String[] {
                    "Different data size from required:",
                    Int32.toString(bitsEncodedData.length()), " required:", Int32.toString(requiredBits) }));

        // Returns the component type, the capacity and the bit string together.
        return new Counts<TwoDComponentType, SymbolCapacity, String>(
                componentPair.first, componentPair.second, bitsEncodedData.toString());
    }
    //endregion

    protected static String selectEncodationMode(GenericList<Gs1Element> elements) {
        // Can only be reached with a parser result that has no elements, because encode rejects
        // empty text first.
        if (elements.size() == 0) {
            throw new BarCodeException("Codetext is empty");
        }

        // Only the first element decides the header method. AIs (11), (17) and (10) in first place
        // select "10", AI (90) selects "11", and anything else, including the empty identifier of
        // unparsed text, selects "0".
        if ("11".equals(elements.getItem(0).getIdentifier())
                || "17".equals(elements.getItem(0).getIdentifier())
                || "10".equals(elements.getItem(0).getIdentifier())) {
            return "10"; // AI (11), (17) or (10)
        } else if ("90".equals(elements.getItem(0).getIdentifier())) {
            return "11"; // AI (90)
        } else {
            return "0"; // Without AI
        }
    }

    /**
     * Runs Gs1Parser over the text with FNC1 as the separator character. On failure it either
     * throws or wraps the whole text as one element, depending on parseGs1. When parsing succeeds,
     * the parsed elements are used even if parseGs1 is false.
     */
    @SuppressWarnings("unchecked")
    protected static GenericList<Gs1Element> parseGs1Elements(String text, boolean parseGs1) {
        GenericList<Gs1Element> elements = new GenericList<Gs1Element>();
        // The one-element arrays act as output parameters for Gs1Parser.parse; the list that comes
        // back is read from list[0] and not from the original local.
        String[] prefixPtr = { null };
        GenericList<Gs1Element>[] list = new GenericList[] { elements };
        String[] element = { "" };
        boolean result = Gs1Parser.parse(text, FNC1, prefixPtr, list, element);
        elements = list[0];

        if (!result) {
            if (parseGs1) {
                throw new BarCodeException("Wrong GS1 Application Identifiers format");
            } else {
                elements = new GenericList<Gs1Element>();
                // An empty identifier makes formatElement output the raw text unchanged, and makes
                // selectEncodationMode choose mode "0".
                Gs1Element dummyElement = new Gs1Element("", text);
                elements.append(dummyElement);
            }
        }
        return elements;
    }

    /**
     * Fills bits up to requiredBits. In numeric mode it first writes "0000" (or its first part if
     * less room is left), then repeats "00100" and finishes with a prefix of it. Example: 13 bits
     * missing in numeric mode gives "0000" (9 left), "00100" (4 left), then "0010".
     */
    protected static void padBits(int requiredBits, int numericEncodationType, StringBuilderHelper bits) {
        // WHEN Needed number of bits is not received and the Numeric SubEncodation is selected THEN
        //        the Stuffing (0000) symbol needed is inserted
        int countOfBits = requiredBits - bits.length();

        // THEN Do Staffing in the End of Databar Expanded
        String stuffingNumeric = "0000";
        // The stuffing is added only when the last compaction mode is numeric; the other modes go
        // straight to the pad pattern.
        if (EncodationType.NUMERIC == numericEncodationType) {
            if (stuffingNumeric.length() <= countOfBits) {
                bits.append(stuffingNumeric);
                countOfBits -= stuffingNumeric.length();
            }
            else {
                // When fewer than 4 bits remain, the stuffing is cut so the length still matches
                // exactly.
                bits.append(StringHelper.substring(stuffingNumeric, 0, countOfBits));
                countOfBits = 0;
            }
        }

        // Stops early once the stuffing alone filled the gap.
        if (0 == countOfBits) return;

        // Do padding in end of Databar and end of Numeric compaction
        String invalid = "00100";

        // Integer division gives the number of whole 5-bit patterns; for example, 12 missing bits
        // gives two patterns plus a 2-bit remainder "00".
        for (int i = 0; i < countOfBits / invalid.length(); i++) {
            bits.append(invalid);
        }

        // A negative count leaves this zero or negative, so nothing is appended and the length
        // check in encode reports the mismatch.
        int countLastBits = countOfBits % invalid.length();
        if (0 < countLastBits) {
            bits.append(StringHelper.substring(invalid, 0, countLastBits));
        }
    }

    //region --- Encodation of Mode 10 type(AI 11, 17 or 10) ---
    protected static Pair<Integer, String> encodeMode10(GenericList<Gs1Element> elements, StringBuilderHelper bits) {
        // Writes the header for a first AI of (11), (17) or (10). A leading (11) or (17) date is
        // packed into 17 bits, a leading (10) gets "11" instead, and a following (10) value goes
        // into the working text without its AI. All remaining elements are then compacted,
        // starting in numeric mode.
        bits.append("10");
        int elemIndex = 0;
        // Needed for Compaction of Numeric values and subsequent processing
        StringBuilderHelper tempBits = new StringBuilderHelper();
        // Processing the first (date) element
        if (!"11".equals(elements.getItem(elemIndex).getIdentifier()) && !"17".equals(elements.getItem(elemIndex).getIdentifier())) {
            // The first element is (10) here, because selectEncodationMode routes only (11), (17)
            // and (10) to this method. "11" stands in place of the date block, and the (10)
            // element is then handled below at index 0.
            bits.append("11");
        } else {
            String dataStr = elements.getItem(elemIndex).getData();
            // Packs YYMMDD as YY*384 + (MM-1)*32 + DD. For example, 230415 gives 23*384 + 3*32 +
            // 15 = 8943, written as 16 bits. The data is taken to be at least six digits;
            // otherwise substring or parse fails.
            int encodedValue = Int32.parse(StringHelper.substring(dataStr, 0, 2)) * 384
                    + (Int32.parse(StringHelper.substring(dataStr, 2, 2)) - 1) * 32
                    + Int32.parse(StringHelper.substring(dataStr, 4, 2));
            bits.append(StringHelper.padLeft(TypeConverter.toRadixString(encodedValue, 2), 16, '0'));
            // A single flag bit follows the date: 0 for AI (11) and 1 for AI (17).
            if ("11".equals(elements.getItem(elemIndex).getIdentifier())) {
                bits.append("0");
            } else {
                bits.append("1");
            }
            elemIndex++;
        }

        // WHEN Element exists and has the (10) identifier THEN its data is added.
        if ((elemIndex < elements.size()) && "10".equals(elements.getItem(elemIndex).getIdentifier())) {
            // Only the (10) data is copied; its AI is implied by the header. A separator follows
            // unless nothing comes after it.
            tempBits.append(elements.getItem(elemIndex).getData());
            // WHEN The (10) AI's element is the last in the Encodation THEN FNC1 is not added.
            if ((elements.size() - 1) != elemIndex)
                tempBits.append(FNC1);
            elemIndex++;
        }
        // WHEN No elements are left THEN Stuffing(Numeric L-Condition) field and Stop symbol are added
        else if (elemIndex >= elements.size()) {
            // When only the date element exists, numeric stuffing and a fixed 5-bit code end the
            // data directly. The returned mode 0 makes padBits add numeric stuffing once more if
            // there is room.
            bits.append("0000");
            bits.append("01111");
            return new Pair<Integer, String>(0, StringHelper.EMPTY);
        } else {
            // Another AI follows the date here, so the working text starts with FNC1 to separate
            // it from the date.
            tempBits.append(FNC1);
        }
        // Adding rest information
        for (int i = elemIndex; i < elements.size(); i++) {
            tempBits.append(
                    formatElement(elements.getItem(i), (elements.size() - 1) == i));
        }
        // encodeText starts in mode 0, numeric.
        return encodeText(tempBits.toString(), bits);
    }
    //endregion

    //region --- Encodation of Mode 11 type(90 AI) ---
    protected static Pair<Integer, String> encodeMode11(GenericList<Gs1Element> elements, StringBuilderHelper bits) {
        // Handles a first AI of (90). It splits the data into up to three leading digits, one
        // letter that passes the range check and the rest. Depending on whether that digit value
        // is below 31 and the letter is in PREFIX_CHARS, the number and letter go into either a
        // short or a long field. The letter-digit balance of the rest picks the starting
        // compaction mode.
        StringBuilderHelper tempBits = new StringBuilderHelper();

        String uppercaseStr = StringHelper.EMPTY;
        String aiValueStr = StringHelper.EMPTY;
        String bitsStr = StringHelper.EMPTY;
        String restStr = StringHelper.EMPTY;

        // Data that is empty or starts with '0' leaves aiValueStr empty, which sends the whole
        // input to mode 0 below.
        if ("90".equals(elements.getItem(0).getIdentifier()) && !StringHelper.isNullOrEmpty(elements.getItem(0).getData())
                && '0' != elements.getItem(0).getData().charAt(0)) {
            if ((1 <= elements.getItem(0).getData().length()) && RangeUtils.isInCharRange(elements.getItem(0).getData().charAt(0), true)) {
                aiValueStr = CharUtil.toString(elements.getItem(0).getData().charAt(0));

                restStr = StringHelper.substringFrom2(elements.getItem(0).getData(), 1);
            }

            // Each later test covers a longer digit prefix and overwrites the earlier split, so
            // the longest matching prefix of up to three digits wins.
            if ((2 <= elements.getItem(0).getData().length()) && RangeUtils.isDigit(elements.getItem(0).getData().charAt(0)) &&
                    RangeUtils.isInCharRange(elements.getItem(0).getData().charAt(1), true)) {
                uppercaseStr = StringHelper.substring(elements.getItem(0).getData(), 0, 1);
                aiValueStr = CharUtil.toString(elements.getItem(0).getData().charAt(1));
                restStr = StringHelper.substringFrom2(elements.getItem(0).getData(), 2);
            }

            if ((3 <= elements.getItem(0).getData().length()) && RangeUtils.isDigit(elements.getItem(0).getData().charAt(0))
                    && RangeUtils.isDigit(elements.getItem(0).getData().charAt(1))
                    && RangeUtils.isInCharRange(elements.getItem(0).getData().charAt(2), true)) {
                uppercaseStr = StringHelper.substring(elements.getItem(0).getData(), 0, 2);
                aiValueStr = CharUtil.toString(elements.getItem(0).getData().charAt(2));
                restStr = StringHelper.substringFrom2(elements.getItem(0).getData(), 3);
            }

            // Example: for data "12K345", where 'K' passes the range check, the three-character
            // test matches, so uppercaseStr is "12", aiValueStr is "K" and restStr is "345". The
            // four-character test fails because '3' is a digit but 'K' is not.
            if ((4 <= elements.getItem(0).getData().length()) && RangeUtils.isDigit(elements.getItem(0).getData().charAt(0))
                    && RangeUtils.isDigit(elements.getItem(0).getData().charAt(1))
                    && RangeUtils.isDigit(elements.getItem(0).getData().charAt(2))
                    && RangeUtils.isInCharRange(elements.getItem(0).getData().charAt(3), true)) {
                uppercaseStr = StringHelper.substring(elements.getItem(0).getData(), 0, 3);
                aiValueStr = CharUtil.toString(elements.getItem(0).getData().charAt(3));
                restStr = StringHelper.substringFrom2(elements.getItem(0).getData(), 4);
            }
        }

        // WHEN Incorrect type of representation of the 90-AI THEN Mode 0 is used
        if (StringHelper.isNullOrEmpty(aiValueStr))
            return encodeMode0(elements, bits);

        int indUCStr = 0;
        if (!StringHelper.isNullOrEmpty(uppercaseStr))
            indUCStr = Int32.parse(uppercaseStr);

        // Updating General block
        int indAIStrInPrefix = DotNetArray.indexOf(PREFIX_CHARS, aiValueStr.charAt(0));

        // Short form: the number in 5 bits plus the letter's PREFIX_CHARS index in 4 bits. For
        // "12K", that gives 01100 followed by 0101, since 'K' is at index 5. Otherwise "11111" is
        // written, then the number in 10 bits and the letter minus 'A' in 5 bits.
        if (!(indUCStr < 31) || !(0 <= indAIStrInPrefix)) {
            bitsStr += "11111";
            bitsStr += StringHelper.padLeft(TypeConverter.toRadixString(indUCStr, 2), 10, '0');
            bitsStr += StringHelper.padLeft(TypeConverter.toRadixString(
                    aiValueStr.charAt(0) - 'A', 2), 5, '0');
        } else {
            bitsStr += StringHelper.padLeft(TypeConverter.toRadixString(indUCStr, 2), 5, '0');
            // Updating AI Field
            bitsStr += StringHelper.padLeft(TypeConverter.toRadixString(indAIStrInPrefix, 2), 4, '0');
        }

        // The remainder is placed first in the working text, so the mode chosen here is the one
        // encodeText starts in.
        int curEncodationMode = classifyDigitRun(restStr);
        tempBits.append(restStr);

        // Updating Numeric L-Subfield
        String tv = "0";
        // classifyDigitRun never returns ISO646, so numeric is the only case that reaches the
        // default branch and writes "10".
        switch (curEncodationMode) {
            case EncodationType.ALPHA_NUMERIC:
                tv = "0";
                break;
            case EncodationType.ALPHA:
                tv = "11";
                break;
            default:
                tv = "10";
                break;
        }

        int startIndex = 1;
        String indicatorStr = "0";
        // Adding the second AI
        if (1 < elements.size()) {
            tempBits.append(FNC1);
            if ("21".equals(elements.getItem(startIndex).getIdentifier())
                    || "8004".equals(elements.getItem(startIndex).getIdentifier())) {
                if ("21".equals(elements.getItem(startIndex).getIdentifier())) {
                    indicatorStr = "10";
                } else {
                    indicatorStr = "11";
                }

                tempBits.append(elements.getItem(startIndex).getData());

                // A separator after the (21) or (8004) data is needed only if a third element
                // follows.
                if (2 < elements.size()) {
                    tempBits.append(FNC1);
                }

                startIndex += 1;
            }
        }

        for (int i = startIndex; i < elements.size(); i++) {
            tempBits.append(formatElement(elements.getItem(i), elements.size() - 1 == i));
        }

        // The header bits are written in this order: "11", the start-mode bits, the second-AI
        // indicator, then the (90) field.
        bits.append("11");
        bits.append(tv);
        bits.append(indicatorStr);
        bits.append(bitsStr);
        return encodeText(tempBits.toString(), bits, curEncodationMode);
    }

    /**
     * Chooses a start mode for a string. It returns ALPHA when there are letters, more letters
     * than digits and no other characters, and NUMERIC when the first two characters are digits or
     * FNC1. ALPHA_NUMERIC is returned otherwise, and empty or null input gives NUMERIC.
     */
    protected static int classifyDigitRun(String text) {
        if (!StringHelper.isNullOrEmpty(text)) {
            int digitQuantity = 0;
            int alphaQuantity = 0;
            int otherSymbolQuantity = 0;

            for (int i = 0; i < text.length(); i++) {
                if (RangeUtils.isDigit(text.charAt(i)))
                    digitQuantity++;
                else if (RangeUtils.isInCharRange(text.charAt(i), true))
                    alphaQuantity++;
                else
                    otherSymbolQuantity++;
            }

            if ((0 < alphaQuantity) && (digitQuantity < alphaQuantity) && (otherSymbolQuantity <= 0))
                return EncodationType.ALPHA;

            if (2 <= text.length()) {
                // isIso646Run returns 0 only when every character tested is a digit or FNC1.
                if (0 == isIso646Run(StringHelper.substring(text, 0, 2)))
                    return EncodationType.NUMERIC;

            }

            return EncodationType.ALPHA_NUMERIC;
        }

        return EncodationType.NUMERIC;

    }
    //endregion

    //region --- Encodation of Mode 0 type(Without AI) ---
    protected static Pair<Integer, String> encodeMode0(GenericList<Gs1Element> elements, StringBuilderHelper bits) {
        // Mode 0 writes a one-bit header and compacts every element (AI plus data, with separators
        // as needed) starting in numeric mode.
        bits.append("0");
        StringBuilderHelper tempBits = new StringBuilderHelper();
        // Saving information(Elements)
        for (int i = 0; i < elements.size(); i++) {
            tempBits.append(formatElement(elements.getItem(i), elements.size() - 1 == i));
        }
        return encodeText(tempBits.toString(), bits);
    }

    /**
     * Joins the identifier and data. FNC1 is appended only when the element is not last and its
     * info says a separator is required, so a null info never adds one.
     */
    protected static String formatElement(Gs1Element element, boolean isLastElement) {
        // Saving AI and Data;
        String elementValue = StringHelper.concat(new String[] { element.getIdentifier(), element.getData() });
        // WHEN The element's AI requires a separator and this element is not the last one THEN
        // Dividing element with FNC1 symbol
        if (!isLastElement && (null != element.getInfo()) && element.getInfo().requiresSeparator) {
            elementValue = StringHelper.concat(elementValue, TypeHelper.toCharString(FNC1));
        }
        return elementValue;
    }

    protected static Pair<Integer, String> encodeText(String text, StringBuilderHelper bits) {
        return encodeText(text, bits, 0);
    }

    /**
     * Runs the compaction state machine over text, starting in encodationMode. Each encoder writes
     * bits, may advance the cursor and returns the next mode; a latch step returns a new mode
     * without moving the cursor. The result pairs the final mode with a held-back digit, or an
     * empty string.
     */
    protected static Pair<Integer, String> encodeText(String text, StringBuilderHelper bits, int encodationMode) {
        if (StringHelper.isNullOrEmpty(text))
            return new Pair<Integer, String>(encodationMode, "");

        int curMode = encodationMode;
        // WHEN the found FNC1 symbols are the End of Encodation THEN they should be ignored
        for ( ; ; ) {
            if (!StringHelper.isNullOrEmpty(text)) {
                if (FNC1 == text.charAt(text.length() - 1))
                    text = StringHelper.removeRange(text, text.length() - 1, 1);
                else
                    break;
            }

            if (StringHelper.isNullOrEmpty(text))
                break;
        }

        Ref2<Integer> cur = new Ref2<Integer>(0);
        while (cur.value < text.length()) {
            // In numeric mode, a lone last digit is returned unencoded, so encode can choose its
            // 4-bit or 7-bit form after the capacity is known.
            if (0 == curMode) {
                if (1 == remainingChars(text, cur)) {
                    if (RangeUtils.isDigit(text.charAt(cur.value)))
                        return new Pair<Integer, String>(
                                curMode, StringHelper.substringFrom2(text, cur.value));
                }
            }

            switch (curMode) {
                case EncodationType.NUMERIC:
                    curMode = encodeNumeric(text, cur, bits);
                    break;
                case EncodationType.ALPHA_NUMERIC:
                    curMode = encodeAlphanumeric(text, cur, bits);
                    break;
                case EncodationType.ISO646:
                    curMode = encodeIso646(text, cur, bits);
                    break;
                case EncodationType.ALPHA:
                    curMode = encodeAlpha(text, cur, bits);
                    break;
                default:
                    // Only reached if a mode value outside the four EncodationType constants is
                    // passed in.
                    throw new BarCodeException("Unknown compaction mode.");
            }
        }

        return new Pair<Integer, String>(curMode, StringHelper.EMPTY);
    }

    /****************************************************************************************************************
     * Alpha encodation  *
     ****************************************************************************************************************/

    protected static int encodeAlpha(String text, Ref2<Integer> cur, StringBuilderHelper bits) {
        // Alpha mode writes digits as the char plus 4 in 6 bits ('0' gives 52, or 110100) and
        // capitals as the char minus 'A' in 5 bits. FNC1 becomes "11111" and returns to numeric
        // mode, and any other character throws.
        if (RangeUtils.isDigit(text.charAt(cur.value))) {
            return encodeCharacter(text, cur, bits, -4, 6, EncodationType.ALPHA);
        }
        else if (RangeUtils.isUpperCase(text.charAt(cur.value))) {
            return encodeCharacter(text, cur, bits, 65, 5, EncodationType.ALPHA);
        }
        else if (FNC1 == text.charAt(cur.value)) {
            bits.append("11111");
            cur.value++;
            return EncodationType.NUMERIC;
        }
        else {
            throw new BarCodeException("EncodeAlpha error");
        }
    }
    //endregion


    //region --- Encoding a single digit ---
    protected static int encodeLastNumericChar(char ch, boolean isDigitPair, StringBuilderHelper bits) {
        // WHEN Unnecessary symbol is found THEN exception should be thrown
        if (!isNumericOrFnc1(ch)) {
            throw new BarCodeException(StringHelper.concat(new String[] { "EncodeLastNumericChar incorrect char:",
                    CharUtil.toString(ch) }));
        }

        // The 4-bit form stores digit+1 ('3' gives 0100). The 7-bit form pairs the digit with
        // FNC1's value 10: digit*11 + 10 + 8, so '3' gives 51, or 0110011.
        if (isDigitPair)
            bits.append(StringHelper.padLeft(
                    TypeConverter.toRadixString(getNumericValue(ch) + 1, 2), 4, '0'));
        else
            bits.append(StringHelper.padLeft(TypeConverter.toRadixString(
                    getNumericValue(ch) * 11 + getNumericValue(FNC1) + 8, 2), 7, '0'));
        return EncodationType.NUMERIC;
    }

    /**
     * Numeric mode takes two characters at a time when both are digits or FNC1. If the current
     * character is not numeric, or its partner is not, it writes the "0000" latch and switches to
     * alphanumeric without consuming anything.
     */
    protected static int encodeNumeric(String text, Ref2<Integer> cur, StringBuilderHelper bits) {
        if (!isNumericOrFnc1(text.charAt(cur.value))) {
            // Encoding the Shift for the Numeric to AlphaNumeric conversion
            bits.append("0000");
            return EncodationType.ALPHA_NUMERIC;
        }
        else {
            if (2 <= remainingChars(text, cur)) {
                if (isNumericOrFnc1(text.charAt(cur.value)) &&
                        isNumericOrFnc1(text.charAt(cur.value + 1))) {
                    // Packs the pair as first*11 + second + 8 into 7 bits. For example, "12" gives
                    // 1*11 + 2 + 8 = 21, or 0010101, and a digit 5 followed by FNC1 gives 55 + 10
                    // + 8 = 73.
                    int doubleDigitData = getNumericValue(text.charAt(cur.value));
                    doubleDigitData *= 11;
                    doubleDigitData += getNumericValue(text.charAt(cur.value + 1));
                    doubleDigitData += 8;

                    bits.append(StringHelper.padLeft(
                            TypeConverter.toRadixString(doubleDigitData, 2), 7, '0'));
                    cur.value += 2;
                    return EncodationType.NUMERIC;
                }
                else {
                    bits.append("0000");
                    return EncodationType.ALPHA_NUMERIC;
                }
            }
            else {
                bits.append(StringHelper.padLeft(TypeConverter.toRadixString(
                        getNumericValue(text.charAt(cur.value)) * 11 + getNumericValue(FNC1) + 8,
                        2), 7, '0'));
                cur.value++;
                return EncodationType.NUMERIC;
            }
        }
    }

    /**
     * Alphanumeric mode tries its branches in order. FNC1 returns to numeric, an ISO646-only
     * character latches to ISO646, and a run of numerics returns to numeric. Otherwise the
     * character is written: a digit in 5 bits, a range-check letter in 6 bits, or a listed symbol
     * as a fixed 6-bit value.
     */
    protected static int encodeAlphanumeric(String text, Ref2<Integer> cur, StringBuilderHelper bits) {
        if (FNC1 == text.charAt(cur.value)) {
            bits.append("01111");
            cur.value++;
            return EncodationType.NUMERIC;
        }
        else if (isIso646Char(text.charAt(cur.value))) {
            bits.append("00100");
            return EncodationType.ISO646;
        }
        else if ((6 <= remainingChars(text, cur)) && (0 == isIso646Run(
                StringHelper.substring(text, cur.value, 6)))) {
            bits.append("000");
            return EncodationType.NUMERIC;
        }
        else if ((4 <= remainingChars(text, cur)) && (remainingChars(text, cur) < 6) &&
                (0 == isIso646Run(StringHelper.substringFrom2(text, cur.value)))) {
            bits.append("000");
            return EncodationType.NUMERIC;
        }
        else if (CharUtil.isDigit(text.charAt(cur.value))) {
            // A digit is written as the char minus '+', so '0' (48) gives 5, or 00101.
            return encodeCharacter(text, cur, bits, '+', 5, EncodationType.ALPHA_NUMERIC);
        }
        else if (RangeUtils.isInCharRange(text.charAt(cur.value), true)) {
            return encodeCharacter(text, cur, bits, '!', 6, EncodationType.ALPHA_NUMERIC);
        }
        else if (text.charAt(cur.value) == '*') {
            return encodeSymbol(cur, bits, 58, 6, EncodationType.ALPHA_NUMERIC);
        }
        else if (text.charAt(cur.value) == ',') {
            return encodeSymbol(cur, bits, 59, 6, EncodationType.ALPHA_NUMERIC);
        }
        else if (text.charAt(cur.value) == '-') {
            return encodeSymbol(cur, bits, 60, 6, EncodationType.ALPHA_NUMERIC);
        }
        else if (text.charAt(cur.value) == '.') {
            return encodeSymbol(cur, bits, 61, 6, EncodationType.ALPHA_NUMERIC);
        }
        else if (text.charAt(cur.value) == '/') {
            return encodeSymbol(cur, bits, 62, 6, EncodationType.ALPHA_NUMERIC);
        }
        else if (text.charAt(cur.value) == LINE_FEED_CHAR) {
            // After a line feed, encoding continues in numeric mode instead of alphanumeric.
            return encodeSymbol(cur, bits, 63, 6, EncodationType.NUMERIC);
        }
        else {
            throw new BarCodeException("Error in Databar Alphanumeric encodation");
        }
    }
    //endregion

    /****************************************************************************************************************
     * ISO646 encodation *
     * ***************************************************************************************************************/
    protected static int encodeIso646(String text, Ref2<Integer> cur, StringBuilderHelper bits) {
        // ISO646 mode goes back to numeric or alphanumeric based on a lookahead of up to ten
        // characters, and otherwise writes the character. Digits use 5 bits, and the two range
        // checks use 7 bits with offsets 1 and 7. The listed symbols use fixed 8-bit values, and a
        // line feed leads to numeric mode.
        if (FNC1 == text.charAt(cur.value)) {
            bits.append("01111");
            cur.value++;
            return EncodationType.NUMERIC;
        }
        else if ((4 <= remainingChars(text, cur)) && (0 == isIso646Run(StringHelper.substring(text, cur.value, 4)))
                && (2 != isIso646Run(
                StringHelper.substring(text, cur.value, MathUtil.min(remainingChars(text, cur), 10))))) {
            bits.append("000");
            return EncodationType.NUMERIC;
        }
        else if ((5 <= remainingChars(text, cur)) && (1 ==
                isIso646Run(StringHelper.substring(text, cur.value, 5))) &&
                (2 !=
                        isIso646Run(
                                StringHelper.substring(
                                        text, cur.value, MathUtil.min(remainingChars(text, cur), 10))))) {
            bits.append("00100");
            return EncodationType.ALPHA_NUMERIC;
        }
        else if (CharUtil.isDigit(text.charAt(cur.value))) {
            return encodeCharacter(text, cur, bits, '+', 5, EncodationType.ISO646);
        }
        else if (RangeUtils.isInCharRange(text.charAt(cur.value), true)) {
            return encodeCharacter(text, cur, bits, 1, 7, EncodationType.ISO646);
        }
        else if (RangeUtils.isInCharRange(text.charAt(cur.value), false)) {
            return encodeCharacter(text, cur, bits, 7, 7, EncodationType.ISO646);
        }
        else if (text.charAt(cur.value) == '!') {
            return encodeSymbol(cur, bits, 232, 8, EncodationType.ISO646);
        }
        else if (text.charAt(cur.value) == '"') {
            return encodeSymbol(cur, bits, 233, 8, EncodationType.ISO646);
        }
        else if (text.charAt(cur.value) == '%') {
            return encodeSymbol(cur, bits, 234, 8, EncodationType.ISO646);
        }
        else if (text.charAt(cur.value) == '&') {
            return encodeSymbol(cur, bits, 235, 8, EncodationType.ISO646);
        }
        else if (text.charAt(cur.value) == '\'') {
            return encodeSymbol(cur, bits, 236, 8, EncodationType.ISO646);
        }
        else if (text.charAt(cur.value) == '(') {
            return encodeSymbol(cur, bits, 237, 8, EncodationType.ISO646);
        }
        else if (text.charAt(cur.value) == ')') {
            return encodeSymbol(cur, bits, 238, 8, EncodationType.ISO646);
        }
        else if (text.charAt(cur.value) == '*') {
            return encodeSymbol(cur, bits, 239, 8, EncodationType.ISO646);
        }
        else if (text.charAt(cur.value) == '+') {
            return encodeSymbol(cur, bits, 240, 8, EncodationType.ISO646);
        }
        else if (text.charAt(cur.value) == ',') {
            return encodeSymbol(cur, bits, 241, 8, EncodationType.ISO646);
        }
        else if (text.charAt(cur.value) == '-') {
            return encodeSymbol(cur, bits, 242, 8, EncodationType.ISO646);
        }
        else if (text.charAt(cur.value) == '.') {
            return encodeSymbol(cur, bits, 243, 8, EncodationType.ISO646);
        }
        else if (text.charAt(cur.value) == '/') {
            return encodeSymbol(cur, bits, 244, 8, EncodationType.ISO646);
        }
        else if (text.charAt(cur.value) == ':') {
            return encodeSymbol(cur, bits, 245, 8, EncodationType.ISO646);
        }
        else if (text.charAt(cur.value) == ';') {
            return encodeSymbol(cur, bits, 246, 8, EncodationType.ISO646);
        }
        else if (text.charAt(cur.value) == '<') {
            return encodeSymbol(cur, bits, 247, 8, EncodationType.ISO646);
        }
        else if (text.charAt(cur.value) == '=') {
            return encodeSymbol(cur, bits, 248, 8, EncodationType.ISO646);
        }
        else if (text.charAt(cur.value) == '>') {
            return encodeSymbol(cur, bits, 249, 8, EncodationType.ISO646);
        }
        else if (text.charAt(cur.value) == '?') {
            return encodeSymbol(cur, bits, 250, 8, EncodationType.ISO646);
        }
        else if (text.charAt(cur.value) == '_') {
            return encodeSymbol(cur, bits, 251, 8, EncodationType.ISO646);
        }
        else if (text.charAt(cur.value) == ' ') {
            return encodeSymbol(cur, bits, 252, 8, EncodationType.ISO646);
        }
        else if (text.charAt(cur.value) == '\n') {
            return encodeSymbol(cur, bits, 253, 8, EncodationType.NUMERIC);
        }
        else {
            throw new BarCodeException("Error in Databar ISO646 encodation");
        }
    }

    /**
     * Counts the characters from the cursor to the end of the text, with the cursor itself
     * included.
     */
    protected static int remainingChars(String text, Ref2<Integer> cur) {
        return text.length() - cur.value;
    }

    /**
     * Writes (current char minus startCharacter) in binary, left-padded with zeros to length, then
     * moves the cursor past the character and returns the given mode.
     */
    protected static int encodeCharacter(
            String text, Ref2<Integer> cur, StringBuilderHelper bits,
            int startCharacter, int length, int encodationMode) {
        int dataForDiv = text.charAt(cur.value) - startCharacter;
        bits.append(StringHelper.padLeft(
                TypeConverter.toRadixString(dataForDiv, 2), length, '0'));
        cur.value++;
        return encodationMode;
    }

    /**
     * Like encodeCharacter, but writes a fixed value instead of one computed from the character;
     * the caller has already matched the character.
     */
    protected static int encodeSymbol(Ref2<Integer> cur, StringBuilderHelper bits,
                                      int dataForDiv, int length, int encodationMode) {
        bits.append(StringHelper.padLeft(TypeConverter.toRadixString(dataForDiv, 2), length, '0'));
        cur.value++;
        return encodationMode;
    }
    //endregion

    //region --- Supportive methods for work with EncodationType(for strict) ---
    protected static int isIso646Run(String text) {
        // Scans a string as a small state machine. State 0 means every character so far is a digit
        // or FNC1, and state 1 means a non-numeric character was seen. State 2, which stops the
        // scan, means an ISO646-only character appeared at or after that point. For example,
        // "12ab" reaches state 1 at 'a', and the same character then moves it to 2.
        int state = 0;

        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (0 == state) {
                if (!isNumericOrFnc1(ch))
                    state = 1;
            }

            if (1 == state) {
                if (isIso646Char(ch)) {
                    state = 2;
                    break;
                }
            }
        }

        return state;
    }

    /**
     * Gives FNC1 the value 10 so it can share the digit packing (x*11 + y + 8); any other
     * character is taken as a digit, char minus '0'.
     */
    protected static int getNumericValue(char ch) {
        if (FNC1 == ch)
            return 10;
        return ch - '0';
    }

    protected static boolean isNumericOrFnc1(char ch) {
        return CharUtil.isDigit(ch) || (FNC1 == ch);
    }

    /**
     * The input whitelist for encode: a character passes if it is a digit, an ISO646-only
     * character or an alphanumeric-mode symbol.
     */
    protected static boolean isValidChar(char ch) {
        return RangeUtils.isDigit(ch) ||
                isIso646Char(ch) || isAlphaSymbol(ch) || false;
    }

    /**
     * Covers the characters that alphanumeric mode writes directly besides digits: the range-check
     * letters and the six listed symbols, line feed included.
     */
    protected static boolean isAlphaSymbol(char ch) {
        return RangeUtils.isInCharRange(ch, true) ||
                (ch == '*') ||
                (ch == ',') ||
                (ch == '-') ||
                (ch == '.') ||
                (ch == '/') ||
                (ch == LINE_FEED_CHAR) || false;
    }

    /**
     * Matches lowercase letters and the punctuation that only ISO646 mode encodes. Any of these in
     * alphanumeric mode forces a latch to ISO646.
     */
    protected static boolean isIso646Char(char ch) {
        return (ch >= 'a' && ch <= 'z') ||
                (ch == '!') ||
                (ch == '"') ||
                (ch == '%') ||
                (ch == '&') ||
                (ch == '\'') ||
                (ch == '(') ||
                (ch == ')') ||
                (ch == '+') ||
                (ch == ':') ||
                (ch == ';') ||
                (ch == '<') ||
                (ch == '=') ||
                (ch == '>') ||
                (ch == '?') ||
                (ch == '_') ||
                (ch == ' ');
    }
    //endregion

    protected static final class EncodationType extends EnumBase
    {
        /**
         * The mode ids used by the encoders; the header methods pass these ints as the start mode
         * and the encoders return them as the next mode.
         */
        public static final int NUMERIC = 0;
        public static final int ALPHA_NUMERIC = 1;
        public static final int ISO646 = 2;
        public static final int ALPHA = 3;

        static
        {
            // Registers the display names of the four values with EnumBase, using the same numbers
            // as the int constants above.
            register(new ValueEnumInfo(EncodationType.class, Integer.class)
            {
                {
                    addValue("Numeric", 0L);
                    addValue("AlphaNumeric", 1L);
                    addValue("ISO646", 2L);
                    addValue("Alpha", 3L);
                }
            });
        }

        /**
         * The private constructor keeps the type a holder of constants only.
         */
        private EncodationType() {}
    }
}
