/*
 * Base for named parts written through a BinaryWriter; parts sort by sort order, which is 50
 * unless a subclass overrides it.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.FileFormats;
import com.belvovio.signature.internal.deflate.streams.BinaryWriter;

abstract class PackagePart implements Comparable {

  String name;

  int getSortOrder() {
    return 50;
  }

  String getPath() {
    return "/" + name;
  }

  String getEncodedPath()
  {
    return FileFormats.encode(name);
  }

  abstract void writeTo(BinaryWriter writer) throws Exception;

  /**
   * Lower orders sort first; for example, 50 against 91 gives -41.
   */
  @Override
  public int compareTo(Object obj) {
    return this.getSortOrder() - ((PackagePart) obj).getSortOrder();
  }
}
