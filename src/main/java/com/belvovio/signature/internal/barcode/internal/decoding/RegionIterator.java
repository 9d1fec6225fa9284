/*
 * Enumerator of integer points whose generic next() returns nextPoint(), so IEnumerator2 callers
 * receive IntPoint values.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.collections4.IEnumerator2;
import com.belvovio.signature.internal.drawing4.IntPoint;

public interface RegionIterator extends IEnumerator2
{
   IntPoint nextPoint();

   @Override
   default Object next()
   {
      return nextPoint();
   }
}
