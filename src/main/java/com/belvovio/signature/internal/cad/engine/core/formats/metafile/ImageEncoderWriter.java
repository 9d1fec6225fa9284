/*
 * File-format handler that never reports itself as cached, keeps nothing on cacheData, and handles
 * a stream by delegating to its ImageEncoder's writeTo.
 */
package com.belvovio.signature.internal.cad.engine.core.formats.metafile;

import com.belvovio.signature.internal.drawing.text.FileFormatHandler;
import com.belvovio.signature.internal.cad.engine.core.util.io.Stream;

public class ImageEncoderWriter extends FileFormatHandler
{
    private ImageEncoder encoder;
    
    @Override
    public boolean isCached()
    {
        return false;
    }
    
    @Override
    public void cacheData()
    {
    }
    
    @Override
    protected void processStream(Stream stream)
    {
        this.encoder.writeTo(stream);
    }
}
