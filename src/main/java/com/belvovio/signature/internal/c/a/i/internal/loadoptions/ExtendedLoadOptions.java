/*
 * Extends the load options with arrays of Huffman and quantization tables, an int offset and a
 * boolean flag. Each field is set and read through its own accessor pair with no checks, so null
 * arrays and negative offsets are stored as given; the offset starts at 0 and the flag at false.
 */
package com.belvovio.signature.internal.c.a.i.internal.loadoptions;

import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.jpeg4.HuffmanTable;
import com.belvovio.signature.internal.jpeg4.QuantizationTable;

public class ExtendedLoadOptions extends LoadOptions {
   private HuffmanTable[] headers;
   private QuantizationTable[] tags;
   private int offset;
   private boolean flagged;

   public HuffmanTable[] getHeaders() {
      return this.headers;
   }

   public void setHeaders(HuffmanTable[] value) {
      this.headers = value;
   }

   public QuantizationTable[] getTags() {
      return this.tags;
   }

   public void setTags(QuantizationTable[] value) {
      this.tags = value;
   }

   public int getOffset() {
      return this.offset;
   }

   public void setOffset(int value) {
      this.offset = value;
   }

   /**
    * Declared final, so subclasses can override setFlagged but not this getter.
    */
   public final boolean isFlagged() {
      return this.flagged;
   }

   public void setFlagged(boolean value) {
      this.flagged = value;
   }
}
