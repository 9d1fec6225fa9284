/*
 * Copies the inherited buffer into the given StringArrays target.
 */
package com.belvovio.signature.internal.layout5;

final class ChunkWriter extends BufferedStream {
  final void writeContents(StringArrays ct) throws Exception {
    ct.write(this.getBuffer());
  }
}
