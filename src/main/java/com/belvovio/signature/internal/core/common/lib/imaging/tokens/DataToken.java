/*
 * A terminal token carrying a raw byte payload in its own data field, kept apart from the
 * inherited bytes set through setBytes. toString decodes data through AsciiEncoding, while getText
 * stays constant and emit does nothing.
 */
package com.belvovio.signature.internal.core.common.lib.imaging.tokens;

import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

public class DataToken   extends AbstractToken
{
    /**
     * Null until setData runs; getData and setData share the array by reference.
     */
    private byte[] data;

    @Override
    public boolean isTerminal() {
        return true;
    }

    public byte[] getData() {
        return this.data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

      @Override
    public String getText() {
        return "";
    }

    @Override
    public int indexOf(final String input) {
        // Ignores input and always reports position 0.
        return 0;
    }

    @Override
    public void emit(final TaskContext context) {
    }

    @Override
    public String toString() {
        return AsciiEncoding.getAscii().getString(this.data);
    }
}
