/*
 * Converts a code text into a list of integer codewords using numeric, text or byte compaction,
 * or, in AUTO mode, a mixture picked run by run. The constructor fixes the mode first: text made
 * only of ASCII digits becomes NUMERIC, and text made only of printable characters becomes TEXT,
 * so the requested mode counts only for other text. encode then hands the whole text to one nested
 * compactor, or encodeAuto cuts it into digit, text and byte runs and concatenates each run's
 * codewords. TextCompaction splits text into segments that share a sub-mode, emits switch codes
 * between them and packs value pairs base 30. ByteCompaction packs six bytes into five base-900
 * values, NumericCompaction turns decimal chunks into base 900, and the text character tables are
 * built once and shared through a static field.
 */
package com.belvovio.signature.internal.c.a.b.internal.pdf4173;

import com.belvovio.signature.internal.c.a.b.BarCodeException;
import com.belvovio.signature.internal.c.a.b.InvalidCodeException;
import com.belvovio.signature.internal.c.a.b.generation.Pdf417CompactionMode;
import com.belvovio.signature.internal.c.a.b.internal.lists.IntList;
import com.belvovio.signature.internal.core.engine.barcode.internal.encoding.RangeUtils;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.Candidate;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;

import java.util.Iterator;

/**
 * Holds one code text with its chosen mode and encoding; encode only reads these fields, so it can
 * be called more than once and returns a fresh list each time.
 */
public class Pdf417Encoder {
    /**
     * Never null after construction, because a null argument is stored as the empty string.
     */
    private String codeText;
    /**
     * The AUTO default is always replaced in the constructor by selectMode, which may override the
     * mode the caller asked for.
     */
    protected Pdf417CompactionMode compactionMode = Pdf417CompactionMode.AUTO;
    /**
     * May be null. Byte compaction reads it only when some character is above 255, and single-byte
     * encoding returns null without it.
     */
    private Candidate encoding;
    /**
     * When set, numeric and text compaction first pass their text through
     * RangeUtils.convertGs1Text; byte compaction ignores it.
     */
    protected boolean gs1Mode;

    /**
     * The text must be stored before selectMode runs, because selectMode inspects this.codeText
     * rather than an argument. Example: "12345" with mode BYTE ends up NUMERIC and "Hello" ends up
     * TEXT. Only text holding a non-printable or non-ASCII character keeps the requested mode, as
     * does text that StringHelper.trim reduces to nothing.
     */
    public Pdf417Encoder(String codeText, Pdf417CompactionMode mode, Candidate encoding, boolean isGs1) {
        if (codeText == null) {
            codeText = "";
        }
        this.codeText = codeText;
        selectMode(mode);
        this.encoding = encoding;
        this.gs1Mode = isGs1;
    }

    public Pdf417CompactionMode getCompactionMode() {
        return compactionMode;
    }

    /**
     * NUMERIC uses the overload that prefixes 902, and TEXT uses one with no encoding and no 900
     * prefix. Every other mode, including BYTE, falls through to byte compaction.
     */
    public IntList encode() {
        switch (compactionMode) {
            case AUTO:
                return encodeAuto(this.codeText);
            case NUMERIC:
                return NumericCompaction.encode(this.codeText, this.gs1Mode);
            case TEXT:
                return TextCompaction.encode(this.codeText, this.gs1Mode);
            default:
                return ByteCompaction.encodeBytes(this.codeText, encoding);
        }
    }

    /**
     * Walks the text once and, at each position, takes the first option that applies: a run of 13
     * or more digits goes to numeric compaction, a run of 5 or more text characters goes to text
     * compaction, and anything else forms a byte run. A byte run always holds at least one
     * character, so index advances on every pass and the loop ends. Example: "ABCDE1234567890123"
     * gives a 5-character text run, cut where the 13 digits begin, then a 13-digit numeric run
     * with its 902 prefix. Empty text returns an empty list.
     */
    protected IntList encodeAuto(String codeText) {
        IntList codeWords = new IntList();

        // A one-character text always takes this branch, since countByteRun counts the starting
        // character and has nothing after it. The result is 913 and the byte value, or an empty
        // list when there is no encoding or the character maps to more than one byte.
        if (codeText.length() == 1 && countByteRun(codeText, 0) == 1) {
            IntList singleByteCodeWord = ByteCompaction.encodeSingleByte(codeText, encoding);
            if (singleByteCodeWord != null) {
                codeWords.addAll((Iterable) singleByteCodeWord);
            }
            return codeWords;
        }

        int index = 0;
        while (index < codeText.length()) {
            //test if the code contains at least 13 sequential digits that can be converted to numeric
            int digitRun = countDigits(codeText, index);
            if (digitRun >= 13) {
                // The two-argument overload passes insertMode true, so every digit run here
                // carries its own 902 prefix.
                codeWords.addAll((Iterable) NumericCompaction.encode(StringHelper.substring(codeText, index, digitRun), this.gs1Mode));
                index += digitRun;
                continue;
            }

            //test if the code contains at least 5 sequential characters that can be converted to text
            int textRun = countTextRun(codeText, index);
            if (textRun >= 5) {
                // insertMode is index != 0, so a text run at the very start gets no 900 prefix
                // while later ones do. The encoding is passed so that non-printable characters
                // taken into the run can become single-byte shifts.
                codeWords.addAll((Iterable) TextCompaction.encode(StringHelper.substring(codeText, index, textRun), this.gs1Mode, encoding, index != 0));
                index += textRun;
                continue;
            }

            // The run ends just before the next position where a 5-character text run or a
            // 13-digit run begins, so the next pass starts on one of those.
            int byteRun = countByteRun(codeText, index);
            if (0 < byteRun) {
                String byteStr = StringHelper.substring(codeText, index, byteRun);
                index += byteRun;
                codeWords.addAll((Iterable) ByteCompaction.encodeBytes(byteStr, encoding));
            }
        }
        return codeWords;
    }

    /**
     * Counts consecutive ASCII digits from start. The count is zero when start holds a non-digit
     * or lies at or past the end.
     */
    private int countDigits(String message, int start) {
        int count = 0;
        for (int x = start; x < message.length() && isDigit(message.charAt(x)); x++) {
            count++;
        }
        return count;
    }

