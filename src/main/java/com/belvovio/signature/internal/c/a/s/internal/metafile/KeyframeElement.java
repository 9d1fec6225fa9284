/*
 * Extends EmrRecordBase with three long timing values and an array of PackedBytes keyframes. All
 * four take part in equality and, after the base hash, in the hash.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.PackedBytes;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;

public class KeyframeElement extends EmrRecordBase {

    public KeyframeElement(RecordHeader header) {
        super(header);
    }

    private long startTime;

    public final long getStartTime() {
        return startTime;
    }

    public final void setStartTime(long value) {
        startTime = value;
    }

    private long endTime;

    public final long getEndTime() {
        return endTime;
    }

    public final void setEndTime(long value) {
        endTime = value;
    }

    /**
     * Duration is stored on its own; nothing here derives it from startTime and endTime or checks
     * it against them.
     */
    private long duration;

    public final long getDuration() {
        return duration;
    }

    public final void setDuration(long value) {
        duration = value;
    }

    private PackedBytes[] keyframes;

    public final PackedBytes[] getKeyframes() {
        return keyframes;
    }

    public final void setKeyframes(PackedBytes[] value) {
        keyframes = value;
    }

    //region Equality members

    protected final boolean equalsFields(KeyframeElement other) {
        // The three times are compared as full longs, and the keyframe array by content through
        // DocumentUtils, only after the EmrRecordBase fields match.
        return super.equalsFields(other) &&
                startTime == other.startTime &&
                endTime == other.endTime &&
                duration == other.duration &&
                DocumentUtils.objectArraysEqual(keyframes, other.keyframes);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        if (ObjectUtils.getType(obj) !=
                ObjectUtils.getType(this)) {
            return false;
        }
        return equalsFields((KeyframeElement) obj);
    }

    @Override
    public int hashCode() {
        // Each time is cut to its low 32 bits before the XOR, so times that differ only in their
        // high bits collide in the hash. A null keyframe array adds 0.
        return (((super.hashCode() * 397 ^ (int) startTime) * 397 ^ (int) endTime) * 397 ^ (int) duration) * 397 ^
                (keyframes != null ? SystemArray.wrap((Object) keyframes).hashCode() : 0);
    }

    //endregion
}
