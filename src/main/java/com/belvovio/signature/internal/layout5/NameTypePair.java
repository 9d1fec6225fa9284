/*
 * Holds a name and an int type, both fixed at construction, with no setters.
 */
package com.belvovio.signature.internal.layout5;

final class NameTypePair {
    private String name;
    private int type;

    NameTypePair(String name, int type) {
        this.name = name;
        this.type = type;
    }

    final String getName() {
        return name;
    }

    final int getType() {
        return type;
    }
}
