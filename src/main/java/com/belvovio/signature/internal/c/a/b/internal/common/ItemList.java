/*
 * Holds a visibility flag with a plain getter and setter next to a generic item list that is
 * created empty when the object is built.
 */
package com.belvovio.signature.internal.c.a.b.internal.common;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.shaded.imaging.core.internal.naming.NamedBase;

public class ItemList<T> extends NamedBase {
    private GenericList<T> items = new GenericList<T>();

    /**
     * False until setVisible is called.
     */
    private boolean visible;

    public final boolean getVisible() {
        return visible;
    }

    public final void setVisible(boolean value) {
        visible = value;
    }

    @Override
    public String name() {
        throw new NotImplementedException2();
    }
}
