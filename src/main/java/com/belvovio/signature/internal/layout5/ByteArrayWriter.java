/*
 * Writes a symbol record's XPath bytes to the underlying stream, preceded by their length encoded
 * with MergeUtil.encodeLength.
 */
package com.belvovio.signature.internal.layout5;

final class ByteArrayWriter extends BufferedStream {
   final void writeRecord(SymbolRecord record) throws Exception {
      byte[] bytes = record.getXPathBytes();
      this.getStream().writeBufferTo(MergeUtil.encodeLength(bytes.length));
      this.getStream().writeBufferTo(bytes);
   }
}
