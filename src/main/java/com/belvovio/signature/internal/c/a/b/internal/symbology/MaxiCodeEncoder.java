/*
 * Builds a MaxiCode symbol as a text grid from a message and the options captured in the
 * constructor. encode takes one of two paths depending on mode. Modes 4, 5 and 6 put the mode
 * number and the message straight into codewords. Other modes first pack three group-separated
 * postal fields into a 60-bit primary message. Both paths may add structured-append codewords,
 * encode the text through CodesetEncoder according to encodeMode, and pad to 94 codewords (78 in
 * mode 5). Reed-Solomon parity is then added to the first 10 codewords and, in even and odd
 * halves, to the rest; the 144 codewords are expanded to bits and placed through
 * MaxiCodeTables.MATRIX.
 */
package com.belvovio.signature.internal.c.a.b.internal.symbology;

import com.belvovio.signature.internal.c.a.b.BarCodeException;
import com.belvovio.signature.internal.c.a.b.generation.MaxiCodeEncodeMode;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.BitPacking;
import com.belvovio.signature.internal.c.a.b.internal.codeset.CodesetEncoder;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.options.MaxiCodeOptions;
import com.belvovio.signature.internal.c.a.b.internal.qrcode.MicroQRSymbolInfo;
import com.belvovio.signature.internal.c.a.b.internal.qrcode.QrTextEncoder;
import com.belvovio.signature.internal.c.a.b.internal.reedsolomon.GaloisField;
import com.belvovio.signature.internal.c.a.b.internal.reedsolomon.ReedSolomonEncoder;
import com.belvovio.signature.internal.c.a.b.internal.regex.RegexHelper;
import com.belvovio.signature.internal.regex.RegexMatch;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.arrayutil.TypeConverter;
import com.belvovio.signature.internal.c.a.b.internal.tables.MaxiCodeTables;
import com.belvovio.signature.internal.core.engine.barcode.internal.encoding.RangeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class MaxiCodeEncoder extends BaseEncoder {

    /**
     * Codeword that appendEci writes in front of every ECI number it emits.
     */
    private static final byte LATCH_CODEWORD = (byte) 0x1b;
    private static final int DEFAULT_MODE = 3;

    /**
     * Chooses the encode path in encode and the postal layout in buildPostalBytes. When it equals
     * 5, it also selects the shorter data length and the longer parity length.
     */
    private final int mode;
    private final int structuredAppendCount;
    /**
     * Used as the structured-append message count. A value of -1 means no structured-append
     * codewords are written.
     */
    private final int eccLevel;
    private final MaxiCodeEncodeMode encodeMode;
    /**
     * Used as the ECI number in AUTO mode. A value of 3 writes no ECI codewords.
     */
    private final int structuredAppendIndex;

    public MaxiCodeEncoder(MaxiCodeOptions maxiQROption) {
        super(maxiQROption);
        this.mode = maxiQROption.getMode();
        this.structuredAppendCount = maxiQROption.getStructuredAppendCount();
        this.eccLevel = maxiQROption.getEccLevel();
        this.encodeMode = maxiQROption.getEncodeMode();
        this.structuredAppendIndex = maxiQROption.getStructuredAppendIndex();
    }

    @Override
    public String encode(String data) {
        List<Integer> dmData = new ArrayList<>();

        // In these modes the first codeword is the mode number itself, followed by the optional
        // structured-append codewords and then the message.
        if (mode == 4 || mode == 5 || mode == 6) {
            dmData.add(mode);
            if (eccLevel != -1) {
                dmData.addAll(structuredAppendCodewords());
            }
            int currentMode = encodeByMode(data, dmData);
            padCodewords(dmData, currentMode);
        } else {
            dmData = encodePrimaryMessage(data);
        }

        ReedSolomonEncoder rs = new ReedSolomonEncoder(GaloisField.maxiCodeField());

        // The primary block takes codewords 0 to 9 and the secondary block takes codewords from 10
        // onward, so dmData must already hold 94 entries (78 in mode 5).
        Integer[] primary = withPrimaryEcc(dmData, rs);
        Integer[] secondary = withSecondaryEcc(dmData, rs);

        List<Integer> codewords = new ArrayList<>(Arrays.asList(primary));
        codewords.addAll(Arrays.asList(secondary));

        // The 20 plus 124 codewords give 144 six-bit groups, or 864 bits, which layoutCharacters
        // addresses by 1-based position.
        return layoutCharacters(codewordsToBytes(codewords));
    }

    private List<Integer> structuredAppendCodewords() {
        // Here eccLevel is the message count, from 2 to 8, and structuredAppendCount is this
        // message's 1-based position within that count.
        if (eccLevel > 8 || eccLevel < 2)
            throw new BarCodeException("Incorrect messages count. MaxiCode messages count must be from 2 to 8 or -1 (if structered append mode is not used).");

        if (structuredAppendCount < 1 || structuredAppendCount > eccLevel)
            throw new BarCodeException("Incorrect message ID. MaxiCode message ID must be from 1 to MaxiCodeMessagesCount if structered append mode is used.");

        int parity = 0x21;
        // Shift binds more loosely than subtraction, so this is (structuredAppendCount - 1) * 8 +
        // eccLevel - 1. For message 2 of 3 it gives 8 + 2 = 10.
        int value = (structuredAppendCount - 1 << 3) + (eccLevel - 1);

        // The fixed 0x21 codeword comes first, followed by the packed position and count.
        Integer[] codewords = new Integer[]{parity, value};

        return Arrays.asList(codewords);
    }

    private List<Integer> encodePrimaryMessage(String data) {
        List<Integer> dmData;

        final String prefix = "[)>\u001E01\u001D";
        final char StructuredAppend = 0x1E;
        final char GroupSeparator = 0x1D;

        String precode = "";
        String postcode = null;
        String postcountry = null;
        String postclass = null;

        char[] dataChars = data.toCharArray();

        int curIndex = 0;

        // When present, the prefix is skipped while the fields are parsed, but it is kept and put
        // back in front of the message text below.
        if (data.startsWith(prefix)) {
            curIndex += prefix.length();
            precode = StringHelper.fromCharRange(dataChars, 0, curIndex);
        }

        // Three fields, each ended by a GS character, must follow. They are read in order as
        // postcode, postcountry and postclass, and a missing separator for any of them throws.
        int index = StringHelper.indexOf(data, GroupSeparator, curIndex);
        if (index < 0)
            throw new BarCodeException("Incorrect encoded text for this MaxiCode encode mode.");

        postcode = StringHelper.fromCharRange(dataChars, curIndex, index - curIndex);
        curIndex = index + 1;

        index = StringHelper.indexOf(data, GroupSeparator, curIndex);
        if (index < 0)
            throw new BarCodeException("Incorrect encoded text for this MaxiCode encode mode.");

        postcountry = StringHelper.fromCharRange(dataChars, curIndex, index - curIndex);
        curIndex = index + 1;


        index = StringHelper.indexOf(data, GroupSeparator, curIndex);
        if (index < 0)
            throw new BarCodeException("Incorrect encoded text for this MaxiCode encode mode.");

        postclass = StringHelper.fromCharRange(dataChars, curIndex, index - curIndex);
        curIndex = index + 1;

        // postcountry is parsed as the service value and postclass as the country value.
        byte[] dmPrimaryMessage = buildPostalBytes(postcode, postcountry, postclass);

        // The message is everything after the third separator, with the prefix restored at its
        // start.
        String messageText = precode + new String(dataChars, curIndex, dataChars.length - curIndex);

        dmData = new ArrayList<>();

        if (eccLevel != -1)
            dmData.addAll(structuredAppendCodewords());


        // The structured-append and message codewords are built first, then placed after the ten
        // codewords taken from the 60 primary bits.
        int currentMode = encodeByMode(messageText, dmData);

        // Split into groups of 6, the 60 primary bits give the first 10 codewords, which
        // withPrimaryEcc later uses as its data.
        List<Integer> dmDataWithPrimary = BitPacking.unpackBits(dmPrimaryMessage, 6);
        dmData.forEach(dmDataWithPrimary::add);

        padCodewords(dmDataWithPrimary, currentMode);

        return dmDataWithPrimary;
    }

    private int encodeByMode(String messageText, List<Integer> dmData) {
        switch (encodeMode) {
            case AUTO:
                if (structuredAppendIndex != 3)
                    appendEci(structuredAppendIndex, dmData);
                // The text is turned into bytes for the ECI and then back into one char per byte,
                // so CodesetEncoder only sees values from 0 to 255.
                return encodeWithMode(eciToString(structuredAppendIndex, messageText), dmData);
            case BYTES:
                return encodeBytes(messageText, dmData);
            case EXTENDED_CODETEXT:
                return encodeExtended(messageText, dmData);
            default:
                throw new BarCodeException("Unknown MaxiCode encode mode.");
        }
    }

    public int encodeBytes(String messageText, List<Integer> dmData) {
        StringBuilder newMessage = new StringBuilder();
        for (int i = 0; i < messageText.length(); i++) {
            char c = messageText.charAt(i);
            if (c <= 0xFF)
                newMessage.append((char) c);
            else {
                newMessage.append((char) (c & 0xFF));
                newMessage.append((char) (c >> 8));
            }
        }

        return encodeWithMode(newMessage.toString(), dmData);
    }

    private int encodeExtended(String messageText, List<Integer> dmData) {
        int currentMode = 0;

        List<MicroQRSymbolInfo> segments = splitEciSegments(messageText);
        for (int i = 0; i < segments.size(); i++) {
            // A segment without an ECI (-1) is treated as ECI 3 and writes no ECI codewords, the
            // same rule the AUTO path applies.
            if (segments.get(i).maskPattern == -1)
                segments.get(i).maskPattern = 3;
            else
                appendEci(segments.get(i).maskPattern, dmData);

            // The mode left by one segment is the starting mode of the next, so the codeset state
            // carries across ECI changes.
            currentMode = encodeSegments(eciToString(segments.get(i).maskPattern, segments.get(i).text), dmData, currentMode);
        }

        return currentMode;
    }

    private String eciToString(int eci, String text) {
        String newText = bytesToChars(QrTextEncoder.encodeByEci(eci, text).toArray(new Byte[0]));
        return newText;
    }

    private int encodeWithMode(String data, List<Integer> dmData) {
        return encodeSegments(data, dmData, 0);
    }

    private int encodeSegments(String text, List<Integer> dmData, int currentMode) {
        // A one-element array lets CodesetEncoder methods advance the read position that this loop
        // checks.
        int[] dataIndex = new int[]{0};

        while (dataIndex[0] < text.length()) {
            // Mode 0 runs encodeAlpha, and the switch below handles the mode it returns in the
            // same pass.
            if (currentMode == 0) currentMode = CodesetEncoder.encodeAlpha(text, dmData, dataIndex);
            switch (currentMode) {
                case 1:
                    currentMode = CodesetEncoder.encodeNumeric(text, dmData, dataIndex);
                    break;
                case 2:
                case 3:
                case 4:
                    int[] curIndex = new int[]{0};
                    // When encodeSwitch reports false, the current mode is returned at once.
                    // Otherwise curIndex holds the next mode.
                    if (!CodesetEncoder.encodeSwitch(text, currentMode, dmData, dataIndex, curIndex))
                        return currentMode;
                    else
                        currentMode = curIndex[0];
                    break;
            }
        }
        return currentMode;
    }

    private static String bytesToChars(Byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps negative bytes to chars 128 to 255 instead of sign-extended
            // values.
            sb.append((char) (bytes[i] & 0xFF));
        }
        return sb.toString();
    }

    /**
     * A negative ECI adds nothing. Otherwise the latch is followed by 6-bit groups of the ECI,
     * most significant first; an ECI below 32 gives one group, so 3 yields 27, 3.
     */
    private void appendEci(int eci, List<Integer> dmData) {
        if (eci < 0)
            return;

        dmData.add((int) LATCH_CODEWORD);

        List<Integer> eciCodewords = new ArrayList<>();

        int currentEci = eci;

        // Groups are collected least significant first. An ECI of 0 yields no groups, so only the
        // latch is written.
        while (currentEci > 0) {
            eciCodewords.add(currentEci & 0x3f);

            currentEci = currentEci >> 6;
        }

        // The top group shares its codeword with the prefix, one bit per extra group.
        if (!eciCodewords.isEmpty() && eciCodewords.get(eciCodewords.size() - 1) >= 1 << 6 - eciCodewords.size())
            eciCodewords.add(0);

        // For n groups, bits 5 down to 7 - n of the top group are set. ECI 100 gives groups 36 and
        // 1; the top group 1 is below 16, so it becomes 1 | 32 = 33, and the output is 27, 33, 36.
        for (int i = 0; i < eciCodewords.size() - 1; i++) {
            eciCodewords.set(eciCodewords.size() - 1, eciCodewords.get(eciCodewords.size() - 1) | 1 << 5 - i);
        }
        // Reversing puts the prefixed top group first.
        Collections.reverse(eciCodewords);

        dmData.addAll(eciCodewords);
    }

    private byte[] buildPostalBytes(String postcode, String postcountry, String postclass) {
        int country;
        // Both numeric fields accept at most three characters and are written as 10-bit values.
        if (postclass.length() <= 3)
            country = Int32.parse(postclass);
        else
            throw new BarCodeException("Incorrect data for the primary message.");
        byte[] dmPrimaryMessage_30_35 = BitPacking.toBits(country, 10);

        int service;
        if (postcountry.length() <= 3)
            service = Int32.parse(postcountry);
        else
            throw new BarCodeException("Incorrect data for the primary message.");
        byte[] dmPrimaryMessage_36_41 = BitPacking.toBits(service, 10);

        // Starts as 36 zero bits, so modes other than 2 and 3 leave the postal-code bits all zero.
        byte[] dmPrimaryMessage_42_65 = new byte[36];

        if (mode == 2) {
            if (postcode.length() > 9 || !RangeUtils.isNumeric(postcode))
                throw new BarCodeException("Incorrect data for the primary message: postal code for mode 2 must be 9 digits.");
            byte[] postalCodeInt = BitPacking.toBits(Int32.parse(postcode), 30);

            // Mode 2 writes the digit count in 6 bits and the value in 30 bits, 36 bits in total.
            System.arraycopy(BitPacking.toBits(postcode.length(), 6), 0, dmPrimaryMessage_42_65, 0, 6);
            System.arraycopy(postalCodeInt, 0, dmPrimaryMessage_42_65, 6, 30);
        } else if (mode == 3) {
            if (postcode.length() > 6 || !CodesetEncoder.isAlphaOnly(postcode))
                throw new BarCodeException("Incorrect data for the primary message: postal code for mode 3 must be up to 6 symbols A..Z, 1..9 and punctuation (from codeset A).");

            // A mode 3 code shorter than 6 characters is padded with spaces to 6, so encodeAlpha
            // produces 36 bits.
            if (postcode.length() < 6)
                postcode = StringHelper.concat(postcode, StringHelper.repeat(' ', 6 - postcode.length()));

            int[] curindex = new int[]{0};
            List<Integer> dmDataTmp = new ArrayList<>();
            CodesetEncoder.encodeAlpha(postcode, dmDataTmp, curindex);

            dmPrimaryMessage_42_65 = codewordsToBytes(dmDataTmp);
        }

        // Only bits 2 to 5 of this 6-bit mode value reach the output, at positions 2 to 5.
        byte[] dmPrimaryMessage_42_47 = BitPacking.toBits(mode, 6);

        // The fields are spread over 60 positions. Postal bits 0-3 go to 38-41 and bits 4-33 go in
        // 6-bit runs from 30-35 down to 6-11, with bits 34-35 at 0-1. Service bits go to 52-53,
        // 42-47 and 36-37. Country bits go to 54-59 and 48-51.
        byte[] dmBytes = new byte[60];
        System.arraycopy(dmPrimaryMessage_42_47, 2, dmBytes, 2, 4);
        System.arraycopy(dmPrimaryMessage_30_35, 0, dmBytes, 54, 6);
        System.arraycopy(dmPrimaryMessage_30_35, 6, dmBytes, 48, 4);
        System.arraycopy(dmPrimaryMessage_36_41, 0, dmBytes, 52, 2);
        System.arraycopy(dmPrimaryMessage_36_41, 2, dmBytes, 42, 6);
        System.arraycopy(dmPrimaryMessage_36_41, 8, dmBytes, 36, 2);
        System.arraycopy(dmPrimaryMessage_42_65, 0, dmBytes, 38, 4);
        System.arraycopy(dmPrimaryMessage_42_65, 4, dmBytes, 30, 6);
        System.arraycopy(dmPrimaryMessage_42_65, 10, dmBytes, 24, 6);
        System.arraycopy(dmPrimaryMessage_42_65, 16, dmBytes, 18, 6);
        System.arraycopy(dmPrimaryMessage_42_65, 22, dmBytes, 12, 6);
        System.arraycopy(dmPrimaryMessage_42_65, 28, dmBytes, 6, 6);
        System.arraycopy(dmPrimaryMessage_42_65, 34, dmBytes, 0, 2);

        return dmBytes;
    }

    private static String layoutCharacters(byte[] maxiCodeBytes) {
        int[][] matrix = MaxiCodeTables.MATRIX;

        // One output row per matrix row: odd rows get a leading ':' and every row ends with ';'.
        StringBuilder builder = new StringBuilder(matrix.length * (matrix[0].length + 1));

        for (int i = 0; i < matrix.length; i++) {
            if (i % 2 == 1)
                builder.append(":");

            for (int j = 0; j < matrix[0].length; j++) {
                char ch = 0xFFFF;
                int c = matrix[i][j];
                if (c > 0) {
                    // A positive cell is a 1-based bit position: a bit of 1 gives '^' and any
                    // other value gives ','. A cell that matches neither sentinel keeps 0xFFFF.
                    ch = (maxiCodeBytes[c - 1] & 0xFF) == 1 ? '^' : ',';
                } else if (c == MaxiCodeTables.SENTINEL_CARET)
                    ch = '^';
                else if (c == MaxiCodeTables.SENTINEL_COMMA)
                    ch = ',';

                // The cell at row 16, column 14 is always '@', replacing whatever the cell
                // produced.
                if (i == 16 && j == 14)
                    ch = '@';

                builder.append(ch);
            }
            builder.append(";");
        }

        return builder.toString();
    }

    /**
     * Maps a list of codewords (6 bits) to a list of bytes.
     *
     * @param codewords The list of codewords.
     * @return The list of bytes.
     */
    public static byte[] codewordsToBytes(List<Integer> codewords) {
        // Each codeword contributes 6 entries, so n codewords give 6n entries.
        List<Byte> bytes = new ArrayList<>(codewords.size() * 6);
        for (int i = 0; i < codewords.size(); i++) {
            byte[] bits = BitPacking.toBits(codewords.get(i), 6);
            for (byte bit : bits) {
                bytes.add(bit);
            }
        }

        byte[] arr = new byte[bytes.size()];
        for (int i = 0; i < arr.length; i++) {
            arr[i] = bytes.get(i);
        }

        return arr;
    }

    private static Integer[] withPrimaryEcc(List<Integer> dmData, ReedSolomonEncoder rs) {
        // The first 10 codewords are copied, leaving the other 10 slots for the parity that
        // rs.encode adds.
        Integer[] result = new Integer[20];
        System.arraycopy(dmData.toArray(new Integer[0]), 0, result, 0, 10);
        rs.encode(result, 10);

        return result;
    }

    private Integer[] withSecondaryEcc(List<Integer> dmData, ReedSolomonEncoder rs) {
        Integer[] result = new Integer[124];
        Integer[] oddData;
        oddData = new Integer[62];
        Integer[] evenData = new Integer[62];

        // Mode 5 keeps 68 data codewords and 56 parity codewords; other modes keep 84 and 40. The
        // total is always 124.
        int secondaryMessageLength = mode == 5 ? 68 : 84;
        int eccLength = 124 - secondaryMessageLength;

        System.arraycopy(dmData.toArray(new Integer[0]), 10, result, 0, secondaryMessageLength);

        // The even and odd positions form two 62-entry interleaves, and each receives half of the
        // parity.
        for (int i = 0; i < result.length / 2; i++) {
            evenData[i] = result[i * 2];
            oddData[i] = result[i * 2 + 1];
        }

        rs.encode(evenData, eccLength / 2);
        rs.encode(oddData, eccLength / 2);

        for (int i = 0; i < eccLength / 2; i++) {
            // Parity is read from just after each half's data (index 42, or 34 in mode 5). It is
            // written back after the data, alternating even then odd.
            result[secondaryMessageLength + i * 2] = (byte) evenData[(secondaryMessageLength / 2) + i].intValue() & 0xFF;
            result[secondaryMessageLength + i * 2 + 1] = (byte) oddData[(secondaryMessageLength / 2) + i].intValue() & 0xFF;
        }

        return result;
    }

    private void padCodewords(List<Integer> dmData, int currentMode) {
        int padCodeword = 33;

        // These limits are the 10 primary codewords plus 68 or 84 secondary codewords.
        int maxDataLength = mode == 5 ? 78 : 94;

        // If the message ended in mode 2, 3 or 4 and there is room, one extra codeword built from
        // 0x3A is added before the padding with 33.
        if (dmData.size() < maxDataLength && (currentMode == 2 || currentMode == 3 || currentMode == 4))
            dmData.add(TypeHelper.toInt32(Byte.valueOf((byte) 0x3A), 6));

        while (dmData.size() < maxDataLength) {
            dmData.add(padCodeword);
        }

        // Only reached when the encoded data alone was longer than the limit, since the padding
        // stops at the limit.
        if (dmData.size() > maxDataLength)
            throw new BarCodeException("The input string is too long. Maximum data size is 93 alphabetic or 138 numeric characters");
    }

    private static List<MicroQRSymbolInfo> splitEciSegments(String messageText) {
        List<MicroQRSymbolInfo> segments = new ArrayList<>();
        segments.add(new MicroQRSymbolInfo());
        // Matches one or more backslashes followed by six digits.
        for (RegexMatch match : RegexHelper.matches(messageText, "\\\\+\\d{6}")) {
            String eci = match.getText();
            int count = 0;
            for (int i = 0; i < eci.length(); i++) {
                if (eci.charAt(i) != '\\')
                    break;

                // count ends as the index of the last leading backslash, so count + 1 is the
                // number of backslashes.
                count = i;
            }

            // An even number of backslashes is an escape rather than an ECI, and the match stays
            // in the surrounding text.
            if ((count + 1) % 2 != 1)
                continue;

            MicroQRSymbolInfo eciSegment = new MicroQRSymbolInfo();
            eciSegment.offset = match.getStart() + eci.length();
            eciSegment.text = "";
            // The six digits after the backslashes give the ECI. It is stored in maskPattern,
            // which encodeExtended reads as the ECI.
            eciSegment.maskPattern = TypeConverter.toInt32(StringHelper.substring(eci, count + 1, 6));
            MicroQRSymbolInfo lastSegment = segments.get(segments.size() - 1);

            // The previous segment ends before the last backslash, so with three backslashes two
            // of them stay in its text. The new segment starts after the digits. For
            // "ab\000007cd", "ab" keeps the first segment's ECI and "cd" gets ECI 7.
            lastSegment.text = StringHelper.substring(messageText, lastSegment.offset, match.getStart() + count - lastSegment.offset);

            segments.add(eciSegment);
        }

        MicroQRSymbolInfo lastSegment = segments.get(segments.size() - 1);
        lastSegment.text = StringHelper.substring(messageText, lastSegment.offset, messageText.length() - lastSegment.offset);

        // Empty segments are removed together with their ECI, so a marker with no text after it
        // writes nothing.
        for (int i = 0; i < segments.size(); ) {
            if (Objects.equals(segments.get(i).text, ""))
                segments.remove(i);
            else
                i++;
        }

        return segments;
    }
}
