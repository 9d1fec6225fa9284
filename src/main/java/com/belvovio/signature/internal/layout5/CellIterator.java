/*
 * Walks the cells of a table in one of four directions and skips cells that continue a merge.
 * Subclasses picked by create move cellCursor in advance(). hasNext keeps advancing until it lands
 * on a cell whose resolved format has neither merge value equal to 2, and caches that cell. next
 * returns the cached cell without moving, so each call to next must follow a call to hasNext.
 */
package com.belvovio.signature.internal.layout5;

import java.util.Iterator;

abstract class CellIterator implements Iterator {
   protected DirectionParser enumerator;
   protected CellReference cellCursor;
   private Cell currentCell;

   protected CellIterator(DirectionParser enumerator) {
      this.enumerator = enumerator;
      this.cellCursor = this.enumerator.getTable().copy();
   }

   /**
    * Directions 0 and 1 both use CellNavigator, and 2 and 3 use DirectionalCursor. Any other value
    * throws IllegalStateException, so create never returns null.
    */
   public static CellIterator create(DirectionParser enumerator) {
      CellIterator iterator = null;
      switch(enumerator.getDirection()) {
      case 0:
      case 1:
         iterator = new CellNavigator(enumerator);
         break;
      case 2:
      case 3:
         iterator = new DirectionalCursor(enumerator);
         break;
      default:
         throwUnknownDirection();
      }

      return iterator;
   }

   protected static void throwUnknownDirection() {
      throw new IllegalStateException("Unknown cell enumeration direction.");
   }

   @Override
   public boolean hasNext() {
      boolean hasCell;
      do {
         boolean advanced = this.advance();
         Cell cell = advanced ? this.cellCursor.getCell() : null;
         this.currentCell = cell;
         if (!(hasCell = advanced)) {
            return hasCell;
         }
      } while(isMergedContinuation(this.currentCell));

      return hasCell;
   }

   private static boolean isMergedContinuation(Cell cell) {
      return cell.getResolvedCellFormat().getVerticalMerge() != 2 && cell.getResolvedCellFormat().getHorizontalMerge() != 2 ? false : true;
   }

   protected abstract boolean advance();

   @Override
   public void remove() {
      throw new UnsupportedOperationException();
   }

   @Override
   public Object next() {
      return this.currentCell;
   }
}
