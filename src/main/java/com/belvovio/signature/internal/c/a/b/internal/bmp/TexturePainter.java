/*
 * Paint source that tiles a BufferedImage. On the first call, applyPaint builds a TexturePaint
 * anchored at the renderer state's origin and scaled by the renderer's line width, then caches it.
 * Every call sets the cached paint on the renderer's graphics.
 */
package com.belvovio.signature.internal.c.a.b.internal.bmp;

import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

public final class TexturePainter extends PaintBase
{
   BufferedImage image;
   Paint paint;
   static int count = 0;

   public TexturePainter(BufferedImage image)
   {
      this.image = image;        
   }

   @Override
   public synchronized void applyPaint(MetafileRenderer renderer)
   {
      // The paint is built only on the first call, so later changes to the origin or line width do
      // not affect it.
      if (paint == null)
      {
         // Tile size rounds image size times line width to the nearest integer: width 7 at 1.5
         // gives (int)(10.5 + 0.5) = 11.
         paint = new TexturePaint(image,
            new Rectangle(
               renderer.getState().originX,
               renderer.getState().originY,
               (int) (image.getWidth() * renderer.getLineWidth() + 0.5),
               (int) (image.getHeight() * renderer.getLineWidth() + 0.5)));
      }

      renderer.getGraphics().setPaint(paint);
   }

   public Object deepClone()
   {
       TexturePainter brush = new TexturePainter(image);
       // The clone shares the cached paint, so it keeps the first original's anchor and scale.
       brush.paint = paint;
       if (paint instanceof Color)
           brush.paint = new Color(((Color) paint).getRed(), ((Color) paint).getGreen(), 
								   ((Color) paint).getBlue(), ((Color) paint).getAlpha());
       return brush;
   }
}
