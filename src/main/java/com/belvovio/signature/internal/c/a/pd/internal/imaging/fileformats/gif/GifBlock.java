/*
 * Base for GIF blocks that tracks a changed flag and routes save(OutputStream) to the subclass's
 * saveToStream. Subclasses supply only saveToStream, and both save paths end there.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.gif;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.iohelpers.StreamCallbackRunner;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.iohelpers.StreamWriteCallback;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streams.StreamOutputAdapter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.io.Stream;

import java.io.OutputStream;

abstract public class GifBlock implements IGifBlock {
    
	/**
	 * Byte 0x21, which introduces GIF extension blocks in the GIF format.
	 */
	public static final byte EXTENSION_INTRODUCER = (byte)0x21;
    
    private boolean changed;
  
    public boolean isChanged()
    {
        return changed;
    }
    public void setChanged(boolean value)
    {
        changed = value;
    }

    /**
     * Saves block contents in specified output stream.
     * @param stream The destination stream.
     */
    @Override
    public void save(OutputStream stream)
    {
        // An adapter already wraps a library Stream, so that Stream is written directly. Any other
        // OutputStream goes through StreamCallbackRunner, which hands a Stream to the callback.
        if (stream instanceof StreamOutputAdapter)
        {
            saveToStream(((StreamOutputAdapter) stream).getStream());
        }
        else
        {
            StreamCallbackRunner.run(new StreamWriteCallback(stream)
            {
                @Override
                public void process(Stream stm)
                {
                    GifBlock.this.saveToStream(stm);
                }
            });
        }
    }
}
