/*
 * Reads a keyframe record body from the stream and puts a KeyframeElement in place of the header
 * in the first slot of the array. Three unsigned 32-bit values come first. The third, stored as
 * the duration, also sets how many keyframes follow, and RegionReader reads each one from the same
 * reader.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.PackedBytes;
import com.belvovio.signature.internal.c.a.s.internal.metafile.KeyframeElement;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile5.RegionReader;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

import java.util.ArrayList;
import java.util.List;

public class ArrayLoader {
    public static boolean load(RecordHeader[] element, Stream2 stream) {
        KeyframeElement keyframeElement = new KeyframeElement(element[0]);
        BinaryReader reader = new BinaryReader(stream);

        keyframeElement.setStartTime(reader.readUInt32());
        keyframeElement.setEndTime(reader.readUInt32());
        keyframeElement.setDuration(reader.readUInt32());

        long count = keyframeElement.getDuration();
        // A count above Integer.MAX_VALUE returns false before any keyframe is read, and
        // element[0] is left unchanged. The three header values have already been consumed from
        // the stream by then.
        if (count < 0 || count > Integer.MAX_VALUE) {
            return false;
        }
        List<PackedBytes> keyframes = new ArrayList<PackedBytes>();
        for (long i = 0; i < count; i++) {
            keyframes.add((PackedBytes) new RegionReader().read(reader));
        }
        keyframeElement.setKeyframes(keyframes.toArray(new PackedBytes[0]));
        // The header is replaced only after every keyframe has been read, so the caller sees the
        // new element only when true is returned.
        element[0] = keyframeElement;
        return true;
    }
}
