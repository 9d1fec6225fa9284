/*
 * Wraps an ImageBrush built from a style and two colors, and forwards style, color and paint
 * queries to it. Opacity is kept only in this wrapper. update and refresh both lead to invalidate,
 * which resets the inner brush.
 */
package com.belvovio.signature.internal.c.a.c.a.css;

import com.belvovio.signature.internal.shapes4.Color;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.rendering.core.drawing.system.base.model.brushes.ImageBrush;

import java.awt.Paint;

public class GradientBrush extends Brush2 implements PaintProvider {
   private ImageBrush brush;
   private float opacity = 1.0F;

   public GradientBrush(int style, Color foreColor, Color backColor) {
      this.brush = new ImageBrush(style, foreColor, backColor);
   }

   public int getStyle() {
      return this.brush.getStyle();
   }

   public Color getForeColor() {
      return this.brush.getForeColor();
   }

   public Color getBackColor() {
      return this.brush.getBackColor();
   }

   public float getOpacity() {
      return this.opacity;
   }

   public void setOpacity(float opacity) {
      this.opacity = opacity;
   }

   @Override
   public Object copy() {
      // The copy carries only the style and the colors, so its opacity starts at 1.0 whatever this
      // brush's opacity is.
      return new GradientBrush(this.getStyle(), this.getForeColor(), this.getBackColor());
   }

   protected void invalidate(boolean disposing) {
      // The disposing flag is not consulted; every call resets the inner brush.
      this.brush.reset();
   }

   @Override
   public Brush2 getBrush() {
      return this.brush;
   }

   @Override
   public void update() {
      this.refresh();
   }

   @Override
   public void refresh() {
      this.invalidate(true);
   }

   @Override
   public Paint getPaint() {
      return this.brush.getPaint();
   }
}
