package com.belvovio.signature.internal.c.a.b.internal.pdf4173;

import com.belvovio.signature.internal.shaded.vendor.barcode.BarCodeException;
import com.belvovio.signature.internal.c.a.b.generation.MacroCharacter;
import com.belvovio.signature.internal.c.a.b.generation.Pdf417CompactionMode;
import com.belvovio.signature.internal.core.engine.barcode.internal.encoding.RangeUtils;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.gs1.Gs1Element;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.lists.IntList;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.tuples.Counts;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.tuples.Pair;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.arrayutil.TypeConverter;

/// <summary>
/// PDF417 extended encoder class for the less common input modes.
/// </summary>
public class Pdf417Encoder3
{
    /// <summary>
    /// FNC1 character code for GS1 messages.
    /// </summary>
    public static final char FNC1_CHAR = '\u00CF';
    /// <summary>
    /// Separator character code.
    /// </summary>
    protected static final char SEPARATOR_CHAR = '\u001D';

    /// <summary>
    /// Encodes a Macro structured data buffer.
    /// </summary>
    /// <param name="codewords">PDF417 codeword string.</param>
    /// <param name="codetext">Input codetext to Encode.</param>
    /// <param name="characterReplacement">Macro characters replacement.</param>
    public static void appendMacro(IntList codewords, String codetext, MacroCharacter characterReplacement)
    {
        // Empty or null codetext appends nothing, not even the macro shift codeword.
        if (StringHelper.isNullOrEmpty(codetext))
        {
            return;
        }
        // Allow Encoder to do auto Mode selection
        if (MacroCharacter.NONE == characterReplacement)
        {
            // Allow Encoder to do auto Mode selection
            Pdf417Encoder encoder = new Pdf417Encoder(codetext, Pdf417CompactionMode.AUTO, null, false);

            // With no macro replacement the whole codetext goes to the auto encoder, and the
            // first-position check below does not apply.
            codewords.appendRange((Iterable) encoder.encode());
            return;
        }
        // A macro shift must be the first codeword, so any codeword already in the list is
        // rejected.
        if (0 < codewords.size())
        {
            throw new BarCodeException("Macro Characters codewords must be in first codeword position. No flags allowed.");
        }

        String mutable = codetext; // mutable copy for manipulation
        int mode = 0; // 0 = none, 1 = numeric, 2 = text

        if (MacroCharacter.MACRO_05 == characterReplacement)
        {
            codewords.append(916); // Macro 05 Mode Shift

            mode = 1;

            // Tokenize Numeric Data
            int numWords = Pdf417Compaction.countDigits(mutable, 0);
            // Only digits at the very start are numerically compacted. When the text starts with a
            // non-digit, 916 is followed directly by the 900 latch and the general encoding.
            if (0 != numWords)
            {
                String numString = StringHelper.substring(mutable, 0, numWords);
                mutable = StringHelper.substringFrom2(mutable, numWords);

                codewords.appendRange((Iterable) Pdf417Encoder.NumericCompaction.encode(numString, false, false));
            }
        }
        else if (MacroCharacter.MACRO_06 == characterReplacement)
        {
            codewords.append(917); // Macro 06 Mode Shift

            mode = 2;

            // Tokenize Alphanumeric Data
            int alphaWords = Pdf417Compaction.countPrintable(mutable, 0);
            // Only the leading printable run is text-compacted here. Text mode stays current
            // afterwards, so no latch follows for Macro 06.
            if (0 != alphaWords)
            {
                String alphaString = StringHelper.substring(mutable, 0, alphaWords);
                mutable = StringHelper.substringFrom2(mutable, alphaWords);

                codewords.appendRange((Iterable) Pdf417Encoder.TextCompaction.encode(alphaString, false, null, false, 4 /* punctuation */));
            }
        }

        // The 900 latch is appended even when no text remains, so a pure digit string ends with
        // 900.
        if (1 == mode) // if Mode is numeric last Mode shift latches current Mode
        {
            codewords.append(900); // Text mode latch
        }

        // Whatever follows the leading run, such as a non-printable character, is left to the auto
        // encoder.
        if (!StringHelper.isNullOrEmpty(mutable))
        {
            Pdf417Encoder encoder = new Pdf417Encoder(mutable, Pdf417CompactionMode.AUTO, null, false);
            // Allow Encoder to do auto Mode selection
            codewords.appendRange((Iterable) encoder.encode());
        }
    }

