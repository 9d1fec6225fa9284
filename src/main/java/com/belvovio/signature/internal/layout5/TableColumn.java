/*
 * Places its children side by side, child i taking column i of the owning MathTableLayout.
 * measureChildren must run first: it reports each child's width and align point to the table, and
 * arrange reads back the column widths and left extents to place children left to right with the
 * table's gap between them. With autoFit, read from a flag on some math objects, each child is
 * instead placed within the widest column width, which also becomes the item's width.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

class TableColumn extends LayoutItem3 {
   private float currentOffset;
   /**
    * Counts added children; addChild refuses a child once this reaches the table's column count.
    */
   private int columnIndex;
   private int defaultAlignment;
   private int[] alignments;
   private MathTableLayout table;
   private boolean autoFit;


    TableColumn(DocumentContext3 context, MathTableLayout table, OfficeMath math) {
      super(context, math);
      this.defaultAlignment = 0;
      this.table = table;
      // Only for math object type 20 is the object cast to MathFlagObject; otherwise autoFit stays
      // false.
      if(math.getMathObject().getMathObjectType() == 20) {
         this.autoFit = ((MathFlagObject)math.getMathObject()).getFlag();
      }
   }

    @Override
    void measureChildren() throws Exception {
      for(int i = 0; i < this.getChildren().size(); ++i) {
         LayoutItem3 child;
         (child = (LayoutItem3)this.getChildren().get(i)).measure();
         this.table.updateColumnExtents(child.getWidth(), child.getAlignPoint(), i);
         this.includeChild(child);
      }

   }

    @Override
    final void addChild(LayoutItem3 child) {
      if(this.columnIndex >= this.table.getColumnsCount()) {
         throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: Cannot add column at this index");
      } else {
         super.addChild(child);
         ++this.columnIndex;
      }
   }

    @Override
    protected final void arrange() throws Exception {
      float maxWidth = 0.0F;
      int i;
      if(this.autoFit) {
         for(i = 0; i < this.getChildren().size(); ++i) {
            maxWidth = Math.max(maxWidth, this.table.getMaxWidth(i));
         }
      }

      for(i = 0; i < this.getChildren().size(); ++i) {
         LayoutItem3 child = (LayoutItem3)this.getChildren().get(i);
         this.getRenderNode().appendChild(child.getRenderNode());
         float columnWidth = this.table.getMaxWidth(i);
         float offsetX = this.autoFit?this.computeCenteredOffset(i, maxWidth, columnWidth):this.computeOffset(i, child);
         // Aligns ascents: a child with ascent 6 in an item with ascent 10 moves down by 4.
         float offsetY = this.getAscent() - child.getAscent();
         if(child.getRenderNode().getTransform() == null) {
            child.getRenderNode().setTransform(new Transform3());
         }

         child.getRenderNode().getTransform().translate(offsetX, offsetY, 1);
         this.currentOffset += columnWidth;
         // The gap goes only between columns, e.g. widths 20 and 30 with gap 5 leave currentOffset
         // at 55.
         if(i < this.getChildren().size() - 1) {
            this.currentOffset += this.table.getOffsetX();
         }
      }

      this.setBounds(new RectF(this.getBounds().getLeft(), this.getBounds().getTop(), this.autoFit?maxWidth:this.currentOffset, this.getBounds().getHeight()));
      this.completeArrange();
   }

   private float computeCenteredOffset(int index, float maxWidth, float columnWidth) {
      // Places the column width inside maxWidth: case 2 at 0, case 3 at the far end, else centred;
      // with maxWidth 40 and columnWidth 30 these give 0, 10 and 5.
      switch(this.getAlignment(index)) {
      case 2:
         return 0.0F;
      case 3:
         return maxWidth - columnWidth;
      default:
         return (maxWidth - columnWidth) / 2.0F;
      }
   }

    float computeOffset(int index, LayoutItem3 child) {
      float columnWidth = this.table.getMaxWidth(index);
      float offset = this.computeAlignedOffset(this.getAlignment(index), child, columnWidth, index);
      return offset;
   }

   private float computeAlignedOffset(int alignment, LayoutItem3 child, float columnWidth, int index) {
      switch(alignment) {
      case 1:
         return this.currentOffset + columnWidth / 2.0F - child.getWidth() / 2.0F;
      case 2:
         return this.currentOffset;
      case 3:
         return this.currentOffset + columnWidth - child.getWidth();
      // Other values line the child's align point up with the column's left extent; a NaN align
      // point falls back to half the child's bounds width.
      default:
         float leftExtent = this.table.getLeftExtent(index);
         float alignPoint = Float.isNaN(child.getAlignPoint())?child.getBounds().getWidth() / 2.0F:child.getAlignPoint();
         return this.currentOffset + leftExtent - alignPoint;
      }
   }

    int getAlignment(int index) {
      // Lookup order: this item's own alignments by index, then a non-zero default, then the
      // table's alignments, then 0.
      return this.alignments != null && this.alignments.length > index?this.alignments[index]:(this.defaultAlignment != 0?this.defaultAlignment:(this.table.getAlignments().length > index?this.table.getAlignments()[index]:0));
   }

    @Override
    final boolean isBreakable() {
      return false;
   }

    final MathTableLayout getTable() {
      return this.table;
   }

    final int getDefaultAlignment() {
      return this.defaultAlignment;
   }

    final void setDefaultAlignment(int alignment) {
      this.defaultAlignment = alignment;
   }
}
