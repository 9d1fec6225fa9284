/*
 * Tests indices for a match and reports when probing is finished.
 */
package com.belvovio.signature.internal.shapes4;

interface BoolProbe
{
    boolean matchesIndex(final int index);
    
    boolean isDone();
}