    /// <summary>
    /// Encodes a Code 128 emulation structured data buffer.
    /// </summary>
    /// <param name="codewords">PDF417 codeword string.</param>
    /// <param name="points">Input user data string.</param>
    public static void appendCode128Emulation(IntList codewords, String points)
    {
        if (StringHelper.isNullOrEmpty(points))
        {
            return;
        }
        if (0 < codewords.size())
        {
            throw new BarCodeException("Code 128 emulation codewords must be in first codeword position. No flags allowed.");
        }

        String mutable = points; // mutable copy for manipulation
        int mode = 0; // 1 = numeric, 2 = text
        boolean fncFirst = false; // FNC first condition

        // Check FNC first condition
        int sepIndex = StringHelper.indexOf(points, SEPARATOR_CHAR); // FNC separator

        // The separator counts only at index 1 or 2. At index 0, from index 3 on, or when not
        // found, the text is used unchanged and fncFirst stays false.
        if (0 < sepIndex && sepIndex < 3)
        {
            String fncString = StringHelper.substring(points, 0, sepIndex);

            // Qualifying prefixes are one printable character or two digits, such as "A" or "42".
            if (1 == fncString.length() && RangeUtils.isPrintable(fncString.charAt(0)))
            {
                fncFirst = true;
            }
            if (2 == fncString.length() && RangeUtils.isDigit(fncString.charAt(0)) && RangeUtils.isDigit(fncString.charAt(1)))
            {
                fncFirst = true;
            }
            if (fncFirst)
            {
                // Only the separator is dropped: "42" + GS + "1234" becomes "421234", so the
                // prefix joins the following data.
                mutable = StringHelper.concat(StringHelper.concat(StringHelper.empty, fncString), StringHelper.substringFrom2(points, sepIndex + 1));
            }
        }

        // Tokenize Numeric Data
        int numWords = Pdf417Compaction.countDigits(mutable, 0);
        int alphaWords = Pdf417Compaction.countPrintable(mutable, 0);

        // Tokenize leading Numeric Data
        if (13 <= numWords || mutable.length() == numWords)
        {
            String leadingNumeric = StringHelper.substring(mutable, 0, numWords);
            mutable = StringHelper.substringFrom2(mutable, numWords);

            mode = 1;

            // fncFirst selects 909 and 908 over 911 and 910. The prefix itself is still encoded as
            // data.
            if (fncFirst)
            {
                codewords.append(909); // Code 128 emulation numeric mode
            }
            else
            {
                codewords.append(911); // Code 128 Function 1 numeric mode
            }
            codewords.appendRange((Iterable) Pdf417Encoder.NumericCompaction.encode(leadingNumeric, false, false));
        }
        // Tokenize leading AlphaNumeric Data
        else
        {
            mode = 2;

            if (fncFirst)
            {
                codewords.append(908); // Code 128 emulation text mode
            }
            else
            {
                codewords.append(910); // Code 128 Function 1 text mode
            }
            // When the first character is not printable, only the mode codeword is written here
            // and the whole text goes to the auto encoder.
            if (0 != alphaWords)
            {
                String leadingAlphaNum = StringHelper.substring(mutable, 0, alphaWords);
                mutable = StringHelper.substringFrom2(mutable, alphaWords);

                codewords.appendRange((Iterable) Pdf417Encoder.TextCompaction.encode(leadingAlphaNum, false, null, false, 4 /* punctuation */));
            }
        }

        // Reset Mode Shift to leading Mode
        if (1 == mode) // if Mode is numeric last Mode shift latches current Mode
        {
            // The latch follows the numeric run even when nothing remains to encode.
            codewords.append(900); // Text mode latch
        }

        if (!StringHelper.isNullOrEmpty(mutable))
        {
            Pdf417Encoder encoder = new Pdf417Encoder(mutable, Pdf417CompactionMode.AUTO, null, false);
            // Allow Encoder to do auto Mode selection
            codewords.appendRange((Iterable) encoder.encode());
        }
    }

