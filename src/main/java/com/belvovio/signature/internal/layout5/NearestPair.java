/*
 * Compares every point of one polygon with every point of the other to find the closest pair,
 * keeping both indices and the distance; the two offsets are only stored for callers.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CommonHelper;

final class NearestPair {
   /**
    * If either polygon is empty this stays Float.MAX_VALUE and both indices stay 0.
    */
   private float minDistance = Float.MAX_VALUE;
   private int indexA;
   private int indexB;
   private int offsetA;
   private int offsetB;

    NearestPair(Polygon first, Polygon second, int offsetA, int offsetB) {
      this.offsetA = offsetA;
      this.offsetB = offsetB;
      this.computeNearest(first, second);
   }

   private void computeNearest(Polygon first, Polygon second) {
      for(int i = 0; i < first.size(); ++i) {
         for(int j = 0; j < second.size(); ++j) {
            float distance;
            // Strict < keeps the first pair found on ties, scanning i then j.
            if ((distance = CommonHelper.distance(first.getPoint(i).getLocation(), second.getPoint(j).getLocation())) < this.minDistance) {
               this.minDistance = distance;
               this.indexA = i;
               this.indexB = j;
            }
         }
      }

   }

    final float getMinDistance() {
      return this.minDistance;
   }

    final int getIndexA() {
      return this.indexA;
   }

    final int getIndexB() {
      return this.indexB;
   }

    final int getOffsetA() {
      return this.offsetA;
   }

    final int getOffsetB() {
      return this.offsetB;
   }
}
