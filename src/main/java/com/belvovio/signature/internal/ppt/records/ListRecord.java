/*
 * Container record of type 4102. In its no-argument form it starts with one ExSlideListContainer
 * child, retrieved by type 4101.
 */
package com.belvovio.signature.internal.ppt.records;

public class ListRecord extends ContainerRecord4 {
   private static final int[] childOrder = new int[]{4101, Integer.MAX_VALUE};

   public ListRecord() {
      this.getHeader().setType(4102);
      this.getChildren().addItem(new ExSlideListContainer());
   }

   /**
    * Sets only the type and adds no child.
    */
   public ListRecord(int flags) {
      this.getHeader().setType(4102);
   }

   public final ExSlideListContainer getExSlideList() {
      return (ExSlideListContainer)this.findChild(4101);
   }

   protected int[] getChildOrder() {
      return childOrder;
   }
}
