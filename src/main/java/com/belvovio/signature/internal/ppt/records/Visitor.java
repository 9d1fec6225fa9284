/*
 * Single-method callback that receives a RecordCollection2 to act on.
 */
package com.belvovio.signature.internal.ppt.records;

public interface Visitor {
   void visit(RecordCollection2 collection);
}
