package com.belvovio.signature.internal.shared.imaging.drawing.internal.caps;

import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.stroke.PathBuilder;

/**
 * Draws a round cap as two cubic curves around a start point.
 */
public class RoundCap extends LineCap {
  /** Whether the cap is reversed or not. */
  private boolean reversed;

  /** The vector used when the cap is reversed. */
  private FloatPoint offset;

  /** The direction vector used when the cap is not reversed. */
  private FloatPoint direction;

  /** Selects the sideways shift of a cap that is not reversed. */
  private int variant;

  /**
   * @param isFront Whether it is the front or back of the stroke that is being drawn.
   * @param w The width of the stroke.
   * @param s The current work path we draw to.
   * @param angleStart The start of the angle vector.
   * @param angleEnd The end of the angle vector.
   * @param rawStart The start of the drawing vector.
   * @param rawEnd The end of drawing vector.
   * @param o The offset vector used for a reversed cap.
   * @param d The direction vector used for a cap that is not reversed.
   * @param pencursor The variant selecting the sideways shift.
   */
  public RoundCap(
      final boolean isFront,
      final float w,
      final PathBuilder s,
      final FloatPoint angleStart,
      final FloatPoint angleEnd,
      final FloatPoint rawStart,
      final FloatPoint rawEnd,
      final FloatPoint o,
      final FloatPoint d,
      final int pencursor) {
    super(w, s, angleStart, angleEnd, rawStart, rawEnd);
    // A front cap is the reversed one.
    this.reversed = isFront;
    // offset and direction are read only in draw. Only the one used by the chosen branch must be
    // non-null.
    this.offset = o;
    this.direction = d;
    this.variant = pencursor; 
  }

  /**
   * Nothing is trimmed, so the path keeps its full length under the cap.
   */
  @Override
  public void prepare() {
    // The round cap does nothing in prepare.
  } //prepare()

  @Override
  public void drawHits() {
    // Noop here.
  } //drawHits()

  @Override
  public void draw() {
    if (reversed) { //Reversed cap, we draw at the base start against the offset vector.
      // Negating the vector makes the half circle bulge the opposite way from the offset.
      drawCircle(baseStart.getX(), baseStart.getY(), -offset.getX(), -offset.getY());
    } else { //Normal cap, the start may be shifted sideways by the variant.
      // (direction.y, -direction.x) is perpendicular to direction. Example: direction (0, 1) with
      // variant 3 moves the center by (2, 0).
      int addToWidth = 0;
      // Variant 2 shifts by one vector length and variant 3 by two. Any other value leaves the
      // center unshifted.
      if (variant == 2) {
        addToWidth = 1;
      } else if (variant == 3) {
        addToWidth = 2;
      }
      //We offset our start sideways by 0, 1 or 2 times the direction
      //vector's y and -x.
      drawCircle(
          tipStart.getX() + direction.getY() * addToWidth, tipStart.getY() - direction.getX() * addToWidth,
          direction.getX(),
          direction.getY());
    }
  }

  /**
   * This will paint the round cap by using the cardinal points of the vector
   * direction as end points and control points for cubic splines.
   *
   * @param startx The x of the center
   * @param starty The y of the center
   * @param offsetx The direction vector's x component
   * @param offsety The direction vector's y component
   */
  private void drawCircle(
      final float startx,
      final float starty,
      final float offsetx,
      final float offsety) {
    // Bezier approximation constant for a quarter circle.
    float CONSTANT = (float) 0.5522848;

    // Move to the start, then draw two quarter arcs.
    canvas.moveToReverse(startx + offsetx, starty + offsety);
    canvas.lineToReverse(startx + offsetx, starty + offsety);
    // The half circle has a radius equal to the length of the offset vector, not width. It runs
    // from center + offset through the point a quarter turn on, ending at center - offset.
    // Example: center (0, 0) and offset (1, 0) pass (1, 0), (0, 1), (-1, 0).
    canvas.cubicTo(
        startx + offsetx, starty + offsety,
        startx + offsetx - CONSTANT * offsety, starty + offsety + CONSTANT * offsetx,
        startx - offsety + CONSTANT * offsetx, starty + offsetx + CONSTANT * offsety,
        startx - offsety, starty + offsetx);
    canvas.cubicTo(
        startx - offsety, starty + offsetx,
        startx - offsety - CONSTANT * offsetx, starty + offsetx - CONSTANT * offsety,
        startx - offsetx - CONSTANT * offsety, starty - offsety + CONSTANT * offsetx,
        startx - offsetx, starty - offsety);
  } //drawCircle(float, float, float, float)
}
