/*
 * Holds Descriptor entries in an array and returns one by position; an index outside the array
 * throws ArrayIndexOutOfBoundsException.
 */
package com.belvovio.signature.internal.c.a.b.internal.process;

public class DescriptorList {
    Descriptor[] items = new Descriptor[0];

    public DescriptorList(Descriptor[] descriptors) {
    }

    public DescriptorList() {
    }

    public Descriptor getItem(int index) {
        return items[index];
    }
}
