/*
 * Pairs an integer index with a LineFormat2 target, with no behavior.
 */
package com.belvovio.signature.internal.shapes4;

class IndexedReference2
{
    int index;
    LineFormat2 target;
}
