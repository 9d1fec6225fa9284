package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paths;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;

/**
 * Point scaler.
 */
public final class PointScaler {

	/**
	 * Initializes a new instance of the {@link PointScaler} class.
	 */
	private PointScaler() {
	}

	/**
	 * Scales the point.
	 *
	 * @param point
	 *            The point.
	 * @param scale
	 *            The scale.
	 * @return {@link PointF} structure, that represents scalled point.
	 */
	public static PointF2 scalePoint(PointF2 point, Size2 scale)
	{
		// Multiplies by the size: (0.5, 0.5) with 100x50 gives (50, 25). unscalePoint reverses
		// this.
		return new PointF2(point.getX() * (float)scale.getWidth(), point.getY() * (float)scale.getHeight());
	}

	/**
	 * Unscales the points by the size.
	 *
	 * @param size
	 *            The size.
	 * @param coordinates
	 *            The coordinates.
	 * @return Array of {@link PointF} structures
	 * @throws ArgumentNullException
	 *             The <paramref name="coordinates"/> is a <c>null</c> reference.
	 */
	public static PointF2[] scalePoints(Size2 size, PointF2... coordinates)
	{
        if (coordinates == null) {
            throw new ArgumentNullException("coordinates");
        }

		// Every point is divided by the size: (50, 25) with 100x50 gives (0.5, 0.5).
		PointF2[] result = new PointF2[coordinates.length];

		for (int cnt = 0; cnt < coordinates.length; cnt++) {
			result[cnt] = unscalePoint(coordinates[cnt], size);
		}

		return result;
	}

	/**
	 * Unscales the point.
	 *
	 * @param point
	 *            The point.
	 * @param scale
	 *            The scale.
	 * @return {@link PointF} structure, that represents unscaled point.
	 */
	private static PointF2 unscalePoint(PointF2 point, Size2 scale) {
        // A zero width or height gives infinite or NaN coordinates, because float division does
        // not throw.
        return new PointF2(point.getX() / (float) scale.getWidth(),
                point.getY() / (float) scale.getHeight());
    }
}
