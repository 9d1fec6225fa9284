/*
 * Contract for objects exposing one untyped value that can be read and replaced.
 */
package com.belvovio.signature.internal.core.common.framework.formats.entities;

public interface ValueHolder extends ValueMarker {

    Object getValue();

    void setValue(Object value);
}
