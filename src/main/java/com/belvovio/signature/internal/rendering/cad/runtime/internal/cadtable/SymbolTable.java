/*
 * Models a table object that holds a header short parameter, a string handle counter, a list of
 * typed entries and a modified flag, on top of the handle, owner and reactor data inherited from
 * CadObject. The constructor builds fresh parameters and registers only the header, under the name
 * AcDbSymbolTable. deepClone starts from a new default instance and copies state into it field by
 * field. It creates new lists and new reactor sets but reuses the same TypedValue objects, so a
 * value changed in place shows through both copies.
 */
package com.belvovio.signature.internal.rendering.cad.runtime.internal.cadtable;

import com.belvovio.signature.internal.array.DeepCloneable;
import com.belvovio.signature.internal.c.a.i.internal.database.TypedValue;
import com.belvovio.signature.internal.rendering.cad.runtime.internal.entities.CadObject;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.ReactorSet;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;
import com.belvovio.signature.internal.rendering.cad.runtime.system.IDisposable;
import com.belvovio.signature.internal.rendering.cad.runtime.system.collections.Generic.List;

import java.util.Iterator;

public class SymbolTable extends CadObject implements DeepCloneable {

    public final boolean isModified() {
        return this.modified;
    }

    /**
     * Starts false, and only markModified changes it; no code here sets it back to false.
     */
    private boolean modified = false;

    public final ShortParameter getHeader() {
        return this.header;
    }

    public final void setHeader(ShortParameter header) {
        this.header = header;
    }

    private ShortParameter header;

    public final List<TypedValue> getEntries() {
        return this.entries;
    }

    public final void setEntries(List<TypedValue> entries) {
        this.entries = entries;
    }

    private List<TypedValue> entries;

    public final StringParameter getHandleCounter() {
        return this.handleCounter;
    }

    public final void setHandleCounter(StringParameter handleCounter) {
        this.handleCounter = handleCounter;
    }

    private StringParameter handleCounter;

    /**
     * SymbolTable constructor.
     */
    public SymbolTable() {

        // Unlike header, handleCounter and entries are kept only in fields and are not passed to
        // addParameter.
        handleCounter = new StringParameter(100);
        header = new ShortParameter(70);
        entries = new List<TypedValue>();
        addParameter("AcDbSymbolTable", header);
    }

    public final void markModified() {
        modified = true;
    }


    /**
     * Creates a deep copy of the current object.
     *
     * @return The cloned object.
     */
    @Override
    public final Object deepClone() {
        final SymbolTable copy = new SymbolTable();

        // Handle and soft owner are copied unconditionally. Header, hard owner and handle counter
        // are copied only when their parameter reports isConstant; otherwise the copy keeps the
        // defaults its constructor made.
        copy.setObjectHandle(getObjectHandle());
        copy.setSoftOwner(getSoftOwner());
        // The header value is copied into the copy's own registered header parameter.
        if (header.isConstant()) {
            copy.header.setValue((Object) header.getValue());
        }

        // Copied through markModified because the flag has no setter; a false flag needs no step,
        // since the new instance already starts false.
        if (modified) {
            copy.markModified();
        }

        if (getHardOwnerParameter().isConstant()) {
            copy.setHardOwner(getHardOwner());
        }

        if (handleCounter.isConstant()) {
            copy.handleCounter.setValue((Object) handleCounter.getValue());
        }

        // The copy gets its own entries list, but each element added is the same TypedValue
        // instance, not a clone.
        Iterator entryIterator = entries.iterator();
        try {
            while (entryIterator.hasNext()) {
                final TypedValue entry = (TypedValue) entryIterator.next();
                copy.getEntries().addItem(entry);
            }
        } finally {
            // Iterators are disposed in finally blocks when they implement IDisposable, so
            // disposal also happens if copying throws partway.
            if (TypeHelper.isInstanceOf(entryIterator, IDisposable.class)) {
                ((IDisposable) entryIterator).dispose();
            }
        }

        Iterator keyIterator = getReactors().getMap().getKeys().iterator();
        try {
            while (keyIterator.hasNext()) {
                final String key = (String) keyIterator.next();

                // Adds an empty list under the key only if the copy does not already have one; the
                // loop below then appends to that list.
                if (!copy.getReactors().getMap().containsKey((String) (key))) {
                    copy.getReactors().getMap().addItem((String) (key), new List<ReactorSet>());
                }
                Iterator reactorIterator = ((List<ReactorSet>) getReactors().getMap().get_Item((String) (key))).iterator();
                try {
                    while (reactorIterator.hasNext()) {
                        final ReactorSet r = (ReactorSet) reactorIterator.next();
                        // Each ReactorSet is rebuilt with the same name and a new values list
                        // filled with the source's TypedValue objects, so the set objects are not
                        // shared but their values are.
                        final ReactorSet item = new ReactorSet(r.getName());
                        Iterator valueIterator = r.getValues().iterator();
                        try {
                            while (valueIterator.hasNext()) {
                                final TypedValue value = (TypedValue) valueIterator.next();
                                item.getValues().addItem(value);
                            }
                        } finally {
                            if (TypeHelper.isInstanceOf(valueIterator, IDisposable.class)) {
                                ((IDisposable) valueIterator).dispose();
                            }
                        }

                        ((List<ReactorSet>) copy.getReactors().getMap().get_Item((String) (key))).addItem(item);
                    }
                } finally {
                    if (TypeHelper.isInstanceOf(reactorIterator, IDisposable.class)) {
                        ((IDisposable) reactorIterator).dispose();
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(keyIterator, IDisposable.class)) {
                ((IDisposable) keyIterator).dispose();
            }
        }

        return copy;
    }
}
