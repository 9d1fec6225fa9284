/*
 * Pairs a serializer selector with an ordered list of class-to-Handler surrogate entries. create()
 * installs a BinarySerializer as the selector, while the public constructor leaves the selector
 * null. addSurrogate appends to the entry list, and getEntries returns that same list.
 */
package com.belvovio.signature.internal.c.a.i.internal.settings;

import com.belvovio.signature.internal.core.base.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.base.runtime.internal.serialization.Handler;
import com.belvovio.signature.internal.core.base.runtime.internal.serialization.Serializer;
import com.belvovio.signature.internal.core.base.runtime.internal.formatters.BinarySerializer;
import com.belvovio.signature.internal.core.base.runtime.system.collections.Generic.IGenericList;
import com.belvovio.signature.internal.core.base.runtime.system.collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.core.base.runtime.system.collections.Generic.List;

public class SerializationSurrogates {

    private Serializer selector;
    /**
     * The reference is final, but the list itself is mutable and is returned as is, so changes
     * made through getEntries affect this object.
     */
    private final IGenericList<KeyValuePair<Class, Handler>> entries;

    public SerializationSurrogates() {
        entries = new List<KeyValuePair<Class, Handler>>();
    }


    public static SerializationSurrogates create() {
        SerializationSurrogates surrogates = new SerializationSurrogates();

        surrogates.selector = new BinarySerializer();

        return surrogates;
    }


    public final Serializer getSelector() {
        return this.selector;
    }

    public final void setSelector(Serializer value) {
        this.selector = value;
    }

    public final IGenericList<KeyValuePair<Class, Handler>> getEntries() {
        return this.entries;
    }


    /**
     * Only the handler is null-checked; the type may be null and is stored as given.
     */
    public final <T> void addSurrogate(Class type, Handler serializationSurrogate) {
        if (serializationSurrogate == null) {
            throw new ArgumentNullException(
                    "serializationSurrogate", "serialization surrogate is null.");
        }

        this.entries.addItem(new KeyValuePair<Class, Handler>(type, serializationSurrogate));
    }


}
