/*
 * Save options for format 15 with one setting, saveRootTask, which defaults to true; c() wraps
 * this object in a bpm.
 */
package com.belvovio.signature.internal.c.a.t;

public class PrimaveraXmlSaveOptions extends SaveOptions {
    private boolean saveRootTask;

    public PrimaveraXmlSaveOptions() {
        this.setSaveRootTask(true);
        this.setSaveFormat(15);
    }

    public final boolean getSaveRootTask() {
        return this.saveRootTask;
    }

    public final void setSaveRootTask(boolean value) {
        this.saveRootTask = value;
    }

    @Override
    ase c() {
        return new bpm(this);
    }
}
