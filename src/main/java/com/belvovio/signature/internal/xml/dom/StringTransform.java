/*
 * Single-method contract that maps one string to another.
 */
package com.belvovio.signature.internal.xml.dom;

public interface StringTransform {
    String transform(String input);
}
