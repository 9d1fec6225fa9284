/*
 * Stores objects by zero-based level in a list that grows on demand. Reads past the end return
 * null instead of failing, and negative levels throw ArgumentOutOfRangeException.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;

class LevelStack {
    private List<Object> levels = new List<Object>();

    public final Object getLevel(int index) {
        if (index < 0) { throw new ArgumentOutOfRangeException("level must be >= 0"); }

        if (index >= levels.size()) { return null; }

        return levels.get_Item(index) != null ? levels.get_Item(index) : null;
    }

    public final void setLevel(int index, Object value) {
        if (index < 0) { throw new ArgumentOutOfRangeException("level must be >= 0"); }

        // Pads with nulls up to the index, so setLevel(3, x) on an empty stack makes the count 4,
        // with levels 0 to 2 null.
        for (int i = levels.size(); i <= index; i++) { levels.addItem(null); }

        // A null value never clears a stored level; it only extends the list.
        if (value != null) { levels.set_Item(index, value); }
    }

    final int getLevelCount() {
        return levels.size();
    }
}
