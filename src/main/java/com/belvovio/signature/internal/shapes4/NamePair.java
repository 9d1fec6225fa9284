/*
 * A name and value pair; the constructor stores either, even null.
 */
package com.belvovio.signature.internal.shapes4;

class NamePair {
    String name = null;
    String value = null;

    NamePair(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
