/*
 * Produces smooth pseudo-random values in one or two dimensions by summing octaves of value noise.
 * Each octave hashes the integer lattice points around the input and blends them with cosine
 * interpolation. The blended value is added at an amplitude that shrinks by persistence while the
 * frequency doubles. Output depends only on the inputs and the four settings.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colorfilter;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

/**
 * FOR INTERNAL USE ONLY
 */
public class PerlinNoise {
    private double frequency = 0.0625D;
    private double amplitude = 1.0D;
    private double persistence = 0.65D;
    private int octaves = 4;

    public PerlinNoise() {
    }

    public PerlinNoise(double frequency, double amplitude, double persistence, int octaves) {
        this.frequency = frequency;
        this.amplitude = amplitude;
        this.persistence = persistence;
        this.octaves = octaves;
    }

    public double getFrequency() {
        return this.frequency;
    }

    public void setFrequency(double value) {
        this.frequency = value;
    }

    public double getAmplitude() {
        return this.amplitude;
    }

    public void setAmplitude(double value) {
        this.amplitude = value;
    }

    public double getPersistence() {
        return this.persistence;
    }

    public void setPersistence(double value) {
        this.persistence = value;
    }

    public int getOctaves() {
        return this.octaves;
    }

    public void setOctaves(int value) {
        // Clamped to at least 1 here, but the constructor stores octaves as given, and zero or
        // fewer makes the fractal sums return 0.
        this.octaves = MathHelper.max(1, value);
    }

    /**
     * With the defaults the octaves use frequencies 0.0625, 0.125, 0.25, 0.5 and amplitudes 1,
     * 0.65, 0.4225, 0.274625.
     */
    public double fractalNoise1D(double x) {
        double result = 0.0D;
        double thisFrequency = this.frequency;
        double thisAmplitude = this.amplitude;

        for (int i = 0; i < this.octaves; ++i) {
            result += this.interpolatedNoise1D(x * thisFrequency) * thisAmplitude;
            thisFrequency *= 2.0D;
            thisAmplitude *= this.persistence;
        }

        return result;
    }

    public double fractalNoise2D(double x, double y) {
        double result = 0.0D;
        double thisFrequency = this.frequency;
        double thisAmplitude = this.amplitude;

        for (int i = 0; i < this.octaves; ++i) {
            result += this.interpolatedNoise2D(x * thisFrequency, y * thisFrequency) * thisAmplitude;
            thisFrequency *= 2.0D;
            thisAmplitude *= this.persistence;
        }

        return result;
    }

    // integer hash mapped to a pseudo-random value in (-1, 1]
    public double hashNoise1D(int x) {
        // Integer arithmetic wraps on overflow; masking keeps 31 bits, and dividing by 2^30 gives
        // a value in [0, 2) that is then subtracted from 1.
        x = x << 13 ^ x;
        return 1.0D - (double) (x * (x * x * 15731 + 789221) + 1376312589 & 2147483647) / 1.073741824E9D;
    }

    public double hashNoise2D(int x, int y) {
        // Folds the two coordinates into one integer with a stride of 57 before applying the same
        // hash.
        int n = x + y * 57;
        n = n << 13 ^ n;
        return 1.0D - (double) (n * (n * n * 15731 + 789221) + 1376312589 & 2147483647) / 1.073741824E9D;
    }

    public double interpolatedNoise1D(double x) {
        // The cast truncates toward zero, so for negative x the fractional part is negative, e.g.
        // −1.5 gives −1 and −0.5.
        int integer_X = (int) x;
        double fractional_X = x - (double) integer_X;
        double v1 = this.hashNoise1D(integer_X);
        double v2 = this.hashNoise1D(integer_X + 1);
        return this.cosineInterpolate(v1, v2, fractional_X);
    }

    public double cosineInterpolate(double v1, double v2, double factor) {
        // f eases from 0 to 1 along a half cosine: factor 0 returns v1, 1 returns v2, and 0.5 the
        // midpoint.
        double f = (1.0D - MathHelper.cos(factor * 3.141592653589793D)) * 0.5D;
        return v1 * (1.0D - f) + v2 * f;
    }

    public double interpolatedNoise2D(double x, double y) {
        int integer_X = (int) x;
        double fractional_X = x - (double) integer_X;
        int integer_Y = (int) y;
        double fractional_Y = y - (double) integer_Y;
        double v1 = this.hashNoise2D(integer_X, integer_Y);
        double v2 = this.hashNoise2D(integer_X + 1, integer_Y);
        double v3 = this.hashNoise2D(integer_X, integer_Y + 1);
        double v4 = this.hashNoise2D(integer_X + 1, integer_Y + 1);
        // Interpolates along x on both rows, then along y between them.
        double i1 = this.cosineInterpolate(v1, v2, fractional_X);
        double i2 = this.cosineInterpolate(v3, v4, fractional_X);
        return this.cosineInterpolate(i1, i2, fractional_Y);
    }
}
