/*
 * Wraps pen flags with an optional path, and compares, hashes and sizes the two together. Equality
 * requires ObjectExt.getType to match for both objects.
 */
package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.core.api.imaging.ms.System.ObjectExt;

public class PenData2 extends EmfPlusData {
    private int flags;
    private PathData path;

    public final int getFlags() {
        return this.flags;
    }

    public final void setFlags(int value) {
        this.flags = value;
    }

    public final PathData getPath() {
        return this.path;
    }

    public final void setPath(PathData value) {
        this.path = value;
    }

    protected final boolean equalsPenData(PenData2 other) {
        return this.getFlags() == other.getFlags()
                && ObjectExt.safeEquals(this.getPath(), other.getPath());
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectExt.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectExt.referenceEquals(this, obj)) {
            return true;
        }
        if (ObjectExt.getType(obj) != ObjectExt.getType(this)) {
            return false;
        }
        return this.equalsPenData((PenData2) obj);
    }

    @Override
    public int hashCode() {
        // The flags are multiplied by 397 and XORed with the path hash; a null path contributes 0.
        return (this.getFlags() * 397) ^ (this.getPath() != null ? this.getPath().hashCode() : 0);
    }

    @Override
    public int sizeInBytes() {
        // 4 bytes for the flags plus the path size when a path is set. Asking the path for its
        // size can also replace that path's alignment padding.
        return this.getPath() != null ? (4 + this.getPath().sizeInBytes()) : 4;
    }

}
