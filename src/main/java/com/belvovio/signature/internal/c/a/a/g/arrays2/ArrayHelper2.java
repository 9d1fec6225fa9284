/*
 * Copies a run of bytes between two SystemArray objects, with offsets and count measured in bytes,
 * not elements. copy validates its arguments first. When both arrays share an element kind and the
 * range allows it, copy turns the byte range into element indexes and uses System.arraycopy
 * through copyPrimitive. Otherwise it opens ByteBuffer views through ArrayAccessor and moves the
 * bytes one at a time. getByteLength reports the total byte size of a primitive array.
 */
package com.belvovio.signature.internal.c.a.a.g.arrays2;

import com.belvovio.signature.internal.ported.dotnet.bcl.system.util.ArrayAccessor;
import com.belvovio.signature.internal.ported.dotnet.bcl.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.ported.dotnet.bcl.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.ported.dotnet.bcl.system.exceptions.ArgumentOutOfRangeException2;

import java.nio.ByteBuffer;

public class ArrayHelper2 {
  public static void copy(SystemArray src, int srcOffset,
                          SystemArray dst, int dstOffset, int count) {
    if (src == null) {
      throw new ArgumentNullException2("src");
    }
    if (dst == null) {
      throw new ArgumentNullException2("dst");
    }
    if (srcOffset < 0) {
      throw new ArgumentOutOfRangeException2("srcOffset", "Non-negative number required.");
    }
    if (dstOffset < 0) {
      throw new ArgumentOutOfRangeException2("dstOffset", "Non-negative number required.");
    }
    if (count < 0) {
      throw new ArgumentOutOfRangeException2("count", "Non-negative number required.");
    }
    // A zero count returns only after the null and sign checks, so a null array still throws even
    // when nothing would be copied.
    if (count == 0) {
      return;
    }

    Object srcData = SystemArray.dataOf(src);
    Object dstData = SystemArray.dataOf(dst);

    // The element kind and byte size of each backing array decide which copy path applies.
    ArrayAccessor.ElementKind srcKind = ArrayAccessor.kindOf(ArrayAccessor.classOf(srcData));
    ArrayAccessor.ElementKind dstKind = ArrayAccessor.kindOf(ArrayAccessor.classOf(dstData));
    int srcSize = ArrayAccessor.sizeOf(srcKind);
    int dstSize = ArrayAccessor.sizeOf(dstKind);

    // srcOffset, dstOffset, and count are given in bytes.
    //
    // When both src and dst hold the same element kind, use System.arraycopy
    // for byte arrays or when the byte values align with the element sizes.

    if (srcKind.equals(dstKind)) {
      // For byte kinds the offsets and count go straight to copyPrimitive with no alignment test.
      if (srcKind.equals(ArrayAccessor.ElementKind.ByteObject) || srcKind.equals(ArrayAccessor.ElementKind.BytePrimitive)) {
        copyPrimitive(srcData, srcOffset, dstData, dstOffset, count, srcSize);
        return;
      } else if (srcOffset % srcSize == 0 &&
        dstOffset % dstSize == 0 &&
        count % srcSize == 0 &&
        count % dstSize == 0) {
        // Here every value is a multiple of the element size, so the division in copyPrimitive is
        // exact: with size 4, srcOffset 8, dstOffset 4 and count 12 become arraycopy(src, 2, dst,
        // 1, 3).
        copyPrimitive(srcData, srcOffset, dstData, dstOffset, count, srcSize);
        return;
      }
    }

    // Otherwise, access the underlying data arrays through java.nio.ByteBuffers
    // and copy byte by byte.
    ArrayAccessor srcAccessor = ArrayAccessor.open(srcData, srcOffset, count, srcKind, srcSize);
    ArrayAccessor dstAccessor = ArrayAccessor.open(dstData, dstOffset, count, dstKind, dstSize);

    ByteBuffer srcBuffer = srcAccessor.buffer();
    ByteBuffer dstBuffer = dstAccessor.buffer();

    // Each buffer position is the requested byte offset taken relative to that accessor's
    // offset(), and then exactly count bytes are moved.
    dstBuffer.position(dstOffset - dstAccessor.offset());
    srcBuffer.position(srcOffset - srcAccessor.offset());

    for (int i = 0; i < count; ++i) {
      dstBuffer.put(srcBuffer.get());
    }

    // Only the destination accessor is flushed, and only after every byte has been put.
    dstAccessor.flush();
  }

  /**
   * Both ranges are bounds-checked before System.arraycopy, and offsets and count are divided by
   * elemSize to give element indexes and a length.
   */
  private static void copyPrimitive(Object src, int srcOffset, Object dst, int dstOffset, int count, int elemSize) {
    ArrayAccessor.checkBounds(src, srcOffset, count, elemSize);
    ArrayAccessor.checkBounds(dst, dstOffset, count, elemSize);
    System.arraycopy(src, srcOffset / elemSize, dst, dstOffset / elemSize, count / elemSize);
  }

  /**
   * Returns the array's total size in bytes and rejects arrays whose innermost element kind is
   * Object.
   */
  public static int getByteLength(SystemArray array) {
    if (array == null) {
      throw new ArgumentNullException2("array");
    }
    int len = getElementSize(array);
    if (len < 0) {
      throw new ArgumentException2("Object must be an array of primitives.");
    }
    return len;
  }

  /**
   * Walks down nested component types to the innermost element class, then multiplies the array's
   * length by that kind's size: 10 elements of an 8-byte kind give 80, and an Object kind gives
   * -1.
   */
  private static int getElementSize(SystemArray a) {
    Class<?> c = SystemArray.dataOf(a).getClass();
    for (; c.isArray(); c = c.getComponentType()) {
      ;
    }
    ArrayAccessor.ElementKind kind = ArrayAccessor.kindOf(c);
    if (kind == ArrayAccessor.ElementKind.Object) {
      return -1;
    }
    else {
      return a.getLength() * ArrayAccessor.sizeOf(kind);
    }
  }


}
