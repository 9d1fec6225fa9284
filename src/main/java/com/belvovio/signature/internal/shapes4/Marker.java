/*
 * A string value paired with a flag that starts false.
 */
package com.belvovio.signature.internal.shapes4;

class Marker {
    boolean flagged = false;
    String value;
}
