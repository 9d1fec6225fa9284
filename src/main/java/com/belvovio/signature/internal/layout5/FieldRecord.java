/*
 * Pairs a field start node with a string tag; both are set only in the constructor and read
 * through getters.
 */
package com.belvovio.signature.internal.layout5;

final class FieldRecord
{
    private String tag;
    private FieldStart start;

    public FieldRecord(FieldStart start, String tag)
    {
        this.start = start;
        this.tag = tag;
    }

    final FieldStart getStart()
    {
        return start;
    }

    final String getTag()
    {
        return tag;
    }
}
