/*
 * Base for every record here: each subclass reports its encoded size in bytes through byteSize.
 */
package com.belvovio.signature.internal.records3;

abstract class SizedRecord
{
    public abstract int byteSize();
}
