/*
 * Reports an element count and whether the collection is empty.
 */
package com.belvovio.signature.internal.layout5;

interface ItemCollection4
{
    int getCount();

    boolean isEmpty8();
}
