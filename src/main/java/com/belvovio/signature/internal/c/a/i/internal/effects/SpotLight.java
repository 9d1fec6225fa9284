/*
 * Models a cone light placed at (px, py, pz) and aimed at the target, with the unit axis computed
 * once in the constructor. computeIntensity finds the unit vector from a point to the light,
 * writes it into the caller's array and returns zero outside the cone, otherwise a cos^exponent
 * term softened near the cone edge. The illumination methods build on it: scaling that vector by
 * the intensity, storing the intensity in slot 3, or sweeping along a row.
 */
package com.belvovio.signature.internal.c.a.i.internal.effects;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.graphics.Color2;

public class SpotLight extends ColorSource {

	/**
	 * Position
	 */
	private final float px, py, pz;

	/**
	 * Target
	 */
	private final float tx, ty, tz;

	/**
	 * Falloff exponent, cutoff angle and its cosine
	 */
	private final float exponent, angleDegrees, cos_cuttoff_angle;

	/**
	 * Direction
	 */
	private final float[] direction = new float[3];

	/**
	 * .ctor
	 */
	public SpotLight(float x, float y, float z, float targetX, float targetY, float targetZ, float _exponent, float cuttoff_angle_degrees, Color2 color) {
		super(color.toArgb());
		px = x;
		py = y;
		pz = z;
		tx = targetX;
		ty = targetY;
		tz = targetZ;
		exponent = _exponent;
		angleDegrees = cuttoff_angle_degrees;
		// The constant is π/180, so the angle is converted to radians; 30° gives a cutoff cosine
		// of about 0.866.
		cos_cuttoff_angle = (float) MathUtils.cos(0.017453292519943295 * cuttoff_angle_degrees);

		direction[0] = tx - px;
		direction[1] = ty - py;
		direction[2] = tz - pz;
		// Position and target must differ; equal points give zero length here and non-finite axis
		// components.
		float asd = 1 / (float) MathUtils.sqrt(direction[0] * direction[0] + direction[1] * direction[1] + direction[2] * direction[2]);
		direction[0] *= asd;
		direction[1] *= asd;
		direction[2] *= asd;
	}

	/**
	 * Stores the normalized direction from the point to the light and returns the spot intensity.
	 */
	public float computeIntensity(float x, float y, float z, float[] pDirection) {
		// normalized direction from the point to the light source
		float lx = px - x;
		float ly = py - y;
		float lz = pz - z;
		float norm = 1 / (float) MathUtils.sqrt(lx * lx + ly * ly + lz * lz);
		lx *= norm;
		ly *= norm;
		lz *= norm;

		// cosine between the light direction and the spot axis
		float scale = -(lx * direction[0] + ly * direction[1] + lz * direction[2]);
		pDirection[0] = lx;
		pDirection[1] = ly;
		pDirection[2] = lz;

		// With a 30° cutoff, a point 40° off the axis has scale 0.766, which is at most 0.866, so
		// it gets 0.
		if (scale <= cos_cuttoff_angle) {
			return 0;
		}

		// smooth falloff towards the edge of the cone
		float ratio = cos_cuttoff_angle / scale;
		float pow2 = ratio * ratio;
		float pow4 = pow2 * pow2;
		float pow8 = pow4 * pow4;
		float pow16 = pow8 * pow8;
		float pow32 = pow16 * pow16;
		// ratio lies in (0, 1) inside the cone, and the repeated squaring yields ratio^64; at
		// ratio 0.99 that is 0.526, giving multiplier 0.474, which drops towards 0 at the cone
		// edge.
		float multiplier = 1 - pow32 * pow32;

		// On the axis, scale is 1 and ratio 0.866, so ratio^64 is about 0.0001 and the result is
		// about 1.
		return multiplier * (float) MathUtils.pow(scale, exponent);
	}

	@Override
	public boolean isInfinite() {
		return false;
	}

	public float getPosX() {
		return px;
	}

	public float getPosY() {
		return py;
	}

	public float getPosZ() {
		return pz;
	}

	public float getTargetX() {
		return tx;
	}

	public float getTargetY() {
		return ty;
	}

	public float getTargetZ() {
		return tz;
	}

	public float getExponent() {
		return exponent;
	}

	public float getAngleDegrees() {
		return angleDegrees;
	}

	public void scaleIllumination(float x, float y, float z, float[] pValue) {
		// computeIntensity overwrites slots 0..2 with the light direction, so pValue ends up as
		// that unit direction times the intensity.
		float coef = computeIntensity(x, y, z, pValue);
		pValue[0] *= coef;
		pValue[1] *= coef;
		pValue[2] *= coef;
	}

	public void storeIllumination(float x, float y, float z, float[] pValue) {
		// Slots 0..2 receive the direction and slot 3 the intensity, so pValue needs at least four
		// entries.
		pValue[3] = computeIntensity(x, y, z, pValue);
	}

	public float[][] storeIlluminationLine(float x, float y, float dx, int vectorSize, float[][] directionBuffers, float[][] storeBuffers) {
		if (storeBuffers == null) {
			storeBuffers = FloatMatrices.create(vectorSize, 4);
		}

		for (int i = 0; i < vectorSize; i++) {
			// The z of each sample comes from slot 3 of its direction buffer; x moves by dx per
			// sample while y stays fixed, so x = 0 and dx = 2 give 0, 2, 4.
			storeIllumination(x, y, directionBuffers[i][3], storeBuffers[i]);
			x += dx;
		}
		return storeBuffers;
	}
}
