/*
 * Declares a single factory method, createWriter, through which implementers supply a DataSource.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public interface ElementProvider {
    DataSource createWriter();
}