    /// <summary>
    /// Encodes a UCC/EAN General structured data buffer.
    /// </summary>
    /// <param name="codewords">PDF417 codeword string.</param>
    /// <param name="elements"><see cref="Gs1Element"/>(s) to Encode.</param>
    public static void appendUccEan128(IntList codewords, GenericList<Gs1Element> elements)
    {
        // Calls with no elements append nothing and skip the first-position check.
        if (elements.size() <= 0)
        {
            return;
        }
        if (0 < codewords.size())
        {
            throw new BarCodeException("UCC/EAN-128 codewords must be in first codeword position. No flags allowed.");
        }

        // Check Linkable conditions
        if ("11".equals(elements.getItem(0).getIdentifier()) || "13".equals(elements.getItem(0).getIdentifier()) || "15".equals(elements.getItem(0).getIdentifier()) || "17".equals(elements.getItem(0).getIdentifier()))
        {
            Pdf417Encoder3.appendLinked912(codewords, elements);
        }
        else if ("10".equals(elements.getItem(0).getIdentifier()) || "21".equals(elements.getItem(0).getIdentifier()))
        {
            Pdf417Encoder3.appendAi10Or21(codewords, elements);
        }
        else
        {
            Pdf417Encoder3.appendGs1General(codewords, elements);
        }
    }

    /// <summary>
    /// Encodes a GS1 General structured data buffer.
    /// </summary>
    /// <param name="codewords">PDF417 codeword string.</param>
    /// <param name="elements"><see cref="Gs1Element"/>(s) to Encode.</param>
    public static void appendGs1Data(IntList codewords, GenericList<Gs1Element> elements)
    {
        if (elements.size() <= 0)
        {
            return;
        }
        if (0 < codewords.size())
        {
            throw new BarCodeException("UCC/EAN-128 codewords must be in first codeword position. No flags allowed.");
        }

        int startIndex = 0;
        StringBuilderHelper codetext = new StringBuilderHelper();
        int mode = 0; // 0 = none, 1 = numeric, 2 = text

        // Check Linkable conditions
        if (codewords.size() <= 0 && "01".equals(elements.getItem(startIndex).getIdentifier()))
        {
            codewords.append(905);

            // Keeps the first 13 characters of the data, right-padded with '0' to 13.
            codetext.append(StringHelper.padRight(StringHelper.substring(elements.getItem(startIndex).getData(), 0, 13), 13, '0'));

            startIndex++;

            mode = 1; // Current Mode numeric
        }
        // No other Linkable cases

        // Add AI string codetext to main codetext string
        for (int i = startIndex; i < elements.size(); i++)
        {
            // The last element gets no trailing FNC1 separator.
            codetext.append(Pdf417Encoder3.toCodetext(elements.getItem(i), elements.size() - 1 == i));
        }

        // Tokenize Codetext
        GenericList<Counts<Integer, String, Boolean>> tokens = Pdf417Encoder3.splitFnc1Segments(codetext.toString());

        // Select latch Mode
        if (codewords.size() <= 0 && 0 == mode)
        {
            // This is skipped after 905, which already left numeric mode current. A first segment
            // of any other mode leaves mode at 0, and appendSegments then sends it through its
            // general loop.
            if (2 == tokens.getItem(0).mode)
            {
                codewords.append(903); // GS1 Data Latch Text Mode
                mode = 2;
            }
            else if (1 == tokens.getItem(0).mode)
            {
                codewords.append(904); // GS1 Data Latch Numeric Mode
                mode = 1;
            }
        }

        Pdf417Encoder3.appendSegments(codewords, mode, tokens);
    }

