/*
 * Wraps a PathSink in a decorator that maps each coordinate, control points included, through an
 * AffineTransform before forwarding it, with close and end passed through unchanged. wrapTransform
 * applies the full transform, wrapLinearTransform only its 2x2 part, and wrapInverseTransform the
 * inverse of that 2x2 part. Each picks the simplest decorator the matrix allows, and a null or
 * identity matrix returns the given sink itself. The matrix entries are cast to float before every
 * test and use.
 */
package com.belvovio.signature.internal.c.a.i.internal.transform2;

import java.awt.geom.AffineTransform;

final class PathTransforms {
  public static PathSink wrapTransform(PathSink sink, AffineTransform tx) {
    if (tx == null) {
      return sink;
    }

    // a to f are m00, m01, m02, m10, m11, m12, so x' = a*x + b*y + c and y' = d*x + e*y + f.
    float a = (float) tx.getScaleX();
    float b = (float) tx.getShearX();
    float c = (float) tx.getTranslateX();
    float d = (float) tx.getShearY();
    float e = (float) tx.getScaleY();
    float f = (float) tx.getTranslateY();

    // Without shear the checks go: no change, translation only, scale only, then scale with
    // offset; any shear falls through to the matrix sinks below.
    if (b == 0 && d == 0) {
      if (a == 1 && e == 1) {
        if (c == 0 && f == 0) {
          return sink;
        }

        return new TranslateSink(sink, c, f);
      }

      if (c == 0 && f == 0) {
        return new ScaleSink(sink, a, e);
      }

      // RoundedTranslateSink applies scale and offset as given: scale 1.5 and offset 2.4 map x to
      // x*1.5+2.4.
      return new RoundedTranslateSink(sink, a, e, c, f);
    }

    // Shear without translation: b = 0.5 with a = e = 1 gives MatrixSink(1, 0.5, 0, 1), mapping
    // (2, 4) to (4, 4).
    if (c == 0 && f == 0) {
      return new MatrixSink(sink, a, b, d, e);
    }

    return new AffineSink(sink, a, b, c, d, e, f);
  }

  /**
   * Ignores the translation, so a matrix that only translates returns the sink unchanged.
   */
  public static PathSink wrapLinearTransform(PathSink sink, AffineTransform tx) {
    if (tx == null) {
      return sink;
    }

    // Here c is the y shear and d the y scale, not the letters used in wrapTransform.
    float a = (float) tx.getScaleX();
    float b = (float) tx.getShearX();
    float c = (float) tx.getShearY();
    float d = (float) tx.getScaleY();

    if (b == 0 && c == 0) {
      if (a == 1 && d == 1) {
        return sink;
      }

      return new ScaleSink(sink, a, d);
    }

    return new MatrixSink(sink, a, b, c, d);
  }

  /**
   * Inverts only the 2x2 part and ignores translation: scales 2 and 4 give ScaleSink(0.5, 0.25).
   */
  public static PathSink wrapInverseTransform(PathSink sink, AffineTransform tx) {
    if (tx == null) {
      return sink;
    }

    float a = (float) tx.getScaleX();
    float b = (float) tx.getShearX();
    float c = (float) tx.getShearY();
    float d = (float) tx.getScaleY();

    if (b == 0 && c == 0) {
      if (a == 1 && d == 1) {
        return sink;
      }

      return new ScaleSink(sink, 1 / a, 1 / d);
    }

    // x is the determinant; the inverse of [[a, b], [c, d]] is [[d, -b], [-c, a]] / x. For
    // example, a = b = d = 1 and c = 0 give MatrixSink(1, -1, 0, 1), which maps (3, 1) back to (2,
    // 1).
    float x = (a * d) - (b * c);
    return new MatrixSink(sink, d / x, -b / x, -c / x, a / x);
  }

  /**
   * Linear map without offset; the constructor takes the matrix row by row, so x' = a*x + b*y and
   * y' = c*x + d*y.
   */
  static final class MatrixSink implements PathSink {
    private final PathSink sink;
    private final float tx, ty, txy, tyx;

    MatrixSink(PathSink sink, float a, float b, float c, float d) {
      this.sink = sink;
      this.tx = a;
      this.txy = b;
      this.tyx = c;
      this.ty = d;
    }

    public void moveTo(float x, float y) {
      sink.moveTo(x * tx + y * txy, x * tyx + y * ty);
    }

    public void lineTo(float x, float y) {
      sink.lineTo(x * tx + y * txy, x * tyx + y * ty);
    }

    public void quadTo(float x1, float y1, float x2, float y2) {
      sink.quadTo(x1 * tx + y1 * txy,
          x1 * tyx + y1 * ty,
          x2 * tx + y2 * txy,
          x2 * tyx + y2 * ty);
    }

    public void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
      sink.cubicTo(x1 * tx + y1 * txy,
          x1 * tyx + y1 * ty,
          x2 * tx + y2 * txy,
          x2 * tyx + y2 * ty,
          x3 * tx + y3 * txy,
          x3 * tyx + y3 * ty);
    }

