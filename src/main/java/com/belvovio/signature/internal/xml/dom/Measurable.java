/*
 * Something with an integer width and height that can report whether it is empty.
 */
package com.belvovio.signature.internal.xml.dom;

public interface Measurable {

    int getWidth();

    int getHeight();

    boolean isEmpty();
}
