/*
 * Record factory that passes 4 to its base and builds each IndexLengthRecord directly from the
 * given reader.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;

final class VisitorFactory extends RecordFactory<IndexLengthRecord> {
   VisitorFactory() {
      super(4);
   }

   @Override
   protected final ThrowingAction createItem(BaseReader reader) throws Exception {
      return new IndexLengthRecord(reader);
   }
}
