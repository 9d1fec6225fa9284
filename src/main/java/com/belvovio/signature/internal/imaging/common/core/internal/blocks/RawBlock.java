/*
 * Holds one metafile record as an opaque byte copy tagged with its type. writeBytes must run first
 * to fill the buffer; after that, the size and output methods report and copy those same bytes,
 * and play defers to the base Record.
 */
package com.belvovio.signature.internal.imaging.common.core.internal.blocks;

import com.belvovio.signature.internal.imaging.common.core.internal.errors.FormatException2;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.metafile.records4.Record;
import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;

import java.io.IOException;

public final class RawBlock extends Record {
   private short recordType;
   private byte[] data;

   public RawBlock(short recordType) {
      this.recordType = recordType;
      this.data = null;
   }

   @Override
   public void writeBytes(byte[] source, int offset, int count) throws FormatException2, IOException {
      // Each call drops the earlier buffer and keeps exactly count bytes, so the record size
      // afterward equals count.
      this.data = new byte[count];

      for(int index = 0; index < count; ++index) {
         this.data[index] = source[offset + index];
      }

   }

   @Override
   public int getRecordType() {
      // The stored short widens with its sign, so a negative type comes back as a negative int.
      return this.recordType;
   }

   @Override
   public int getRecordSize() {
      // data stays null until writeBytes runs, so calling this earlier throws
      // NullPointerException.
      return this.data.length;
   }

   @Override
   public int writeRecordSize(byte[] target, int offset) {
      for(int index = 0; index < this.data.length; ++index) {
         target[offset + index] = this.data[index];
      }

      // Returns the index just past the copied bytes, so a caller can chain the next write; for
      // example, offset 10 with six stored bytes yields 16.
      offset += this.data.length;
      return offset;
   }

   @Override
   public void play(MetafileRenderer renderer, Metafile metafile, int options) throws FormatException2 {
      super.play(renderer, metafile, options);
   }
}
