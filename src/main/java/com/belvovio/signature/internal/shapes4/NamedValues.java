/*
 * Pairs a name with an array of floats, and the constructor replaces the empty defaults.
 */
package com.belvovio.signature.internal.shapes4;

class NamedValues
{
    String name = "";
    float[] values = new float[0];

    public NamedValues(String name, float[] values)
    {
        this.name = name;
        this.values = values;
    }
}
