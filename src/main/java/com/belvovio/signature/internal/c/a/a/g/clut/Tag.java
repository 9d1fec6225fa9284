/*
 * Base for parsed tags: read parses from the reader's current position, and validate rejects a
 * wrong type field.
 */
package com.belvovio.signature.internal.c.a.a.g.clut;

abstract class Tag {
    protected int tagType;
    protected long offset;

    public static Tag createTag(int tagType) {
        return TagFactory.createTag(tagType);
    }

    public abstract void read(IccDataReader reader);

    protected abstract void validate();
}
