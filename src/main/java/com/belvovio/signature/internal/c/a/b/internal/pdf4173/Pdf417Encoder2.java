/*
 * Builds the codeword sequence of a PDF417 macro control block from a Pdf417SegmentInfo. encode
 * first appends the start codeword, the segment index as a five-digit numeric field and the file
 * id in base 900. It then adds each optional field that is set: the optional-field codeword, a
 * field designator and the field's codewords. Last comes the terminator codeword when the settings
 * call for it. Numeric values go through encodeNumeric; strings go through encodeBytes, which
 * picks ECI byte compaction or text compaction.
 */
package com.belvovio.signature.internal.c.a.b.internal.pdf4173;

import com.belvovio.signature.internal.c.a.b.generation.Pdf417CompactionMode;
import com.belvovio.signature.internal.c.a.b.generation.Pdf417MacroTerminator;
import com.belvovio.signature.internal.c.a.b.internal.options.Pdf417SegmentInfo;
import com.belvovio.signature.internal.bundled.barcode.core.internal.lists.IntList;
import com.belvovio.signature.internal.bundled.barcode.core.internal.ms.System.Text.CharsetHolder;
import com.belvovio.signature.internal.collections2.BitGroupList;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.qrcode.QrTextEncoder;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.Int64Helper;
import com.belvovio.signature.internal.arrayutil.StringHelper;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;

/**
 * Encodes PDF417 macro symbol information.
 */
public class Pdf417Encoder2 {
    /**
     * Latch codeword that encodeNumeric strips from the front of each numeric encoding.
     */
    private static final int NUMERIC_LATCH = 902;
    private static final int MACRO_OPTIONAL_FIELD = 923;
    /**
     * Field designators written after MACRO_OPTIONAL_FIELD: 1 segment count, 0 file name, 3
     * sender, 4 addressee, 2 timestamp, 5 file size, 6 checksum, emitted in that order and not in
     * numeric order.
     */
    private static final int MACRO_FIELD_1 = 1;
    private static final int MACRO_FIELD_0 = 0;
    private static final int MACRO_FIELD_2 = 2;
    private static final int MACRO_FIELD_3 = 3;
    private static final int MACRO_FIELD_4 = 4;
    private static final int MACRO_FIELD_5 = 5;
    private static final int MACRO_FIELD_6 = 6;
    /**
     * MACRO_START opens the block in encode; MACRO_END is appended at the end depending on the
     * terminator setting.
     */
    private static final int MACRO_START = 928;
    private static final int MACRO_END = 922;

    /**
     * Encodes PDF417 macro info as codeword sequence.
     *
     * @param segmentInfo macro segment information
     * @param compactMode compaction flag passed to the encoders
     * @return encoded codeword list
     */
    public static IntList encode(Pdf417SegmentInfo segmentInfo, boolean compactMode) {
        IntList codewords = new IntList();

        // Start of macro segment
        codewords.append(MACRO_START);

        // Encode segment index using fixed 5-digit numeric field: 000xx
        codewords.addRange(Pdf417Encoder2
                .encodeNumeric(StringHelper.padLeft(Int32.format(segmentInfo.getSegmentIndex()), 5, '0'), compactMode));

        // Encode file id in base 900
        codewords.addRange(Pdf417Encoder2.toBase900(segmentInfo.getFileId()));

        // Segments total
        if (segmentInfo.getSegmentCount() > 0) {
            // An optional field is written only when it is set: counts, sizes and checksums must
            // be positive, and strings must be non-empty.
            BitGroupList<Integer> total = Pdf417Encoder2.encodeNumeric(Int32.format(segmentInfo.getSegmentCount()), compactMode);
            codewords.append(MACRO_OPTIONAL_FIELD);
            codewords.append(MACRO_FIELD_1);
            codewords.addRange(total);
        }

        // Name
        if (!StringHelper.isNullOrEmpty(segmentInfo.getFileName())) {
            BitGroupList<Integer> name = Pdf417Encoder2.encodeBytes(segmentInfo.getFileName(), segmentInfo, compactMode);
            codewords.append(MACRO_OPTIONAL_FIELD);
            codewords.append(MACRO_FIELD_0);
            codewords.addRange(name);
        }

        // Sender
        if (!StringHelper.isNullOrEmpty(segmentInfo.getSender())) {
            BitGroupList<Integer> sender = Pdf417Encoder2.encodeBytes(segmentInfo.getSender(), segmentInfo, compactMode);
            codewords.append(MACRO_OPTIONAL_FIELD);
            codewords.append(MACRO_FIELD_3);
            codewords.addRange(sender);
        }

        // Addressee
        if (!StringHelper.isNullOrEmpty(segmentInfo.getAddressee())) {
            BitGroupList<Integer> addressee = Pdf417Encoder2.encodeBytes(segmentInfo.getAddressee(), segmentInfo, compactMode);
            codewords.append(MACRO_OPTIONAL_FIELD);
            codewords.append(MACRO_FIELD_4);
            codewords.addRange(addressee);
        }

        // Timestamp
        if (segmentInfo.getTimestamp() != null &&
                !segmentInfo.getTimestamp().equals(Instant.EPOCH.atZone(ZoneId.of("UTC")).toLocalDateTime())) {
            // The value is the whole seconds between the epoch and the stored local date-time,
            // both read as UTC wall time; e.g. one minute after the epoch encodes "60". A
            // timestamp equal to the epoch counts as unset.
            BitGroupList<Integer> timestamp =
                    Pdf417Encoder2.encodeNumeric(Int64Helper.format(Duration
                            .between(Instant.EPOCH.atZone(ZoneId.of("UTC")).toLocalDateTime(),
                                    segmentInfo.getTimestamp())
                            .getSeconds()), compactMode);
            codewords.append(MACRO_OPTIONAL_FIELD);
            codewords.append(MACRO_FIELD_2);
            codewords.addRange(timestamp);
        }

        // File size
        if (segmentInfo.getFileSize() > 0) {
            BitGroupList<Integer> size = Pdf417Encoder2.encodeNumeric(Int32.format(segmentInfo.getFileSize()), compactMode);
            codewords.append(MACRO_OPTIONAL_FIELD);
            codewords.append(MACRO_FIELD_5);
            codewords.addRange(size);
        }

        // Checksum
        if (segmentInfo.getChecksum() > 0) {
            BitGroupList<Integer> checksum = Pdf417Encoder2.encodeNumeric(Int32.format(segmentInfo.getChecksum()), compactMode);
            codewords.append(MACRO_OPTIONAL_FIELD);
            codewords.append(MACRO_FIELD_6);
            codewords.addRange(checksum);
        }

        // Macro end
        if (segmentInfo.getTerminator() == Pdf417MacroTerminator.AUTO &&
                segmentInfo.getSegmentIndex() >= 0 && segmentInfo.getSegmentCount() >= 1 &&
                segmentInfo.getSegmentIndex() == segmentInfo.getSegmentCount() - 1) {
            // With AUTO, only the last segment gets the terminator, e.g. index 2 when the segment
            // count is 3.
            codewords.append(MACRO_END);
        }

        // SET appends the terminator whatever the index is; any other setting leaves it out.
        if (segmentInfo.getTerminator() == Pdf417MacroTerminator.SET) {
            codewords.append(MACRO_END);
        }

        return codewords;
    }

