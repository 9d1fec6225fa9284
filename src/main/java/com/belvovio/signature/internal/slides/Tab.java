/*
 * Represents a tab stop whose position and alignment live in a TabValue that the constructor
 * builds at once, since lazy creation throws. When the position changes, the tab removes itself
 * from its owning TabCollection at the old position and re-adds itself, so the collection sees the
 * new position. Tabs compare by position.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.engine.office.slides.ms.System.DoubleUtils;

public final class Tab extends PVIObject implements ITab {
    public Tab(double position, int alignment) {
        super(null);
        ensurePrepared();
        assignValue(new TabValue(position, alignment));
    }

    @Override
    Object createRealObject() {
        throw new NotImplementedException("Can not create Tab object with lazy initialization, use instant constructor instead.");
    }

    final TabValue getTabValue() {
        return (TabValue) getValue();
    }

    @Override
    public final double getPosition() {
        if (hasValue()) {
            return getTabValue().getPosition();
        } else {
            // Without a value, position and alignment both read as 0.
            return 0;
        }
    }

    @Override
    public final void setPosition(double value) {
        double defaultValue = 0;
        updateIfChanged(defaultValue, value);
        if (!hasValue()) {
            return;
        }
        // Setting the same position, for example 36 on a tab already at 36, returns before the
        // collection is touched.
        if (getTabValue().getPosition() == value) {
            return;
        }

        // A tab at 36 moved to 72 is removed under its old position 36 before the change, then
        // added back with 72.
        TabCollection parent = (TabCollection) this.getParent_Immediate();
        if (parent != null) {
            parent.removeAt(getTabValue().getPosition());
        }

        getTabValue().setPosition(value);

        if (parent != null) {
            parent.add(this);
        }
    }

    @Override
    public final int getAlignment() {
        if (hasValue()) {
            return getTabValue().getAlignment();
        } else {
            return 0;
        }
    }

    @Override
    public final void setAlignment(int value) {
        int defaultValue = 0;
        updateIfChanged(defaultValue, value);
        if (!hasValue()) {
            return;
        }
        getTabValue().setAlignment(value);
    }

    @Override
    public final int compareTo(Object other) {
        // Throws ClassCastException if other is not a Tab.
        return DoubleUtils.compare(getPosition(), ((Tab) other).getPosition());
    }

    final void assignCollection(TabCollection collection) {
        ensureInitialized();
        getTabValue().assignCollection(collection);
    }
}
