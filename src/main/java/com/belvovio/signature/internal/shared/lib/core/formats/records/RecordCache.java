/*
 * Format handler that always reports itself as cached and, when built, attaches a
 * SecondaryStreamLoader that holds this handler and a new Transform3D. Its own data paths are
 * closed: both cacheData and processStream throw NotSupportedException2 whenever they are called.
 */
package com.belvovio.signature.internal.shared.lib.core.formats.records;

import com.belvovio.signature.internal.shared.lib.core.formats.records.info.ContextInfo;
import com.belvovio.signature.internal.shared.lib.core.formats.records.info.SourceInfo;
import com.belvovio.signature.internal.shared.lib.core.formats.records.info.TargetInfo;
import com.belvovio.signature.internal.shared.lib.core.system.exceptions.NotSupportedException2;

public class RecordCache extends com.belvovio.signature.internal.drawing.text.FileFormatHandler
{
    private ContextInfo sourceInfo = null;
    private TargetInfo targetInfo = null;
    private SourceInfo contextInfo = null;
    private com.belvovio.signature.internal.bundled.engine.core.runtime.secondary.SecondaryStreamLoader cacheHolder;

    private void setCacheHolder(com.belvovio.signature.internal.bundled.engine.core.runtime.secondary.SecondaryStreamLoader value)
    {
        cacheHolder = value;
    }

	@Override
    public boolean isCached()
    {
        return true;
    }

    public RecordCache()
    {
        // The loader receives this from inside the constructor, so it gets the handler before any
        // subclass constructor has run.
        setCacheHolder(new com.belvovio.signature.internal.bundled.engine.core.runtime.secondary.SecondaryStreamLoader(this, new com.belvovio.signature.internal.c.a.a.e.image.Transform3D()));
    }

    @Override
    public void cacheData()
    {
        throw new NotSupportedException2();
    }

    @Override
    protected void processStream(com.belvovio.signature.internal.shared.lib.core.support.io.StreamContainer stream)
    {
        throw new NotSupportedException2();
    }
}
