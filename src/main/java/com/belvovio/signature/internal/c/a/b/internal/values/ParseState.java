/*
 * Mutable record of parse fields: a kind, a start and length, two flag words that start at zero,
 * left and right lists, a depth, four untyped slots and occurrence bounds.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

import com.belvovio.signature.internal.collections4.ItemList;

public class ParseState {
    public int kind;
    public int start;
    public int length;
    public int flagsA = 0x00000000;
    public int flagsB = 0x00000000;
    public ItemList leftNode;
    public ItemList rightNode;
    public int depth;
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
    public int minOccurs;
    public int maxOccurs;
}
