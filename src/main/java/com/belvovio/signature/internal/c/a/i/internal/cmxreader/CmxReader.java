/*
 * Reads a compressed image container: it checks a 32-bit marker at byte 44, inflates the payload
 * that follows into memory, and opens that buffer as the context's embedded stream. It then loops
 * over records. Each record starts with a 4-byte code and a 1-byte type; RecordRegistry turns the
 * code into a fresh Record that parses itself. The loop then jumps to the record start plus the
 * length that the record set. When a code is not registered, the reader scans forward for one that
 * is. Every write overload throws NotImplementedException.
 */
package com.belvovio.signature.internal.c.a.i.internal.cmxreader;

import com.belvovio.signature.internal.shaded.vendor.imaging.coreexceptions.ImageLoadException;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxRasterImage;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreading.CmxReaderContext;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.cmxio.CmxObjectReader;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxrecords.CmxRecordReader;
import com.belvovio.signature.internal.cmx.codec.PrecisionReader;
import com.belvovio.signature.internal.c.a.i.internal.cmxrecords.Record;
import com.belvovio.signature.internal.shaded.engine.imaging.internal.zip.DeflateStream;
import com.belvovio.signature.internal.shaded.vendor.imaging.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class CmxReader extends CmxRecordReader implements CmxObjectReader<List<CmxRasterImage>> {
    /**
     * The inflated buffer must be opened and the reader's precision and unit scale set before
     * readRecords runs, since every record parse reads through the same context reader.
     */
    public final void readImage(CmxReaderContext context) {
        MemoryStream stream = readStream(context);
        context.openEmbedded(stream, (long) 0);
        context.setEmbedded(true);
        context.getReader().setPrecisionType(2);
        context.getReader().setUnitScale(3.937008E-6F);
        readRecords(context);
    }

    private static void readRecords(CmxReaderContext context) {
        RecordRegistry registry = new RecordRegistry();
        Record record = null;
        do {
            // A header needs 4 code bytes plus 1 type byte, so with 5 or fewer bytes left no
            // header fits; with length 100 and position 95 the loop stops.
            if (context.getStream().getLength() - context.getStream().getPosition() <= 5L) {
                break;
            }
            long position = context.getStream().getPosition();
            // Holds the record start; updated when the record is found further on.
            long[] ref = {position};
            // When the code is found by scanning rather than at position, readRecord writes the
            // code's real start into ref.
            record = readRecord(registry, context, ref);
            position = ref[0];
            if (record != null) {
                record.parse(context);
                // Where the next record starts depends only on the length that parse set, not on
                // how many bytes parse consumed; a record at 40 with length 108 moves the stream
                // to 148.
                context.getStream().setPosition(position + record.getLength());
            }
        } while (record != null);
    }

    // Inflates the compressed payload that follows the header.
    private static MemoryStream readStream(CmxReaderContext context) {
        Stream stream = context.getStream();
        // Seeks to byte 44 from the start; any marker other than the expected value fails with
        // ImageLoadException.
        stream.seek((long) 44, 0);
        if (context.getReader().readInt32() != 1711935090) {
            throw new ImageLoadException("This image format is not supported.");
        }
        // Skips 9 bytes past the 4-byte marker, so inflation starts at byte 44 + 4 + 9 = 57.
        stream.seek((long) 9, 1);
        int chunk = 8192;
        byte[] buffer = new byte[chunk];
        MemoryStream memstm = new MemoryStream();
        DeflateStream inflate = new DeflateStream(stream, 1);
        try {
            int read;
            // Copies the inflated bytes in chunks of up to 8192 bytes until read returns zero or
            // less; the finally block disposes the inflater even when reading throws.
            while ((read = inflate.read(buffer, 0, buffer.length)) > 0) {
                memstm.write(buffer, 0, read);
            }
        } finally {
            inflate.dispose();
        }
        // Rewinds the buffer to 0 so the caller gets the inflated bytes from their start.
        memstm.setPosition((long) 0);
        return memstm;
    }

    /**
     * The position array works as an out parameter; it is changed only when the record is found by
     * scanning.
     */
    private static Record readRecord(RecordRegistry registry, CmxReaderContext context, long[] position) {
        PrecisionReader reader = context.getReader();
        Record record = registry.findRecord(reader.readInt32());
        if (record == null) {
            record = findRecordHandler(context, registry);
            if (record != null) {
                // The scan leaves the stream just past the matched code, so the type byte is read
                // next and the start of the code is 5 bytes back; a code found at 120 leaves the
                // stream at 125 and sets 120.
                record.setType(reader.readByte() & 0xFF);
                position[0] = context.getStream().getPosition() - (long) 5;
            }

        } else {
            record.setType(reader.readByte() & 0xFF);
        }
        return record;
    }

    /**
     * The scan starts right after the unmatched 4-byte code. After each miss the stream is reset
     * to offset before offset grows by one, so reads start at startPosition, startPosition again,
     * then startPosition + 1, and so on. It returns null once 5 or fewer bytes remain beyond
     * offset.
     */
    private static Record findRecordHandler(CmxReaderContext context, RecordRegistry registry) {
        long startPosition = context.getStream().getPosition();
        long offset = startPosition;
        while (context.getStream().getLength() - offset > (long) 5) {
            int ch = context.getReader().readInt32();
            Record record = registry.findRecord(ch);
            if (record != null) {
                return record;
            }
            context.getStream().setPosition(offset++);
        }
        return null;
    }

    /**
     * Each writeImage overload throws NotImplementedException, so this class can only read.
     */
    @Override
    public final void writeImage(CmxReaderContext context, List<CmxRasterImage> objectSpec) {
        throw new NotImplementedException();
    }

    @Override
    public final void writeImage(CmxReaderContext context, List<CmxRasterImage> objectSpec, byte version, int options) {
        throw new NotImplementedException();
    }

    @Override
    public final void writeImage(CmxReaderContext context, List<CmxRasterImage> objectSpec, int options) {
        throw new NotImplementedException();
    }
}
