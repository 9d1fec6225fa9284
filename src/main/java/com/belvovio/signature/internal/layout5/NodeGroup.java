/*
 * Wraps a layout box and walks it for a NodeVisitor. The box's child lines are placed between
 * enterFootnote and leaveFootnote, and each line is processed as a CellLayout that carries the
 * nested flag. The scale values are the box position minus a lazily computed key, divided by 1000.
 */
package com.belvovio.signature.internal.layout5;

final class NodeGroup extends ShapeTransform {
   /**
    * Both words start at Integer.MIN_VALUE, which means the key is not yet computed; see
    * getCachedValue.
    */
   private long cachedRange = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.pack(-2147483648, -2147483648);
   private boolean nested;

   NodeGroup(NodeBase node) {
      super(node);
   }

   NodeGroup(NodeBase node, boolean isNested) {
      this(node);
      this.nested = isNested;
   }

   @Override
   final void process(NodeVisitor visitor) throws Exception {
      visitor.enterFootnote(this);
      // Children are visited only when hasChildren allows it.
      if(hasChildren((LayoutBox)this.sourceNode)) {
         NodeCursor3 cursor = NodeCursor3.create((LayoutBox)this.sourceNode);

         while(cursor.moveNext()) {
            CellLayout cell;
            (cell = new CellLayout((LayoutLine)cursor.getCurrent(), this.nested)).process(visitor);
         }
      }

      visitor.leaveFootnote(this);
   }

   /**
    * A box with positive height always has children; a zero-height box counts only when its
    * paragraph format is mergeable.
    */
   static boolean hasChildren(LayoutBox box) throws Exception {
      if(box.getHeight() > 0) {
         return true;
      } else {
         return !MergeUtil.isMergeable((ParagraphFormat)box.getContext())?false:true;
      }
   }

   @Override
   final float getScaleX() throws Exception {
      // Uses the low word of the key. Example: horizontal position 5000 with a low word of 2000
      // gives 3.0.
      return (float)(((LayoutBox)this.sourceNode).getHorizontalPosition() - (int)this.getCachedValue()) / 1000.0F;
   }

   @Override
   final float getScaleY() throws Exception {
      // Uses the high word of the key and adds the box depth before scaling.
      int offset = ((LayoutBox)this.sourceNode).getVerticalPosition() - (int)(this.getCachedValue() >> 32);
      return (float)(offset + ((LayoutBox)this.sourceNode).getDepth()) / 1000.0F;
   }

   final int getNodeHash() {
      return ((ParagraphFormat)((LayoutBox)this.sourceNode).getContext()).hashCode();
   }

   private long getCachedValue() throws Exception {
      // The low word still holding the sentinel means the value has not been computed yet.
      if((int)this.cachedRange == -2147483648) {
         this.cachedRange = NodeChainBuilder.computeKey((LayoutBox)this.sourceNode);
      }

      return this.cachedRange;
   }
}
