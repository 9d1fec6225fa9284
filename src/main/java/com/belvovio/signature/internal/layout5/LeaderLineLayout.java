/*
 * Treats the labels as a ring keyed by angle. One pass finds runs of neighbouring labels that
 * overlap while sitting on the same side, then spreads each run outward from its middle. It then
 * pushes along any labels beyond the run that still collide. Only labels whose layout failed are
 * moved, and each moved label gets a leader line. arrangeLabels builds the instance and runs the
 * whole pass in one call.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BucketList;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import java.util.ArrayList;
import java.util.Iterator;

// Moves overlapping data labels apart, ordered by their angle, and turns on their leader lines.
final class LeaderLineLayout {
   /**
    * Labels keyed by scaled angle; every index into it goes through wrapIndex, so neighbours at
    * the end wrap round to the start.
    */
   private BucketList<DataLabelLayout> points;

   private LeaderLineLayout(ArrayList<DataLabelLayout> labels) {
      this.points = buildAngleMap(labels);
   }

   /**
    * A null or empty list is left untouched.
    */
   static void arrangeLabels(ArrayList<DataLabelLayout> labels) {
      if (labels != null && labels.size() != 0) {
         LeaderLineLayout layout = new LeaderLineLayout(labels);
         layout.resolveOverlaps();
      }
   }

   private void resolveOverlaps() {
      ArrayList<Span> spans;
      if ((spans = this.findOverlapSpans()) != null) {
         this.spreadSpans(spans);
      }
   }

   /**
    * Returns null when there are no labels or when no overlapping run is found.
    */
   private ArrayList<Span> findOverlapSpans() {
      if (this.points.getCount() == 0) {
         return null;
      } else {
         int start = this.findFirstSeparated();
         return this.collectSpans(start);
      }
   }

   /**
    * Walks once round the ring, starting after start, and records each run of at least two labels
    * that overlap their predecessor and keep the same side as that predecessor. For example, with
    * five labels and start 2, the visit order is 3, 4, 0, 1. If 3 overlaps 2 and 4 overlaps 3 on
    * one side, while 0 does not overlap 4, the result is a Span(2, 3).
    */
   private ArrayList<Span> collectSpans(int start) {
      ArrayList<Span> spans = new ArrayList<Span>();
      // A start of 0 means every adjacent pair overlapped, so the first change of side is used as
      // the run's start instead.
      int spanStart = start == 0 ? this.findFirstSideChange() : start;
      int side = getSide(this.getAngle(spanStart), true);
      int overlapCount = 0;
      DataLabelLayout previous = this.getLabel(start);

      // Runs count-1 times, so each label other than start is compared exactly once with its
      // predecessor.
      for(int offset = 1; offset < this.points.getCount(); ++offset) {
         int index = this.wrapIndex(start + offset);
         int currentSide = getSide(this.getAngle(index), true);
         DataLabelLayout current = this.getLabel(index);
         if (overlaps(previous, current) && currentSide == side) {
            ++overlapCount;
         } else {
            // A break in overlap or side closes the current run, and a run is kept only if it
            // holds two or more labels.
            if (overlapCount > 0) {
               ListUtil.addItem(spans, new LeaderLineLayout.Span(spanStart, overlapCount + 1));
            }

            overlapCount = 0;
            spanStart = index;
         }

         side = currentSide;
         previous = current;
      }

      if (overlapCount > 0) {
         ListUtil.addItem(spans, new LeaderLineLayout.Span(spanStart, overlapCount + 1));
      }

      // An empty result becomes null, so resolveOverlaps skips spreading.
      return spans.size() > 0 ? spans : null;
   }

   /**
    * Returns the first index whose label does not overlap its predecessor. It returns 0 when every
    * adjacent pair overlaps or when there is only one label.
    */
   private int findFirstSeparated() {
      for(int index = 1; index < this.points.getCount(); ++index) {
         if (!overlaps(this.getLabel(index - 1), this.getLabel(index))) {
            return index;
         }
      }

      return 0;
   }

   /**
    * Returns the first index whose side differs from that of index 0, or 0 when all labels share
    * one side.
    */
   private int findFirstSideChange() {
      double firstAngle = this.getAngle(0);
      int firstSide = getSide(firstAngle, true);

      for(int index = 0; index < this.points.getCount(); ++index) {
         double angle = this.getAngle(index);
         int side;
         if ((side = getSide(angle, true)) != firstSide) {
            return index;
         }
      }

      return 0;
   }

   /**
    * Each span is spread from its middle: an even span starts from a pair, an odd span from one
    * label. For a span of start 2 and length 4, the pair is 4 and 3 and one step then places 5 and
    * 2. For length 5, the centre is 4 and two steps place 5, 6 and 3, 2.
    */
   private void spreadSpans(ArrayList<Span> spans) {
      Iterator<Span> iterator = spans.iterator();

      while(iterator.hasNext()) {
         Span span = iterator.next();
         int upper = span.getMiddle();
         // For an odd length, upper and lower both start at the single middle label.
         int lower = span.isEvenLength() ? upper - 1 : upper;
         RectF bounds = this.placeCenter(upper, lower, span.isEvenLength());

         for(int step = 1; step <= (span.length - 1) / 2; ++step) {
            ++upper;
            RectF placed = this.placeLabel(upper, bounds, true);
            --lower;
            // Both neighbours are placed against the bounds from the previous step, and their
            // rectangles are then merged into the new bounds.
            bounds = RectF.union(placed, this.placeLabel(lower, bounds, false));
         }

         // After the span, labels beyond each end that still overlap are pushed outward in the
         // same direction.
         this.pushFollowing(upper, bounds, true);
         this.pushFollowing(lower, bounds, false);
      }

   }

   /**
    * Returns the area the span's centre occupies after placement. If only one of a pair failed
    * layout, it is placed against the other. If both failed, they are placed on opposite sides of
    * the centre of their overlap.
    */
   private RectF placeCenter(int first, int second, boolean isPair) {
      if (!isPair) {
         return this.getLabel(first).getLabelRect();
      } else {
         DataLabelLayout firstLabel = this.getLabel(first);
         DataLabelLayout secondLabel = this.getLabel(second);
         if (!firstLabel.isLayoutFailed() || !secondLabel.isLayoutFailed()) {
            if (firstLabel.isLayoutFailed()) {
               this.placeLabel(first, secondLabel.getLabelRect(), true);
            } else if (secondLabel.isLayoutFailed()) {
               this.placeLabel(second, firstLabel.getLabelRect(), false);
            }

            return RectF.union(firstLabel.getLabelRect(), secondLabel.getLabelRect());
         } else {
            RectF overlap;
            float centerX = (overlap = RectF.intersect(firstLabel.getLabelRect(), secondLabel.getLabelRect())).getLeft() + overlap.getWidth() / 2.0F;
            float centerY = overlap.getTop() + overlap.getHeight() / 2.0F;
            // A zero-size rectangle makes placeLabel use the quarter gap for both labels.
            RectF center = new RectF(centerX, centerY, 0.0F, 0.0F);
            this.placeLabel(first, center, true);
            this.placeLabel(second, center, false);
            return RectF.union(firstLabel.getLabelRect(), secondLabel.getLabelRect());
         }
      }
   }

   /**
    * Moves outward while each label overlaps its next neighbour, placing that neighbour against
    * the growing bounds; this takes at most count-1 steps.
    */
   private void pushFollowing(int index, RectF bounds, boolean forward) {
      for(int step = 1; step < this.points.getCount(); ++step) {
         DataLabelLayout label = this.getLabel(index);
         if (!overlaps(label, this.getLabel(forward ? index + 1 : index - 1))) {
            break;
         }

         index = forward ? index + 1 : index - 1;
         bounds = this.placeLabel(index, bounds, forward);
      }

   }

   /**
    * Labels whose layout succeeded stay where they are but are still merged into the returned
    * bounds.
    */
   private RectF placeLabel(int index, RectF bounds, boolean forward) {
      DataLabelLayout label;
      if ((label = this.getLabel(index)).isLayoutFailed()) {
         int side = getSide(this.getAngle(index), forward);
         float dx = 0.0F;
         float dy = 0.0F;
         // The gap is half of convertUnits(3), or a quarter when the bounds have zero width (or
         // zero height, for gapY).
         float gapX = (float) ObjectUtil.convertUnits(3) / (MathUtils.isZero(bounds.getWidth()) ? 4 : 2);
         float gapY = (float) ObjectUtil.convertUnits(3) / (MathUtils.isZero(bounds.getHeight()) ? 4 : 2);
         // Sides 0 and 1 put the label against the left or right edge of the bounds; sides 2 and 3
         // put it against the top or bottom edge.
         switch(side) {
         case 0:
            dx = bounds.getLeft() - label.getLabelRect().getRight() - gapX;
            break;
         case 1:
            dx = bounds.getRight() - label.getLabelRect().getLeft() + gapX;
            break;
         case 2:
            dy = bounds.getTop() - label.getLabelRect().getBottom() - gapY;
            break;
         case 3:
            dy = bounds.getBottom() - label.getLabelRect().getTop() + gapY;
            break;
         default:
            break;
         }

         label.translate(dx, dy);
         label.setShowLeaderLines(true);
      }

      return RectF.union(bounds, label.getLabelRect());
   }

   /**
    * Maps any integer into range; with 5 labels, 7 gives 2, -1 gives 4 and -6 gives 4.
    */
   private int wrapIndex(int index) {
      if (Math.abs(index) >= this.points.getCount()) {
         index %= this.points.getCount();
      }

      if (index < 0) {
         index += this.points.getCount();
      }

      return index;
   }

   private DataLabelLayout getLabel(int index) {
      return this.points.getValueAt(this.wrapIndex(index));
   }

   private double getAngle(int index) {
      int wrapped = this.wrapIndex(index);
      // Keys are truncated ints, so an angle read back can differ from the original by up to
      // 1/60000 of a degree.
      return MathUtils.normalizeAngle(this.points.getKeyAt(wrapped) / 60000.0);
   }

   /**
    * Splits the circle into four 90-degree sectors centred on 0, 90, 180 and 270. forward and
    * backward always give opposite sides, so at 90 degrees forward gives 0 and backward gives 1.
    */
   private static int getSide(double angle, boolean forward) {
      int side;
      if (MathUtils.isGreaterOrEqual(angle, 315.0) || angle < 45.0) {
         side = forward ? 3 : 2;
      } else if (MathUtils.isGreaterOrEqual(angle, 45.0) && angle < 135.0) {
         side = forward ? 0 : 1;
      } else if (MathUtils.isGreaterOrEqual(angle, 135.0) && angle < 225.0) {
         side = forward ? 2 : 3;
      } else {
         side = forward ? 1 : 0;
      }

      return side;
   }

   // Keys are the normalized mid angles scaled by 60000.
   private static BucketList<DataLabelLayout> buildAngleMap(ArrayList<DataLabelLayout> labels) {
      BucketList<DataLabelLayout> map = new BucketList<DataLabelLayout>();
      Iterator<DataLabelLayout> iterator = labels.iterator();

      while(iterator.hasNext()) {
         DataLabelLayout label;
         map.set((int)(60000.0 * MathUtils.normalizeAngle((label = iterator.next()).getMidAngle())), label);
      }

      return map;
   }

   /**
    * Two labels overlap when their rectangles have a non-empty intersection.
    */
   private static boolean overlaps(DataLabelLayout first, DataLabelLayout second) {
      RectF overlap;
      return !(overlap = RectF.intersect(first.getLabelRect(), second.getLabelRect())).isEmpty();
   }

   /**
    * A run of overlapping labels, given by the ring index of its first label and its label count.
    */
   static final class Span {
      private int start;
      public int length;

      public Span(int start, int length) {
         this.start = start;
         this.length = length;
      }

      public final boolean isEvenLength() {
         return this.length % 2 == 0;
      }

      public final int getMiddle() {
         // Both branches give start + length/2, so Span(2, 5) and Span(2, 4) both have middle 4.
         return this.isEvenLength() ? this.start + this.length / 2 : this.start + (int)Math.floor(this.length / 2.0D);
      }
   }
}
