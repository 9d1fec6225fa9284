/*
 * Walks a region's rectangles in array order, handing out each rectangle's own transformed path
 * iterator in turn so that the region reads as one path. The index field selects the current
 * rectangle and current holds its iterator. The next method advances current and moves on to the
 * following rectangle once that path finishes.
 */
package com.belvovio.signature.internal.drawing2;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;

/**
 * PathIterator for RegionShape.
 */
public final class RegionPathIterator implements PathIterator {

   /**
    * Creates path for given region.
    */
   public RegionPathIterator(RegionShape region, AffineTransform transform) {
      this.region = region;
      this.transform = transform;
      // An empty rectangle array leaves current null; isDone then reports true at once.
      if (index < this.region.rectangles.length) {
         current = this.region.rectangles[index].getPathIterator(this.transform);
      }
   }

   private RegionShape region;
   private AffineTransform transform;
   private int index;
   private PathIterator current;

   public int getWindingRule() {
      return WIND_NON_ZERO;
   }

   public boolean isDone() {
      // quick fail
      if (index >= region.rectangles.length) {
         return true;
      }

      // check last index / done-ness
      if (current.isDone()) {
         // check last index
         if (index + 1 >= region.rectangles.length) {
            return true;
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   public void next() {
      // quick fail
      if (index >= region.rectangles.length) {
         return;
      }

      current.next();
      // Switching rectangles right after the step means current never sits finished while later
      // rectangles remain.
      if (current.isDone()) {
         index++;
         if (index < region.rectangles.length) {
            current = region.rectangles[index].getPathIterator(transform);
         }
      }
   }

   public int currentSegment(float[] coords) {
      return current.currentSegment(coords);
   }

   public int currentSegment(double[] coords) {
      return current.currentSegment(coords);
   }
}
