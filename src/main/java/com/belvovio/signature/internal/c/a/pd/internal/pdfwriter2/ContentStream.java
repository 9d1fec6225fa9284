/*
 * Buffers PDF content-stream commands in memory, then emits them as one stream object. The write
 * methods append operands, operators, numbers and raw bytes through a PdfWriter2 that targets an
 * in-memory buffer. writeObject writes the stream dictionary and picks a compression filter from
 * the buffer size and the context settings. It then wraps the output in encryption and filter
 * streams, copies the buffer through them, and fills in /Length afterwards through a placeholder.
 * Subclasses add dictionary entries by overriding writeExtras, which runs before /Length is
 * written.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.encryption2.EncryptionKey;
import com.belvovio.signature.internal.c.a.pd.internal.filters.ContentFilter;
import com.belvovio.signature.internal.c.a.pd.internal.filters.FlateFilter;
import com.belvovio.signature.internal.c.a.pd.internal.filters.LengthPlaceholder;
import com.belvovio.signature.internal.c.a.pd.internal.filters.LzwFilter;
import com.belvovio.signature.internal.c.a.pd.internal.filters.RleFilter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

public class ContentStream extends PdfObject {
    /**
     * Initializes a new instance of the ContentStream class.
     */
    public ContentStream(PdfContext context) {
        super(context);
    }

    /**
     * Holds every command written so far; nothing here clears it, so writeObject emits all content
     * appended since construction.
     */
    private final MemoryStream2 buffer = new MemoryStream2();
    /**
     * Every write method goes through this writer, so all output lands in buffer rather than in
     * the document.
     */
    private final PdfWriter2 writer = new PdfWriter2(buffer);
    /**
     * Created anew on each writeObject call and null before the first one, so getLengthPlaceholder
     * returns null until the object has been written.
     */
    private LengthPlaceholder lengthPlaceholder;

    /**
     * Gets stream of written commands.
     */
    public Stream getSpan() {
        return buffer;
    }

    public PdfWriter2 byteRange() {
        return writer;
    }

    /**
     * Writes an escaped text.
     */
    public void writeText(String text) {
        writer.writeString(text);
    }

    /**
     * Writes a name.
     */
    public void writeName(String name) {
        writer.writeLine(name);
    }

    /**
     * Writes two operands.
     */
    public void writeOperands(String a, String b) {
        writer.writeLineFormatted(a, b);
    }

    /**
     * Writes <c>a</c>, <c>b</c> and <c>c</c> parameters.
     */
    public void writeOperandsTriple(String a, String b, String c) {
        writer.writeLineFormatted(a, b, c);
    }

    /**
     * Writes a command.
     */
    public void writeOperator(String operator) {
        writer.writeToken(operator);
    }

    /**
     * Writes a command followed by space.
     */
    public void writeOperatorPair(String a, String b) {
        writer.writeFormatted(a, b);
        // The trailing space keeps this command from running into the next token.
        writer.writeSpace();
    }

    /**
     * Writes a command followed by space.
     */
    public void writeOperatorTriple(String a, String b, String c) {
        writer.writeFormatted(a, b, c);
        writer.writeSpace();
    }

    /**
     * Writes a range of bytes.
     */
    public void writeBytes(byte[] b, int start, int count) {
        writer.writeBytes(b, start, count);
    }

    /**
     * Writes a single byte.
     */
    public void writeByte(byte b) {
        writer.writeByte(b);
    }

    /**
     * Writes string representation of the point.
     */
    public void writeTransform(FloatPoint point) {
        writer.writeFloat(point.getX());
        writer.writeSpace();
        // Only a single space separates x and y, with no trailing space, so the caller must
        // separate whatever follows.
        writer.writeFloat(point.getY());
    }

    /**
     * Writes PDF operators array.
     */
    public void writeFloats(float[] ops) {
        writer.writeArray(ops);
    }

    /**
     * Writes color.
     */
    public void writeColor(Matrix2 color, String colorSpace) {
        writer.writeMatrix(color);
        writer.writeSpace();
        writer.writeString(colorSpace);
        writer.writeSpace();
    }

    public void writeRawText(String text) {
        writer.writeRawString(text);
    }

    public void writeInt(int value) {
        writer.writeInt16(value);
    }

    /**
     * Writes additional parameters to the dictionary.
     */
    public void writeExtras(PdfWriter pdfWriter) {
    }

    /*
     * Writes the object into the PDF document.
     */
    @Override
    public void writeObject(PdfWriter pdfWriter) {
        pdfWriter.beginObject(this);
        pdfWriter.beginDictionary();
        // The real byte count is unknown until the data has been written, so /Length gets a
        // placeholder value that is filled in at the end.
        lengthPlaceholder = new LengthPlaceholder(context);
        writeExtras(pdfWriter);
        pdfWriter.writeNameValue("/Length", lengthPlaceholder.getValue());
        // The filter is chosen once and used both for the dictionary parameters and for the data
        // stream, so the declared filter matches the encoded bytes.
        ContentFilter filter = unitRange();
        if (filter != null) {
            filter.writeParams(pdfWriter);
        }
        pdfWriter.endDictionary();
        pdfWriter.writeLine("stream");
        Stream output = pdfWriter.getStream();
        EncryptionKey encryptionKey = getEncryptionKey();
        if (encryptionKey != null) {
            // Encryption wraps the raw output first, and the filter wraps it next, so data is
            // compressed before it is encrypted.
            output = encryptionKey.createEncryptionStream(output);
        }
        if (filter != null) {
            output = filter.createStream(output);
        }
        // The stored length is the change in the outer stream's reported length across the copy,
        // not the buffer size.
        long start = output.getLength();
        // Only the first getLength bytes of the backing array are copied, because that array can
        // be larger than the written content.
        output.write(buffer.getBuffer(), 0, (int) buffer.getLength());
        long written = output.getLength() - start;
        pdfWriter.writeNewLine();
        pdfWriter.write("endstream");
        pdfWriter.endObject();
        // The length is set only after endObject, since only then has the copy been done and the
        // count measured.
        lengthPlaceholder.setLength((int) written);
        lengthPlaceholder.write(pdfWriter);
    }

    /**
     * Gets the filter used by the stream; short streams are not compressed.
     */
    public ContentFilter unitRange() {
        // Tagged contexts never compress, whatever the settings say.
        if (context.isTagged()) {
            return null;
        }
        // For example, a 199-byte buffer gets no filter, while a 200-byte buffer gets the one that
        // matches the text compression setting.
        int minLength = 200;
        if (buffer.getLength() < minLength) {
            return null;
        }
        switch (context.getSettings().getTextCompression()) {
            case TextCompressionType.NONE:
                return null;
            case TextCompressionType.RLE:
                return new RleFilter();
            case TextCompressionType.LZW:
                return new LzwFilter();
            case TextCompressionType.FLATE:
                return new FlateFilter();
            default:
                // Any setting outside the four known values fails here instead of writing
                // unfiltered data.
                throw new InvalidOperationException2("Unknown text compression filter type.");
        }
    }

    /**
     * Gets the placeholder for the stream length.
     */
    protected LengthPlaceholder getLengthPlaceholder() {
        return lengthPlaceholder;
    }
}