    /// <summary>
    /// Encodes an unlinked UCC/EAN structured data buffer.
    /// </summary>
    /// <param name="codewords">PDF417 codeword string.</param>
    /// <param name="elements"><see cref="Gs1Element"/>(s) to Encode.</param>
    protected static void appendGs1General(IntList codewords, GenericList<Gs1Element> elements)
    {
        if (elements.size() <= 0)
        {
            return;
        }
        if (0 < codewords.size())
        {
            throw new BarCodeException("UCC/EAN-128 codewords must be in first codeword position. No flags allowed.");
        }

        StringBuilderHelper codetext = new StringBuilderHelper();

        // Add AI string codetext to main codetext string
        for (int i = 0; i < elements.size(); i++)
        {
            codetext.append(Pdf417Encoder3.toCodetext(elements.getItem(i), elements.size() - 1 == i));
        }

        // Tokenize Codetext
        GenericList<Counts<Integer, String, Boolean>> tokens = Pdf417Encoder3.splitFnc1Segments(codetext.toString());
        // No segments means no codewords at all, not even the latch.
        if (tokens.size() <= 0)
        {
            return;
        }

        // Select latch Mode from the first segment
        int mode;
        // Only a numeric first segment gets 907. Every other mode, including punctuation, gets
        // 906.
        if (1 == tokens.getItem(0).mode)
        {
            codewords.append(907);
            mode = 1;
        }
        else
        {
            codewords.append(906);
            mode = 2;
        }

        Pdf417Encoder3.appendSegments(codewords, mode, tokens);
    }

    /// <summary>
    /// Encodes Linked UCC/EAN AI 10 or 21.
    /// </summary>
    /// <param name="codewords">PDF417 codeword string.</param>
    /// <param name="elements"><see cref="Gs1Element"/>(s) to Encode.</param>
    protected static void appendAi10Or21(IntList codewords, GenericList<Gs1Element> elements)
    {
        if (elements.size() <= 0)
        {
            return;
        }
        if (0 < codewords.size())
        {
            throw new BarCodeException("UCC/EAN-128 codewords must be in first codeword position. No flags allowed.");
        }

        int startIndex = 0;
        StringBuilderHelper codetext = new StringBuilderHelper();

        // First AI is 10 or 21
        if ("10".equals(elements.getItem(startIndex).getIdentifier()) || "21".equals(elements.getItem(startIndex).getIdentifier()))
        {
            // 914 marks AI 10 and 915 marks AI 21. The identifier is not written, only its data.
            if ("10".equals(elements.getItem(startIndex).getIdentifier()))
            {
                codewords.append(Pdf417Codewords.CODE_914);
            }
            if ("21".equals(elements.getItem(startIndex).getIdentifier()))
            {
                codewords.append(Pdf417Codewords.CODE_915);
            }

            codetext.append((elements.getItem(startIndex).getData()));

            startIndex++;

            // The FNC1 goes in only when more elements follow, so a lone AI 10 or 21 ends without
            // one.
            if (startIndex < elements.size())
            {
                codetext.append(Pdf417Encoder3.FNC1_CHAR); // initial FNC1 separator
            }
        }
        else
        {
            throw new BarCodeException("Wrong AI in Encode_Linked_914_915");
        }

        // Add AI string codetext to main codetext string
        for (int i = startIndex; i < elements.size(); i++)
        {
            codetext.append(Pdf417Encoder3.toCodetext(elements.getItem(i), elements.size() - 1 == i));
        }

        // Tokenize Codetext
        GenericList<Counts<Integer, String, Boolean>> tokens = Pdf417Encoder3.splitFnc1Segments(codetext.toString());

        // Numeric mode is passed as current after 914 or 915.
        Pdf417Encoder3.appendSegments(codewords, 1, tokens);
    }

