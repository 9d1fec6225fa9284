/*
 * Abstract base whose subclasses report a size as an int.
 */
package com.belvovio.signature.internal.shapes4;

abstract class IntSource
{
    abstract int size();
}
