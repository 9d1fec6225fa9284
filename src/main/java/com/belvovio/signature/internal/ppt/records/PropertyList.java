/*
 * Container of type 4041 whose child order is the recordTypes array, returned as is to the base
 * class.
 */
package com.belvovio.signature.internal.ppt.records;

public class PropertyList extends DocumentContainer4 {
   private static final int[] recordTypes = new int[]{1036, Integer.MAX_VALUE, 2032, 1, 4026, 3, 5000, Integer.MAX_VALUE, 1038, Integer.MAX_VALUE, 1039, Integer.MAX_VALUE};

   public PropertyList() {
      this.getHeader().setType(4041);
   }

   protected int[] getChildOrder() {
      return recordTypes;
   }
}
