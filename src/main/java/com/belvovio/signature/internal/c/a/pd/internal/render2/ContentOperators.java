/*
 * Declares the drawing operations a renderer exposes. They cover glyph painting placed by Matrix2
 * transforms, page begin and end calls, image and integer-grid drawing, path filling and stroking
 * over Rectangle3 areas, bordered shading, links between two points, marked content, and state
 * taken from an XmlReader document. Instances come from RenderHandler.createOperators.
 */
package com.belvovio.signature.internal.c.a.pd.internal.render2;

import com.belvovio.signature.internal.c.a.pd.internal.borders.BorderStyle2;
import com.belvovio.signature.internal.c.a.pd.internal.borders.BorderStyle3;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.AbstractPaint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;

public interface ContentOperators {
   void paintGlyphs(Matrix2 matrix, SizeF2 size, Rectangle2 bounds);

   /**
    * Array form of paintGlyphs: takes one Matrix2 per glyph, with one size and one bounds shared
    * by all of them.
    */
   void paintGlyphArray(Matrix2[] matrices, SizeF2 size, Rectangle2 bounds);

   void beginPage();

   void appendGlyphs(Matrix2[] matrices);

   void appendGlyph(Matrix2 matrix);

   void endPage();

   void drawImage(String name, String format, int index, String data, int count, Color3 color);

   void drawMatrix(int x, int y, int width, int height, int[][] values, String name);

   void fillPath(Rectangle3 area);

   void strokePath(Rectangle3 area, AbstractPaint paint);

   /**
    * Takes a separate BorderStyle2 for each side, in top, right, bottom, left order.
    */
   void paintShading(Rectangle3 area, BorderStyle2 top, BorderStyle2 right, BorderStyle2 bottom, BorderStyle2 left);

   void drawLink(Point2 start, Point2 end, int width, Color3 color, BorderStyle3 style);

   void setMarkedContent(String tag, Rectangle3 area);

   void applyState(XmlReader document, Rectangle3 area);
}
