/*
 * Builds a Shape2 from a source path by tracing a cap at its start and then a cap at its end.
 * buildPath passes the path returned by the start trace into the end trace, so the end cap works
 * on the start cap's output. The fill comes from the start result's matrix and the stroke from the
 * end result's matrix. The start and end points come from the start trace, and the control points
 * come from the end trace. Cap values 17 to 20 get a PrimitiveTracer, and 255 with a custom cap
 * gets an ellipse or line tracer; any other value passes the path through unchanged.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry5;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Brush2;
import com.belvovio.signature.internal.c.a.s.internal.path2.Path2;
import com.belvovio.signature.internal.c.a.s.internal.path2.Shape2;
import com.belvovio.signature.internal.drawing.shapes.LineStyle;

public class PathFactory {
  public Shape2 buildPath(LineStyle style, Path2 sourcePath) {
    Shape2 shape = new Shape2();
    PathTracer.TraceResult leading = resolveStart(style, sourcePath);
    shape.setFill(leading.matrix);
    // This must run after resolveStart, because it consumes leading.path rather than sourcePath.
    PathTracer.TraceResult trailing = resolveEnd(style, leading.path);
    shape.setStroke(trailing.matrix);
    shape.setPath(trailing.path);
    shape.setStartPoint(leading.startPoint);
    shape.setEndPoint(leading.endPoint);
    shape.setControlPoint1(trailing.startPoint);
    shape.setControlPoint2(trailing.endPoint);
    return shape;
  }

  private PathTracer.TraceResult resolveStart(LineStyle style, Path2 sourcePath) {
    Brush2 fillAsset = null;
    if (style.getStroke().getStartCapType() == 255) {
      try {
        fillAsset = style.getStroke().getStartCustomCap();
      } catch (ArgumentException e) {
        fillAsset = null;
      }
    }
    return resolveSegment(style, style.getStroke().getStartCapType(), fillAsset, sourcePath);
  }

  private PathTracer.TraceResult resolveEnd(LineStyle style, Path2 sourcePath) {
    // The end cap is traced on the toAbsolute form of the path, and the traced path is converted
    // the same way again afterwards.
    Path2 reversed = sourcePath.toAbsolute();
    Brush2 strokeAsset = null;
    if (style.getStroke().getEndCapType() == 255) {
      try {
        strokeAsset = style.getStroke().getEndCustomCap();
      } catch (ArgumentException e) {
        strokeAsset = null;
      }
    }
    PathTracer.TraceResult result = resolveSegment(style, style.getStroke().getEndCapType(), strokeAsset, reversed);
    result.path = result.path.toAbsolute();
    if (result.endPoint != null) {
      // The end point is mirrored through the origin, so (3, -2) becomes (-3, 2); it is null when
      // the tracer set none.
      result.endPoint.setX(-result.endPoint.getX());
      result.endPoint.setY(-result.endPoint.getY());
    }
    return result;
  }

  private PathTracer.TraceResult resolveSegment(LineStyle style, int capValue, Brush2 asset, Path2 segment) {
    PathTracer effect = createEffect(style, capValue, asset);
    if (effect == null) {
      // With no effect, only the path is filled in and every other field keeps its default.
      PathTracer.TraceResult result = new PathTracer.TraceResult();
      result.path = segment;
      return result;
    } else {
      return effect.trace(segment);
    }
  }

  private PathTracer createEffect(LineStyle style, int capValue, Brush2 asset) {
    if (capValue == 20 || capValue == 19 || capValue == 18 || capValue == 17) {
      return new PrimitiveTracer(style, capValue);
    }
    // 255 selects a custom cap described by the asset.
    if (capValue == 255 && asset != null) {
      if (asset.hasStrokePath()) {
        return new EllipseTracer(style, asset);
      } else {
        return new LineTracer(style, asset);
      }
    }
    return null;
  }
}