    /// <summary>
    /// Encodes Linked UCC/EAN AI 17, 15, 13, or 11.
    /// </summary>
    /// <param name="codewords">PDF417 codeword string.</param>
    /// <param name="elements"><see cref="Gs1Element"/>(s) to Encode.</param>
    protected static void appendLinked912(IntList codewords, GenericList<Gs1Element> elements)
    {
        if (elements.size() <= 0)
        {
            return;
        }
        if (0 < codewords.size())
        {
            throw new BarCodeException("UCC/EAN-128 codewords must be in first codeword position. No flags allowed.");
        }

        int startIndex = 0;
        StringBuilderHelper codetext = new StringBuilderHelper();

        if ("11".equals(elements.getItem(startIndex).getIdentifier()) || "13".equals(elements.getItem(startIndex).getIdentifier()) || "15".equals(elements.getItem(startIndex).getIdentifier()) || "17".equals(elements.getItem(startIndex).getIdentifier()))
        {
            // 912 Compression Case
            String gs1AiPrim = elements.getItem(startIndex).getIdentifier();
            // Primary data is read as YYMMDD: characters 0-1, 2-3 and 4-5, with MM and DD parsed
            // as numbers below.
            String gs1DataPrim = elements.getItem(startIndex).getData();

            startIndex++;

            String gs1AiLink = "";
            String gs1DataLink = "";

            // The size check guarantees the element at index 1 exists. Only AI 10 or 21 there is
            // taken as the linked part; any other AI stays for the general loop.
            if (2 <= elements.size() && ("10".equals(elements.getItem(startIndex).getIdentifier()) || "21".equals(elements.getItem(startIndex).getIdentifier())))
            {
                // 912 with linkages
                gs1AiLink = elements.getItem(startIndex).getIdentifier();
                gs1DataLink = elements.getItem(startIndex).getData();

                startIndex++;
            }

            // Primary AI date
            String primShift = "";
            // YY
            primShift = StringHelper.concat(primShift, StringHelper.substring(gs1DataPrim, 0, 2));

            // MM
            int mm = Int32.parse(StringHelper.substring(gs1DataPrim, 2, 2));

            // Primary Type
            int pType = 0;
            if ("17".equals(gs1AiPrim))
            {
                pType = 0; // Primary 17
            }
            if ("15".equals(gs1AiPrim))
            {
                pType = 1; // Primary 15
            }
            if ("13".equals(gs1AiPrim))
            {
                pType = 2; // Primary 13
            }
            if ("11".equals(gs1AiPrim))
            {
                pType = 3; // Primary 11
            }

            // Month and primary AI share two digits: pType*13 + MM runs 0 to 51 for MM 0 to 12. AI
            // 13 with MM 03 gives 2*13+3 = 29.
            int lCode = (pType * 13) + mm;

            primShift = StringHelper.concat(primShift, StringHelper.padLeft(TypeConverter.toBaseString(lCode, /*result base*/10), 2, '0'));

            // Primary AI date end

            // AI 10 or 21
            String linkShift = "";
            // DD
            linkShift = StringHelper.substring(gs1DataPrim, 4, 2);

            int lType = 0;
            if (!StringHelper.isNullOrEmpty(gs1AiLink))
            {
                if ("10".equals(gs1AiLink))
                {
                    lType = 1; // AI 10
                }
                if ("21".equals(gs1AiLink))
                {
                    lType = 2; // AI 21
                }
            }
            // Day and linked AI share two digits: lType*32 + DD runs 0 to 95 for DD 0 to 31. DD 07
            // with AI 10 gives 32+7 = 39, and with no link it gives 07.
            lCode = (lType * 32) + Int32.parse(linkShift);

            linkShift = StringHelper.padLeft(TypeConverter.toBaseString(lCode, /*result base*/10), 2, '0');

            // AI 10 or 21 end

            codewords.append(Pdf417Codewords.CODE_912); // Linkage Flag
            // Together these form six digits. AI 13 with "250307" linked to AI 10 gives "25",
            // "29", "39", that is "252939".
            codetext.append(StringHelper.concat(primShift, linkShift));

            // The link data follows the six digits directly. FNC1 is added only when more elements
            // follow.
            if (0 != lType) // if there is a linked component ...
            {
                codetext.append(gs1DataLink);

                if (startIndex < elements.size())
                {
                    codetext.append(Pdf417Encoder3.FNC1_CHAR); // initial FNC1 separator
                }
            }
        }
        // 912 Compression else case
        else
        {
            throw new BarCodeException("Wrong AI in Encode_Linked_912");
        }

        // Add AI string codetext to main codetext string
        for (int i = startIndex; i < elements.size(); i++)
        {
            codetext.append(Pdf417Encoder3.toCodetext(elements.getItem(i), elements.size() - 1 == i));
        }

        // Tokenize Codetext
        GenericList<Counts<Integer, String, Boolean>> tokens = Pdf417Encoder3.splitFnc1Segments(codetext.toString());

        // The six digits start in numeric mode after 912.
        Pdf417Encoder3.appendSegments(codewords, 1, tokens);
    }

