/*
 * Reads the optional parts of an ObjectTableRecord, as chosen by a flag mask from the caller. Bit
 * 2 adds a bounds block first. Bits 4, 8 and 16 then decide which of the two slots get a transform
 * or clip list. Slots that are not chosen stay null.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.metafile.records2.FloatList;
import com.belvovio.signature.internal.metafile.records2.ObjectTableRecord;

class ImageEffectsReader {
    private final int flags;

    public ImageEffectsReader(int flags) {
        this.flags = flags;
    }

    public final ObjectTableRecord readImageEffects(DataReader reader) {
        ObjectTableRecord effects = new ObjectTableRecord();
        if ((flags & 2) > 0) {
            effects.setPen(BoundsReader.readBounds(reader));
        }

        // With bit 4 clear, only bit 16 or only bit 8 fills slot 1, and both bits fill slots 0
        // then 1, so a mask of 24 reads two transforms. With bit 4 set and bit 8 clear, slot 0
        // gets a clip list, or a transform when bit 16 is also set. With bits 4 and 8 both set,
        // nothing is read.
        FloatList[] transforms = new FloatList[2];
        if ((flags & 4) == 0) {
            if ((flags & 8) == 0) {
                if ((flags & 16) == 0) {
                    /// Skipping
                } else {
                    transforms[1] = TransformReader.readTransform(reader);
                }
            } else {
                if ((flags & 16) == 0) {
                    transforms[1] = TransformReader.readTransform(reader);
                } else {
                    transforms[0] = TransformReader.readTransform(reader);
                    transforms[1] = TransformReader.readTransform(reader);
                }
            }
        } else {
            if ((flags & 8) == 0) {
                if ((flags & 16) == 0) {
                    transforms[0] = ClipReader.readClip(reader);
                } else {
                    transforms[0] = TransformReader.readTransform(reader);
                }
            }
        }
        effects.setObjects(transforms);
        return effects;
    }
}
