/*
 * Keeps one process-wide, mutable set of tuning values for font-metric handling: numeric
 * thresholds and scale limits plus several on/off switches. Every caller shares the instance from
 * getInstance, so a setter changes the value for all later readers. DoubleRanges, for example,
 * reads the tolerance on each range check.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

class FontMetricsOptions {
    /**
     * Created once, when the class is initialized, and never replaced.
     */
    private static FontMetricsOptions INSTANCE = new FontMetricsOptions();
    private double epsilon;
    private double limit;
    private double tolerance;
    private double scale;
    /**
     * Antialias and hinting start true through these initializers; the constructor sets the other
     * defaults.
     */
    private boolean antialias = true;
    private boolean hinting = true;
    private boolean kerning;
    private boolean composites;
    private boolean verbose;
    private double minScale;
    private double maxScale;

    public static FontMetricsOptions getInstance() {
        return INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to reach the options. Defaults: epsilon 0.01, limit
     * 10, tolerance 2, scale 5, a scale range of 1 to 100, kerning and composites on, verbose off.
     */
    private FontMetricsOptions() {
        this.epsilon = 0.01d;
        this.limit = 10.0d;
        this.tolerance = 2.0d;
        this.scale = 5.0d;
        this.kerning = true;
        this.composites = true;
        this.verbose = false;
        this.minScale = 1.0d;
        this.maxScale = 100.0d;
    }

    public double getMinScale() {
        return this.minScale;
    }

    public void setMinScale(double value) {
        this.minScale = value;
    }

    public double getMaxScale() {
        return this.maxScale;
    }

    public void setMaxScale(double value) {
        this.maxScale = value;
    }

    public double getEpsilon() {
        return this.epsilon;
    }

    public void setEpsilon(double value) {
        this.epsilon = value;
    }

    public double getLimit() {
        return this.limit;
    }

    public void setLimit(double value) {
        this.limit = value;
    }

    public double getTolerance() {
        return this.tolerance;
    }

    /**
     * Setters store any value without range checks, so a negative tolerance narrows every range in
     * DoubleRanges.contains instead of widening it.
     */
    public void setTolerance(double value) {
        this.tolerance = value;
    }

    public double getScale() {
        return this.scale;
    }

    public void setScale(double value) {
        this.scale = value;
    }

    public boolean isAntialias() {
        return this.antialias;
    }

    public void setAntialias(boolean value) {
        this.antialias = value;
    }

    public boolean isHinting() {
        return this.hinting;
    }

    public void setHinting(boolean value) {
        this.hinting = value;
    }

    public boolean isKerning() {
        return this.kerning;
    }

    public void setKerning(boolean value) {
        this.kerning = value;
    }

    public boolean isComposites() {
        return this.composites;
    }

    public void setComposites(boolean value) {
        this.composites = value;
    }

    public boolean isVerbose() {
        return this.verbose;
    }

    public void setVerbose(boolean value) {
        this.verbose = value;
    }
}
