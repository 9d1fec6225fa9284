/*
 * Extends NamePair with a timestamp, a checksum, three byte arrays and four strings, all held in
 * protected fields. Code in subclasses or in this package can assign those fields directly, and
 * that is the only way to set thumbnail and version, which have no public setter. Byte arrays are
 * stored and returned by reference, so editing a returned array changes this object's data. New
 * instances hold 0 for the longs and null for the rest.
 */
package com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.records;

public class DrawingHeader extends NamePair
{
    protected long timestamp;
    protected long checksum;
    protected byte[] thumbnail;
    protected String version;
    protected byte[] commentData;
    protected String comment;
    protected byte[] previewData;
    protected String product;

    public final long getTimestamp()
    {
        return this.timestamp;
    }

    public final void setTimestamp(final long value)
    {
        this.timestamp = value;
    }

    public final long getChecksum()
    {
        return this.checksum;
    }

    public final void setChecksum(final long value)
    {
        this.checksum = value;
    }

    public final byte[] getThumbnail()
    {
        return this.thumbnail;
    }

    public final String getVersion()
    {
        return this.version;
    }

    public final byte[] getCommentData()
    {
        return this.commentData;
    }

    public final void setCommentData(final byte[] value)
    {
        this.commentData = value;
    }

    public final String getComment()
    {
        return this.comment;
    }

    public final void setComment(final String value)
    {
        this.comment = value;
    }

    public final byte[] getPreviewData()
    {
        return this.previewData;
    }

    public final void setPreviewData(final byte[] value)
    {
        this.previewData = value;
    }

    public final String getProduct()
    {
        return this.product;
    }

    public final void setProduct(final String value)
    {
        this.product = value;
    }
}
