/*
 * Holds a font's raw bytes in a reader together with a position and a size, from which getMetrics
 * builds a rectangle. A CRC-32 of the bytes given at construction is stored once. The count and
 * the table derived from the bytes are computed lazily and cached until setBytes replaces the
 * data. accept hands the object to a visitor for double dispatch.
 */
package com.belvovio.signature.internal.c.a.c.a.css;

import com.belvovio.signature.internal.shapes4.ImageFormatHelper;
import com.belvovio.signature.internal.dateformat.util.BoundsFactory;
import com.belvovio.signature.internal.dateformat.util.Crc32Checksum;
import com.belvovio.signature.internal.dateformat.util.StreamUtils;
import com.belvovio.signature.internal.rendering.core.drawing.system.base.io.BinaryStream;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.rendering.core.drawing.system.base.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;

public class FontFile extends GraphicsObject {
   private final PointF2 source;
   /**
    * Computed once in the constructor from the bytes it received.
    */
   private final long checksum;
   private SizeF3 context;
   private FontOutlines outlines;
   private FontReader reader;
   private long timeStamp = 13369376L;
   private VectorPath path = null;
   private int count = 0;
   private FontTable table = null;

   public FontFile(PointF2 source, SizeF3 context, byte[] bytes) {
      this.source = source;
      this.context = context;
      this.reader = BoundsFactory.create((String)null);
      this.reader.setBytes(bytes);
      Crc32Checksum crc = new Crc32Checksum();
      crc.update(bytes);
      this.checksum = crc.getValue();
      Object unused = null;
   }

   /**
    * Reads the whole stream into an array and passes it to the constructor, which loads the reader
    * and computes the checksum from those bytes.
    */
   public static FontFile create(PointF2 source, SizeF3 context, BinaryStream stream) {
      byte[] bytes = StreamUtils.readAllBytes(stream, false);
      return new FontFile(source, context, bytes);
   }

   @Override
   public void accept(FontVisitor visitor) throws Exception {
      visitor.visit(this);
   }

   public long getChecksum() {
      return this.checksum;
   }

   public PointF2 getSource() {
      return this.source;
   }

   public SizeF3 getContext() {
      return this.context;
   }

   public void setContext(SizeF3 context) {
      this.context = context;
   }

   public byte[] getBytes() {
      return this.reader.getBytes();
   }

   // Replacing the data clears the cached count and table.
   public void setBytes(byte[] bytes) {
      this.count = 0;
      this.table = null;
      this.reader.setBytes(bytes);
   }

   public int getCount() throws Exception {
      // Zero also means "not yet computed", so data whose count really is zero is re-read from the
      // header on every call.
      if (this.count == 0) {
         this.count = ImageFormatHelper.getImageCount(this.reader.getHeader());
      }

      return this.count;
   }

   public FontTable getTable() throws Exception {
      // Built from the full byte array on first use and kept until setBytes clears it.
      if (this.table == null) {
         this.table = ImageFormatHelper.getImageInfo(this.reader.getBytes());
      }

      return this.table;
   }

   public FontOutlines getOutlines() {
      return this.outlines;
   }

   public void setTimeStamp(long timeStamp) {
      this.timeStamp = timeStamp;
   }

   public RectangleF2 getMetrics() {
      // Built from the source and the current context on each call, so a later setContext shows up
      // in the next result.
      return new RectangleF2(this.getSource(), this.context);
   }
}
