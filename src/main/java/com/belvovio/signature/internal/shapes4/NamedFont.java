/*
 * Pairs a name string with a font; both fields start null.
 */
package com.belvovio.signature.internal.shapes4;

class NamedFont {
    String name;
    Font font;
}