    /** Encodes digits using numeric compaction. */
    private static BitGroupList<Integer> encodeNumeric(String src, boolean compactMode) {
        // Encoded word list
        IntList words = new Pdf417Encoder(src, Pdf417CompactionMode.NUMERIC, CharsetHolder.getUTF8(), compactMode)
                .encode();

        // Remove numeric latch (902)
        if (words.size() > 0 &&
                ((Integer) words.getItem(0)).intValue() == NUMERIC_LATCH)
            words.removeAt(0);
        return words;
    }

    /** Prepends ECI marker and value into word list. */
    private static void prependValue(IntList words, int eci) {
        // The ECI codewords are inserted at index 0, so they come before the byte-compacted data.
        words.insertRange(0, DotNetArray.toEnumerable(DotNetArray.wrapArray((Object) Pdf417Codewords.toEciCodewords(eci))));
    }

    /**
     * A nonzero ECI encoding turns the string into bytes with that ECI, carries each byte as a
     * char 0..255 through byte compaction, and prefixes the ECI codewords; otherwise the string
     * goes through text compaction.
     */
    private static BitGroupList<Integer> encodeBytes(String data, Pdf417SegmentInfo segmentInfo,
            boolean compactMode) {
        // Apply ECI only when an encoding other than the default is set.
        if (segmentInfo.getEciEncoding() != 0) {
            // Encode characters to bytes with the selected ECI.
            String split = "";
            Byte[] eciBytes = QrTextEncoder.encodeByEci(segmentInfo.getEciEncoding(), data).toArray(new Byte[0]);
            // Masking with 0xff keeps bytes above 127 in range; e.g. byte -61 becomes char 195
            // rather than a sign-extended value.
            for (byte b : eciBytes) {
                split += (char) (b & 0xff);
            }

            // Pass custom bytes directly.
            // Convert bytes into PDF417 word list.
            IntList words = Pdf417Encoder.ByteCompaction.encodeBytes(split, CharsetHolder.getUTF8());
            // Prepend ECI marker and ECI
            Pdf417Encoder2.prependValue(words, segmentInfo.getEciEncoding());
            return words;
        }
        return Pdf417Encoder.TextCompaction.encode(data, compactMode);
    }

    /**
     * Converts the file id to base-900 digits, most significant first; zero gives the single digit
     * 0.
     */
    private static BitGroupList<Integer> toBase900(int value) {
        // Check special case where the file id is zero.
        if (value == 0) {
            GenericList<Integer> zeroResult = new GenericList<>();
            zeroResult.append(0);
            return zeroResult;
        }

        // Convert to the base 900 number system using GenericList.
        GenericList<Integer> base900Result = new GenericList<>();
        int file = value;
        // Digits are collected least significant first and then reversed; e.g. 1000 gives 100 then
        // 1, which is reversed to 1, 100.
        while (file != 0) {
            base900Result.append(file % 900);
            file /= 900;
        }

        base900Result.reverse();
        return base900Result;
    }
}
