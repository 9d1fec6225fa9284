/*
 * Serializes a font's tables into one container that holds three data blocks. serialize needs both
 * the tagTwelve and tagThirteen tables. It copies the raw bytes of every table whose tag is not
 * excluded into a CompressedTableWriter and copies the tagThree table into the writer's header. It
 * then adds re-encoded entries built by ExifReader, DeltaEncoder and TransformTableEncoder.
 * concatTables joins the writer output with the reader's second and third byte blocks behind an
 * offset header. The exclusion list is static, built once and shared by all instances.
 */
package com.belvovio.signature.internal.fonts.writer;

import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.buffers.ByteSink;
import com.belvovio.signature.internal.c.a.s.internal.data.CssWriter;
import com.belvovio.signature.internal.c.a.s.internal.codec.IntCodec;
import com.belvovio.signature.internal.c.a.s.internal.codec.TableProvider;
import com.belvovio.signature.internal.c.a.s.internal.fonttables.HorizontalMetrics;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.tables.DeviceMetricsTable;
import com.belvovio.signature.internal.c.a.s.internal.tables.SourceTable;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

import java.util.Iterator;

/**
 * Serializes table provider data into a container of three data blocks.
 */
public class FontSerializer {
    /**
     * Tables that are not copied as-is into the output.
     */
    private static final List<Integer> excludedTags = createExcludedTags();

    /**
     * Each tag here is kept out of the raw copy. tagTwelve, tagThirteen, tagTen and tagTwentySeven
     * can be added back later in re-encoded form, tagThree goes into the writer header, and
     * tagThirtyOne is only dropped.
     */
    private static List<Integer> createExcludedTags() {
        List<Integer> list = new List<Integer>();
        list.addItem(IntCodec.tagThirtyOne);
        list.addItem(IntCodec.tagTwelve);
        list.addItem(IntCodec.tagTen);
        list.addItem(IntCodec.tagThirteen);
        list.addItem(IntCodec.tagTwentySeven);
        list.addItem(IntCodec.tagThree);
        return list;
    }

    /**
     * Serialize a table provider into the internal font data format.
     *
     * @param tables the decoded font tables
     * @return serialized byte array, or null if a required table is missing
     */
    public final byte[] serialize(TableProvider tables) {
        // The tagThirteen table must be present, even though its entry is later written with a
        // null sink.
        if ((tables.getTable(IntCodec.tagTwelve) == null) || tables.getTable(IntCodec.tagThirteen) == null) {
            return null;
        }

        // Build a compressed table writer containing all serializable tables
        CompressedTableWriter writer = new CompressedTableWriter();
        Iterator iterator = tables.getTableEntries().iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair entry = (KeyValuePair) iterator.next();
                int tag = (Integer) entry.getKey();
                if (!excludedTags.containsItem(tag)) {
                    writer.addElement(tag, ((CssWriter) entry.getValue()).getBytes());
                }
            }
        } finally {
            // This runs in finally, so the iterator is disposed even when a cast or getBytes call
            // throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        // Copy the head table into the writer's header
        SourceTable st = (SourceTable) tables.getTable(IntCodec.tagThree);
        writer.getHeader().copyFrom(st);

        // The reader reads the tables once. Its primary bytes become the tagTwelve entry, and its
        // secondary and tertiary bytes become the second and third output blocks.
        ExifReader reader = new ExifReader();
        reader.read(tables);

        writer.addElement(IntCodec.tagTwelve, reader.getPrimaryBytes());
        writer.addElement(IntCodec.tagThirteen, (ByteSink) null);

        HorizontalMetrics hmtx = (HorizontalMetrics) tables.getTable(IntCodec.tagTen);
        if (hmtx != null) {
            DeltaEncoder encoder = new DeltaEncoder();
            encoder.writeDeltas(hmtx);
            writer.addElement(IntCodec.tagTen, encoder.toByteArray());
        }

        // Only the table's presence is checked here; the encoder reads the tables itself.
        if ((DeviceMetricsTable) tables.getTable(IntCodec.tagTwentySeven) != null) {
            writer.addElement(IntCodec.tagTwentySeven, new TransformTableEncoder().buildTable(tables));
        }

        // The argument order fixes the block order, which the offsets in the header rely on.
        return concatTables(writer.toBytes(), reader.getSecondaryBytes(), reader.getTertiaryBytes());
    }

    /**
     * Writes the low 24 bits big-endian. For example, 0x012345 becomes bytes 0x01, 0x23, 0x45, and
     * any higher bits are dropped.
     */
    private static void writeInt24(byte[] arr, int offset, int pos) {
        arr[pos] = (byte) ((offset >> 16) & 0xFF);
        arr[pos + 1] = (byte) ((offset >> 8) & 0xFF);
        arr[pos + 2] = (byte) (offset & 0xFF);
    }

    /**
     * Packs the three padded blocks behind a 10-byte header: version 3, then the
     * 24-bit padded maximum size and the offsets of the second and third blocks.
     */
    private static byte[] concatTables(byte[] xmp, byte[] metaData, byte[] dat) {
        int maxLen = MathUtil.max(xmp.length, MathUtil.max(metaData.length, dat.length));
        // This is the largest raw block plus one padding amount. For raw lengths 100, 40 and 7,
        // with a padding of 4, it gives 104.
        int paddedLen = maxLen + TablePadding.getPadding();

        byte[] xmp_padded = TablePadding.pad(xmp);
        byte[] metaData_padded = TablePadding.pad(metaData);
        byte[] dat_padded = TablePadding.pad(dat);
        // The 10-byte header is one version byte followed by three 24-bit fields.
        byte[] result = new byte[10 + xmp_padded.length + metaData_padded.length + dat_padded.length];

        result[0] = 3;
        writeInt24(result, paddedLen, 1);
        // Offsets count from the start of result, header included. For example, a 104-byte first
        // block puts the second block at 114; a 44-byte second block then puts the third at 158.
        int metaData_offset = 10 + xmp_padded.length;
        int dat_offset = metaData_offset + metaData_padded.length;
        writeInt24(result, metaData_offset, 4);
        writeInt24(result, dat_offset, 7);

        // Each padded block is copied to the offset recorded for it, and the first block starts
        // right after the header.
        SystemArray.copyFastPath(SystemArray.wrap(xmp_padded), 0, SystemArray.wrap(result), 10, xmp_padded.length);
        SystemArray.copyFastPath(SystemArray.wrap(metaData_padded), 0, SystemArray.wrap(result), metaData_offset, metaData_padded.length);
        SystemArray.copyFastPath(SystemArray.wrap(dat_padded), 0, SystemArray.wrap(result), dat_offset, dat_padded.length);
        return result;
    }
}