    /// <summary>
    /// Encodes GS1 segment Counts to PDF417 codewords.
    /// </summary>
    /// <param name="codewords">PDF417 codeword string.</param>
    /// <param name="mode">Current Encoder mode (1=numeric, 2=text).</param>
    /// <param name="segments">Code Segment Counts.</param>
    protected static void appendSegments(IntList codewords, int mode, GenericList<Counts<Integer, String, Boolean>> segments)
    {
        // An empty segment list appends nothing.
        if (segments.size() < 1)
        {
            return;
        }
        // Current Mode specifier
        int startIndex = 0;
        // Select latch Mode
        if (0 != mode) // new segment set
        {
            // Only a leading segment without FNC1 is encoded in the mode the caller already
            // latched, with no latch codeword. Mode 0 skips this and leaves every segment to the
            // loop.
            if (!segments.getItem(startIndex).fnc1)
            {
                if (2 == mode)
                {
                    if (2 == segments.getItem(startIndex).mode)
                    {
                        codewords.appendRange((Iterable) Pdf417Encoder.TextCompaction.encode(segments.getItem(startIndex).text, false, null, false, 4));
                        startIndex++;
                    }
                    else if (1 == segments.getItem(startIndex).mode)
                    {
                        codewords.appendRange((Iterable) Pdf417Encoder.NumericCompaction.encode(segments.getItem(startIndex).text, false, true));
                        startIndex++;
                    }
                }
                else if (1 == mode)
                {
                    if (2 == segments.getItem(startIndex).mode)
                    {
                        // In numeric mode a text segment's leading digits are split off and
                        // numerically compacted. With no leading digits the whole segment goes to
                        // the loop.
                        int leadingDigits = Pdf417Compaction.countDigits(segments.getItem(startIndex).text, 0);
                        if (0 != leadingDigits)
                        {
                            if (segments.getItem(startIndex).text.length() == leadingDigits)
                            {
                                codewords.appendRange((Iterable) Pdf417Encoder.NumericCompaction.encode(segments.getItem(startIndex).text, false, false));
                                startIndex++;
                            }
                            else
                            {
                                String numString = StringHelper.substring(segments.getItem(startIndex).text, 0, leadingDigits);

                                // This rewrites the caller's segment in place, and startIndex
                                // stays put so the loop encodes the remaining text.
                                segments.getItem(startIndex).text = StringHelper.substringFrom2(segments.getItem(startIndex).text, leadingDigits);

                                codewords.appendRange((Iterable) Pdf417Encoder.NumericCompaction.encode(numString, false, false));
                                // don't Increment i, but first run iteration will create latch to text
                            }
                        }
                    }
                    else if (1 == segments.getItem(startIndex).mode)
                    {
                        codewords.appendRange((Iterable) Pdf417Encoder.NumericCompaction.encode(segments.getItem(startIndex).text, false, false));
                        startIndex++;
                    }
                }
            }
        }

        // Encode subsequent segments
        for (int i = startIndex; i < segments.size(); i++)
        {
            if (segments.getItem(i).fnc1) // initial FNC1 separator
            {
                // AI Char Codes
                if (1 == segments.getItem(i).mode)
                {
                    // A numeric FNC1 segment is marked with 905 before its digits. A trailing FNC1
                    // arrives here as an empty numeric segment.
                    codewords.append(905);
                    codewords.appendRange((Iterable) Pdf417Encoder.NumericCompaction.encode(segments.getItem(i).text, false, false));
                }
                if (2 == segments.getItem(i).mode)
                {
                    int pMode = 0; // 1 = text starting with a non-digit, 2 = text starting with a digit
                    // The latch depends on the first character: 904 for a digit, 903 otherwise.
                    // The last text compaction argument changes with it.
                    if (0 < segments.getItem(i).text.length() && Pdf417Compaction.isDigit(segments.getItem(i).text.charAt(0)))
                    {
                        pMode = 2;
                    }
                    else
                    {
                        pMode = 1;
                    }

                    int latchCodeword = 0;
                    int p = 0; // last argument passed to text compaction
                    if (2 == pMode)
                    {
                        latchCodeword = 904;
                        p = 4;
                    }
                    else
                    {
                        latchCodeword = 903;
                        p = 1;
                    }

                    codewords.append(latchCodeword);
                    codewords.appendRange((Iterable) Pdf417Encoder.TextCompaction.encode(segments.getItem(i).text, false, null, false, p));
                }
            }
            else
            {
                // Segments with a mode other than 1 or 2 add no codewords here.
                if (1 == segments.getItem(i).mode)
                {
                    codewords.appendRange((Iterable) Pdf417Encoder.NumericCompaction.encode(segments.getItem(i).text, false, true));
                }
                else if (2 == segments.getItem(i).mode)
                {
                    codewords.appendRange((Iterable) Pdf417Encoder.TextCompaction.encode(segments.getItem(i).text, false, null, true));
                }
            }
        }
    }

