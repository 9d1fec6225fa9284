package com.belvovio.signature.internal.c.a.b.internal.pdf4173;

import com.belvovio.signature.internal.bundled.barcode.core.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.bundled.barcode.core.internal.tuples.Pair;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.StringHelper;

/** PDF417 compaction modes and segment splitting. */
class Pdf417Compaction {
    /**
     * Merges adjacent segments when beneficial for compaction.
     */
    static GenericList<Pair<Integer, String>> mergeSegments(GenericList<Pair<Integer, String>> segments) {
        GenericList<Pair<Integer, String>> resultSegments = new GenericList<Pair<Integer, String>>();
        int i = 0;
        while (i < segments.size()) {
            // Special handling for last segment: don't try to merge it
            if (i != segments.size() - 1) {
                // Check if it makes sense to merge
                if (!(segments.getItem(i).second.length() < 5 &&
                        CompactionMode.BYTES == segments.getItem(i + 1).first &&
                        CompactionMode.TEXT == segments.getItem(i).first ||
                        CompactionMode.BYTES == segments.getItem(i).first)) {
                    // No benefit to merge segments.
                    resultSegments.append(segments.getItem(i));
                    i++;
                    continue;
                }
            } else {
                // The last segment never starts a merge.
                resultSegments.append(segments.getItem(i));
                i++;
                continue;
            }

            // Find segments that can be merged
            int j = i;
            // j advances over segments until it reaches text of 5 or more chars, a numeric segment
            // or a byte shift. The segment at i always qualifies, so j >= i.
            for (int x = i;
                    x < segments.size() &&
                            !((CompactionMode.TEXT == segments.getItem(x).first &&
                                    5 <= segments.getItem(x).second.length()) ||
                                    CompactionMode.NUMERIC == segments.getItem(x).first ||
                                    CompactionMode.BYTE_SHIFT == segments.getItem(x).first);
                    x++)
                j = x;

            // Short text followed by a single byte: keep the text, shift the byte
            if (CompactionMode.TEXT == segments.getItem(i).first && 1 == j - i &&
                    (CompactionMode.BYTES == segments.getItem(j).first ||
                            CompactionMode.BYTE_SHIFT == segments.getItem(j).first) &&
                    1 == segments.getItem(j).second.length()) {
                resultSegments.append(segments.getItem(i));
                resultSegments.append(segments.getItem(i + 1));
                // This changes the mode of the pair object that is shared with the input list.
                resultSegments.getItem(resultSegments.size() - 1).first = CompactionMode.BYTE_SHIFT;
                i += 2;
            } else {
                String newSegment = "";
                // Construct new segment
                for (int conv = i; conv <= j; conv++)
                    newSegment = StringHelper.concat(newSegment, segments.getItem(conv).second);
                // Add to result
                resultSegments.append(new Pair<>(CompactionMode.BYTES, newSegment));
                i = j + 1;
            }
        }

        return resultSegments;
    }

    /**
     * Splits text into compaction segments.
     */
    static GenericList<Pair<Integer, String>> splitSegments(String text) {
        // Digit runs of at least 13 become numeric segments, and shorter runs stay inside the
        // text. Example: "abc1234567890123x" splits into text "abc", numeric "1234567890123" and
        // text "x".
        final int MinNumericSequenceLength = 13; // Minimal Numeric sequence length
        GenericList<Pair<Integer, String>> segments = new GenericList<>();
        int index = 0;

        while (index < text.length()) {
            int wordLength = Pdf417Compaction.countPrintable(text, index);
            if (0 < wordLength) {
                String word = StringHelper.substring(text, index, wordLength);
                index += wordLength;

                // Find numeric sequences
                int i = 0;
                StringBuilderHelper temp = new StringBuilderHelper();
                // A digit run shorter than 13 is copied into the text one char at a time. The
                // shorter runs counted after it can never reach 13.
                while (i < word.length()) {
                    if (Pdf417Compaction.isDigit(word.charAt(i))) {
                        int numLength = Pdf417Compaction.countDigits(word, i);
                        if (MinNumericSequenceLength <= numLength) {
                            // Found Numeric sequence, check if previous part is exist.
                            if (0 < temp.getLength()) {
                                // Add text segment.
                                segments.append(new Pair<>(CompactionMode.TEXT, temp.toString()));
                                temp = new StringBuilderHelper();
                            }

                            // Take the numeric sequence.
                            String numSequence = StringHelper.substring(word, i, numLength);
                            i += numLength;

                            segments.append(new Pair<>(CompactionMode.NUMERIC, numSequence));
                            continue;
                        }
                    }

                    // If reach here, just append current char into temp.
                    temp.append(word.charAt(i));
                    i++;
                }

                // Check for last part
                if (0 < temp.getLength())
                    segments.append(new Pair<>(CompactionMode.TEXT, temp.toString()));
            } else {
                // found non printable characters.
                wordLength = Pdf417Compaction.countNonPrintable(text, index);
                if (0 < wordLength) {
                    String word = StringHelper.substring(text, index, wordLength);
                    index += wordLength;

                    segments.append(new Pair<>(CompactionMode.BYTES, word));
                } else {
                    // Skip the character.
                    index++;
                }
            }
        }
        return segments;
    }

    /**
     * Counts consecutive digit characters.
     */
    static int countDigits(String str, int startIndex) {
        int digits = 0;

        // Find digits.
        int i = startIndex;
        while (i < str.length() && Pdf417Compaction.isDigit(str.charAt(i))) {
            digits++;
            i++;
        }

        return digits;
    }

    /**
     * Counts consecutive printable characters.
     */
    static int countPrintable(String str, int startIndex) {
        int printable = 0;

        // Find printable chars.
        int i = startIndex;
        while (i < str.length() && Pdf417Compaction.isPrintable(str.charAt(i))) {
            printable++;
            i++;
        }

        return printable;
    }

    /**
     * Counts consecutive non-printable characters.
     */
    static int countNonPrintable(String str, int startIndex) {
        int nonPrintable = 0;

        // Find non-printable chars.
        int i = startIndex;
        while (i < str.length() && !Pdf417Compaction.isPrintable(str.charAt(i))) {
            nonPrintable++;
            i++;
        }

        return nonPrintable;
    }

    /** Returns true if char is ASCII digit. */
    public static boolean isDigit(char c) {
        return (c >= '0') && (c <= '9');
    }

    /** Returns true if char is printable in PDF417 text flow. */
    public static boolean isPrintable(char c) {
        // Only ASCII space through '~', tab, LF and CR count as printable. Every other char is
        // sent to byte compaction.
        return ((c >= ' ') && (c <= '~')) ||
                (c == '\t') || (c == '\n') || (c == '\r');
    }

    /**
     * Compaction modes for encoding Pdf417.
     */
    final static class CompactionMode extends EnumBase {
        /**
         * No compaction.
         */
        public final static int NONE = 0;

        /**
         * Numeric compaction.
         */
        public final static int NUMERIC = 1;

        /**
         * Text compaction.
         */
        public final static int TEXT = 2;

        /**
         * Byte compaction.
         */
        public final static int BYTES = 3;

        /**
         * Byte shift text compaction.
         */
        public final static int BYTE_SHIFT = 4;

        static {
            // The registered numbers must match the int constants above.
            EnumBase.register(
                    new EnumBase.ValueEnumInfo(CompactionMode.class, Integer.class) {
                        {
                            addValue("None", 0l);
                            addValue("Numeric", 1l);
                            addValue("Text", 2l);
                            addValue("Bytes", 3l);
                            addValue("ByteShift", 4l);
                        }
                    });
        }

        private CompactionMode() {}
    }

}
