/*
 * Writes PDF objects while recording each object's starting byte offset, then emits the
 * cross-reference table from those offsets.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.s.internal.format.InvariantFormat;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.paths.GlyphIndexMap;
import com.belvovio.signature.internal.util2.TypeHelper;

  public class XrefWriter extends PdfWriter2
  {
    private final GlyphIndexMap objectOffsets = new GlyphIndexMap();

    public XrefWriter(Stream2 baseStream) { super(baseStream);

      // Object 0 heads the free list of the cross-reference table
      this.objectOffsets.add(0, Integer.valueOf(0));
    }

    public final int getObjectCount()
    {
      return this.objectOffsets.size();
    }

    public final void beginObject(PdfObjectBase obj)
    {
      // The recorded offset is the stream position just before the obj header, keyed by object
      // number.
      this.objectOffsets.add(obj.getObjectNumber(), Integer.valueOf((int)getStream().getPosition()));
      writeLineFormatted("{0} 0 obj", InvariantFormat.formatInt(obj.getObjectNumber()));
    }

    public final void endObject()
    {
      writeNewline();
      writeLine("endobj");
    }

    /**
     * Returns the position of the xref keyword for a caller to record. The count line includes
     * object 0, whose free entry is written literally, so the loop starts at 1 and writes one
     * in-use line for each further recorded entry.
     */
    public final int writeXref()
    {
      int pos = (int)getStream().getPosition();
      writeLine("xref");
      writeLineFormatted("0 {0}", InvariantFormat.formatInt(this.objectOffsets.size()));
      writeLine("0000000000 65535 f");
      for (int i = 1; i < this.objectOffsets.size(); i++)
      {
        writeLineFormatted("{0} 00000 n", InvariantFormat.formatDecimalInt(TypeHelper.convert(this.objectOffsets.get(i), Integer.TYPE).intValue()));
      }

      return pos;
    }
  }
