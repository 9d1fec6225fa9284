package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.Viewport;

/**
 * After the style, the layout is: zero int, true bit, false bit, count, handles. It is wrapped by
 * writeHeader and finishWrite, with strings sent to the tail.
 */
public class LinkListRecordTagged extends LinkListRecordWithFlag
{
    /**
     * Initializes a new instance of the {@link LinkListRecordTagged} class.
     *
     * @param stream   The {@link BitBuffer} to write.
     * @param source   The source {@link Viewport} entry.
     * @param drawing The {@link Document2} that owns this entry to write.
     */
    public LinkListRecordTagged(BitBuffer stream, Viewport source, Document2 drawing)
    {
        super(stream, source, drawing);
    }

    /**
     * Writes the record between its header and its finishing step.
     */
    @Override
    public void write()
    {
        writeHeader();
        super.write();
        finishWrite();
    }

    /**
     * Writes last boolean value preceding records count.
     */
    @Override
    protected void writeEnd()
    {
        writeBit(false);
    }

    /**
     * Writes the specified string value to the record tail.
     *
     * @param text The string value to write.
     */
    @Override
    public void writeText(final String text)
    {
        writeStringTo(text);
    }

    /**
     * Advances and then writes each item handle.
     */
    @Override
    protected void writeItems()
    {
        // advance must run before the base loop so that every handle follows it.
        advance();
        super.writeItems();
    }
}
