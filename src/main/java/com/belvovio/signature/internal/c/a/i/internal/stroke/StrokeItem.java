/*
 * One recorded path command: a type code with its coordinates, made by static factories and
 * written to a PathSink or PathConsumer by emit. The private constructor accepts only the five
 * type constants; a different code can come only from setType, and then emit writes nothing while
 * toPoint throws.
 */
package com.belvovio.signature.internal.c.a.i.internal.stroke;

import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.stroke.PathConsumer;
import com.belvovio.signature.internal.c.a.i.internal.transform2.PathSink;

import java.util.Arrays;

public class StrokeItem {

  public final static int MOVE_TO = 2;
  public final static int LINE_TO = 4;
  public final static int QUAD_TO = 6;
  public final static int CUBIC_TO = 8;
  public final static int CLOSE = 10;

  public static StrokeItem moveToItem(float x, float y) {
    return new StrokeItem(MOVE_TO, new float[] {x, y});
  }

  public static StrokeItem lineToItem(float x, float y) {
    return new StrokeItem(LINE_TO, new float[] {x, y});
  }

  public static StrokeItem quadToItem(float cx, float cy, float ex, float ey) {
    return new StrokeItem(QUAD_TO, new float[] {cx, cy, ex, ey});
  }

  public static StrokeItem cubicToItem(float cx1, float cy1, float cx2, float cy2, float ex,
      float ey) {
    return new StrokeItem(CUBIC_TO, new float[] {cx1, cy1, cx2, cy2, ex, ey});
  }

  /**
   * Has no coordinates; toPoint returns null for it.
   */
  public static StrokeItem closeItem() {
    return new StrokeItem(CLOSE, new float[] {});
  }

  /**
   * Copies the coordinate array, so the new item's coordinates do not share storage with pi's.
   */
  public StrokeItem(StrokeItem pi) {
    this(pi.getType(), Arrays.copyOf(pi.coords, pi.coords.length));
  }

  private StrokeItem(int type, float[] c) {
    if (type != MOVE_TO && type != LINE_TO && type != QUAD_TO && type != CUBIC_TO && type != CLOSE) {
      throw new IllegalArgumentException("Illegal type " + type + " for StrokeItem");
    }

    this.type = type;
    coords = c;
  }

  private int type;
  /** interleaved x, y coordinates of control points, if any, and the end point. */
  private float[] coords;

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  /**
   * Returns the internal array itself, so writes to it change this item.
   */
  public float[] getCoords() {
    return coords;
  }

  /**
   * The end point is the last coordinate pair: quadToItem(1, 2, 3, 4) gives (3, 4).
   */
  public FloatPoint toPoint() {
    switch (type) {
      case MOVE_TO:
        return new FloatPoint(coords[0], coords[1]);
      case LINE_TO:
        return new FloatPoint(coords[0], coords[1]);
      case QUAD_TO:
        return new FloatPoint(coords[2], coords[3]);
      case CUBIC_TO:
        return new FloatPoint(coords[4], coords[5]);
      case CLOSE:
        return null;
      default:
        throw new IllegalArgumentException("Illegal type " + type + " for StrokeItem ");
    }
  }

  /**
   * Passes coordinates in stored order and reads MOVE_TO from the first pair; emitBackward relies
   * on that when it retypes a curve, so a cubic with coordinates 1 to 6 retyped as MOVE_TO writes
   * moveTo(1, 2), its first control point.
   */
  public void emit(PathSink sink) {
    switch (type) {
      case MOVE_TO:
        sink.moveTo(coords[0], coords[1]);
        break;
      case LINE_TO:
        sink.lineTo(coords[0], coords[1]);
        break;
      case QUAD_TO:
        sink.quadTo(coords[0], coords[1], coords[2], coords[3]);
        break;
      case CUBIC_TO:
        sink.cubicTo(coords[0], coords[1], coords[2], coords[3], coords[4], coords[5]);
        break;
      case CLOSE:
        sink.close();
        break;
      default:
        break;
    }
  }

  /**
   * Same mapping as emit(PathSink), for a PathConsumer.
   */
  public void emit(PathConsumer sink) {
    switch (type) {
      case MOVE_TO:
        sink.moveTo(coords[0], coords[1]);
        break;
      case LINE_TO:
        sink.lineTo(coords[0], coords[1]);
        break;
      case QUAD_TO:
        sink.quadTo(coords[0], coords[1], coords[2], coords[3]);
        break;
      case CUBIC_TO:
        sink.cubicTo(coords[0], coords[1], coords[2], coords[3], coords[4], coords[5]);
        break;
      case CLOSE:
        sink.close();
        break;
      default:
        break;
    }
  }

}
