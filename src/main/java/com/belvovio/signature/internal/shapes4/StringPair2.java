/*
 * Holds two strings, stored exactly as the constructor receives them.
 */
package com.belvovio.signature.internal.shapes4;

class StringPair2 {

    String first;
    String second;

    public StringPair2(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
