/*
 * Holds two flags, visible and enabled, both false until set.
 */
package com.belvovio.signature.internal.shapes4;

class CellFlags
{
    boolean visible;
    boolean enabled;
}
