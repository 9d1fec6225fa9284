/*
 * Declares an empty public class with no fields or methods.
 */
package com.belvovio.signature.internal.paint;

public class Placeholder {
}
