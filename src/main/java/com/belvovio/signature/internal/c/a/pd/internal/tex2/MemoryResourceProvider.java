/*
 * Keeps named byte streams in a map in memory, hands out readers and writers over them, and can
 * copy every stored stream into another provider. Each access rewinds the shared stream to
 * position 0, so a reader and a writer on the same name share one position.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MemoryResourceProvider implements ResourceProvider
{
    /**
     * Each name maps to one Stream that is reused by every later read or write of that name.
     */
    private Map<String, Stream> streams;

    public MemoryResourceProvider()
    {
        streams = new HashMap<String, Stream>();
    }

    @Override public CountingInputStream getFile(String name, boolean throwIfNotExist)
    {
        Stream stream = streams.get(name);
        // A name with no stored stream yields a reader built with no source, whatever
        // throwIfNotExist says.
        if (stream == null)
            return new CountingInputStream(null, name);
        stream.setPosition(0);
        return new CountingInputStream(stream.toInputStream(), name, stream.getLength());
    }

    @Override public OutputFile getOutputFile(String name)
    {
        Stream stream = streams.get(name);
        // The first write to a name creates its buffer, and later writes reuse it starting from
        // position 0.
        if (stream == null)
            streams.put(name, stream = new ByteBuffer2());
        stream.setPosition(0);
        return new OutputFile(stream.toOutputStream(), name);
    }

    @Override public void close()
    {
    }

    void copyTo(ResourceProvider target) throws IOException
    {
        for (String name : streams.keySet())
        {
            CountingInputStream src = getFile(name, false);
            OutputFile dst = target.getOutputFile(name);
            try
            {
                byte[] buffer = new byte[4096];
                int amount;
                // Copies in 4096-byte chunks until read returns zero or less; the finally block
                // closes each target file even when a read or write throws.
                while ((amount = src.read(buffer, 0, buffer.length)) > 0)
                    dst.getStream().write(buffer, 0, amount);
            }
            finally
            {
                if (dst != null)
                    dst.close();
            }
        }
    }
}
