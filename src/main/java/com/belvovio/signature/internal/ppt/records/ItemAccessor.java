/*
 * Record whose children follow childOrder; getByteData looks up a child of type 61762 with a given
 * version.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.util2.TypeHelper;

public class ItemAccessor extends ReferenceRecord2 {
   private static final int[] childOrder = new int[]{61762, Integer.MAX_VALUE};

   public final ByteDataAtom getByteData(int version) {
      // The version is narrowed to short before the lookup.
      return TypeHelper.<ByteDataAtom>cast(this.findChildByTypeAndVersion(61762, (short)version), ByteDataAtom.class);
   }

   protected int[] getChildOrder() {
      return childOrder;
   }
}
