/*
 * Accumulates a PDF stream's content in an in-memory buffer through a PdfWriter2. It then writes
 * that content as an indirect object with a dictionary, an optional filter and encryption, and a
 * separate length object. The write helpers only append to the buffer, and write hands the whole
 * buffer to writeWithFilters. Subclasses can add dictionary entries through onBeforeWrite and
 * change the compression decision through createFilter or getLength8.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.encryption.StreamEncryptor;
import com.belvovio.signature.internal.c.a.s.internal.w1.FlateFilter;
import com.belvovio.signature.internal.c.a.s.internal.w1.LengthObject;
import com.belvovio.signature.internal.c.a.s.internal.w1.LzwFilter;
import com.belvovio.signature.internal.c.a.s.internal.w1.RunLengthFilter;
import com.belvovio.signature.internal.c.a.s.internal.w1.StreamFilter;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing9.Matrix2;

  public class PdfStream extends PdfObjectBase
  {
    private final MemoryStream2 buffer;
    private final PdfWriter2 writer;
    /**
     * Recreated on each writeWithFilters call, and its value is known only after the data has been
     * written.
     */
    private LengthObject lengthObject;

    public PdfStream(ExportContext document)
    {
      super(document);

      this.buffer = new MemoryStream2();
      this.writer = new PdfWriter2(this.buffer);
    }

    public final Stream2 getBuffer()
    {
      return this.buffer;
    }

    public final PdfWriter2 getWriter()
    {
      return this.writer;
    }

    public final void writeString(String value) {
      this.writer.writeString(value);
    }
    public final void writeLine(String value) {
      this.writer.writeLine(value);
    }

    public final void writePair(String value, String arg) {
      this.writer.writeLineFormatted(value, arg);
    }

    public final void writeTriple(String value, String arg0, String arg1)
    {
      this.writer.writeLineFormatted(value, arg0, arg1);
    }

    public final void writeOperator(String percent) {
      this.writer.writeOperand(percent);
    }

    public final void writeNamedPair(String name, String value)
    {
      this.writer.writeFormatted(name, value);
      this.writer.writeSpace();
    }

    public final void writeNamedTriple(String name, String a, String b)
    {
      this.writer.writeFormatted(name, a, b);
      this.writer.writeSpace();
    }

    public final void writeBytes(byte[] src, int start, int end)
    {
      this.writer.writeBytes(src, start, end);
    }

    public final void writeByte(byte value) {
      this.writer.writeByte(value);
    }

    /**
     * Writes x and y separated by one space with no trailing space, unlike the named writers,
     * which end with a space.
     */
    public final void writePoint(PointF2 point)
    {
      this.writer.writeFloat(point.getX());
      this.writer.writeSpace();
      this.writer.writeFloat(point.getY());
    }

    public final void writeFloats(float[] values) {
      this.writer.writeFloatArray(values);
    }

    public final void writeNamedObject(Matrix2 matrix, String tile)
    {
      this.writer.writeMatrix(matrix);
      this.writer.writeSpace();
      this.writer.writeString(tile);
      this.writer.writeSpace();
    }

    public final void writeEscapedString(String value) {
      this.writer.writeEscapedString(value);
    }

    /**
     * Hook called inside the open dictionary before /Length, where subclasses can add their own
     * entries; it is empty here.
     */
    public void onBeforeWrite(XrefWriter writer)
    {
    }

    @Override
    public void write(XrefWriter writer)
    {
      writeWithFilters(writer, this.buffer.getBuffer(), (int)this.buffer.getLength());
    }

    public final void writeWithFilters(XrefWriter writer, byte[] data, int length)
    {
      writer.beginObject(this);
      writer.beginDictionary();
      this.lengthObject = new LengthObject(this.document);
      onBeforeWrite(writer);
      // /Length is written as a reference because the byte count after filtering and encryption is
      // not known until the data has been written.
      writer.writeOptionalEntry("/Length", this.lengthObject.getReference());
      StreamFilter filter = createFilter();
      if (filter != null) {
        filter.writeTo(writer);
      }
      writer.endDictionary();

      writer.writeLine("stream");
      Stream2 output = writer.getStream();
      StreamEncryptor enc = getEncryptor();
      // The encryptor wraps the object stream first and the filter wraps that, so data written to
      // output passes through the filter before the encryptor.
      if (enc != null) {
        output = enc.wrapStream(output);
      }
      if (filter != null) {
        output = filter.wrapStream(output);
      }
      // The stored length is the growth in output's reported length across the write.
      long size = output.getLength();
      output.write(data, 0, length);
      long lengthValue = output.getLength() - size;
      writer.writeNewline();
      writer.writeString("endstream");
      writer.endObject();

      // The length object is filled in and written after endobj, as its own object following the
      // stream.
      this.lengthObject.setValue((int)lengthValue);
      this.lengthObject.write(writer);
    }

    /**
     * Returns no filter in linearized mode or when the buffer holds under 200 bytes. Otherwise the
     * source setting picks run-length (1), none (0), LZW (2) or Flate (3), and any other value
     * throws. For example, a 150-byte buffer stays unfiltered even with setting 3.
     */
    public StreamFilter createFilter()
    {
      if (this.document.isLinearized()) {
        return null;
      }
      final int MIN_COMPRESS_LENGTH = 200;
      if (getLength8() < MIN_COMPRESS_LENGTH) {
        return null;
      }

      switch (this.document.getSource().getTextCompression()) {
        case 1:
          return new RunLengthFilter();
        case 0:
          return null;
        case 2:
          return new LzwFilter();
        case 3:
          return new FlateFilter();
      }
      throw new InvalidOperationException("Unknown text compression filter type.");
    }

    /**
     * Overridable, so a subclass can base the 200-byte threshold on another size.
     */
    protected long getLength8() {
      return this.buffer.getLength();
    }
  }
