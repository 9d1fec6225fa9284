/*
 * Pairs an owning SchemaNode with an empty slot array of fixed capacity and an index.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

public class SlotTable {

    public SchemaNode owner;

    public SchemaSlot[] slots;

    public int index;

    public SlotTable(SchemaNode owner, int capacity) {
        this.owner = owner;
        this.slots = new SchemaSlot[capacity];
    }
}
