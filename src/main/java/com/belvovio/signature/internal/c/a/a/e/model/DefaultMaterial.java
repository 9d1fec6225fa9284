/*
 * Holds one shared default colour; as a handler it reports itself cached and throws
 * NotSupportedException2 from both cacheData and processStream.
 */
package com.belvovio.signature.internal.c.a.a.e.model;

import com.belvovio.signature.internal.c.a.a.g.geometry4.Vector4;
import com.belvovio.signature.internal.drawing.text.FileFormatHandler;
import com.belvovio.signature.internal.imaging.engine.core.system.io2.StreamContainer;
import com.belvovio.signature.internal.imaging.engine.core.common.exceptions.NotSupportedException2;

public class DefaultMaterial extends FileFormatHandler {

    /**
     * The first three components are 0.5 and the fourth is 1.0; the field is public, static and
     * non-final, so any reassignment is seen by every reader.
     */
    public static Vector4 defaultColor = new Vector4(0.5f, 0.5f, 0.5f, 1.0f);

    @Override
    public boolean isCached() {
        return true;
    }

    @Override
    public void cacheData() {
        throw new NotSupportedException2();
    }

    @Override
    protected void processStream(StreamContainer context) {
        throw new NotSupportedException2();
    }
}