    /// <summary>
    /// Renders <see cref="Gs1Element"/> to Codetext.
    /// </summary>
    /// <param name="element"><see cref="Gs1Element"/> to Encode.</param>
    /// <param name="last">Model segment is last.</param>
    /// <returns>Codetext <see cref="string"/>.</returns>
    protected static String toCodetext(Gs1Element element, boolean last)
    {
        String codetext = StringHelper.concat(new String[] { element.getIdentifier(), element.getData() });
        // The separator is added only between elements and only when the AI's info requires one. A
        // null info means no separator.
        if (!last && null != element.getInfo() && element.getInfo().needsSeparator)
        {
            codetext = StringHelper.concat(codetext, TypeHelper.charToString(Pdf417Encoder3.FNC1_CHAR)); // encode AI seperator
        }
        return codetext;
    }

    /// <summary>
    /// GS1 Text Segment tokenizer.
    /// </summary>
    /// <param name="codetext">Codetext to tokenize.</param>
    /// <returns>Collection of <see cref="Counts"/> modeled Code segments.</returns>
    protected static GenericList<Counts<Integer, String, Boolean>> splitFnc1Segments(String codetext)
    {
        GenericList<Counts<Integer, String, Boolean>> segments = new GenericList<Counts<Integer, String, Boolean>>();
        GenericList<Pair<Integer, String>> tokens = Pdf417Compaction.splitSegments(codetext);

        for (int i = 0; i < tokens.size(); i++)
        {
            // Validate implied Punctuation subset
            if (3 == tokens.getItem(i).mode)
            {
                // Mode 3 tokens may hold only printable characters and FNC1; anything else throws.
                for (int j = 0; j < tokens.getItem(i).text.length(); j++)
                {
                    if (!Pdf417Compaction.isPrintable(tokens.getItem(i).text.charAt(j))
                            && FNC1_CHAR != tokens.getItem(i).text.charAt(j))
                    {
                        throw new BarCodeException(StringHelper.concat(new Object[] { "SplitCodetextToNumericTextFNC1 unsupported char: ",
                                TypeHelper.charToString(tokens.getItem(i).text.charAt(j)) }));
                    }
                }
                // New FNC1 segment
                if (0 < tokens.getItem(i).text.length() && FNC1_CHAR == tokens.getItem(i).text.charAt(0))
                {
                    // A token starting with FNC1 is not kept itself. The next token is taken with
                    // fnc1 set and skipped by the extra i++. A trailing FNC1 becomes an empty
                    // numeric fnc1 segment.
                    if (tokens.size() - 1 == i)
                    {
                        segments.append(new Counts(1, "", true));
                    }
                    else
                    {
                        segments.append(new Counts(tokens.getItem(i + 1).mode, tokens.getItem(i + 1).text, true));

                        i++;
                    }
                }
                else
                {
                    segments.append(new Counts(tokens.getItem(i).mode, tokens.getItem(i).text, false));
                }
            }
            else
            {
                segments.append(new Counts(tokens.getItem(i).mode, tokens.getItem(i).text, false));
            }
        }

        return segments;
    }
}
