// Stand-in for the embedded PDF engine's OptionCollection (items of a choice field, numbered from 1).
package com.belvovio.signature.internal.c.a.pd;

import java.util.Iterator;
import java.util.List;

/**
 * Items of a combo box, numbered from 1.
 */
public final class OptionCollection implements Iterable<Option> {
    private final List<Option> options;

    OptionCollection(List<Option> options) {
        this.options = options;
    }

    public int size() {
        return options.size();
    }

    /** The item with this number, from 1 to size(). */
    public Option get(int index) {
        if (index < 1 || index > options.size()) {
            throw new com.belvovio.signature.internal.c.a.ms.System.ArgumentOutOfRangeException("index",
                    "Option number " + index + " is outside 1.." + options.size() + ".");
        }
        return options.get(index - 1);
    }

    @Override
    public Iterator<Option> iterator() {
        return options.iterator();
    }
}
