/*
 * Declares a count and an index-validity check for indexed collections.
 */
package com.belvovio.signature.internal.shapes4;

abstract interface IndexedCollection
{
boolean isValidIndex(int index);

int getCount();
}
