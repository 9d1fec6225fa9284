/*
 * A type-4 effect that carries a ParameterValues of flag, number and option settings, which start
 * disabled. Equality and hashing combine the base effect's result with those values. copy gives
 * the clone its own values.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class ParameterSet extends AbstractEffect implements Cloneable {
    private ParameterValues values = new ParameterValues();

    @Override
    public final boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        } else {
            ParameterSet other = (ParameterSet) obj;
            return ObjectUtil.equalsValues(other.values, this.values);
        }
    }

    @Override
    public final int hashCode() {
        return super.hashCode() ^ this.values.hashCode();
    }

    ParameterSet() {
        // A new set starts with its values disabled; the setters below change only the flag,
        // number or option, not the enabled state.
        this.values.setEnabled(false);
    }

    @Override
    final AbstractEffect copy() {
        ParameterSet clone = (ParameterSet) this.memberwiseClone();
        if (this.values != null) {
            // Object.clone is shallow, so without this duplicate the clone and the original would
            // share one ParameterValues, and a setter on either would change both.
            clone.values = (ParameterValues) this.values.duplicate();
        }

        return clone;
    }

    @Override
    final int getTypeCode() {
        return 4;
    }

    final void setFlag(boolean value) {
        this.values.setFlag(value);
    }

    final void setNumber(double value) {
        this.values.setNumber(value);
    }

    final void setOption(Color2 value) {
        this.values.setOption(value);
    }

    final ParameterValues getValues() {
        return this.values;
    }

    private Object memberwiseClone() {
        try {
            return clone();
        }
        catch (CloneNotSupportedException e) {
            // Not expected: this class implements Cloneable
            throw new IllegalStateException(e);
        }
    }
}
