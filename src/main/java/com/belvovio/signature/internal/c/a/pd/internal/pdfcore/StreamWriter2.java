/*
 * Writes bytes, chars and strings to a wrapped Stream and remembers the last byte written; seek
 * and close reset it to 0. Chars are narrowed to their low eight bits. On a non-seekable stream a
 * seek is accepted only when it does not move, and close flushes the stream but closes it only
 * when it is owned. flushChunks reports data from dataSource to UsageTracker in whole 1048576-byte
 * units.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfcore;

import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.exceptions.PdfArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.rest.SeekableWriter;
import com.belvovio.signature.internal.c.a.pd.internal.rest.TrackingStream;
import com.belvovio.signature.internal.c.a.pd.internal.rest.UsageTracker;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.stream.StateStack;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Decimal2;

import java.util.logging.Level;
import java.util.logging.Logger;

public class StreamWriter2 implements SeekableWriter, WriterBase {
    private static final Logger LOGGER = DebugLog.getLogger(StreamWriter2.class.getName());
    /**
     * Set by every write that outputs at least one byte; reset to 0 by seek and close.
     */
    private byte lastByte;
    private Stream stream;
    private StateStack context;
    private boolean ownsStream;
    /**
     * Assigned only when the constructor's equals check holds; flushChunks needs it.
     */
    private TrackingStream dataSource;

    public StreamWriter2(Stream stream, boolean ownsStream) {
        // ownsStream stays false with the single-argument constructor; only this constructor,
        // which the path constructor uses, sets it.
        this(stream);
        this.ownsStream = ownsStream;
    }

    public StreamWriter2(Stream stream) {
        this.stream = stream;

        // try get data source from stream
        if (stream.equals(this)) {
            dataSource = TypeConverter.as(stream, TrackingStream.class);
        }

        setContext(PdfObjectFactory.getDefaultContext());
    }

    public StreamWriter2(String path) {
        // create the file
        this(new FileStream2(path, 2), true);
    }

    @Override
    public void writeString(String s) {
        writeBytes(CharClassifier.toBytes(s));
    }

    @Override
    public void writeByte(byte b) {
        lastByte = b;
        stream.writeByte(b);
    }

    @Override
    public void writeBytes(byte[] data) {
        // Null or empty data writes nothing and leaves lastByte as it was.
        if (data != null) {
            int length = data.length;
            if (length > 0) {
                lastByte = data[length - 1];
                stream.write(data, 0, length);
            }
        }
    }

    @Override
    public void writeBytesRange(byte[] data, int offset, int count) {
        // count must be at least 1, because lastByte is read from data[offset + count - 1] before
        // the write.
        lastByte = data[offset + count - 1];
        stream.write(data, offset, count);
    }

    @Override
    public void writeChar(char c) {
        // Keeps only the low eight bits: char 0xE9 is written as 0xE9, but U+0141 is written as
        // 0x41.
        writeByte((byte) c);
    }

    @Override
    public void writeChars(char[] value) {
        if (value == null || value.length <= 0) {
            return;
        }

        byte[] data = new byte[value.length];
        for (int i = 0; i < value.length; i++) {
            data[i] = (byte) value[i];
        }

        writeBytes(data);
    }

    @Override
    public void close() {
        try {
            lastByte = 0;
            if (this.stream != null && this.stream.canWrite()) {
                this.stream.flush();
                if (isOwnsStream()) {
                    this.stream.close();
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.INFO, "Exception occur", e);
        }
    }

    @Override
    public byte getLastByte() {
        return lastByte;
    }

    /**
     * Sets the position within the current stream.
     */
    @Override
    public void seek(long offset, int origin) {
        // After any seek, getLastByte returns 0 until the next write.
        lastByte = 0;
        if (stream.canSeek()) {
            // The offset is narrowed to int before the call.
            stream.seek((int) offset, origin);
        } else {
            // A non-seekable stream accepts a seek only when it targets the current position, such
            // as seek(0, 1). Any real move throws. Origin 2 adds offset to the length.
            long newPosition = stream.getPosition();
            switch (origin) {
                case 0:
                    newPosition = offset;
                    break;
                case 1:
                    newPosition += offset;
                    break;
                case 2:
                    newPosition = stream.getLength() + offset;
                    break;
            }

            if (newPosition != stream.getPosition()) {
                throw new PdfArgumentException("Seeking is not supported");
            }
        }
    }

    @Override
    public long getLength() {
        return stream.getLength();
    }

    @Override
    public double getVersion() {
        return 1.7;
    }

    @Override
    public StateStack getContext() {
        return context;
    }

    private void setContext(StateStack context) {
        this.context = context;
    }

    @Override
    public ObjectSource getObjectCache() {
        return null;
    }

    @Override
    public boolean isAtEnd() {
        return stream.getPosition() == stream.getLength();
    }

    @Override
    public long getPosition() {
        return stream.getPosition();
    }

    @Override
    public boolean isOwnsStream() {
        return ownsStream;
    }

    @Override
    public void dispose() {
        close();
    }

    @Override
    public void beginObject() {
    }

    @Override
    public void endObject() {
    }

    @Override
    public void beginStream() {
    }

    @Override
    public void flushChunks() {
        Decimal2 flushSize = Decimal2.divide(
                TypeConverter.toDecimal(
                        dataSource.getMaxLength() - dataSource.getCheckpoint(),
                        11),
                TypeConverter.toDecimal(
                        1048576,
                        9))
                .floor();

        if (Decimal2.greaterThan(
                flushSize,
                TypeConverter.toDecimal(0, 9))) {
            // record usage
            UsageTracker.getInstance().recordUsage(flushSize);

            int usage = InternalHelper.toInt(dataSource.getMaxLength() - dataSource.getCheckpoint());
            if (usage > 0) {
                UsageTracker.getInstance().addUsage(usage);
            }

            // Saving only after recording makes the next call's difference count from this point.
            dataSource.saveCheckpoint();
        }
    }
}
