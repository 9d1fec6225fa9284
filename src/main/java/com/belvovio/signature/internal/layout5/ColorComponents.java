/*
 * Mutable holder of three integer color channels (red, green, blue), with no range checks on any
 * of them.
 */
package com.belvovio.signature.internal.layout5;

final class ColorComponents {
    int red;
    int green;
    int blue;
}
