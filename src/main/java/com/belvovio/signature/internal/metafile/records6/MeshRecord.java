/*
 * Parses a gradient mesh record: bounds, a vertex count, a shape count and a mode, then 16-byte
 * vertices, then either index pairs (modes 0 and 1) or index triples (mode 2) into the vertex
 * array. Every index is range-checked while parsing, so drawing can index vertices directly. When
 * processed, the graphics context's transforms are swapped for the duration of drawing and
 * restored afterwards. Pairs are filled as linear-gradient rectangles, and triples as triangles
 * shaded between their vertex colours.
 */
package com.belvovio.signature.internal.metafile.records6;

import java.awt.Rectangle;
import java.io.IOException;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.drawing2d.LinearGradientBrush2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathGradientBrush2;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.header.Bounds;
import com.belvovio.signature.internal.c.a.s.internal.header.Point2;
import com.belvovio.signature.internal.c.a.s.internal.header.Triplet;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.emf5.RecordBase;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public class MeshRecord extends RecordBase
{
  private Rectangle bounds;
  private int pointCount;
  private int shapeCount;
  private int mode;
  /**
   * Each vertex supplies its min X and Y as a position, and its width, height and depth as 16-bit
   * colour channels.
   */
  private Bounds[] vertices;
  private Point2[] lines;
  private Triplet[] triangles;

  @Override
  public void readFrom(byte[] data, int position, int size) throws ChainedException, IOException
  {
    bounds = ByteReader.readRectangle(data, position);
    position += 16;

    pointCount = ByteReader.readInt(data, position);
    position += 4;

    shapeCount = ByteReader.readInt(data, position);
    position += 4;

    mode = ByteReader.readInt(data, position);
    position += 4;

    // The vertex count must be non-negative and fit in the remaining bytes at 16 bytes per vertex.
    if (pointCount < 0 || pointCount > (data.length - position) / 16)
      throw new IOException("Can't read Mesh");

    vertices = new Bounds[pointCount];
    for (int i = 0; i < pointCount; i++)
    {
      vertices[i] = ByteReader.readBounds(data, position);
      position += 16;
    }

    // Other mode values read no shapes, so lines and triangles stay null and processRecord draws
    // nothing.
    if (isLinearMode())
    {
      if (shapeCount < 0 || shapeCount > (data.length - position) / 8)
        throw new IOException("Can't read Mesh");

      lines = new Point2[shapeCount];
      for (int i = 0; i < shapeCount; i++)
      {
        lines[i] = ByteReader.readPoint2(data, position);
        position += 8;
        // Both indices must point into vertices, or the record is rejected.
        if (!isVertexIndex(lines[i].getPosX()) || !isVertexIndex(lines[i].getPosY()))
          throw new IOException("Can't read Mesh");
      }
    }
    else if (isCurveMode())
    {
      // Triples take 12 bytes each; for example, 60 bytes left allow at most 5 triangles.
      if (shapeCount < 0 || shapeCount > (data.length - position) / 12)
        throw new IOException("Can't read Mesh");

      triangles = new Triplet[shapeCount];
      for (int i = 0; i < shapeCount; i++)
      {
        triangles[i] = ByteReader.readTriplet(data, position);
        position += 12;
        if (!isVertexIndex(triangles[i].getFirst()) || !isVertexIndex(triangles[i].getSecond())
            || !isVertexIndex(triangles[i].getThird()))
          throw new IOException("Can't read Mesh");
      }
    }
  }

  @Override
  public int getType()
  {
    return 118;
  }

  @Override
  protected void processRecord(EmfRenderer renderer, Metafile metafile, int recordStart)
      throws ChainedException
  {
    GraphicsContext graphicsContext = renderer.getGraphicsContext();
    Matrix2 savedTransform = graphicsContext.getTransform12();
    Matrix2 savedMatrix = graphicsContext.getTransformMatrix();
    // The value from getTransform12 moves into the matrix slot, and the transform is reset to
    // identity while drawing; the finally block restores both even if drawing throws.
    try
    {
      graphicsContext.setTransformMatrix(savedTransform);
      graphicsContext.setTransform(Matrix2.IDENTITY);
      if (isLinearMode())
        drawLines(renderer);
      else if (isCurveMode())
        fillTriangles(renderer);
    }
    finally
    {
      graphicsContext.setTransform(savedTransform);
      graphicsContext.setTransformMatrix(savedMatrix);
    }
  }

  private void fillTriangles(AbstractRenderer renderer)
  {
    for (Triplet triangle : triangles)
    {
      Bounds p1 = vertices[triangle.getFirst()];
      Bounds p2 = vertices[triangle.getSecond()];
      Bounds p3 = vertices[triangle.getThird()];

      PointF2[] points = new PointF2[] {
          new PointF2(p1.getMinX(), p1.getMinY()),
          new PointF2(p2.getMinX(), p2.getMinY()),
          new PointF2(p3.getMinX(), p3.getMinY()),
      };

      ColorValue[] colors = new ColorValue[] {
          toColor(p1),
          toColor(p2),
          toColor(p3),
      };

      GraphicsPath2 path = new GraphicsPath2();
      path.addPolygon(points);

      // Triangles whose path reports empty bounds are skipped, so no brush is built for them.
      if (!path.getBounds().isEmpty())
      {
        // The first vertex's colour and point go to the brush's centre calls, and all three vertex
        // colours become the surround colours.
        PathGradientBrush2 brush = new PathGradientBrush2(path);
        brush.copyCenterColorTo(colors[0]);
        brush.copyCenterPointTo(points[0]);
        brush.setSurroundColors(colors);
        renderer.getGraphicsContext().fillPath(brush, path);
      }
    }
  }

  private void drawLines(AbstractRenderer renderer)
  {
    for (Point2 line : lines)
    {
      Bounds start = vertices[line.getPosX()];
      Bounds end = vertices[line.getPosY()];

      LinearGradientBrush2 brush;
      // The rectangle spans from start to end by signed differences; start (10, 20) and end (30,
      // 60) give a 20 by 40 rectangle at (10, 20).
      Rectangle2 rect = new Rectangle2(
          start.getMinX(),
          start.getMinY(),
          end.getMinX() - start.getMinX(),
          end.getMinY() - start.getMinY());

      PointF2 p1 = null;
      PointF2 p2 = null;
      ColorValue c1 = null;
      ColorValue c2 = null;
      // Mode 0 runs the gradient horizontally from start X to end X along the middle Y; mode 1
      // runs it vertically along the middle X.
      if (mode == 0)
      {
        float middle = (start.getMinY() + end.getMinY()) / 2.0F;

        p1 = new PointF2(start.getMinX(), middle);
        p2 = new PointF2(end.getMinX(), middle);

        c1 = toColor(start);
        c2 = toColor(end);
        brush = new LinearGradientBrush2(p1, p2, c1, c2);
      }
      else
      {
        float middle = (start.getMinX() + end.getMinX()) / 2.0F;

        p1 = new PointF2(middle, start.getMinY());
        p2 = new PointF2(middle, end.getMinY());
        c1 = toColor(start);
        c2 = toColor(end);
        brush = new LinearGradientBrush2(p1, p2, c1, c2);
      }

      renderer.getGraphicsContext().fillBrushRect(brush, rect);
    }
  }

  // Vertex colour channels are 16-bit; only their high byte is used.
  private ColorValue toColor(Bounds vertex)
  {
    // For a channel value of 0xAB12, shifting by 8 and masking gives 0xAB.
    return ColorValue
        .fromRgb((vertex.getWidth() >> 8) & 0xFF, (vertex.getHeight() >> 8) & 0xFF,
            (vertex.getDepth() >> 8) & 0xFF);
  }

  private boolean isVertexIndex(int index)
  {
    // Valid indices are 0 through vertices.length - 1, so an empty vertex array rejects every
    // shape index.
    return index >= 0 && index < vertices.length;
  }

  private boolean isLinearMode()
  {
    return mode == 0 || mode == 1;
  }

  private boolean isCurveMode()
  {
    return mode == 2;
  }
}
