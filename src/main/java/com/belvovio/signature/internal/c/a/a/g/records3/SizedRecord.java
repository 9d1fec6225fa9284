/*
 * Abstract record base whose only constructor takes an int, so every subclass must pass one up.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

public abstract class SizedRecord extends BaseRecord {
    protected SizedRecord(int typeId) {
        super(typeId);
    }
}
