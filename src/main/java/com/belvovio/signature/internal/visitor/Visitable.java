/*
 * Declares a single accept method that takes a Named as its visitor.
 */
package com.belvovio.signature.internal.visitor;

public interface Visitable {

    void accept(Named visitor);
}
