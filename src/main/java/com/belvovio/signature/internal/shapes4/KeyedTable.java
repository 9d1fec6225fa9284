/*
 * Holds two hash maps and a capacity; lookup always starts empty, while entries can be supplied by
 * the caller.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.HashMap;

class KeyedTable
{
    HashMap entries;
    HashMap lookup;
    int capacity;
    
    public KeyedTable(final int capacity, final HashMap entries) {
        this.capacity = 19;
        this.entries = new HashMap();
        this.lookup = new HashMap();
        // The default 19 is overwritten here, and the fresh entries map is replaced by the
        // argument.
        this.capacity = capacity;
        this.entries = entries;
    }
    
    public KeyedTable() {
        this.capacity = 19;
        this.entries = new HashMap();
        this.lookup = new HashMap();
    }
}