    /**
     * Counts the characters from start that text compaction should take, stopping where 13 or more
     * digits begin so that those digits go to numeric compaction. countTextRun and countByteRun
     * call each other, but each call looks only at positions at or after its start. countTextRun
     * calls countByteRun on its own start only when that start is 0, so the recursion keeps moving
     * forward and ends.
     */
    private int countTextRun(String message, int start) {
        int count = 0;
        for (int x = start; x < message.length(); x++) {
            if (countDigits(message, x) >= 13) {
                break;
            }
            //A non-text character is taken in only when it stands alone and the run began at the start or already has 5 characters
            boolean atStart = start == 0;
            boolean satisfiedCharConstant = atStart || count >= 5;
            // Example: for "ABCDE", a control character, then "FGHIJ", the control character comes
            // after 5 counted characters. countByteRun there is 1 because "FGHIJ" starts a text
            // run right after it, so all 11 characters form one text run.
            if (!isPrintable(message.charAt(x)) && !(satisfiedCharConstant && countByteRun(message, x) == 1)) {
                break;
            }
            count++;
        }
        return count;
    }

    /**
     * Starts at one because the character at start is always taken, then extends until a
     * 5-character text run or a 13-digit run begins, or until the end. Example: for "é" followed
     * by "ABCDE", the run is 1.
     */
    private int countByteRun(String message, int start) {
        int count = 1;
        for (int x = start + 1; x < message.length(); x++) {
            if (countTextRun(message, x) >= 5 || countDigits(message, x) >= 13) {
                break;
            }
            count++;
        }
        return count;
    }

    /**
     * Digits are checked first, so "123" becomes NUMERIC even though it is also all printable.
     */
    private void selectMode(Pdf417CompactionMode mode) {
        if (isNumeric(this.codeText)) {
            this.compactionMode = Pdf417CompactionMode.NUMERIC;
        } else if (isText(this.codeText)) {
            this.compactionMode = Pdf417CompactionMode.TEXT;
        } else {
            this.compactionMode = mode;
        }
    }

