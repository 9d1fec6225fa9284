/*
 * Collects a PDF stream's body in an in-memory buffer through a content writer, then writes it out
 * as an indirect object. The output is the dictionary, any filter parameters, the body after
 * optional encryption and compression, and a separate object that carries the measured length. The
 * write helpers only append to the buffer, so all content must be written before accept runs.
 * Subclasses add dictionary entries by overriding writeDictionary, and createFilter picks
 * compression from the document settings and the buffer size.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.AffineMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.html.rendering.pdf.encryption.EncryptionKey;
import com.belvovio.signature.internal.c.a.pd.internal.imagefilter.FlateFilter;
import com.belvovio.signature.internal.c.a.pd.internal.imagefilter.LengthObject;
import com.belvovio.signature.internal.c.a.pd.internal.imagefilter.LzwFilter;
import com.belvovio.signature.internal.c.a.pd.internal.imagefilter.RunLengthFilter;
import com.belvovio.signature.internal.c.a.pd.internal.imagefilter.StreamFilter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class StreamObject extends PdfIndirectObject
{
    /**
     * Holds the raw, unfiltered body; accept copies its used bytes out, and its size also decides
     * whether createFilter compresses.
     */
    private final MemoryStream2 buffer;
    private final PdfContentWriter writer;

    /**
     * Null until accept runs; each accept creates a new one and writes it after the stream object.
     */
    private LengthObject lengthObject;

    public StreamObject(PdfDocument document)
    {
        super(document);
        buffer = new MemoryStream2();
        writer = new PdfContentWriter(buffer);
    }

    public Stream getStream()
    {
        return buffer;
    }

    public PdfContentWriter getWriter()
    {
        return writer;
    }

    public void writeString(String text)
    {
        writer.write(text);
    }

    public void writeName(String name)
    {
        writer.writeLine(name);
    }

    public void writeKeyValue(String key, String value)
    {
        writer.writeLineFormatted(key, value);
    }

    public void writeTriple(String key, String value, String value2)
    {
        writer.writeLineFormatted(key, value, value2);
    }

    public void writeLiteral(String text)
    {
        writer.writeToken(text);
    }

    /**
     * Ends with a trailing space so the next token written stays separated.
     */
    public void writeEntry(String name, String value)
    {
        writer.writeFormatted(name, value);
        writer.writeSpace();
    }

    public void writeEntry(String name, String value, String value2)
    {
        writer.writeFormatted(name, value, value2);
        writer.writeSpace();
    }

    public void writeBytes(byte[] data, int offset, int count)
    {
        writer.writeBytes(data, offset, count);
    }

    public void writeByte(byte value)
    {
        writer.writeByte(value);
    }

    public void writeColor(FloatPoint penColor)
    {
        writer.writeReal(penColor.getX());
        writer.writeSpace();
        writer.writeReal(penColor.getY());
    }

    public void writeFloats(float[] value)
    {
        writer.writeFloats(value);
    }

    /**
     * Emits the matrix and then the operator name, each followed by a space, e.g. a matrix
     * followed by Tm.
     */
    public void writeMatrixOperator(AffineMatrix matrix, String value)
    {
        writer.writeMatrix(matrix);
        writer.writeSpace();
        writer.write(value);
        writer.writeSpace();
    }

    public void writeEscapedString(String value)
    {
        writer.writeEscapedString(value);
    }

    public void writeInt(int value)
    {
        writer.writeShort(value);
    }

    /**
     * Override this method to provide implementation-specific dictionary entries.
     * @param visitor Pdf writer.
     */
    public void writeDictionary(PdfVisitor visitor)
    {
    }

    @Override
    public void accept(PdfVisitor visitor)
    {
        visitor.beginObject(this);
        visitor.beginDictionary();

        // Deferred length, filled after the data is written.
        lengthObject = new LengthObject(document);
        writeDictionary(visitor);
        // writeDictionary runs before this line, so subclass entries come ahead of /Length in the
        // dictionary.
        visitor.writeEntry("/Length", lengthObject.getLength());

        // Write filters.
        StreamFilter filter = createFilter();
        // One filter object supplies both the decode parameters here and the encoding of the data
        // below, so the dictionary and the bytes agree.
        if (filter != null)
        {
            filter.writeDecodeParams(visitor);
        }

        visitor.endDictionary();

        visitor.writeLiteral("stream");

        // The body bypasses the visitor's write calls and goes straight to its stream, after any
        // wrapping below.
        Stream outputStream = visitor.getStream();
        EncryptionKey key = getEncryptor();
        if (key != null)
        {
            outputStream = key.wrapStream(outputStream);
        }

        // The filter's stream is built over the possibly encrypted stream, so the key's wrapper
        // receives what the filter emits.
        if (filter != null)
        {
            outputStream = filter.decode(outputStream);
        }

        // The length is the difference in the output stream's length before and after the copy,
        // e.g. 1000 then 1350 gives 350.
        long streamPosition = outputStream.getLength();

        // Write stream data.
        outputStream.write(buffer.getBuffer(), 0, (int)buffer.getLength());

        long streamLength = outputStream.getLength() - streamPosition;

        visitor.writeNewLine();
        visitor.write("endstream");
        visitor.endObject();

        // Written only after endObject, because the value is known only once the body has been
        // written.
        lengthObject.setLength((int)streamLength);
        lengthObject.accept(visitor);
    }

    public StreamFilter createFilter()
    {
        // Output for PDF/A is never compressed here.
        if (document.isPdfA())
        {
            return null;
        }

        // Bodies under 200 bytes stay unfiltered: 150 bytes returns null, while 200 bytes goes on
        // to the configured type.
        int minLength = 200;
        if (buffer.getLength() < minLength)
        {
            return null;
        }
        StreamFilter filter;
        switch (document.getConfig().getCompressionType())
        {
            case StreamFilterType.NONE:
                filter = null;
                break;
            case StreamFilterType.RLE:
                filter = new RunLengthFilter();
                break;
            case StreamFilterType.LZW:
                filter = new LzwFilter();
                break;
            case StreamFilterType.FLATE:
                filter = new FlateFilter();
                break;
            // Any configured value outside StreamFilterType's four constants throws.
            default:
                throw new InvalidOperationException2("Unknown text compression filter type.");
        }
        return filter;
    }

    /**
     * Returns null before the first accept.
     */
    protected LengthObject getLengthObject()
    {
        return lengthObject;
    }
}
