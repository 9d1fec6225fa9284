package com.belvovio.signature.internal.c.a.i.internal.effects;

import com.belvovio.signature.internal.array.MathUtils;

/**
 * Fractal Noise
 */
public class FractalNoise {

	/**
	 * Base frequency
	 */
	private double baseFrequency = 0.0625;

	/**
	 * Base amplitude
	 */
	private double baseAmplitude = 1;

	/**
	 * Persistence
	 */
	private double persistence = 0.65;

	/**
	 * Octaves
	 */
	private int octaves = 4;

	/**
	 * .ctor
	 */
	public FractalNoise() {

	}

	/**
	 * .ctor
	 */
	public FractalNoise(double freq, double amp, double pers, int oct) {
		baseFrequency = freq;
		baseAmplitude = amp;
		persistence = pers;
		// Unlike setOctaves, this does not clamp; zero or fewer octaves make every noise call
		// return 0.
		octaves = oct;
	}

	/**
	 * Gets base frequency
	 */
	public double getBaseFrequency() {
		return baseFrequency;
	}

	/**
	 * Sets base frequency
	 */
	public void setBaseFrequency(double value) {
		baseFrequency = value;
	}

	/**
	 * Gets base amplitude
	 */
	public double getBaseAmplitude() {
		return baseAmplitude;
	}

	/**
	 * Sets base amplitude
	 */
	public void setBaseAmplitude(double value) {
		baseAmplitude = value;
	}

	/**
	 * Gets persistence
	 */
	public double getPersistence() {
		return persistence;
	}

	/**
	 * Sets persistence
	 */
	public void setPersistence(double value) {
		persistence = value;
	}

	/**
	 * Gets octaves count
	 */
	public int getOctaves() {
		return octaves;
	}

	/**
	 * Sets octaves count
	 */
	public void setOctaves(int value) {
		octaves = MathUtils.max(1, value);
	}

	/**
	 * Calculates 1D fractal noise value
	 * 
	 * @param x
	 *            X coordinate
	 * @return Noise value
	 */
	public double fractalNoise1D(double x) {
		double result = 0;
		double frequency = baseFrequency;
		double amplitude = baseAmplitude;

		// for each wave
		for (int i = 0; i < octaves; ++i) {
			// With defaults, frequencies are 0.0625, 0.125, 0.25, 0.5 and amplitudes 1, 0.65,
			// 0.4225, 0.2746, so results stay within about ±2.35.
			result += amplitude * valueNoise1D(x * frequency);
			amplitude *= persistence;
			frequency *= 2;
		}

		return result;
	}

	/**
	 * Calculates 2D fractal noise value
	 * 
	 * @param x
	 *            X coordinate
	 * @param y
	 *            Y coordinate
	 * @return Noise value
	 */
	public double fractalNoise2D(double x, double y) {
		double result = 0;
		double frequency = baseFrequency;
		double amplitude = baseAmplitude;

		// for each wave
		for (int i = 0; i < octaves; ++i) {
			result += amplitude * valueNoise2D(x * frequency, y * frequency);
			amplitude *= persistence;
			frequency *= 2;
		}

		return result;
	}

	/**
	 * Hashes integer
	 * 
	 * @param n
	 *            Lattice point
	 * @return Hash value in (-1, 1]
	 */
	public double hashLattice1D(int n) {
		// The int products may overflow and wrap; masking to 31 bits then dividing by 2^30 gives
		// [0, 2), and subtracting from 1 gives the range.
		int hashed = n << 13 ^ n;
		return 1.0 - (hashed * (hashed * hashed * 15731 + 789221) + 1376312589 & 0x7fffffff) / 1073741824.0;
	}

	/**
	 * Hashes abscissa and ordinate
	 * 
	 * @param i
	 *            X coordinate
	 * @param j
	 *            Y coordinate
	 * @return Hash value in (-1, 1]
	 */
	public double hashLattice2D(int i, int j) {
		// Different lattice points can share one hash: (57, 0) and (0, 1) both give n = 57.
		int n = i + j * 57;
		int hashed = n << 13 ^ n;
		return 1.0 - (hashed * (hashed * hashed * 15731 + 789221) + 1376312589 & 0x7fffffff) / 1073741824.0;
	}

	/**
	 * Interpolates random noise
	 * 
	 * @param x
	 *            X coordinate
	 * @return Noise value
	 */
	public double valueNoise1D(double x) {
		// The cast truncates toward zero, so for negative x the fraction x - i lies in (-1, 0].
		int i = (int) x;
		return cosineInterpolate(hashLattice1D(i), hashLattice1D(i + 1), x - i);
	}

	/**
	 * Cosine interpolation between v1 and v2
	 */
	public double cosineInterpolate(double v1, double v2, double a) {
		double angle = Math.PI * a;
		// The weight runs from 0 to 1 as a goes 0 to 1, with zero slope at both ends; a = 0.5
		// gives 0.5.
		double prc = (1 - MathUtils.cos(angle)) * 0.5;
		return (v1 * (1 - prc)) + (v2 * prc);
	}

	/**
	 * Interpolates 2D random noise
	 * 
	 * @param x
	 *            X coordinate
	 * @param y
	 *            Y coordinate
	 * @return Noise value
	 */
	public double valueNoise2D(double x, double y) {
		int i = (int) x;
		int j = (int) y;
		x -= i;
		y -= j;
		double point00 = hashLattice2D(i, j);
		double point10 = hashLattice2D(i + 1, j);
		double point01 = hashLattice2D(i, j + 1);
		double point11 = hashLattice2D(i + 1, j + 1);
		// Blend along x on both rows first, then blend those results along y.
		double value0 = cosineInterpolate(point00, point10, x);
		double value1 = cosineInterpolate(point01, point11, x);
		return cosineInterpolate(value0, value1, y);
	}
}
