/*
 * Base for readers that need a record's type before parsing. The constructor saves the stream
 * position, reads the type byte and seeks back, so subclasses start reading where the caller left
 * off and can return to getSavedPosition.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;

abstract class RecordHeader3 {
    private BaseReader stream;
    private long savedPosition;
    private int type;

    protected RecordHeader3(BaseReader readerBase) throws Exception {
        this.stream = readerBase;
        // Peek at the type byte at offset 511, then restore the original position.
        this.savedPosition = readerBase.getBaseStream().getPosition();
        readerBase.getBaseStream().seek(511L, 1);
        // Masking makes the byte unsigned, so the type is always between 0 and 255.
        this.type = readerBase.readByte() & 255;
        readerBase.getBaseStream().seek(this.savedPosition, 0);
    }

    protected final long getSavedPosition() {
        return this.savedPosition;
    }

    protected final int getType() {
        return this.type;
    }

    protected final BaseReader getStream() {
        return this.stream;
    }
}
