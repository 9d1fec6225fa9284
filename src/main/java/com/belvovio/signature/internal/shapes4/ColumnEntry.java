/*
 * Holds a ListColumn together with a name and an integer index, all set once by the constructor.
 */
package com.belvovio.signature.internal.shapes4;

class ColumnEntry
{
    ListColumn column;
    String name;
    int index;

    ColumnEntry(ListColumn col, String desc, int value) {
        column = col;
        name = desc;
        index = value;
    }
}
