/*
 * Container record of type 4074. In its no-argument form it starts with one ExSlideListContainer
 * child, which getExSlideList finds again by type 4101.
 */
package com.belvovio.signature.internal.ppt.records;

public class AnchorRecord extends ContainerRecord4 {
   private static final int[] childOrder = new int[]{4101, Integer.MAX_VALUE};

   AnchorRecord() {
      this.getHeader().setType(4074);
      this.getChildren().addItem(new ExSlideListContainer());
   }

   /**
    * Sets only the record type and adds no child, unlike the no-argument constructor.
    */
   AnchorRecord(int flags) {
      this.getHeader().setType(4074);
   }

   public final ExSlideListContainer getExSlideList() {
      return (ExSlideListContainer)this.findChild(4101);
   }

   protected int[] getChildOrder() {
      return childOrder;
   }
}
