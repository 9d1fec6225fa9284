/*
 * Holds an enabled flag, an integer weight and a label. Copying and equality cover all three
 * fields, and label is compared with ObjectUtil.areEqual.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

public class TextStyle extends TypedBase {
    private boolean enabled;
    private int weight;
    private String label;

    @Override
    public int hashCode() {
        // Sets the sign bit when enabled and ORs in the weight; e.g. enabled with weight 700 gives
        // Integer.MIN_VALUE | 700. Leaving the label out keeps equal objects hashing equally.
        return (this.enabled ? Integer.MIN_VALUE : 0) | this.weight;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    public int getWeight() {
        return this.weight;
    }

    public void setWeight(int value) {
        this.weight = value;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public void copyTo(TextStyle target) {
        // The label reference is shared, not duplicated.
        target.enabled = this.enabled;
        target.weight = this.weight;
        target.label = this.label;
    }

    public TextStyle copy() {
        TextStyle result = new TextStyle();
        this.copyTo(result);
        return result;
    }

    private boolean valuesEqual(TextStyle other) {
        return other.enabled == this.enabled && other.weight == this.weight &&
                ObjectUtil.areEqual(other.label, this.label);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        // A null obj fails the instanceof test and gives false.
        if (!(obj instanceof TextStyle)) {
            return false;
        }

        return valuesEqual((TextStyle) obj);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object other) {
        // Throws ClassCastException when other is not a TextStyle.
        copyTo((TextStyle) other);
    }
}
