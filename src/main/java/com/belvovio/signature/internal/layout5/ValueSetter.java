/*
 * A single-method callback that writes an Object into InheritableAttributes, selected by an int
 * argument.
 */
package com.belvovio.signature.internal.layout5;

interface ValueSetter
{
    void setValue(InheritableAttributes inheritableAttributes, int p1, Object p2);
}
