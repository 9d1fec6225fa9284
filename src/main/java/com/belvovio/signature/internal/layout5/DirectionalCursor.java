/*
 * Walks cells one step at a time: parser direction 2 steps by -1, direction 3 steps by +1, and any
 * other direction is rejected when the cursor is constructed.
 */
package com.belvovio.signature.internal.layout5;

final class DirectionalCursor extends CellIterator {
   private int step;

   DirectionalCursor(DirectionParser parser) {
      super(parser);
      switch (parser.getDirection()) {
         case 2:
            this.step = -1;
            break;
         case 3:
            this.step = 1;
            break;
         default:
            this.throwUnknownDirection();
      }

   }

   @Override
   protected final boolean advance() {
      return LayoutUtil.stepCell(this.step);
   }
}
