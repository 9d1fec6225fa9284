/*
 * Base class for images that tracks an edit flag and writes the image to a Java OutputStream. save
 * either hands the stream's wrapped BaseStream straight to saveTo, or routes the write through a
 * StreamWriter2 that StreamDispatch runs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imageformat;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streams.Entity2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.writers.StreamDispatch;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.writers.StreamWriter2;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

import java.io.OutputStream;

public abstract class ImageBase implements EventNameSet
{
    public static final byte DEFAULT_FLAGS = 0x21;
            
    /**
     * Only setModified writes this private field. Nothing else in this class sets or clears it.
     */
    private boolean modified;
        
    
    public boolean getModified() {
        return modified;
    }

    public void setModified (boolean value) {
        this.modified = value;
    }

    @Override
    public void save (OutputStream stream)
    {
        // An Entity2 already wraps a BaseStream, so saveTo writes into it directly with no
        // adapter.
        if(stream instanceof Entity2) 
            saveTo(((Entity2)stream).getStream());
        else
        {
            // For any other OutputStream, the write is wrapped in a StreamWriter2 whose write
            // callback calls this image's saveTo with the BaseStream it is given.
            StreamWriter2 writer = new StreamWriter2(stream) {
                @Override
                public void write(BaseStream baseStream) {
                    ImageBase.this.saveTo(baseStream);
                }
            };

            StreamDispatch.dispatch(writer);
        }
    }    
}
