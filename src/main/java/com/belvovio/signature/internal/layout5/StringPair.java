/*
 * Holds a name and a value that no method changes after construction; copy duplicates the object
 * with Object.clone and rethrows the checked clone exception unchecked.
 */
package com.belvovio.signature.internal.layout5;

final class StringPair implements Cloneable
{
    private String name;
    private String value;

    StringPair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    final StringPair copy() {
        return (StringPair)memberwiseClone();
    }

    final String getName() {
        return name;
    }

    final String getValue() {
        return value;
    }

    private Object memberwiseClone() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
