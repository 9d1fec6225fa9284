/*
 * Tracks a value held within a stepped range. isValidIndex accepts indexes at or above the minimum
 * and, for a non-negative minimum, sets current to the minimum plus whole units, at most step of
 * them. A negative minimum is stored as its absolute value and fixes current to it.
 */
package com.belvovio.signature.internal.shapes4;

class TimeAxisScale implements IndexedCollection {
   private int current;
   private int minimum;
   private int unit;
   private int step;
   private boolean negative;

   public void setStep(int step) {
      this.step = step;
   }

   public void setRange(int minimum, int unit) {
      if(minimum < 0) {
         this.negative = true;
         this.minimum = -minimum;
         this.current = this.minimum;
      } else {
         this.negative = false;
         this.minimum = minimum;
      }
      this.unit = unit;
   }

   @Override
   public boolean isValidIndex(int index) {
      if(index < minimum) {
         // 如果index小于起始值,则当前值为起始值加上step*unit
         if(!negative) {
            this.current = minimum + step * unit;
         }
         return false;
      }
      if(!negative) {
         // For example, minimum 10, unit 5, step 3 and index 27 give min(17/5, 3) = 3 units, so
         // current is 25; unit must not be zero here.
         this.current = minimum + Math.min((index - minimum)/unit, step) * unit;
      }
      return true;
   }

   @Override
   public int getCount() {
      return this.current;
   }

}
