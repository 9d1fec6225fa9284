/*
 * Lays out a legend-type view (view type 4) from a ShapePath context and two shape collections.
 * Padding, offsets, the height category and the fit test are all derived from the fonts of the
 * context and the shapes, chiefly the largest one and the tallest rounded line height. flush
 * pushes the context update before committing the shapes. dispose and the finalizer share
 * releaseResources, which runs only once.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.spreadsheet.core.platform.runtime.GarbageCollector;
import com.belvovio.signature.internal.drawing.model.Font2;
import com.belvovio.signature.internal.drawing.model.SizeF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import java.util.ArrayList;
import java.util.Iterator;

class ShapeLayout2 extends LegendView {
   private ShapePath sheetContext;
   protected ShapeCollection3 extraShapes;
   private ShapeCollection3 shapes;
   ArrayList items = new ArrayList();
   boolean ready = false;
   private boolean fitsOnPage = false;
   private int pageIndex = 0;
   private boolean disposed = false;
   ArrayList groups = new ArrayList();

   ShapeLayout2(Chart chart, Object source, int index) {
      this.sheetContext = new ShapePath(chart, source, 10, 12);
      this.viewType = 4;
      this.extraShapes = new ShapeCollection3(chart);
      this.shapes = new ShapeCollection3(chart);
   }

   ShapePath getSheetContext() {
      return this.sheetContext;
   }

   @Override
   public ShapeLayout4 getContext() {
      return this.sheetContext;
   }

   ShapeCollection3 getShapes() {
      return this.shapes;
   }

   @Override
   public IDrawingList getExtraShapes() {
      return this.extraShapes;
   }

   ShapeCollection3 getFallbackShapes() {
      return this.extraShapes;
   }

   boolean isFitting() throws Exception {
      // Because && binds tighter than ||, the overlay check applies only to placement 3; all other
      // placements count as fitting.
      if(this.getPlacement() == 5 || this.getPlacement() == 0 || this.getPlacement() == 3 && !this.isOverlay()) {
         SizeF3 labelSize = DataLabelLayout.getLabelBaseSize(this.getSheetContext().getOwner3().getRenderer(), this);
         SizeF2 chartSize = new SizeF2(this.getSheetContext().getOwner3().getChartWidth(), this.getSheetContext().getOwner3().getChartHeight());
         SizeF3 availableSize = new SizeF3(chartSize.getWidth(), chartSize.getHeight());
         SizeF3 entriesSize = DataLabelLayout.measureLegendEntries(this.getSheetContext().getOwner3().getRenderer(), this, availableSize);
         int totalWidth = LabelBuilder.roundToInt((double)(labelSize.getWidth() + entriesSize.getWidth()));
         // The test is true when the available width is less than 2.1 times the combined label and
         // entry width. For example, chart width 400 with padding 3 against a total of 200 gives
         // 394 / 200 = 1.97, which returns true. A total of 0 divides to infinity and returns
         // false.
         return (float)(chartSize.getWidth() - 2 * this.getMinPadding()) / totalWidth < 2.1;
      } else {
         return true;
      }
   }

   boolean getFitsOnPage() {
      return this.fitsOnPage;
   }

   void setFitsOnPage(boolean fitsOnPage) {
      this.fitsOnPage = fitsOnPage;
   }

   int computeWidthPadding() {
      if(this.getLargestShape() != null) {
         // One fifth of the tallest line height, rounded up and at least 3, plus 5 for chart type
         // 77: a height of 12 gives ceil(2.4) = 3.
         int padding = LabelBuilder.ceilingToInt((double)(this.getMaxWidth() * 0.2F));
         if(padding < 3) {
            padding = 3;
         }

         if(this.getSheetContext().getOwner3().getChartType() == 77) {
            padding += 5;
         }

         return padding;
      } else {
         return 0;
      }
   }

   int getDefaultPadding() {
      return this.getSheetContext().getOwner3().getChartType() == 77?12:7;
   }

   int getMinPadding() {
      if(this.getLargestShape() != null) {
         // Uses the same formula as computeWidthPadding, but with a floor of 2 and no chart-type
         // bonus.
         int padding = LabelBuilder.ceilingToInt((double)(this.getMaxWidth() * 0.2F));
         if(padding < 2) {
            padding = 2;
         }

         return padding;
      } else {
         return 0;
      }
   }

   int getHeightCategory() {
      Font2 largest = this.getLargestShape();
      float size = largest.getSize();
      int category;
      // Font sizes up to 8 map to fixed buckets 1 to 6.
      if(size <= 1.0F) {
         category = 1;
      } else if(size <= 3.0F) {
         category = 2;
      } else if(size <= 4.0F) {
         category = 3;
      } else if(size <= 6.0F) {
         category = 4;
      } else if(size <= 7.0F) {
         category = 5;
      } else if(size <= 8.0F) {
         category = 6;
      } else {
         float factor = 0.465F;
         if(largest == null) {
            return 0;
         }

         // Larger fonts use the rounded line height times 0.465, rounded up: a line height of 20
         // gives 10. The early return of 3 skips the chart-type bonus below.
         category = LabelBuilder.ceilingToInt((double)(LabelBuilder.roundToInt((double)this.getSheetContext().getOwner3().getRenderer().getTextMeasurer().getLineHeight(largest)) * factor));
         if(category < 3) {
            return 3;
         }
      }

      if(this.getSheetContext().getOwner3().getChartType() == 77) {
         category += 2;
      }

      return category;
   }

   int getBaseWidth() {
      // The width is 36 when any shape has a visible picture-style fill, otherwise 27; getBaseSize
      // pairs it with getMaxWidth as the second dimension.
      return this.hasPictureShape()?36:27;
   }

   SizeF3 getBaseSize() {
      return new SizeF3(this.getBaseWidth(), this.getMaxWidth());
   }

   float getMaxWidth() {
      // The result is the largest rounded font line height among the shapes, or the context's text
      // height if that is larger.
      int maxWidth = 0;
      Iterator iterator = this.shapes.iterator();

      while(iterator.hasNext()) {
         ShapeFormat3 shape = (ShapeFormat3)iterator.next();
         int width = LabelBuilder.roundToInt((double)this.getSheetContext().getOwner3().getRenderer().getTextMeasurer().getLineHeight(shape.ensureTransform()));
         if(width > maxWidth) {
            maxWidth = width;
         }
      }

      float textHeight = this.sheetContext.getTextHeight();
      return maxWidth > textHeight?maxWidth:textHeight;
   }

   Font2 getLargestShape() {
      // The search starts from the context's current font; on a tie the earlier font is kept.
      Font2 largest = this.sheetContext.getCurrentPosition();
      Iterator iterator = this.shapes.iterator();

      while(iterator.hasNext()) {
         ShapeFormat3 shape = (ShapeFormat3)iterator.next();
         Font2 font = shape.ensureTransform();
         if(font.getSize() > largest.getSize()) {
            largest = font;
         }
      }

      return largest;
   }

   float getLeftOffset() {
      float offset = 0.0F;
      if(this.getLargestShape() != null) {
         // Returns minus a quarter of getMaxWidth, with a magnitude of at least 2: a value of 12
         // gives -3, and 6 gives 1.5, which becomes -2.
         float scaled = this.getMaxWidth() * 0.25F;
         return scaled < 2.0F?-2.0F:-scaled;
      } else {
         return 0.0F;
      }
   }

   float getTopOffset() {
      float offset = 0.0F;
      float baseFactor = 0.01F;
      float factor;
      // Fonts of size 6 or less get no top offset. Larger fonts use 0.01 + 0.02 * size, so size 10
      // gives 0.21; with a max width of 20 that yields -4.2, and the result is capped at -10.
      if(this.getLargestShape().getSize() <= 6.0F) {
         factor = 0.0F;
      } else {
         factor = baseFactor + this.getLargestShape().getSize() * 0.02F;
      }

      if(this.sheetContext.getPosition() != null) {
         offset = this.getMaxWidth() * factor;
         return offset > 10.0F?-10.0F:-offset;
      } else {
         return 0.0F;
      }
   }

   int getPageIndex() {
      return this.pageIndex;
   }

   void setPageIndex(int pageIndex) {
      this.pageIndex = pageIndex;
   }

   boolean hasPictureShape() {
      Iterator iterator = this.getShapes().iterator();

      while(iterator.hasNext()) {
         ShapeFormat3 shape = (ShapeFormat3)iterator.next();
         // Type 1 shapes are judged by their linked text and must be visible; other shapes are
         // judged by their drawing. In both cases deleted shapes and fill type 6 do not count.
         if(shape.getType() == 1) {
            ChartOptions linkedText = shape.getLinkedText();
            if(linkedText != null && !shape.isDeleted() && linkedText.isVisible() && linkedText.getFormat().getFill().getFillType() != 6) {
               return true;
            }
         } else {
            DrawingObject drawing = shape.getDrawing();
            if(drawing != null && !shape.isDeleted() && drawing.getFormat().getFill().getFillType() != 6) {
               return true;
            }
         }
      }

      return false;
   }

   void flush() throws Exception {
      this.getSheetContext().update();
      this.getShapes().commitAll();
   }

   @Override
   protected void finalize() throws Exception {
      // The finalizer passes false, which only marks the object disposed and leaves the context
      // and shapes alone.
      this.releaseResources(false);
   }

   @Override
   public void dispose() {
      this.releaseResources(true);
      // Suppressing finalization after disposal keeps releaseResources from being entered again by
      // the finalizer.
      GarbageCollector.suppressFinalize(this);
   }

   protected void releaseResources(boolean disposing) {
      // The disposed flag turns every call after the first into a no-op.
      if(!this.disposed) {
         if(disposing) {
            if(this.sheetContext != null) {
               this.sheetContext.dispose();
            }

            Iterator iterator;
            if(this.shapes != null) {
               // Each shape is disposed in the loop's update clause, so the body is empty.
               for(iterator = this.shapes.iterator(); iterator.hasNext(); ((ShapeFormat3)iterator.next()).dispose()) {
                  ;
               }
            }

            if(this.extraShapes != null) {
               for(iterator = this.extraShapes.iterator(); iterator.hasNext(); ((ShapeFormat3)iterator.next()).dispose()) {
                  ;
               }
            }
         }

         this.disposed = true;
      }
   }
}
