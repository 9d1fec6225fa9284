/*
 * Key identified by an integer number, with equality and hashing based only on that number. Each
 * new instance also gets a fresh Key token and starts out active.
 */
package com.belvovio.signature.internal.core.common.framework.formats.packaging.parts.keys;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class NumberedKey extends KeyBase {
    private Key token;
    private int number;

    private void setToken(Key value) {
        token = value;
    }

    public int getNumber() {
        return this.number;
    }

    private boolean active;

    private void setActive(boolean value) {
        active = value;
    }

    public NumberedKey() {
        super();
        setToken(new Key());
        setActive(true);
    }

    @Override
    public boolean equals(Object obj) {
        // Arguments that are not NumberedKey map to null and compare unequal. Subclass instances
        // still compare by number alone.
        NumberedKey reference = TypeUtils.as(obj, NumberedKey.class);
        if (reference == null) {

            return false;
        } else
            return getNumber() == reference.getNumber();
    }

    @Override
    public int hashCode() {

        return getNumber();
    }
}
