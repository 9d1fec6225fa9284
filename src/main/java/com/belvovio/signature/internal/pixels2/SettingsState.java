/*
 * Holds three public settings and gives them value-style copying, cloning and equality.
 */
package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

public class SettingsState extends CloneableBase {
    public boolean enabled;
    public int index;
    public String label;

    public void copyTo(SettingsState dest) {
        if (dest == null)
            dest = new SettingsState();

        dest.enabled = enabled;
        dest.index = index;
        dest.label = label;
    }

    public SettingsState copy() {
        final SettingsState newInstance = new SettingsState();
        copyTo(newInstance);
        return newInstance;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean equalsState(SettingsState other) {
        // The flag and index are compared by value, and the label through ObjectUtils.safeEquals.
        return other.enabled == this.enabled && other.index == this.index && ObjectUtils.safeEquals(other.label, this.label);
    }

    @Override
    public boolean equals(Object obj) {
        // Null and non-SettingsState objects are unequal, and subclasses of SettingsState also
        // pass the instanceof check.
        if (ObjectUtils.referenceEquals(null, obj)) return false;
        if (ObjectUtils.referenceEquals(this, obj)) return true;
        if (!(obj instanceof SettingsState)) return false;
        return equalsState((SettingsState) obj);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object obj) {
        // The argument must be a SettingsState, or the cast throws ClassCastException.
        copyTo((SettingsState) obj);
    }
}