    /**
     * Returns false for null or blank text; otherwise returns true only when every character is an
     * ASCII digit.
     */
    protected static boolean isNumeric(String value) {
        if (isEmpty(value)) {
            return false;
        }

        for (char chr : value.toCharArray()) {
            if (!isDigit(chr)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Accepts only '0' to '9'; other Unicode digits are rejected.
     */
    private static boolean isDigit(char chr) {
        return chr >= 48 && chr <= 57;
    }

    /**
     * Returns false for null or blank text; otherwise returns true only when every character
     * passes isPrintable.
     */
    protected static boolean isText(String value) {
        if (isEmpty(value)) {
            return false;
        }

        for (char chr : value.toCharArray()) {
            if (!isPrintable(chr)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Accepts ASCII 32 to 126 plus tab, line feed and carriage return. These are exactly the
     * characters to which charModeFlags gives text flags; all others become Binary.
     */
    private static boolean isPrintable(char chr) {
        if ((chr >= 32 && chr < 127) || chr == 9 || chr == 10 || chr == 13) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The test runs on the text after StringHelper.trim, so isNumeric and isText reject input that
     * trims to nothing.
     */
    public static boolean isEmpty(String value) {
        return value == null || StringHelper.trim(value).length() == 0;
    }

    /**
     * Text compaction emits a value below 30 for each character plus switch codes, packed two per
     * codeword. Non-printable characters travel as embedded pairs of 913 and a byte value.
     */
    public static class TextCompaction {
        public static IntList encode(String codeText, boolean isGs1) {
            return encode(codeText, isGs1, null, false);
        }

        public static IntList encode(String codeText, boolean isGs1, Candidate encoding) {
            return encode(codeText, isGs1, encoding, false);
        }

        public static IntList encode(String codeText, boolean isGs1, Candidate encoding, boolean insertMode) {
            return encode(codeText, isGs1, encoding, insertMode, TextCompactionModes.Alpha);
        }

        /**
         * The optional 900 is inserted after packing, so it stands as its own codeword and never
         * takes part in a pair. defaultMode is the sub-mode assumed before the first segment, and
         * the shorter overloads use Alpha.
         */
        public static IntList encode(String codeText, boolean isGs1, Candidate encoding, boolean insertMode, int defaultMode) {
            if (isGs1) {
                codeText = RangeUtils.convertGs1Text(codeText);
            }
            GenericList<TextSegment2> textSegments = splitSegments(codeText);
            IntList codeWords = encodeSegments(textSegments, encoding, defaultMode);

            if (insertMode) {
                codeWords.insert(0, 900);
            }
            return codeWords;
        }

        /**
         * These are bit flags. A character's flags can combine several sub-modes (a space is
         * Alpha, Lower and Mixed, value 7), and a segment's flags are the intersection over its
         * characters. Binary is always returned alone, never combined.
         */
        static class TextCompactionModes extends EnumBase {
            public static final int None = 0;
            public static final int Alpha = 1;
            public static final int Lower = 2;
            public static final int Mixed = 4;
            public static final int Punctuation = 8;
            public static final int Binary = 16;

            static {
                // Only the four text sub-modes are registered here; None and Binary are not.
                register(new FlagsEnumInfo(TextCompactionModes.class, Integer.class) {{
                    addValue("Alpha", 1L);
                    addValue("Lower", 2L);
                    addValue("Mixed", 4L);
                    addValue("Punctuation", 8L);
                }});
            }
        }

        /**
         * Returns the codes to put before a segment, given the current mode. The list is empty
         * when the segment can use the current mode, holds one code for a direct latch or shift,
         * and holds two when selectLatch names an intermediate mode. Example: current Alpha and a
         * 3-character Punctuation segment give 28 to reach Mixed, then 25 from Mixed, leaving
         * seg.mode as Punctuation. Both calls may set seg.mode and seg.shift, which encodeSegments
         * then reads.
         */
        private static GenericList<Integer> switchModeCodes(int targetMode, TextSegment2 seg) {
            GenericList<Integer> modeCodes = new GenericList<Integer>();
            Integer[] mode1 = new Integer[1];
            int mode2 = selectLatch(targetMode, seg, mode1);
            // selectLatch returns 0 only when the segment already accepts the current mode.
            if (0 == mode2) {
                return modeCodes;
            }
            if (mode1[0] != 0) {
                modeCodes.add(mode2);
                mode2 = latchCode(mode1[0], seg);
            }
            modeCodes.add(mode2);
            return modeCodes;
        }

        /**
         * Makes segments in two passes. The first pass takes each non-printable character as its
         * own Binary segment, and otherwise grows a run while the next character still shares a
         * flag with the running intersection. Example: "AB12" gives "AB" with Alpha (1) and "12"
         * with Mixed (4), because '1' has no Alpha bit. The second pass breaks a multi-character
         * Alpha segment into one-character segments when it follows a Lower segment, directly or
         * through one Punctuation segment, so that selectLatch can shift to Alpha for each letter
         * without leaving Lower.
         */
        private static GenericList<TextSegment2> splitSegments(String codeText) {
            GenericList<TextSegment2> segments = new GenericList<TextSegment2>();
            // split the text into runs of characters that share a mode
            while (!codeText.equals("")) {
                int charModeFlags = charModeFlags(codeText.charAt(0));
                if (charModeFlags == TextCompactionModes.Binary) {
                    segments.add(new TextSegment2(codeText.substring(0, 1), TextCompactionModes.Binary));
                    codeText = StringHelper.removeRange(codeText, 0, 1);
                    continue;
                }

                if (codeText.length() == 1) {
                    segments.add(new TextSegment2(codeText, charModeFlags));
                    codeText = "";
                    continue;
                }

                // At index 0 the first character is compared with its own flags and always joins,
                // so the loop always reaches a break with x at least 1. Each pass therefore
                // removes at least one character, and the while loop ends.
                for (int x = 0; x < codeText.length(); x++) {
                    // see if this is the last character
                    boolean endOfString = x == codeText.length() - 1;
                    // get the mode for this character
                    int nextCharModeFlags = charModeFlags(codeText.charAt(x));
                    // See if this char shares a mode with the current run
                    boolean includeMode = (nextCharModeFlags & charModeFlags) != 0;
                    // update the current mode
                    if (includeMode) {
                        // Example: a space (7) followed by 'a' (2) narrows the run to Lower (2).
                        charModeFlags = nextCharModeFlags & charModeFlags;
                    }
                    // If this char contains the current mode, and we have not reached the end of the string, keep looping
                    if (includeMode && !endOfString) {
                        continue;
                    }
                    // This char does not include the current mode, or we are at the end of the string
                    // If this will be the last character include it in our string
                    if (includeMode && endOfString) {
                        // Moves x past the last character so that the substring below includes it.
                        x++;
                    }
                    // Build the new string from index 0 to x
                    String chars = codeText.substring(0, x);
                    // Trim the string up to x.
                    codeText = StringHelper.removeRange(codeText, 0, x);
                    segments.add(new TextSegment2(chars, charModeFlags));

                    break;

                }
            }
            // split alpha segments that follow a lower segment into single characters
            for (int x = 0; x < segments.size(); x++) {
                // The last segment has no follower to split.
                if (x == segments.size() - 1) {
                    continue;
                }
                TextSegment2 seg1 = ((x > 0) ? segments.get(x - 1) : null);
                TextSegment2 seg2 = segments.get(x);
                TextSegment2 seg3 = segments.get(x + 1);
                boolean singleCharTransition = ((seg2.mode == TextCompactionModes.Lower)
                        && (seg3.mode == TextCompactionModes.Alpha)
                        && (seg3.text.length() > 1));
                // A Punctuation segment between a Lower and an Alpha segment also counts, so the
                // Alpha letters after it are split too.
                if ((seg1 != null)
                        && (seg1.mode == TextCompactionModes.Lower)
                        && (seg2.mode == TextCompactionModes.Punctuation)
                        && (seg3.mode == TextCompactionModes.Alpha)
                        && (seg3.text.length() > 1)
                ) {
                    singleCharTransition = true;
                }

                if (!(singleCharTransition)) {
                    continue;
                }

                char[] singleChars = seg3.text.toCharArray();
                // Inserting from the last letter backwards, always at x + 1, keeps the original
                // order. The new segments are single characters, so later iterations never split
                // them again.
                segments.removeAt(x + 1);
                for (int y = singleChars.length - 1; y >= 0; y--) {
                    segments.insertItem(x + 1, new TextSegment2(CharUtil.charToString(singleChars[y]), TextCompactionModes.Alpha));
                }
            }
            return segments;
        }

        /**
         * Emits one value per character plus switch codes while tracking the current sub-mode: a
         * latch changes that mode, while a shift (seg.shift) affects only its own segment. After
         * an odd count is padded with 29, the values are packed two per codeword as first * 30 +
         * second. Example: "abCD" splits into "ab", "C" and "D", which gives 27, 0, 1, 27, 2, 27,
         * 3 plus the pad 29, packed to 810, 57, 87 and 119.
         */
        private static IntList encodeSegments(GenericList<TextSegment2> segments, Candidate encoding, int defaultMode) {
            TextCodeTables tables = TextCodeTables.getInstance();
            IntList codeWords = new IntList();
            IntList intermediateCodes = new IntList();

            int mode = defaultMode; // current sub-mode

            for (int x = 0; x < segments.size(); x++) {
                TextSegment2 seg = segments.get(x);
                if (seg.mode == TextCompactionModes.Binary) {
                    // Each byte pair must start at an even index so that the packing loop sees 913
                    // as the first member of a pair; padding here keeps that alignment.
                    if (codeWords.size() % 2 != 0) {
                        codeWords.add(29); // pad to an even count

                        //If the current mode was Punctuation, the pad 29 changes it to Alpha
                        if (mode == TextCompactionModes.Punctuation) {
                            mode = TextCompactionModes.Alpha;
                        }
                    }
                    // With a null encoding, or a character that maps to more than one byte,
                    // nothing is added for this segment.
                    IntList pairs = ByteCompaction.encodeSingleByte(seg.text, encoding);
                    if (pairs != null) {
                        codeWords.addAll((Iterable) pairs);
                    }
                    continue;
                }
                // The switch codes must come before the lookup, because selectLatch narrows
                // seg.mode to the single sub-mode whose table the characters are looked up in.
                codeWords.addAll((Iterable) switchModeCodes(mode, seg));
                for (char chr : seg.text.toCharArray()) {
                    int code = tables.lookupCode(seg.mode, chr);
                    if (code == -1) {
                        throw new InvalidCodeException(
                                "The CodeText is not valid for Text Compaction Mode. Try use the binary compaction mode instead."
                        );
                    }
                    codeWords.add(code);
                }
                // After a shift, the previous mode stays in force for the next segment.
                if (!seg.shift) {
                    mode = seg.mode;
                }
            }

            // If the length of codes is an odd number then add 29 to make the length even.
            if (codeWords.size() % 2 != 0) {
                codeWords.add(29);
            }

            // Pack pairs of codes into codewords; 913 byte shifts are copied as they are
            for (int x = 0; x < codeWords.size(); x += 2) {
                // A 913 can appear here only at an even index, because lookup values and switch
                // codes are below 30 and byte pairs are aligned. The byte value after it is copied
                // unpacked.
                if (codeWords.get(x) == 913) {
                    intermediateCodes.add(codeWords.get(x));
                    intermediateCodes.add(codeWords.get(x + 1));
                } else {
                    intermediateCodes.add(codeWords.get(x) * 30 + codeWords.get(x + 1));
                }
            }
            return intermediateCodes;
        }

        /**
         * A run of characters with its sub-mode flags. After selectLatch, mode holds a single
         * sub-mode and shift tells whether the switch before the run was a one-character shift;
         * shift stays false until then.
         */
        private static class TextSegment2 {
            public String text;
            public int mode;
            public boolean shift;

            public TextSegment2(String text, int mode) {
                this.text = text;
                this.mode = mode;
            }

            @Override
            public String toString() {
                return StringHelper.format("{0} - {1}", new Object[]{mode, text});
            }
        }

        /**
         * Returns Binary alone for any non-printable character; otherwise returns the OR of each
         * sub-mode the character belongs to. Example: '$' is in both Mixed and Punctuation, giving
         * 12; a tab also gives 12, and a space gives 7.
         */
        private static int charModeFlags(char c) {
            if (!isPrintable(c)) {
                return TextCompactionModes.Binary;
            }

            // Starts with the Alpha bit set so that the XOR below clears it for characters that
            // are not upper case; the XOR relies on this bit being set.
            int charModeFlags = 1;

            if (isLower(c)) {
                charModeFlags |= TextCompactionModes.Lower;
            }

            if (isMixed(c)) {
                charModeFlags |= TextCompactionModes.Mixed;
            }

            if (isPunctuation(c)) {
                charModeFlags |= TextCompactionModes.Punctuation;
            }

            // Drop the Alpha bit unless the character is in the Alpha table
            if (isUpper(c)) {
                charModeFlags |= 1;
            } else {
                charModeFlags ^= 1;
            }
            return charModeFlags;
        }

        /**
         * Space and 'A' to 'Z', which are exactly the characters of alphaTable.
         */
        private static boolean isUpper(char chr) {
            if (chr == 32) {
                return true;
            }

            if (chr >= 65 && chr <= 90) {
                return true;
            }
            return false;
        }

        /**
         * Space and 'a' to 'z', which are exactly the characters of lowerTable.
         */
        private static boolean isLower(char chr) {
            if (chr == 32) {
                return true;
            }

            if (chr >= 97 && chr <= 122) {
                return true;
            }

            return false;
        }

        /**
         * The accepted set matches mixedTable character for character, so a segment narrowed to
         * Mixed always finds its codes.
         */
        private static boolean isMixed(char chr) {

            if (chr == 32) {
                return true;
            }

            // # $ % &
            if (chr >= 35 && chr <= 38) {
                return true;
            }

            // * + , - . / 0 1 2 3 4 5 6 7 8 9
            if (chr >= 42 && chr <= 57) {
                return true;
            }

            // tab \r
            if (chr == 9 || chr == 13) {
                return true;
            }

            // : = ^
            if (chr == 58 || chr == 61 || chr == 94) {
                return true;
            }

            return false;
        }

        /**
         * The accepted set matches punctTable character for character, 29 characters in all.
         */
        private static boolean isPunctuation(char chr) {
            // tab \n \r
            if (chr == 9 || chr == 10 || chr == 13) {
                return true;
            }

            // ! " $ '
            if (chr == 33 || chr == 34 || chr == 36 || chr == 39) {
                return true;
            }

            // _ `
            if (chr == 95 || chr == 96) {
                return true;
            }

            // ( ) *
            if (chr >= 40 && chr <= 42) {
                return true;
            }

            // , - . /
            if (chr >= 44 && chr <= 47) {
                return true;
            }

            // : ; <
            if (chr >= 58 && chr <= 60) {
                return true;
            }

            // > ? @
            if (chr >= 62 && chr <= 64) {
                return true;
            }

            // [ \ ]
            if (chr >= 91 && chr <= 93) {
                return true;
            }

            // { | } ~
            if (chr >= 123 && chr <= 126) {
                return true;
            }
            return false;
        }


        /**
         * Holds the four value tables for text compaction; one shared instance is built on first
         * use and only read afterwards.
         */
        private static class TextCodeTables {
            private GenericList<CharEntry> alphaTable;
            private GenericList<CharEntry> lowerTable;
            private GenericList<CharEntry> mixedTable;
            private GenericList<CharEntry> punctTable;


            private static TextCodeTables instance;

            private TextCodeTables() {
                initTables();
            }

            /**
             * Each character's value is its position in its table. Values 27 to 29 are left free
             * in alphaTable and lowerTable, 25 and 27 to 29 in mixedTable, and 29 in punctTable.
             * These free values are exactly the ones selectLatch and the padding use as switch
             * codes, so a switch code never coincides with a character value in the table it is
             * sent from.
             */
            private void initTables() {
                this.alphaTable = new GenericList<CharEntry>();
                this.alphaTable.add(new CharEntry(TextCompactionModes.Alpha, 0, 'A'));
                this.alphaTable.add(new CharEntry(TextCompactionModes.Alpha, 1, 'B'));
                this.alphaTable.add(new CharEntry(TextCompactionModes.Alpha, 2, 'C'));
                this.alphaTable.add(new CharEntry(TextCompactionModes.Alpha, 3, 'D'));
                this.alphaTable.add(new CharEntry(TextCompactionModes.Alpha, 4, 'E'));
                this.alphaTable.add(new CharEntry(TextCompactionModes.Alpha, 5, 'F'));
                this.alphaTable.add(new CharEntry(TextCompactionModes.Alpha, 6, 'G'));
                this.alphaTable.add(new CharEntry(TextCompactionModes.Alpha, 7, 'H'));
                this.alphaTable.add(new CharEntry(TextCompactionModes.Alpha, 8, 'I'));
                this.alphaTable.add(new CharEntry(TextCompactionModes.Alpha, 9, 'J'));
                this.alphaTable.add(new CharEntry(TextCompactionModes.Alpha, 10, 'K'));
                this.alphaTable.add(new CharEntry(TextCompactionModes.Alpha, 11, 'L'));
                this.alphaTable.add(new CharEntry(TextCompactionModes.Alpha, 12, 'M'));
                this.alphaTable.add(new CharEntry(TextCompactionModes.Alpha, 13, 'N'));
                this.alphaTable.add(new CharEntry(TextCompactionModes.Alpha, 14, 'O'));
                this.alphaTable.add(new CharEntry(TextCompactionModes.Alpha, 15, 'P'));
                this.alphaTable.add(new CharEntry(TextCompactionModes.Alpha, 16, 'Q'));
                this.alphaTable.add(new CharEntry(TextCompactionModes.Alpha, 17, 'R'));
                this.alphaTable.add(new CharEntry(TextCompactionModes.Alpha, 18, 'S'));
                this.alphaTable.add(new CharEntry(TextCompactionModes.Alpha, 19, 'T'));
                this.alphaTable.add(new CharEntry(TextCompactionModes.Alpha, 20, 'U'));
                this.alphaTable.add(new CharEntry(TextCompactionModes.Alpha, 21, 'V'));
                this.alphaTable.add(new CharEntry(TextCompactionModes.Alpha, 22, 'W'));
                this.alphaTable.add(new CharEntry(TextCompactionModes.Alpha, 23, 'X'));
                this.alphaTable.add(new CharEntry(TextCompactionModes.Alpha, 24, 'Y'));
                this.alphaTable.add(new CharEntry(TextCompactionModes.Alpha, 25, 'Z'));
                this.alphaTable.add(new CharEntry(TextCompactionModes.Alpha, 26, ' '));

                this.lowerTable = new GenericList<CharEntry>();
                this.lowerTable.add(new CharEntry(TextCompactionModes.Lower, 0, 'a'));
                this.lowerTable.add(new CharEntry(TextCompactionModes.Lower, 1, 'b'));
                this.lowerTable.add(new CharEntry(TextCompactionModes.Lower, 2, 'c'));
                this.lowerTable.add(new CharEntry(TextCompactionModes.Lower, 3, 'd'));
                this.lowerTable.add(new CharEntry(TextCompactionModes.Lower, 4, 'e'));
                this.lowerTable.add(new CharEntry(TextCompactionModes.Lower, 5, 'f'));
                this.lowerTable.add(new CharEntry(TextCompactionModes.Lower, 6, 'g'));
                this.lowerTable.add(new CharEntry(TextCompactionModes.Lower, 7, 'h'));
                this.lowerTable.add(new CharEntry(TextCompactionModes.Lower, 8, 'i'));
                this.lowerTable.add(new CharEntry(TextCompactionModes.Lower, 9, 'j'));
                this.lowerTable.add(new CharEntry(TextCompactionModes.Lower, 10, 'k'));
                this.lowerTable.add(new CharEntry(TextCompactionModes.Lower, 11, 'l'));
                this.lowerTable.add(new CharEntry(TextCompactionModes.Lower, 12, 'm'));
                this.lowerTable.add(new CharEntry(TextCompactionModes.Lower, 13, 'n'));
                this.lowerTable.add(new CharEntry(TextCompactionModes.Lower, 14, 'o'));
                this.lowerTable.add(new CharEntry(TextCompactionModes.Lower, 15, 'p'));
                this.lowerTable.add(new CharEntry(TextCompactionModes.Lower, 16, 'q'));
                this.lowerTable.add(new CharEntry(TextCompactionModes.Lower, 17, 'r'));
                this.lowerTable.add(new CharEntry(TextCompactionModes.Lower, 18, 's'));
                this.lowerTable.add(new CharEntry(TextCompactionModes.Lower, 19, 't'));
                this.lowerTable.add(new CharEntry(TextCompactionModes.Lower, 20, 'u'));
                this.lowerTable.add(new CharEntry(TextCompactionModes.Lower, 21, 'v'));
                this.lowerTable.add(new CharEntry(TextCompactionModes.Lower, 22, 'w'));
                this.lowerTable.add(new CharEntry(TextCompactionModes.Lower, 23, 'x'));
                this.lowerTable.add(new CharEntry(TextCompactionModes.Lower, 24, 'y'));
                this.lowerTable.add(new CharEntry(TextCompactionModes.Lower, 25, 'z'));
                this.lowerTable.add(new CharEntry(TextCompactionModes.Lower, 26, ' '));

                this.mixedTable = new GenericList<CharEntry>();
                this.mixedTable.add(new CharEntry(TextCompactionModes.Mixed, 0, '0'));
                this.mixedTable.add(new CharEntry(TextCompactionModes.Mixed, 1, '1'));
                this.mixedTable.add(new CharEntry(TextCompactionModes.Mixed, 2, '2'));
                this.mixedTable.add(new CharEntry(TextCompactionModes.Mixed, 3, '3'));
                this.mixedTable.add(new CharEntry(TextCompactionModes.Mixed, 4, '4'));
                this.mixedTable.add(new CharEntry(TextCompactionModes.Mixed, 5, '5'));
                this.mixedTable.add(new CharEntry(TextCompactionModes.Mixed, 6, '6'));
                this.mixedTable.add(new CharEntry(TextCompactionModes.Mixed, 7, '7'));
                this.mixedTable.add(new CharEntry(TextCompactionModes.Mixed, 8, '8'));
                this.mixedTable.add(new CharEntry(TextCompactionModes.Mixed, 9, '9'));
                this.mixedTable.add(new CharEntry(TextCompactionModes.Mixed, 10, '&'));
                this.mixedTable.add(new CharEntry(TextCompactionModes.Mixed, 11, '\r'));
                this.mixedTable.add(new CharEntry(TextCompactionModes.Mixed, 12, '\t'));
                this.mixedTable.add(new CharEntry(TextCompactionModes.Mixed, 13, ','));
                this.mixedTable.add(new CharEntry(TextCompactionModes.Mixed, 14, ':'));
                this.mixedTable.add(new CharEntry(TextCompactionModes.Mixed, 15, '#'));
                this.mixedTable.add(new CharEntry(TextCompactionModes.Mixed, 16, '-'));
                this.mixedTable.add(new CharEntry(TextCompactionModes.Mixed, 17, '.'));
                this.mixedTable.add(new CharEntry(TextCompactionModes.Mixed, 18, '$'));
                this.mixedTable.add(new CharEntry(TextCompactionModes.Mixed, 19, '/'));
                this.mixedTable.add(new CharEntry(TextCompactionModes.Mixed, 20, '+'));
                this.mixedTable.add(new CharEntry(TextCompactionModes.Mixed, 21, '%'));
                this.mixedTable.add(new CharEntry(TextCompactionModes.Mixed, 22, '*'));
                this.mixedTable.add(new CharEntry(TextCompactionModes.Mixed, 23, '='));
                this.mixedTable.add(new CharEntry(TextCompactionModes.Mixed, 24, '^'));
                // Value 25 is skipped here; selectLatch uses it as the code from Mixed to
                // Punctuation.
                this.mixedTable.add(new CharEntry(TextCompactionModes.Mixed, 26, ' '));

                this.punctTable = new GenericList<CharEntry>();
                this.punctTable.add(new CharEntry(TextCompactionModes.Punctuation, 0, ';'));
                this.punctTable.add(new CharEntry(TextCompactionModes.Punctuation, 1, '<'));
                this.punctTable.add(new CharEntry(TextCompactionModes.Punctuation, 2, '>'));
                this.punctTable.add(new CharEntry(TextCompactionModes.Punctuation, 3, '@'));
                this.punctTable.add(new CharEntry(TextCompactionModes.Punctuation, 4, '['));
                this.punctTable.add(new CharEntry(TextCompactionModes.Punctuation, 5, '\\'));
                this.punctTable.add(new CharEntry(TextCompactionModes.Punctuation, 6, ']'));
                this.punctTable.add(new CharEntry(TextCompactionModes.Punctuation, 7, '_'));
                this.punctTable.add(new CharEntry(TextCompactionModes.Punctuation, 8, '`'));
                this.punctTable.add(new CharEntry(TextCompactionModes.Punctuation, 9, '~'));
                this.punctTable.add(new CharEntry(TextCompactionModes.Punctuation, 10, '!'));
                this.punctTable.add(new CharEntry(TextCompactionModes.Punctuation, 11, '\r'));
                this.punctTable.add(new CharEntry(TextCompactionModes.Punctuation, 12, '\t'));
                this.punctTable.add(new CharEntry(TextCompactionModes.Punctuation, 13, ','));
                this.punctTable.add(new CharEntry(TextCompactionModes.Punctuation, 14, ':'));
                this.punctTable.add(new CharEntry(TextCompactionModes.Punctuation, 15, '\n'));
                this.punctTable.add(new CharEntry(TextCompactionModes.Punctuation, 16, '-'));
                this.punctTable.add(new CharEntry(TextCompactionModes.Punctuation, 17, '.'));
                this.punctTable.add(new CharEntry(TextCompactionModes.Punctuation, 18, '$'));
                this.punctTable.add(new CharEntry(TextCompactionModes.Punctuation, 19, '/'));
                this.punctTable.add(new CharEntry(TextCompactionModes.Punctuation, 20, '"'));
                this.punctTable.add(new CharEntry(TextCompactionModes.Punctuation, 21, '|'));
                this.punctTable.add(new CharEntry(TextCompactionModes.Punctuation, 22, '*'));
                this.punctTable.add(new CharEntry(TextCompactionModes.Punctuation, 23, '('));
                this.punctTable.add(new CharEntry(TextCompactionModes.Punctuation, 24, ')'));
                this.punctTable.add(new CharEntry(TextCompactionModes.Punctuation, 25, '?'));
                this.punctTable.add(new CharEntry(TextCompactionModes.Punctuation, 26, '{'));
                this.punctTable.add(new CharEntry(TextCompactionModes.Punctuation, 27, '}'));
                this.punctTable.add(new CharEntry(TextCompactionModes.Punctuation, 28, '\''));
            }

            /**
             * One table row holding a character and its value; lookupCode matches on the character
             * only.
             */
            private class CharEntry {
                public final char character;
                public final int mode;
                public final int value;

                public CharEntry(int mode, int value, char character) {
                    this.mode = mode;
                    this.value = value;
                    this.character = character;
                }
            }

            /**
             * Picks the table from the flags in mode, checking Lower, then Mixed, then
             * Punctuation, with Alpha as the fallback, and scans that table linearly. Returns -1
             * when the character is not in the chosen table, which encodeSegments turns into an
             * InvalidCodeException.
             */
            public int lookupCode(int mode, char chr) {
                GenericList<CharEntry> list = this.alphaTable;

                if ((mode & TextCompactionModes.Lower) == TextCompactionModes.Lower) {
                    list = this.lowerTable;
                } else if ((mode & TextCompactionModes.Mixed) == TextCompactionModes.Mixed) {
                    list = this.mixedTable;
                } else if ((mode & TextCompactionModes.Punctuation) == TextCompactionModes.Punctuation) {
                    list = this.punctTable;
                }

                Iterator iter = list.getListEnumerator();
                while (iter.hasNext()) {
                    CharEntry entry = (CharEntry) iter.next();
                    if (entry.character == chr) {
                        return entry.value;
                    }
                }

                return -1;
            }


            /**
             * Creates the tables on the first call, without locking, and stores them in the static
             * field that later calls reuse.
             */
            public static TextCodeTables getInstance() {
                TextCodeTables ret = instance;
                if (ret == null) {
                    ret = instance = new TextCodeTables();
                }
                return ret;
            }
        }

        /**
         * Chooses the code that moves from targetMode, the current sub-mode, to a mode the segment
         * supports, and records the result in seg.mode and seg.shift. Rules are tried in order and
         * the first match wins. A ",." segment (Mixed and Punctuation) met in Alpha therefore
         * latches to Mixed with 28 rather than going to Punctuation. A one-character segment can
         * get a shift (27 to Alpha from Lower, 29 to Punctuation) that leaves the current mode
         * unchanged. Returns -1 when no rule matches.
         */
        private static int selectLatch(int targetMode, TextSegment2 seg, Integer[] intermediateModes) {
            intermediateModes[0] = 0;
            boolean singleChar = seg.text.length() == 1;

            // If the segment supports the current mode, no code is needed.
            if ((targetMode & seg.mode) != 0) {
                // The segment takes the current mode itself, which also narrows a multi-flag
                // segment to a single mode for lookupCode.
                seg.mode = targetMode;
                seg.shift = false;
                return 0;
            }

            boolean targetAlpha = ((targetMode & TextCompactionModes.Alpha) == TextCompactionModes.Alpha);
            boolean targetLower = ((targetMode & TextCompactionModes.Lower) == TextCompactionModes.Lower);
            boolean targetMixed = ((targetMode & TextCompactionModes.Mixed) == TextCompactionModes.Mixed);
            boolean targetPunct = ((targetMode & TextCompactionModes.Punctuation) == TextCompactionModes.Punctuation);

            boolean segAlpha = ((seg.mode & TextCompactionModes.Alpha) == TextCompactionModes.Alpha);
            boolean segLower = ((seg.mode & TextCompactionModes.Lower) == TextCompactionModes.Lower);
            boolean segMixed = ((seg.mode & TextCompactionModes.Mixed) == TextCompactionModes.Mixed);
            boolean segPunct = ((seg.mode & TextCompactionModes.Punctuation) == TextCompactionModes.Punctuation);

            // Mixed to Alpha
            if (targetMixed && segAlpha) {
                seg.mode = TextCompactionModes.Alpha;
                seg.shift = false;
                return 28;
            }

            // Punctuation to Alpha
            if (targetPunct && segAlpha) {
                seg.mode = TextCompactionModes.Alpha;
                seg.shift = false;
                return 29;
            }

            // Lower to Alpha, single char
            if (targetLower && segAlpha && singleChar) {
                seg.mode = TextCompactionModes.Alpha;
                seg.shift = true;
                return 27;
            }

            // Alpha to Lower
            if (targetAlpha && segLower) {
                seg.mode = TextCompactionModes.Lower;
                seg.shift = false;
                return 27;
            }

            // Mixed to Lower
            if (targetMixed && segLower) {
                seg.mode = TextCompactionModes.Lower;
                seg.shift = false;
                return 27;
            }

            // Alpha to Mixed
            if (targetAlpha && segMixed) {
                seg.mode = TextCompactionModes.Mixed;
                seg.shift = false;
                return 28;
            }

            // Lower to Mixed
            if (targetLower && segMixed) {
                seg.mode = TextCompactionModes.Mixed;
                seg.shift = false;
                return 28;
            }


            // Mixed to Punctuation
            if (targetMixed && segPunct && !singleChar) {
                seg.mode = TextCompactionModes.Punctuation;
                seg.shift = false;
                return 25;
            }

            // Alpha to Punctuation, single char
            if (targetAlpha && segPunct && singleChar) {
                seg.mode = TextCompactionModes.Punctuation;
                seg.shift = true;
                return 29;
            }

            // Lower to Punctuation, single char
            if (targetLower && segPunct && singleChar) {
                seg.mode = TextCompactionModes.Punctuation;
                seg.shift = true;
                return 29;
            }

            // Mixed to Punctuation, single char
            if (targetMixed && segPunct && singleChar) {
                seg.mode = TextCompactionModes.Punctuation;
                seg.shift = true;
                return 29;
            }

            // Alpha to Punctuation through Mixed
            if (targetAlpha && segPunct && !singleChar) {
                // Only the first step is returned here. seg is left untouched, and switchModeCodes
                // calls latchCode from Mixed to get the second code and to set seg.
                intermediateModes[0] = TextCompactionModes.Mixed;
                return 28;
            }

            // Lower to Punctuation or Alpha through Mixed
            if (targetLower && (segPunct || segAlpha) && !singleChar) {
                // Example: from Lower, a 3-letter Alpha segment gives 28 to Mixed, then 28 again
                // from Mixed to Alpha.
                intermediateModes[0] = TextCompactionModes.Mixed;
                return 28;
            }

            // Punctuation to Lower or Mixed through Alpha
            if (targetPunct && (segLower || segMixed)) {
                // Example: from Punctuation, a Lower segment gives 29 to Alpha, then 27 from Alpha
                // to Lower.
                intermediateModes[0] = TextCompactionModes.Alpha;
                return 29;
            }

            return -1;
        }

        /**
         * The second step of a two-step switch; any intermediate mode this call reports is
         * discarded.
         */
        private static int latchCode(int targetMode, TextSegment2 seg) {
            Integer[] interModes = new Integer[1];
            return selectLatch(targetMode, seg, interModes);
        }
    }

    /**
     * Byte compaction turns the text into bytes, then writes either raw byte values or groups of
     * six bytes as five base-900 values, behind a 901 or 924 prefix.
     */
    public static class ByteCompaction {
        /**
         * When every character is at most 255, the characters serve as byte values directly and
         * encoding is not used. Otherwise the whole text is encoded, and each byte is stored as
         * one char. A negative byte becomes a char above 0xFF00 through sign extension, but
         * callers cast back to byte, which keeps the low eight bits and restores the value.
         */
        private static String toLatin1Bytes(String text, Candidate encoding) {
            String r = "";
            boolean isLatin1 = true;
            for (char chr : text.toCharArray()) {
                if (chr > 255) {
                    isLatin1 = false;
                    break;
                }
            }

            if (isLatin1) {
                return text;
            }

            for (byte b : encoding.getBytes(text)) {
                r += ((char) b);
            }
            return r;
        }

        /**
         * Returns 913 followed by the byte value only when the text yields exactly one byte; the
         * value is made unsigned by & 0xFF. Returns null for a null encoding or any other byte
         * count. Example: the character U+0001 gives 913 and 1.
         */
        public static IntList encodeSingleByte(String text, Candidate encoding) {
            if (encoding == null) {
                return null;
            }

            String latin1Str = toLatin1Bytes(text, encoding);
            GenericList<Byte> byteBuffer = new GenericList<Byte>();

            for (int i = 0; i < latin1Str.length(); i++) {
                byteBuffer.add((byte) latin1Str.charAt(i));
            }

            if (byteBuffer.size() != 1) {
                return null;
            }

            IntList codewords = new IntList();
            codewords.add(913);
            codewords.add(byteBuffer.get(0) & 0xFF);

            return codewords;
        }

        public static IntList encodeBytes(String text, Candidate encoding) {
            String latin1Str = toLatin1Bytes(text, encoding);
            GenericList<Byte> byteList = new GenericList<Byte>();

            for (int i = 0; i < latin1Str.length(); i++) {
                byteList.add((byte) latin1Str.charAt(i));
            }

            // Empty text gives an empty list with no prefix.
            if (byteList.size() == 0) {
                return new IntList();
            }

            return encodeByteGroups((Byte[]) byteList.toArray(new Byte[0]));
        }

        /**
         * Uses three layouts. Under 6 bytes, the output is 901 and one value per byte. For a
         * multiple of 6, it is 924 and five values per group. Otherwise it is 901, five values per
         * full group, then the leftover bytes one value each. Example: 8 bytes give 901, five
         * group values and two raw bytes, 8 codewords in all.
         */
        private static IntList encodeByteGroups(Byte[] data) {
            IntList retData = new IntList();

            if (data.length == 0) {
                return retData;
            }

            if (data.length < 6) {
                retData.add(901);
                for (Byte b : data) {
                    retData.add(b & 0xFF);
                }
                return retData;
            } else if (data.length % 6 == 0) {
                retData = encodeSixByteGroups(data);
                retData.insert(0, 924);
            } else {
                int groups = data.length / 6;
                GenericList<Byte> subData = new GenericList<Byte>();

                for (int x = 0; x < groups * 6; x++) {
                    subData.add(data[x]);
                }

                retData = encodeSixByteGroups((Byte[]) subData.toArray(new Byte[0]));

                for (int x = groups * 6; x < data.length; x++) {
                    retData.add(data[x] & 0xFF);
                }

                retData.insert(0, 901);
            }

            return retData;
        }

        /**
         * Each group of six bytes becomes exactly five values, most significant first. A group
         * value below 256^6 always fits in five values, since 900^5 is larger. Example: a group
         * worth 1000 gives remainders 100 and 1, which are reversed to 1, 100 and padded to 0, 0,
         * 0, 1, 100.
         */
        private static IntList encodeSixByteGroups(Byte[] data) {
            if (data == null || data.length % 6 != 0) {
                throw new BarCodeException("PDF417 Encoder - waiting for multiplyer 6.");
            }

            IntList retData = new IntList();

            for (int ptr = 0; ptr < data.length; ptr += 6) {
                // six bytes read as one base-256 number
                long group = TypeHelper.castToLong(
                        TypeHelper.castFrom(data[ptr], 6) * MathUtil.pow(256.0, 5.0)
                        + TypeHelper.castFrom(data[ptr + 1], 6) * MathUtil.pow(256.0, 4.0)
                        + TypeHelper.castFrom(data[ptr + 2], 6) * MathUtil.pow(256.0, 3.0)
                        + TypeHelper.castFrom(data[ptr + 3], 6) * MathUtil.pow(256.0, 2.0)
                        + TypeHelper.castFrom(data[ptr + 4], 6) * MathUtil.pow(256.0, 1.0)
                        + TypeHelper.castFrom(data[ptr + 5], 6) * MathUtil.pow(256.0, 0.0),
                        14);

                IntList tmp5bits = new IntList();
                while (group > 0) {
                    tmp5bits.add((int) (group % 900));
                    group /= 900;
                }

                tmp5bits.reverse();
                // Leading zeros are restored so that every group has the same width; a zero group
                // gives five zeros.
                while (tmp5bits.size() < 5) {
                    tmp5bits.insert(0, 0);
                }

                for (int z = 0; z < tmp5bits.size(); z++) {
                    retData.add(tmp5bits.get(z));
                }
            }

            return retData;
        }
    }

    /**
     * Numeric compaction cuts the digits into chunks of at most 44 and rewrites each chunk in base
     * 900.
     */
    static class NumericCompaction {
        public static IntList encode(String codeText, boolean isGs1) {
            return encode(codeText, isGs1, true);
        }

        /**
         * insertMode adds 902 in front only when some codewords were produced, so empty input
         * gives an empty list. Example: "000" becomes the number 1000, which gives 902, 1, 100.
         */
        public static IntList encode(String codeText, boolean isGs1, boolean insertMode) {
            if (isGs1) {
                codeText = RangeUtils.convertGs1Text(codeText);
            }

            GenericList<String> segments = new GenericList<String>();
            String source = codeText;
            // Split the input into chunks of at most 44 digits.
            while (source.length() >= 44) {
                segments.add(source.substring(0, 44));
                source = StringHelper.removeRange(source, 0, 44);
            }

            // An empty remainder, left when the length is a multiple of 44, adds no chunk.
            if (!isEmpty(source)) {
                segments.add(source);
            }

            IntList codeWords = encodeChunks(segments);

            if (codeWords.size() > 0 && insertMode) {
                codeWords.insert(0, 902);
            }

            return codeWords;
        }

        /**
         * Converts each chunk separately and appends the results, so chunk boundaries stay fixed
         * at every 44 digits. The digits are held least significant first. Each division yields
         * the next base-900 digit from the low end, and the final reverse puts the most
         * significant value first.
         */
        private static IntList encodeChunks(GenericList<String> chunks) {
            int max = 900;
            IntList codeWords = new IntList();
            for (int x = 0; x < chunks.size(); x++) {
                IntList inter = new IntList();

                String value = chunks.get(x);
                IntList pows = new IntList();
                for (char c : value.toCharArray()) {
                    pows.add(c - '0');
                }

                // A leading 1 keeps leading zeros of the chunk
                if (pows.size() > 0) {
                    pows.insert(0, 1);
                }
                pows.reverse();
                // isZero also holds for an empty list, so an empty chunk produces no values.
                while (!isZero(pows)) {
                    int[] rem = {0};
                    pows = divideBase900(pows, max, rem);
                    inter.add(rem[0]);
                }
                inter.reverse();
                for (int y = 0; y < inter.size(); y++) {
                    codeWords.add(inter.get(y));
                }
            }

            return codeWords;
        }

        private static boolean isZero(IntList digits) {
            for (int i = 0; i < digits.size(); i++) {
                if (digits.get(i) != 0) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Divides the decimal number in pows (least significant digit at index 0) by max using
         * long division. It walks from the top digit, carrying the remainder times ten, and
         * returns the quotient digits in the same order, with the final remainder in rem[0]. The
         * running value stays below 10 * max, so the int cannot overflow.
         */
        private static IntList divideBase900(IntList pows, int max, int[] rem) {
            IntList ret = new IntList();
            rem[0] = 0;

            int val;
            for (int y = pows.size() - 1; y >= 0; y--) {
                rem[0] *= 10;
                rem[0] += pows.get(y);
                val = rem[0] / max;
                ret.add(val);
                rem[0] = rem[0] % max;
            }
            // The quotient was built from the top digit down, so reversing it restores
            // least-significant-first order for the next pass.
            ret.reverse();
            return ret;
        }
    }

}
