/*
 * Mutable parser state made of plain int fields plus an int stack preallocated with 16 entries.
 */
package com.belvovio.signature.internal.shapes4;

/**
 * Parser state.
 */
class ParseState
{
    int depth;
    int[] stack;
    int position;
    int start;
    int end;
    int mark;
    int limit;
    int marker;
    
    ParseState()
    {
        stack = new int[16];
    }
}
