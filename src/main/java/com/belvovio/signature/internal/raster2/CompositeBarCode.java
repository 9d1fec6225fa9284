/*
 * Offers one static helper that duplicates an object by writing it with a binary formatter into a
 * memory buffer and reading it back.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.c.a.b.internal.formatter.BinaryFormatter;

public class CompositeBarCode
{
  // Deep-copies an object by serializing it to memory and reading it back.
  public static Object deepClone(Object cloningObject)
  {
    ArgumentGuard.requireNonNull(cloningObject, "cloningObject");
    BinaryFormatter serializer = new BinaryFormatter();
    ByteBuffer2 ms = new ByteBuffer2();
    try {
      serializer.serialize(ms, cloningObject);
      // Rewinds to the start so deserialization reads the bytes just written rather than starting
      // at the end of the data.
      ms.seek(0L, 0);
      return serializer.deserialize(ms);
    }
    finally {
      // Runs even when serialization or deserialization throws, so the buffer is released on every
      // path.
      if (ms != null)
      {
        ms.release();
      }
    }
  }
}
