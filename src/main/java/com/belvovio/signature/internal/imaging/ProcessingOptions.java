/*
 * Holds three public option fields, copies them field by field for every clone entry point, and
 * defines equality and hashing over those same three fields.
 */
package com.belvovio.signature.internal.imaging;

import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.compat.runtime.slides.ms.System.ObjectUtils;

/**
 * Cloneable set of options for image data processing operations.
 **/
public class ProcessingOptions extends CloneableBase {
    /**
     * Gets a value indicating whether this <see cref="ProcessingOptions"/> is
     * enabled.
     *
     */
    public boolean enabled;
    /**
     * Gets the level.
     *
     */
    public int level;
    /**
     * Gets the name.
     *
     */
    public String name;

    /**
     * Overwrites the target's fields; the name reference is shared with the target, not
     * duplicated.
     */
    public void copyTo(ProcessingOptions target) {
        target.enabled = this.enabled;
        target.level = this.level;
        target.name = this.name;
    }

    public ProcessingOptions copy() {
        ProcessingOptions clone = new ProcessingOptions();
        this.copyTo(clone);
        return clone;
    }

    /**
     * clone and Clone both return a new ProcessingOptions built by copy.
     */
    @Override
    public Object clone() {
        return this.copy();
    }

    private boolean isEqualTo(ProcessingOptions other) {
        return other.enabled == this.enabled
                && other.level == this.level
                && ObjectUtils.safeEquals(other.name, this.name);
    }

    @Override
    public boolean equals(Object obj) {
        // With assertions enabled, a null argument fails here with AssertionError; with them off,
        // the next check returns false.
        assert obj != null;

        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        if (!(obj instanceof ProcessingOptions)) {
            return false;
        }

        return this.isEqualTo((ProcessingOptions) obj);
    }

    @Override
    public int hashCode() {
        // Example: enabled true, level 2 and name null give 1, then 31*1+2 = 33, then 31*33+0 =
        // 1023. Because it uses the same fields as equals, equal options hash alike.
        final int prime = 31;
        int result = 0;
        result = prime * result + (this.enabled ? 1 : 0);
        result = prime * result + this.level;
        result = prime * result + (this.name != null ? this.name.hashCode() : 0);
        return result;
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object target) {
        // Throws ClassCastException when the target is not a ProcessingOptions.
        this.copyTo((ProcessingOptions) target);
    }
}
