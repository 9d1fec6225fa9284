/*
 * Contract for objects that expose an integer label identifier.
 */
package com.belvovio.signature.internal.core.common.framework.formats.entities;

public interface Labeled {

    int getLabelId();
}
