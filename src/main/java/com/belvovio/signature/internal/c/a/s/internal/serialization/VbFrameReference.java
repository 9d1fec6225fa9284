package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.compoundfile.DirectoryEntry;
import com.belvovio.signature.internal.c.a.s.internal.compoundfile.StorageEntry;
import com.belvovio.signature.internal.c.a.s.internal.compoundfile.StreamEntry;

public class VbFrameReference {
    private final int index;
    private final StorageEntry project;
    private String frameName;

    public VbFrameReference(StorageEntry project, int index) {
        if (project == null) {
            throw new ArgumentNullException();
        }
        this.index = index;
        this.project = project;
        readFrame();
    }

    public void matches(StorageEntry project) {
        if (!project.isSameStorage(this.project))
            ;
    }

    private void readFrame() {
        DirectoryEntry entry = this.project.getEntry("\u0003VBFrame");
        StreamEntry stream = entry instanceof StreamEntry ? (StreamEntry) entry : null;
        if (stream == null) {
            throw new InvalidOperationException();
        }
        frameName = StringDecoder.decode(stream.getData(), this.index);
    }

}
