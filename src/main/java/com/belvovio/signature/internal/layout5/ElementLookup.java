/*
 * Maps between integer indexes and BlipStoreEntry elements in both directions.
 */
package com.belvovio.signature.internal.layout5;

interface ElementLookup
{
    BlipStoreEntry getElement(int index);
    int indexOf(BlipStoreEntry element);
}
