/*
 * Describes a writer that outputs to a BinaryStream and can flush, with disposal state inherited
 * from DisposableState.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.core.util.DisposableState;
import com.belvovio.signature.internal.shapes4.core.util.io.BinaryStream;

interface RecordWriter3
  extends DisposableState
{
  void writeTo(BinaryStream stream)
    throws Exception;
  
  void flush();
}
