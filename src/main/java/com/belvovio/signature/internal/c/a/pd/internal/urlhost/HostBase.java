/*
 * Shared base for host values: it holds one value of type T, set only in the constructor, and
 * returns null from asIPv4, asIPv6 and asDomain so each subclass overrides just its own cast.
 * HostSerializer produces the text form.
 */
package com.belvovio.signature.internal.c.a.pd.internal.urlhost;

import com.belvovio.signature.internal.c.a.pd.internal.urlserializer.HostSerializer;

public abstract class HostBase<T> implements Host {
    private T value;

    protected HostBase(T value) {
        setValue(value);
    }

    @Override
    public abstract int getKind();

    public T getValue() {
        return value;
    }

    private void setValue(T value) {
        this.value = value;
    }

    @Override
    public IPv4Address asIPv4() {
        return null;
    }

    @Override
    public IPv6Address asIPv6() {
        return null;
    }

    @Override
    public Domain asDomain() {
        return null;
    }

    @Override
    public String toString() {
        return new HostSerializer().serialize(this);
    }

    @Override
    public int hashCode() {
        // Hashes the stored value directly, so the value must be non-null; IPv6Address overrides
        // this because an int array hashes by identity.
        return getValue().hashCode();
    }

}
