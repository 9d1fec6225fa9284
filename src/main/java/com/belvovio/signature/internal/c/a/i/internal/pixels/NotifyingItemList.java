/*
 * A list of GraphicsPath2 items that calls an optional listener after each item is stored. Every
 * add made through addItem is routed to addWithNotification, so the listener sees each addition.
 * Equality and hash code depend only on the listener, not on the items.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.system.SerializableAttribute;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.array.SerializedField;
import com.belvovio.signature.internal.array.TypeUtils;

/**
 List which informs on items adding to it using ItemListener.
 */
@SerializableAttribute()
public class NotifyingItemList extends List {
    @SerializedField
    public ItemListener listener;

    /**
     * Calls super.addItem directly because this class overrides addItem to call this method; going
     * through the override would recurse without end.
     */
    public final void addWithNotification(GraphicsPath2 graphicsPath) {
        super.addItem(graphicsPath);

        // Notify listener about new item adding
        if (this.listener != null) {
            this.listener.invoke(graphicsPath);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NotifyingItemList)) {
            return false;
        }

        final NotifyingItemList that = (NotifyingItemList) obj;
        // Two lists with the same listener compare equal even when their items differ.
        return TypeUtils.valueEquals(listener, that.listener);

    }

    @Override
    public int hashCode() {
        return listener == null ? 0 : listener.hashCode();
    }

    @Override
    public void addItem(Object value) {
        // A value that is not a GraphicsPath2 fails this cast before anything is stored.
        addWithNotification((GraphicsPath2) value);
    }
}
