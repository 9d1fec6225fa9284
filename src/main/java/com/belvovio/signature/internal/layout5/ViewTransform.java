/*
 * Tracks how a graphics state maps into a nested view: a source state, a working target taken from
 * it, forward and inverse matrices, zoom factors, sign-carrying scale factors and an accumulated
 * rotation. cloneWithTarget derives a child from a parent. It moves and scales the child's target
 * with the parent's inverse matrix and zoom, then works out zoom, inverse, forward matrix, flips
 * and rotation in that order. buildMatrix and computeInverseMatrix read these accumulated values
 * to produce a scale-rotate matrix about the source center and a center-to-center translation.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

final class ViewTransform {
  private Transform3 forwardMatrix;
  private Transform3 inverseMatrix;
  private GraphicsState sourceMatrix;
  private GraphicsState targetMatrix;
  /**
   * Axis factors whose sign carries the accumulated flips; both start at 1.
   */
  private double scaleX;
  private double scaleY;
  /**
   * Rotation in radians, summed over this level and its parents by copyFlips.
   */
  private double offset;
  private double zoomX;
  private double zoomY;

  ViewTransform() {
    this(new GraphicsState());
  }

  private ViewTransform(final GraphicsState entry) {
    this.scaleX = 1;
    this.scaleY = 1;
    this.forwardMatrix = new Transform3();
    this.inverseMatrix = new Transform3();
    this.zoomX = 1;
    this.zoomY = 1;
    this.sourceMatrix = entry;
    // The target comes from entry.copy(), and the later steps change only the target reference,
    // never the source.
    this.targetMatrix = entry.copy();
  }

  /**
   * Builds the translation matrix between the source and target centers.
   *
   * @return The requested transformation matrix.
   */
  final Transform3 computeInverseMatrix() {
    long shapeCenter = this.getSourceMatrix().getPackedCenter();
    long mappedCenter = this.getTargetMatrix().getPackedCenter();
    // Only the target center is mapped through the forward matrix; the source's packed center
    // stays in its own space.
    mappedCenter = this.forwardMatrix.transformPacked(mappedCenter);
    Transform3 matrix = new Transform3();
    // Together the two translations amount to the mapped target center minus the source's
    // getCenter value, taken separately on the low and high float halves; the packed source center
    // cancels out.
    matrix.translate(
        Float.intBitsToFloat((int) mappedCenter) - Float.intBitsToFloat((int) shapeCenter),
        FloatBits.highFloat(mappedCenter) - FloatBits.highFloat(shapeCenter),
        0);
    matrix.translate(
        Float.intBitsToFloat((int) (shapeCenter)) - Float.intBitsToFloat((int) (this.getSourceMatrix().getCenter())),
        FloatBits.highFloat(shapeCenter) - FloatBits.highFloat(this.getSourceMatrix().getCenter()),
        0);
    return matrix;
  }

  /**
   * Builds a transformation matrix around the source center.
   *
   * @param scaleX The ratio of horizontal scaling.
   * @param scaleY The ratio of vertical scaling.
   * @param retainDirection Whether the rotation is applied.
   * @return The requested matrix.
   */
  final Transform3 buildMatrix(final float scaleX, final float scaleY, final boolean retainDirection) {
    Transform3 matrix = new Transform3();
    long shapeCenter = this.getSourceMatrix().getCenter();
    // The leading translation is divided by the requested ratios, which the scale that follows
    // multiplies back in.
    matrix.translate(
        Float.intBitsToFloat((int) shapeCenter) * -1.0f / scaleX,
        FloatBits.highFloat(this.getSourceMatrix().getCenter()) * -1.0f / scaleY,
        1);
    matrix.scale(
        (float) (this.zoomX * scaleX),
        (float) (this.zoomY * scaleY),
        1);
    // A negative instance factor set by copyFlips mirrors the result along that axis.
    matrix.scale(
        (float) this.scaleX,
        (float) this.scaleY,
        1);
    if (retainDirection) {
      matrix.rotate((float) MathUtils.normalize(this.offset), 1);
    }
    matrix.translate(
        Float.intBitsToFloat((int) shapeCenter),
        FloatBits.highFloat(shapeCenter),
        1);
    return matrix;
  }

  /**
   * Creates a copy of the current entry for the given state.
   *
   * @param state The target state.
   * @return The requested entry.
   */
  final ViewTransform cloneWithTarget(final GraphicsState state) {
    // The new entry's source is the given state; this entry supplies only the parent matrices,
    // zoom, flips and rotation.
    ViewTransform copy = new ViewTransform(state);
    // copyTransform and copyZoom must come before updateInverse, which measures how far the target
    // moved and builds its path with the new zoom; copyFlips runs last so it builds its matrix
    // from the finished target.
    copy.copyTransform(this);
    copy.copyZoom(this);
    copy.updateInverse();
    copy.copyFlips(this);
    return copy;
  }

  private void copyZoom(final ViewTransform entry) {
    // On a quarter turn the parent's Y zoom feeds the child's X zoom and the other way round; a
    // parent zoom of 2 by 3 with source scales of 1 and a 90-degree source gives a zoom of 3 by 2.
    if (isQuarterTurn(this.getSourceMatrix().getTransform())) {
      this.zoomX = entry.zoomY * this.getSourceMatrix().getScaleX();
      this.zoomY = entry.zoomX * this.getSourceMatrix().getScaleY();
    } else {
      this.zoomX = entry.zoomX * this.getSourceMatrix().getScaleX();
      this.zoomY = entry.zoomY * this.getSourceMatrix().getScaleY();
    }
  }

  private void copyTransform(final ViewTransform entry) {
    long packedCenter = this.getTargetMatrix().getPackedCenter();
    // The target center is mapped through the parent's inverse matrix, and the target moves by the
    // difference on each float half, so its center lands where the parent maps it.
    long mappedCenter = entry.inverseMatrix.transformPacked(packedCenter);
    this.getTargetMatrix().translate(
        Float.intBitsToFloat((int) mappedCenter) - Float.intBitsToFloat((int) (packedCenter)),
        FloatBits.highFloat(mappedCenter) - FloatBits.highFloat(packedCenter));
    if (isQuarterTurn(this.getSourceMatrix().getTransform())) {
      this.getTargetMatrix().scaleAndTransform(entry.zoomY, entry.zoomX);
    } else {
      this.getTargetMatrix().scaleAndTransform(entry.zoomX, entry.zoomY);
    }
  }

  private static boolean isQuarterTurn(final Angle transform) {
    double degrees = transform.toDegrees();
    // Angles within 45 degrees of 90 or 270 count as quarter turns, so 100 gives true while 180
    // and 30 give false. Values below 0 or at or above 360 are not wrapped, so -90 gives false.
    return degrees >= 45 && degrees < 135 || degrees >= 225 && degrees < 315;
  }

  private void copyFlips(final ViewTransform entry) {
    Transform3 trs = this.getTargetMatrix().buildMatrix();
    this.forwardMatrix = entry.forwardMatrix.copy();
    // trs is built after copyTransform moved and scaled the target, so the forward matrix includes
    // those changes.
    this.forwardMatrix.multiply(trs, 0);
    int flipOrientation = this.getSourceMatrix().getFlipOrientation();
    // Flip code 1 mirrors horizontally, 2 vertically and 3 both; any other value leaves both signs
    // as the parent had them.
    boolean flipH = flipOrientation == 1 || flipOrientation == 3;
    boolean flipV = flipOrientation == 2 || flipOrientation == 3;
    // When the parent's factors are -1 and 1, their product reverses this level's rotation: a
    // 90-degree source under that parent with offset 0 gives an offset of -pi/2.
    this.offset =
        this.getSourceMatrix().getTransform().toRadians() * entry.scaleX * entry.scaleY + entry.offset;
    this.scaleX = (flipH ? -1.0f : 1) * entry.scaleX;
    this.scaleY = (flipV ? -1.0f : 1) * entry.scaleY;
  }

  private void updateInverse() {
    GraphicsState traget = this.getTargetMatrix();
    // Only ScaledShape targets get a new inverse matrix; for others the Transform3 created in the
    // constructor stays.
    if (!(traget instanceof ScaledShape)) {
      return;
    }
    ScaledShape probe = (ScaledShape) traget;
    ScaledShape origin = (ScaledShape) this.getSourceMatrix();
    // The offset is how far copyTransform moved the target from the source position on each float
    // half, and it is added to the path built with the new zoom.
    float xOffset = Float.intBitsToFloat((int) (probe.getPackedPosition())) -
                      Float.intBitsToFloat((int) (origin.getPackedPosition()));
    float yOffset = FloatBits.highFloat(probe.getPackedPosition()) - FloatBits.highFloat(origin.getPackedPosition());
    this.inverseMatrix = probe.buildPath(this.zoomX, this.zoomY);
    this.inverseMatrix.translate(xOffset, yOffset, 0);
    probe.captureOriginal();
  }

  /**
   * Gets the ratio of horizontal scaling.
   *
   * @return The value of the ratio.
   */
  final double getScaleX() {
    return this.scaleX;
  }

  final void setScaleX(final double value) {
    this.scaleX = value;
  }

  /**
   * Gets the ratio of vertical scaling.
   *
   * @return The coefficient of scaling.
   */
  final double getScaleY() {
    return this.scaleY;
  }

  final void setScaleY(final double value) {
    this.scaleY = value;
  }

  /**
   * Gets the accumulated rotation.
   *
   * @return The angle of rotation.
   */
  final double getOffset() {
    return this.offset;
  }

  final void setOffset(final double value) {
    this.offset = value;
  }

  private GraphicsState getSourceMatrix() {
    // Creates a default state on first use if the field is null, so this getter does not return
    // null.
    if (this.sourceMatrix == null) {
      this.sourceMatrix = new GraphicsState();
    }
    return this.sourceMatrix;
  }

  private GraphicsState getTargetMatrix() {
    if (this.targetMatrix == null) {
      this.targetMatrix = new GraphicsState();
    }
    return this.targetMatrix;
  }
}
