/*
 * Contract for objects that write a drawing when write() is called.
 */
package com.belvovio.signature.internal.cad.engine.core.formats.drawing.persistence.writing.factory;

public interface Writable
{
    void write();
}
