/*
 * Pairs an on/off flag with a label as a copyable value. copyTo, duplicate and both clone styles
 * produce a field-by-field copy. equals and hashCode use the same two fields, with a null-safe
 * label comparison.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

public class NamedOption extends TypedBase {
    public boolean enabled;
    public String label;

    /**
     * Copies the label reference, not the string contents.
     */
    public void copyTo(NamedOption target) {
        target.enabled = enabled;
        target.label = label;
    }

    public NamedOption duplicate() {
        NamedOption c = new NamedOption();
        copyTo(c);
        return c;
    }

    @Override
    public Object clone() {
        return duplicate();
    }

    private boolean contentEquals(NamedOption rhs) {
        return (rhs.enabled == enabled) && ObjectUtil.objectEquals(rhs.label, label);
    }

    @Override
    public boolean equals(Object rhs) {
        // With assertions enabled, a null argument fails here. Otherwise the next check returns
        // false.
        assert rhs != null;

        if (ObjectUtil.referenceEquals(null, rhs))
            return false;

        if (ObjectUtil.referenceEquals(this, rhs))
            return true;

        if (!(rhs instanceof NamedOption))
            return false;

        return contentEquals((NamedOption) rhs);
    }

    @Override
    public int hashCode() {
        // Equal objects share enabled and label, so they hash alike. A null label adds 0.
        return 31 * (enabled ? 1 : 0) + (label != null ? label.hashCode() : 0);
    }

    @Override
    public Object Clone() {
        return duplicate();
    }

    @Override
    public void CloneTo(Object value) {
        // Throws ClassCastException if the target is not a NamedOption.
        copyTo((NamedOption) value);
    }
}
