/*
 * Pairs a component identifier with a byte array for that component; the setter stores the given
 * array reference without checks.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg2;

public class ComponentData {
    private int componentId;

    private byte[] data;

    public int getComponentId() {
        return componentId;
    }

    public void setComponentId(int value) {
        componentId = value;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] value) {
        data = value;
    }
}