    public void close() {
      sink.close();
    }

    public void end() {
      sink.end();
    }
  }

  /**
   * Full affine map whose constructor order matches wrapTransform's a to f: a = e = 1, b = 0.5, c
   * = 10, d = 0 and f = 20 map (2, 4) to (14, 24).
   */
  static final class AffineSink implements PathSink {
    private final PathSink sink;
    private final float tx, ty, tyx, txy, tdx, tdy;

    AffineSink(PathSink sink, float a, float b, float c, float d, float e, float f) {
      this.sink = sink;
      this.tx = a;
      this.txy = b;
      this.tdx = c;
      this.tyx = d;
      this.ty = e;
      this.tdy = f;
    }

    public void moveTo(float x, float y) {
      sink.moveTo(x * tx + y * txy + tdx, x * tyx + y * ty + tdy);
    }

    public void lineTo(float x, float y) {
      sink.lineTo(x * tx + y * txy + tdx, x * tyx + y * ty + tdy);
    }

    public void quadTo(float x1, float y1, float x2, float y2) {
      sink.quadTo(x1 * tx + y1 * txy + tdx, x1 * tyx + y1 * ty + tdy, x2 * tx + y2 * txy + tdx,
          x2 * tyx + y2 * ty + tdy);
    }

    public void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
      sink.cubicTo(x1 * tx + y1 * txy + tdx,
          x1 * tyx + y1 * ty + tdy,
          x2 * tx + y2 * txy + tdx,
          x2 * tyx + y2 * ty + tdy,
          x3 * tx + y3 * txy + tdx,
          x3 * tyx + y3 * ty + tdy);
    }

    public void close() {
      sink.close();
    }

    public void end() {
      sink.end();
    }

    public long getLength() {
      return 0L;
    }

  }

  /**
   * Adds the offset to every point: offset (3, 4) maps (1, 2) to (4, 6).
   */
  static final class TranslateSink implements PathSink {
    private final PathSink sink;
    private final float tx, ty;

    TranslateSink(PathSink sink, float tx, float ty) {
      this.sink = sink;
      this.tx = tx;
      this.ty = ty;
    }

    public void moveTo(float x, float y) {
      sink.moveTo(x + tx, y + ty);

    }

    public void lineTo(float x, float y) {
      sink.lineTo(x + tx, y + ty);
    }

    public void quadTo(float x1, float y1, float x2, float y2) {
      sink.quadTo(x1 + tx, y1 + ty, x2 + tx, y2 + ty);
    }

    public void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
      sink.cubicTo(x1 + tx, y1 + ty, x2 + tx, y2 + ty, x3 + tx, y3 + ty);
    }

    public void close() {
      sink.close();
    }

    public void end() {
      sink.end();
    }

    public long getLength() {
      return 0L;
    }
  }

  /**
   * Per-axis scale followed by an offset, with no shear; wrapTransform uses it when some scale is
   * not 1 and some offset is not 0.
   */
  static final class RoundedTranslateSink implements PathSink {
    private final PathSink sink;
    private final float tx, ty, tdx, tdy;

    RoundedTranslateSink(PathSink sink, float tx, float ty, float tdx, float tdy) {
      this.sink = sink;
      this.tx = tx;
      this.ty = ty;
      this.tdx = tdx;
      this.tdy = tdy;
    }

    public void moveTo(float x, float y) {
      sink.moveTo(x * tx + tdx, y * ty + tdy);
    }

    public void lineTo(float x, float y) {
      sink.lineTo(x * tx + tdx, y * ty + tdy);
    }

    public void quadTo(float x1, float y1, float x2, float y2) {
      sink.quadTo(x1 * tx + tdx, y1 * ty + tdy, x2 * tx + tdx, y2 * ty + tdy);
    }

    public void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
      sink.cubicTo(x1 * tx + tdx,
          y1 * ty + tdy,
          x2 * tx + tdx,
          y2 * ty + tdy,
          x3 * tx + tdx,
          y3 * ty + tdy);
    }

    public void close() {
      sink.close();
    }

    public void end() {
      sink.end();
    }
  }

  /**
   * Per-axis scale: factors 2 and 0.5 map (3, 4) to (6, 2).
   */
  static final class ScaleSink implements PathSink {
    private final PathSink sink;
    private final float tx;
    private final float ty;

    public ScaleSink(PathSink sink, float tx, float ty) {
      this.tx = tx;
      this.ty = ty;
      this.sink = sink;
    }

    public void moveTo(float x, float y) {
      sink.moveTo(x * tx, y * ty);
    }

    public void lineTo(float x, float y) {
      sink.lineTo(x * tx, y * ty);
    }

    public void quadTo(float x1, float y1, float x2, float y2) {
      sink.quadTo(x1 * tx, y1 * ty, x2 * tx, y2 * ty);
    }

    public void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
      sink.cubicTo(x1 * tx, y1 * ty, x2 * tx, y2 * ty, x3 * tx, y3 * ty);
    }

    public void close() {
      sink.close();
    }

    public void end() {
      sink.end();
    }
  }
}
