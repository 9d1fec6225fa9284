package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.operations;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Callback;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.metafile.records.BezierKnotRecord2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffFrame2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Delegates.ActionBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.transforms.RotationMatrix;

/**
 * Rotate and flip operation.
 */
public class RotateFlipOperation extends FrameOperation {
	/**
	 * One matrix is shared by every point of a call. For each point, transform, rotate and
	 * getResult run in that order, so calls must not interleave.
	 */
	private final RotationMatrix rotationMatrix;

	/**
	 * Initializes a new instance of the {@link RotateFlipOperation} class.
	 *
	 * @param frame
	 *            The frame.
	 * @throws ArgumentNullException
	 *             The <paramref name="frame"/> is a <c>null</c> reference.
	 */
	public RotateFlipOperation(TiffFrame2 frame) {
		super(frame);
		this.rotationMatrix = new RotationMatrix(0.0f, 0.0f);
	}

    /**
     * <summary>
     * Rotates and flips the {@link Image}.
     * </summary>
     * <param name="rotateFlipType">
     * A RotateFlipType member that specifies the image to rotate and flip.
     * </param>
     */
	public final void rotateFlip3(final int rotateFlipType) {
		// Knots are rotated before the frame, the same order that cropping uses.
		this.applyRotation(rotateFlipType);
		this.runDetached(new ActionBlock() {
            @Override
            public void run() {
                getFrame().rotateFlip(rotateFlipType);
            }
        });
	}

	/**
	 * Applies the rotation to shape records.
	 *
	 * @param rotation
	 *            The rotation.
	 */
	private void applyRotation(final int rotation) {
		// The offset is computed for a square of side 2 * maxCoordinate = 16777214 and is added to
		// every rotated knot.
		final Point2 center = RotationMatrix.rotationOffset(maxCoordinate * 2, maxCoordinate * 2, rotation);
		this.forEachShape(new Callback<BezierKnotRecord2>() {
            @Override
            public void invoke(BezierKnotRecord2 record) {
                rotateFigure(record, center, rotation);

            }
        });
	}

	/**
	 * Rotates the figure.
	 *
	 * @param record
	 *            The record.
	 * @param center
	 *            The center.
	 * @param rotation
	 *            The rotation.
	 */
	private void rotateFigure(BezierKnotRecord2 record, Point2 center, int rotation) {
		// Uses the integer knots, not the float points that cropping works on.
		record.setKnots(this.rotatePoints(record.getKnots(), center, rotation));
	}

	/**
	 * Rotates the points.
	 *
	 * @param points
	 *            The points.
	 * @param center
	 *            The center.
	 * @param rotation
	 *            The rotation.
	 * @return Array of {@link Point} structures
	 */
	private Point2[] rotatePoints(Point2[] points, Point2 center, int rotation) {
		// The result has the same length and order as the input.
		Point2[] result = new Point2[points.length];
		for (int cnt = 0; cnt < points.length; cnt++) {
			result[cnt] = this.rotatePoint(points[cnt], center, rotation);
		}

		return result;
	}

	/**
	 * Rotates the point.
	 *
	 * @param point
	 *            The point.
	 * @param center
	 *            The center.
	 * @param rotation
	 *            The rotation.
	 * @return {@link Point} structure, that represents rotated point.
	 */
	private Point2 rotatePoint(Point2 point, Point2 center, int rotation) {
		// The axes are swapped before rotating and swapped back afterwards.
		this.rotationMatrix.transform(Point2.to_PointF(new Point2(point.getY(), point.getX())));
		this.rotationMatrix.rotate(rotation);
		// Rounding to whole units happens before the offset is added.
		point = Point2.round(this.rotationMatrix.getResult());

		// Swapping back puts the rotated Y first; the offset is added per axis after the swap.
		return new Point2(point.getY() + center.getY(), point.getX() + center.getX());
	}
}
