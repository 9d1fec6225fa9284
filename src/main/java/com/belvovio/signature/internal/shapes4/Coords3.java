/*
 * Holds three integer coordinates; copyFrom overwrites all three with another instance's values.
 */
package com.belvovio.signature.internal.shapes4;

class Coords3 {
    int x;
    int y;
    int z;

    void copyFrom(Coords3 other) {
        x = other.x;
        y = other.y;
        z = other.z;
    }
}
