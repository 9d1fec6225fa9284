/*
 * Extends NamePair with a timestamp, title and author that have getters only, so subclasses or
 * same-package code must set them. It also keeps a separate private NamePair.
 */
package com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.records;

public class ObjectRecord extends NamePair
{
    private final NamePair pair = new NamePair();
    protected long timestamp;
    protected String title;
    protected String author;

    public final long getTimestamp()
    {
        return this.timestamp;
    }

    public final String getTitle()
    {
        return this.title;
    }

    public final String getAuthor()
    {
        return this.author;
    }
}
