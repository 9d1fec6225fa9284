/*
 * Write-side context that owns the output stream. It creates one AttributeWriter over the stream
 * on the first beginWriting and shares it afterwards, and it carries the switch that lets
 * AttributeWriter.writeFont embed font bytes.
 */
package com.belvovio.signature.internal.c.a.i.internal.annotationappearance;

import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class WriteContext extends ReaderBase
{
    private final Stream stream;

    private AttributeWriter writer;

    /**
     * Off by default, in which case fonts are written without their data.
     */
    private boolean enabled = false;

    public WriteContext(Stream stream)
    {
        this.stream = stream;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean value)
    {
        enabled = value;
    }

    /**
     * Returns null until beginWriting has been called once.
     */
    public AttributeWriter getWriter()
    {
        return writer;
    }

    public ApsWriter beginWriting()
    {
        if (writer == null)
        {
            writer = new AttributeWriter(this, stream);
        }

        return new ApsWriter(this);
    }
}
