/*
 * Deprecated contract with one method that turns a DataStream into an AsyncStream; the type and
 * its method both carry an order attribute of 1.
 */
package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

/**
 * Converts a value into another object.
 */
@Deprecated
@com.belvovio.signature.internal.tasks.OrderAttribute(order = 1)
public interface TypeConverter {
    @Deprecated
    @com.belvovio.signature.internal.tasks.OrderAttribute(order = 1)
    com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream convert(
            com.belvovio.signature.internal.c.a.b.internal.arrayutil.DataStream value);
}
