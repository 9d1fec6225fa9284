/*
 * Abstract base whose package-private visit accepts any object and does nothing.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

public abstract class RecordBase extends BaseRecord {
    void visit(Object visitor) {
    }

}
