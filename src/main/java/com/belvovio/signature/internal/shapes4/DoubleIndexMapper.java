/*
 * Declares a single mapping from a double value to an int index.
 */
package com.belvovio.signature.internal.shapes4;

interface DoubleIndexMapper {

    public int mapValue(double value);

}
