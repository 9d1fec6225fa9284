package com.belvovio.signature.internal.c.a.pd.internal.resampling;

/**
 * Holds the shared detection settings. Subclasses start with tolerance 0.007, factor 1.15,
 * processing disabled and autodetection unlocked.
 */
public abstract class BaseSettings extends OptionsBase {

    /// The maximum acceptable tolerance value used for symmetry (line picture) checking
    private double tolerance = 0.007D;

    public double getTolerance() {
        return tolerance;
    }

    public void setTolerance(double value) {
        tolerance = value;
    }

    /// Sensitivity factor of border detection
    private double factor = 1.15D;

    /// Sensitivity factor of border detection
    public double getFactor() {
        return factor;
    }

    /// Sensitivity factor of border detection
    public void setFactor(double value) {
        factor = value;
    }

    private boolean enabled = false;

    /// Check if image processing is enabled
    public boolean isEnabled() {
        return enabled;
    }

    /// Sets whether image processing is enabled
    public void setEnabled(boolean value) {
        enabled = value;
    }

    private boolean locked;

    /// Check if autodetection of parameters is locked
    public boolean isLocked() {
        return locked;
    }

    /// Sets whether autodetection of parameters is locked
    public void setLocked(boolean value) {
        locked = value;
    }

    /**
     * The constructor is protected, so instances exist only through subclasses such as
     * SamplingParams.
     */
    protected BaseSettings() {
    }

}
