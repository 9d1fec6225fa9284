/*
 * Holds an optional ColumnAttributes value. copy makes a shallow clone of the holder, then swaps
 * in settings.copy() when settings are present. Because setSettings ignores null, isEmpty stays
 * false once any value has been set.
 */
package com.belvovio.signature.internal.layout5;

final class SettingsHolder implements Cloneable
{
    private ColumnAttributes settings;

    final SettingsHolder copy()
    {
        // The class implements Cloneable, so Object.clone succeeds here, and the
        // IllegalStateException path in memberwiseClone is not reached.
        SettingsHolder copyHolder = (SettingsHolder) memberwiseClone();
        if (this.settings != null) {
            copyHolder.settings = this.settings.copy();
        }
        return copyHolder;
    }

    public final boolean isEmpty()
    {
        if (settings == null) {
            return true;
        }
        return false;
    }

    public final ColumnAttributes getSettings()
    {
        return settings;
    }

    // A null value is ignored.
    public final void setSettings(ColumnAttributes value)
    {
        if (value == null) {
            return;
        }
        this.settings = value;
    }

    private Object memberwiseClone()
    {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
