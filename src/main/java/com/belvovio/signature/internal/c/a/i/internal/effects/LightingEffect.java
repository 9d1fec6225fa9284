/*
 * Holds the settings of a lighting pass (strength L and K, x and y scale, area hints, a light
 * source and an invert flag) and prepares per-pixel light data in applyLighting. That method uses
 * only the bitmap's width and height, works out maxLight from the light's linearized components,
 * allocates an h×w grid of float arrays, and then fills it per row for non-infinite lights, with a
 * spot-specific pass, or computes one unit vector for an infinite light.
 */
package com.belvovio.signature.internal.c.a.i.internal.effects;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.IntRect;

public class LightingEffect {

	/**
	 * Effect params
	 */
	private final double L, K, sx, sy;
	
	/**
	 * Area hints
	 */
	private final IntRect hints = new IntRect();

	/**
	 * Source
	 */
	private final ColorSource light;

	/**
	 * Invert?
	 */
	private final boolean invert;
	
	/**
	 * .ctor
	 */
	public LightingEffect(IntRect area, double alpha, double k, ColorSource source, double scaleX, double scaleY, boolean isInverted) {
		area.copyTo(hints);
		sx = scaleX;
		L = alpha;
		K = k;
		light = source;
		sy = scaleY;
		invert = isInverted;
	}

	public void applyLighting(Bitmap2 b) {
		// Get light start parameters
		float[] vL = light.linearize(invert);

		// Get bitmap parameters
		int w = b.getWidth();
		int h = b.getHeight();

		// Prepare variables (the origin is always 0, 0)
		int originX = 0, originY = 0;
		// The origin is fixed at 0, so row y starts at (0, y * sy).
		double startX = sx * originX, startY = sy * originY;
		// maxLight is the largest of the first three components times 255 and L; (0.2, 0.8, 0.5)
		// with L = 1 gives 204.
		double maxLight = Math.max(vL[0], vL[1]);
		if (vL[2] > maxLight)
			maxLight = vL[2];
		maxLight *= 255.0 * L;

		// Iterate pixels
		float[][][] normals = new float[h][][];
		// for each row...
		for (int y = 0; y < h; ++y) {
			normals[y] = new float[w][];
			// for each column...
			for (int x = 0; x < w; ++x) {
				normals[y][x] = new float[3];
			}
		}

		// Light vectors per row, depending on the kind of light
		if (!light.isInfinite()) {
			float[][] colorBuffers = new float[w][];
			for (int x = 0; x < w; ++x) {
				colorBuffers[x] = new float[4];
			}

			for (int y = 0; y < h; ++y) {
				float[][] origins = normals[y];
				for (int p = 0; p < w; ++p) {
					// Each row's 3-float entries are replaced by 4-float arrays before
					// illuminateLine fills them.
					origins[p] = new float[4];
				}
				// Samples move by sx along x across w columns; with sy = 2, row 3 is lit at y = 6.
				light.illuminateLine((float) startX, (float) (startY + y * sy), (float) sx, w, origins, colorBuffers);

				for (int i = 0; i < w; i++) {
					colorBuffers[i][2] += 1;
				}
			}
		} else if (light instanceof SpotLight) {
			{
				SpotLight spot = (SpotLight) light;
				int i = 0;
				float[][] colorBuffers = new float[w][];
				for (int y = 0; y < h; ++y) {
					float[][] origins = normals[y];
					spot.illuminateLine((float) startX, (float) (startY + y * sy), (float) sx, w, origins, colorBuffers);

					for (i = 0; i < w; i++) {
						float[] p = colorBuffers[i];
						if (p[3] != 0) {
							// Only entries whose fourth component is nonzero get the +1 on their
							// third component.
							p[2] += 1;
						}
					}
				}
			}
		} else {
			float[] pThis = new float[3];
			light.illuminate(0, 0, 0, pThis);
			pThis[2] += 1;

			// The n > 0 check avoids dividing by zero; (0.6, 0, 1.8) has length 1.897 and becomes
			// (0.316, 0, 0.949).
			float n = (float) MathUtils.sqrt(pThis[0] * pThis[0] + pThis[1] * pThis[1] + pThis[2] * pThis[2]);
			if (n > 0) {
				pThis[0] /= n;
				pThis[1] /= n;
				pThis[2] /= n;
			}
		}
	}
}
