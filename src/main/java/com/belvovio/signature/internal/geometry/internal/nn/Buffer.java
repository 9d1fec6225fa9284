/*
 * Groups an int array with a float scale and a count as public fields.
 */
package com.belvovio.signature.internal.geometry.internal.nn;

public class Buffer {
    public int[] values;
    public float scale;
    public int count;

}
