/*
 * Registers itself with the type registry when the class loads and recognises a stream by asking a
 * fresh DwgVersionReader whether its first six bytes name a supported version, rewinding the slice
 * before and after the check.
 */
package com.belvovio.signature.internal.c.a.a.g.codec3;

import com.belvovio.signature.internal.drawing.text.SignatureOptions;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ItemMatcher;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.TypeRegistry;

public class DwgVersionChecker
  implements ItemMatcher
{
  static
  {
    TypeRegistry.register(9, 432, 123, 358071805);
  }
  
  @Override
  public boolean matches(StreamSlice stream, SignatureOptions options)
  {
    int bufferSize = 0;
    DwgVersionReader reader = new DwgVersionReader();
    // Start from the beginning so the reader sees the header bytes regardless of where earlier
    // matchers left the position.
    stream.seekBegin();
    boolean ret = reader.readVersion(stream.getBaseStream());
    // Rewind again so the next matcher also starts at the beginning.
    stream.seekBegin();
    return ret;
  }
}
