/*
 * Collects samples of an integer position and a double value, and tracks indexes into them:
 * minIndex for the smallest position, maxIndex for the largest, and bestIndex and rangeStart for
 * the smallest value. beginPass sets the current samples aside as the previous pass and can
 * remember a baseline position. reorderSamples then merges those samples back into the new list.
 * The getters read through the indexes, and advanceBest moves rangeStart along a run of
 * consecutive positions.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout5;

import com.belvovio.signature.internal.c.a.pd.internal.layout7.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class PositionTracker {
   private GenericList<Sample> samples = new GenericList<>();
   private GenericList<Sample> previousSamples = new GenericList<>();
   private int minIndex;
   private int bestIndex = -1;
   private int maxIndex;
   private int rangeStart;
   private int baseline;

   public void addSample(int position, double value) {
      this.samples.addItem(new Sample(position, value));
      if (this.samples.size() == 1) {
         this.minIndex = 0;
         this.bestIndex = 0;
         this.maxIndex = 0;
         this.rangeStart = 0;
      } else {
         // Only a strictly smaller value moves bestIndex, so ties keep the earlier sample; e.g.
         // values 5, 3, 3 leave bestIndex at 1.
         if (value < this.samples.get_Item(this.bestIndex).getValue()) {
            this.bestIndex = this.samples.size() - 1;
            this.rangeStart = this.bestIndex;
         }

         if (position < this.samples.get_Item(this.minIndex).getPosition()) {
            this.minIndex = this.samples.size() - 1;
         }

         if (position > this.samples.get_Item(this.maxIndex).getPosition()) {
            this.maxIndex = this.samples.size() - 1;
         }
      }

   }

   public void beginPass(boolean keepBaseline) {
      if (keepBaseline) {
         // baseline takes the position at bestIndex from the pass that is ending; the old indexes
         // keep their values until samples are added or merged.
         this.baseline = this.getMaxPosition();
      } else {
         this.baseline = 0;
      }

      this.previousSamples = this.samples;
      this.samples = new GenericList<>();
   }

   // Merges the samples of the previous pass into the current ones, kept sorted by position.
   public void reorderSamples() {
      int index = 0;

      while(this.previousSamples.size() > 0) {
         PositionTracker.Sample sample = this.previousSamples.get_Item(0);
         this.previousSamples.removeAt(0);
         // A sample left of the current minimum goes first, so every stored index shifts up by one
         // and still points at the same sample.
         if (sample.getPosition() < this.getMinPosition()) {
            this.samples.insertItem(0, sample);
            this.minIndex = 0;
            ++this.bestIndex;
            ++this.maxIndex;
            ++this.rangeStart;
         } else if (sample.getPosition() > this.getBestPosition()) {
            this.samples.insertItem(this.samples.size(), sample);
            this.maxIndex = this.samples.size() - 1;
            index = this.maxIndex;
         } else {
            // index is never reset during a merge, so each later sample is searched only from
            // where the last one matched. A position with no exact match ends the merge and leaves
            // the rest in previousSamples.
            while(index < this.maxIndex && this.getPositionAt(index) < sample.getPosition()) {
               ++index;
            }

            if (this.getPositionAt(index) != sample.getPosition()) {
               return;
            }

            this.samples.set_Item(index, sample);
         }

         // Groups as (baseline 0 and current best value greater than the sample's) or (baseline
         // set and sample position equal to it); e.g. with baseline 0, best value 4.0 and sample
         // value 2.5, the sample becomes best.
         if (this.baseline == 0 && this.getDistanceAt(this.bestIndex) > sample.getValue() || this.baseline != 0 && sample.getPosition() == this.baseline) {
            this.bestIndex = index;
            this.rangeStart = this.bestIndex;
         }
      }

   }

   public void addSpanToSample(Element2 span, int index) {
      this.samples.get_Item(index).addSpan(span);
   }

   public void clear() {
   }

   public boolean hasLeftGap() {
      return this.getMaxPosition() < this.getBestPosition();
   }

   public boolean hasRightGap() {
      return this.getMinPosition() < this.getMaxPosition();
   }

   public int getMinPosition() {
      return this.getPositionAt(this.minIndex);
   }

   public int getMaxPosition() {
      return this.getPositionAt(this.bestIndex);
   }

   public int getBestPosition() {
      return this.getPositionAt(this.maxIndex);
   }

   public int getBestSampleValue() {
      return this.getPositionAt(this.rangeStart);
   }

   public int getPositionAt(int index) {
      return this.samples.get_Item(index).getPosition();
   }

   public Element2 getSpanAtBest(int index) {
      return this.samples.get_Item(this.rangeStart).getSpan(index);
   }

   public double getBestDistance() {
      return this.getDistanceAt(this.rangeStart);
   }

   public double getDistanceAt(int index) {
      return this.samples.get_Item(index).getValue();
   }

   public int getSampleCount() {
      return this.samples.size();
   }

   public int advanceBest(int step) {
      // Moves only when the step stays inside the span measured from the start position and the
      // target holds exactly start plus step; e.g. positions 3, 4, 5 with start 3 and step 2 reach
      // 5, so rangeStart moves and 2 is returned, otherwise 0.
      if (step >= this.getMinPosition() - this.getBestSampleValue() && step <= this.getBestPosition() - this.getBestSampleValue() && this.getPositionAt(this.rangeStart + step) == this.getBestSampleValue() + step) {
         this.rangeStart += step;
         return step;
      } else {
         return 0;
      }
   }

   private static class Sample {
      private int position;
      private double value;
      private GenericList<Element2> spans;

      Sample(int position, double value) {
         this.position = position;
         this.value = value;
         this.spans = new GenericList<>(position);
      }

      int getPosition() {
         return this.position;
      }

      double getValue() {
         return this.value;
      }

      /**
       * Spans are inserted at the front, so getSpan(0) returns the one added most recently.
       */
      void addSpan(Element2 span) {
         this.spans.insertItem(0, span);
      }

      Element2 getSpan(int index) {
         return this.spans.get_Item(index);
      }
   }
}
