/*
 * Base class for PDF stream objects. Content is buffered in a private stream through a PdfWriter2,
 * and writeTo later emits the dictionary, the filtered and possibly encrypted content, and the
 * stream's length as a separate object. Subclasses add dictionary entries through
 * writeDictionaryEntries and choose a filter through createFilter, both of which are called during
 * writeTo. The write helpers append to the buffer in call order, so content must be complete
 * before writeTo, and dispose must come after it.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.bundled.library.core.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.streams.StreamUtils;
import com.belvovio.signature.internal.bundled.library.core.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class PdfStreamObject extends PdfObject implements IDisposable {
    /**
     * Owned buffer; it is set to null by dispose.
     */
    private Stream contentStream;
    protected final PdfWriter2 contentWriter;
    private StreamDictionary streamDictionary;

    public PdfStreamObject(DocumentContext context) {
        super(context);
        contentStream = new BufferStream();
        contentWriter = new PdfWriter2(contentStream);
    }

    /**
     * Same as the other constructor, except that the buffer comes from StreamUtils.createStream
     * with the given length instead of a BufferStream.
     */
    public PdfStreamObject(DocumentContext context, long length) {
        super(context);
        contentStream = StreamUtils.createStream(length, true);
        contentWriter = new PdfWriter2(contentStream);
    }

    Stream getStream() {
        return contentStream;
    }

    PdfWriter2 getWriter() {
        return contentWriter;
    }

    void writeOperator(String command) {
        contentWriter.write(command);
    }

    public void writeName(String name) {
        contentWriter.writeLine(name);
    }

    void writeCommand(String command, String argument) {
        contentWriter.writeLineFormat(command, argument);
    }

    void writeCommand(String command, String argument1, String argument2) {
        contentWriter.writeLineFormat2(command, argument1, argument2);
    }

    void writeKeyword(String keyword) {
        contentWriter.writeToken(keyword);
    }

    /**
     * The operand text is followed by a single space so that the next token stays separated from
     * it.
     */
    void writeOperandsLine(String format, String arg) {
        contentWriter.writeFormat(format, arg);
        contentWriter.writeSpace();
    }

    void writeOperandsLine3(String format, String arg1, String arg2) {
        contentWriter.writeFormat2(format, arg1, arg2);
        contentWriter.writeSpace();
    }

    void writeBytes(byte[] bytes, int start, int length) {
        contentWriter.writeBytes(bytes, start, length);
    }

    void writeByte(byte b) {
        contentWriter.writeByte(b);
    }

    /**
     * Writes only the two coordinates separated by a space, with no operator and no trailing
     * space.
     */
    void writeMatrix(FloatPoint location) {
        contentWriter.writeFloat(location.getX());
        contentWriter.writeSpace();
        contentWriter.writeFloat(location.getY());
    }

    void writeFloats(float[] values) {
        contentWriter.writeFloatArray(values);
    }

    /**
     * Emits the matrix values, a space, the operator and a trailing space; TextRenderer uses it to
     * write a Tm line.
     */
    void writeColorOperator(Matrix2 matrix, String operator) {
        contentWriter.writeMatrix(matrix);
        contentWriter.writeSpace();
        contentWriter.write(operator);
        contentWriter.writeSpace();
    }

    void writeRaw(String text) {
        contentWriter.writeLiteralString(text);
    }

    public void writeInt(int number) {
        contentWriter.writeShort(number);
    }

    /**
     * Empty hook; subclasses write entries such as /Type and /Width here, after the dictionary
     * opens and before the /Length entry.
     */
    void writeDictionaryEntries(PdfWriter coreWriter) {
    }

    @Override
    public void writeTo(PdfWriter coreWriter) {
        coreWriter.beginObject(this);
        coreWriter.beginDict();

        // A fresh length object is made on each call. /Length refers to it indirectly, because the
        // byte count is known only after the content has been copied.
        this.streamDictionary = new StreamDictionary(context);
        writeDictionaryEntries(coreWriter);
        coreWriter.writeNameString("/Length", this.streamDictionary.getReference());

        PdfFilter2 filter = createFilter();
        if (filter != null) {
            filter.writeParams(coreWriter);
        }

        coreWriter.endDict();
        coreWriter.writeLine("stream");

        Stream outputStream = coreWriter.getStream();
        EncryptionKey encryptionKey = getEncryptionKey();

        // Encryption wraps the raw output first and the filter wraps that. Content therefore
        // passes through the filter, and the encoded bytes are then encrypted.
        if (encryptionKey != null) {
            outputStream = encryptionKey.wrapStream(outputStream);
        }

        if (filter != null) {
            outputStream = filter.encode(outputStream);
        }

        long startPosition = outputStream.getLength();

        // A FilterStream copies from the buffer itself, and any other stream gets a plain copy. In
        // both cases the buffer is rewound to 0, because earlier writes left its position at the
        // end.
        if (TypeHelper.isInstanceOf(outputStream, FilterStream.class)) {
            contentStream.setPosition(0);
            ((FilterStream) outputStream).copyFrom(contentStream);
        } else {
            contentStream.setPosition(0);
            StreamUtils.copyStream(contentStream, outputStream);
        }

        // number of bytes actually written, after encryption and filtering
        long contentLength = outputStream.getLength() - startPosition;

        coreWriter.writeNewline();
        coreWriter.writeKeyword("endstream");
        coreWriter.endObject();

        // The length object is written after endobj, so in the output it follows this stream
        // object.
        this.streamDictionary.setLength((int)contentLength);
        this.streamDictionary.writeTo(coreWriter);

        // Only the wrapper streams created above are disposed; the writer's own stream stays open
        // for the objects that follow.
        if (outputStream != coreWriter.getStream()) {
            outputStream.dispose();
        }
    }

    /**
     * Returns null, meaning no filter, when isPdfA() is true or the buffer holds fewer than 200
     * bytes. For example, a 150-byte buffer is written as is, while a 500-byte buffer gets the
     * filter named by the text compression code, such as FlateFilter for code 3.
     */
    PdfFilter2 createFilter() {
        if (context.isPdfA()) {
            return null;
        }

        int COMPRESSION_THRESHOLD = 200;

        if (contentStream.getLength() < COMPRESSION_THRESHOLD) {
            return null;
        }

        switch (context.getVersion().getTextCompression()) {
            case FilterType.None:
                return null;
            case FilterType.Rle:
                return new RleFilter();
            case FilterType.Lzw:
                return new LzwFilter();
            case FilterType.Flate:
                return new FlateFilter();
            // A code outside the four FilterType values stops the write with an exception.
            default:
                throw new InvalidOperationException("Unknown text compression filter type.");
        }
    }

    /**
     * Null until writeTo has run; each call to writeTo replaces it.
     */
    protected StreamDictionary getDictionary() {
        return streamDictionary;
    }

    @Override
    public void dispose() {
        // Repeated calls do nothing more. After disposal the buffer is null, so writeTo can no
        // longer be used.
        if (contentStream != null) {
            contentStream.dispose();
            contentStream = null;
        }
    }
}
