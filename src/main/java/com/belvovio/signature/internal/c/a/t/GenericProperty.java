/*
 * Pairs a key with an optional display name and a provider that supplies the value on demand. The
 * name falls back to the key's text, and the value is fetched from the provider on each read.
 * Equality compares name, provider and key, and cloning copies those three fields into a new
 * instance.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Objects2;
import com.belvovio.signature.internal.c.a.t.private_.runtime.Operators;

public class GenericProperty<TKey> {

    private String name = null;

    private ValueProvider<Object> source = null;

    private TKey key = null;

    public GenericProperty() {
    }

    public GenericProperty(Class<TKey> keyType, String name) {
        this.name = name;
        this.source = null;
        // No provider is set here, so getValue needs the instance built by the provider
        // constructor or filled through CloneTo.
        this.key = (TKey) Operators.defaultValue(keyType);
    }

    GenericProperty(ValueProvider<Object> getValue, TKey key) {
        if (getValue == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        }

        this.source = getValue;
        this.key = key;
        this.name = null;
    }

    public final String getName() {
        // With no name, the key's text is used; a key of 5 gives "5".
        return this.name != null ? this.name : this.key.toString();
    }

    public final Object getValue() {
        // The value is not cached, so each call asks the provider again.
        return source.invoke();
    }

    public GenericProperty<TKey> Clone() {
        GenericProperty<TKey> clone = new GenericProperty<TKey>();
        this.CloneTo(clone);
        return clone;
    }

    public void CloneTo(GenericProperty<TKey> target) {
        target.name = this.name;
        // The provider is shared by reference, so the clone and the original read the same source.
        target.source = this.source;
        target.key = this.key;
    }

    private boolean isEqualTo(GenericProperty<TKey> obj) {
        return Objects2.areEqual(obj.name, this.name)
                && Objects2.areEqual(obj.source, this.source)
                && Objects2.areEqual(obj.key, this.key);
    }

    @Override
    public Object clone() {
        return this.Clone();
    }

    @Override
    public boolean equals(Object obj) {
        if (Objects2.referenceEquals(null, obj)) {
            return false;
        }
        if (Objects2.referenceEquals(this, obj)) {
            return true;
        }
        // Type arguments are erased at runtime, so a property with another key type passes this
        // check and is then compared field by field.
        if (!(obj instanceof GenericProperty<?>)) {
            return false;
        }
        return isEqualTo((GenericProperty<TKey>) obj);
    }

    public static <TKey> boolean equals(GenericProperty<TKey> objA, GenericProperty<TKey> objB) {
        // objA must not be null; a null objB gives false.
        return objA.equals(objB);
    }
}
