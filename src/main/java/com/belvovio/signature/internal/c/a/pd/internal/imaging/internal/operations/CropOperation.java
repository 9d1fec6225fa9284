package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.operations;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Callback;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.metafile.records.BezierKnotRecord2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffFrame2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Delegates.ActionBlock;

/**
 * Crop Operation.
 */
public class CropOperation extends FrameOperation {
	/**
	 * Bounds of the frame-relative range. A coordinate before the crop rectangle maps to 0, and
	 * one past it maps to 1.
	 */
	private final static float minValue = 0.0f;
	private final static float maxValue = 1.0f;

	/**
	 * Initializes a new instance of the {@link CropOperation} class.
	 *
	 * @param frame
	 *            The frame.
	 * @throws ArgumentNullException
	 *             The <paramref name="frame"/> is a <c>null</c> reference.
	 */
	public CropOperation(TiffFrame2 frame) {
		super(frame);
	}

    /**
     * Crops an {@link Image} to the specified rectangle.
     * <param name="rect">The rectangle to which this {@link Image} will be cropped.</param>
     */
	public final void crop3(final Rectangle2 rect) {
		// Shapes are cropped first because normalizeRect reads the frame's width and height, which
		// must still be the size before cropping.
		this.applyCropToShapes(rect);
		// The frame's state is cleared while the frame is cropped and is put back afterwards.
		this.runDetached(new ActionBlock() {
            @Override
            public void run() {
                getFrame().crop(rect);
            }
        });
	}

	/**
	 * Applies the crop to shape records.
	 *
	 * @param rect
	 *            The rectangle.
	 */
	private void applyCropToShapes(Rectangle2 rect) {
		// Shape coordinates are relative to the frame, so the pixel rectangle is converted to the
		// same units first.
		final RectangleF2 rectF = this.normalizeRect(rect);
		this.forEachShape(new Callback<BezierKnotRecord2>() {
            @Override
            public void invoke(BezierKnotRecord2 record) {
                cropFigure(record, rectF);
            }
        });
	}

	/**
	 * Crops the figure.
	 *
	 * @param record
	 *            The record.
	 * @param rectF
	 *            The rect.
	 */
	private static void cropFigure(BezierKnotRecord2 record, RectangleF2 rectF) {
		record.setPoints(cropPoints(record.getPoints(), rectF));
	}

	/**
	 * Crops the points.
	 *
	 * @param points
	 *            The points.
	 * @param rectF
	 *            The rect.
	 * @return Array of <see cref="PointF"/> structures
	 */
	private static PointF2[] cropPoints(final PointF2[] points, final RectangleF2 rectF) {
		final ObjectList result = new ObjectList();
		// The output keeps the input's order and length; an empty array gives an empty array.
		for (final PointF2 point : points) {
			result.addItem(cropPoint(point.Clone(), rectF.Clone()).Clone());
		}
		return (PointF2[]) result.toArray(new PointF2[0]);
	}

	/**
	 * Crops the point.
	 *
	 * @param point
	 *            The point.
	 * @param rectF
	 *            The rectangle.
	 * @return {@link PointF} structure, that represents point.
	 */
	private static PointF2 cropPoint(PointF2 point, RectangleF2 rectF) {
		// Each axis is clamped on its own, so a point outside the rectangle lands on its nearest
		// edge or corner.
		return new PointF2(clampRatio(point.getX(), rectF.getX(), rectF.getRight(), rectF.getWidth()),
				clampRatio(point.getY(), rectF.getY(), rectF.getBottom(), rectF.getHeight()));
	}

	/**
	 * Clamps the ratio.
	 *
	 * @param value
	 *            The value.
	 * @param minimum
	 *            The minimum.
	 * @param maximum
	 *            The maximum.
	 * @param magnitude
	 *            The magnitude.
	 * @return Ratio
	 */
	private static float clampRatio(float value, float minimum, float maximum, float magnitude) {
		// For example, with an x range of 0.25 to 0.75 and width 0.5: x 0.5 gives 0.5, x 0.1 gives
		// 0, and x 0.9 gives 1.
		if (value < minimum)
			return CropOperation.minValue;

		if (value > maximum)
			return CropOperation.maxValue;

		return (value - minimum) / magnitude;
	}

	/**
	 * Normalizes the rectangle.
	 *
	 * @param rect
	 *            The rectangle.
	 * @return {@link RectangleF} structure, that represents normalized rectangle.
	 */
	private RectangleF2 normalizeRect(Rectangle2 rect) {
		// For example, a 200x100 frame and rect (50, 25, 100, 50) give (0.25, 0.25, 0.5, 0.5). A
		// zero width or height makes the factor infinite, since float division does not throw.
		float normalWidth = 1.0f / (float) this.getFrame().getWidth();
		float normalHeight = 1.0f / (float) this.getFrame().getHeight();

		return new RectangleF2(rect.getX() * normalWidth,
				rect.getY() * normalHeight, rect.getWidth() * normalWidth,
				rect.getHeight() * normalHeight);
	}
}
