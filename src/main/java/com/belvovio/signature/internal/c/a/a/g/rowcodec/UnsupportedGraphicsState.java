/*
 * Graphics state whose drawing, image loading, pattern selection and id calls throw
 * NotSupportedException3, keeping only pattern lookup, clearing and colouring. Patterns are
 * searched in the editor's segments from the current segment index down to 0, then in brushes,
 * then in fixedBrushes, so a newer segment shadows older ones and the brush tables.
 */
package com.belvovio.signature.internal.c.a.a.g.rowcodec;

import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Color2;
import com.belvovio.signature.internal.embedded.rendering.core.pcl.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.stroke2.FixedTypeBrush;
import com.belvovio.signature.internal.c.a.a.g.stroke2.PixelBrush;
import com.belvovio.signature.internal.c.a.a.g.tasks.PclEditorContract;
import com.belvovio.signature.internal.collections.sorted.IDictionary2;

public class UnsupportedGraphicsState extends GraphicsState {
   private IDictionary2<Integer, PixelBrush> brushes;
   private IDictionary2<Integer, PixelBrush> fixedBrushes;
   /**
    * Declares its own field, so transformPath here uses this field and not the pattern the base
    * class selects.
    */
   private PixelBrush currentPattern;
   private PclEditorContract editor;

   @Override
   public void loadImage(byte[] imageBytes) {
      throw new NotSupportedException3("This method is unsupported in PCL6");
   }

   @Override
   public void addPoint(float x, float y) {
      throw new NotSupportedException3("This method is unsupported in PCL6");
   }

   @Override
   public void setLineWidth(int length) {
      throw new NotSupportedException3("This method is unsupported in PCL6");
   }

   @Override
   public void clearAll() {
      // Clears fixed brushes, brushes through reset, and the pattern table of every segment from
      // the current index down to 0.
      this.fixedBrushes.clear();
      this.reset();

      for (int i = editor.getSegmentIndex(); i > -1; i--) {
         editor.getSegmentAt(i).getPatterns().clear();
      }

   }

   @Override
   public void prune() {
      // Only the current segment's patterns are cleared; older segments and both brush tables
      // stay.
      editor.getCurrentSegment().getPatterns().clear();
   }

   /**
    * Public and final, unlike the base class's private reset, which the base constructor still
    * calls; this one clears only brushes.
    */
   public final void reset() {
      this.brushes.clear();
   }

   @Override
   public void removeCurrent() {
      throw new NotSupportedException3("This method is unsupported in PCL6");
   }

   @Override
   public void setCurrentVisible(boolean value) {
      throw new NotSupportedException3("This method is unsupported in PCL6");
   }

   @Override
   public void setCurrentId(int id) {
      throw new NotSupportedException3("This method is unsupported in PCL6");
   }

   @Override
   public PixelBrush findPattern(int id) {
      FixedTypeBrush pattern = null;

      // Walks back from the current segment so the newest definition of an id wins.
      for (int i = editor.getSegmentIndex(); i > -1; i--) {
         if (editor.getSegmentAt(i).getPatterns().containsKey(id))
            return (PixelBrush) editor.getSegmentAt(i).getPatterns().get_Item(id);
      }

      if (this.brushes.containsKey(id)) {
         return this.brushes.get_Item(id);
      }

      if (this.fixedBrushes.containsKey(id))
         pattern = (FixedTypeBrush) this.fixedBrushes.get_Item(id);

      // Null when no segment or table holds the id.
      return pattern;
   }

   @Override
   public void selectCurrent(int type) {
      throw new NotSupportedException3("This method is unsupported in PCL6");
   }

   @Override
   public PixelBrush createPattern(int type) {
      throw new NotSupportedException3("This method is unsupported in PCL6");
   }

   @Override
   public Color2 transformPath(Color2 argb) {
      currentPattern.setFillColor(argb);
      return currentPattern.createPaint();
   }

}
