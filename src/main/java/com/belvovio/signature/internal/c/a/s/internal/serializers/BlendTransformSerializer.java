package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.emfplus.BlendTransformData;
import com.belvovio.signature.internal.emfplus.SizedObject;

public class BlendTransformSerializer extends RecordSerializer {

    private final long flags;

    public BlendTransformSerializer(long flags) {
        this.flags = flags;
    }

    @Override
    public void write(SizedObject obj, BinaryWriter s) {
        BlendTransformData transformData = (BlendTransformData) obj;
        // Flag 0x2 puts the transform matrix ahead of any blend elements.
        if ((this.flags & 2L) > 0) {
            new SixValueSerializer().write(transformData.getTransform(), s);
        }

        // Flags 0x4, 0x8 and 0x10 pick which elements follow. 0x8 or 0x10 alone writes element 1,
        // and 0x8|0x10 writes element 0 then 1. 0x4 alone writes element 0 with a header, and
        // 0x4|0x10 writes it plainly. Any other combination writes nothing.
        if ((this.flags & 4L) == 0) {
            if ((this.flags & 8L) == 0) {
                if ((this.flags & 0x10L) == 0) {
                } else {
                    new BlendElementSerializer().write(transformData.getBlendElements()[1], s);
                }
            } else {
                if ((this.flags & 0x10L) == 0) {
                    new BlendElementSerializer().write(transformData.getBlendElements()[1], s);
                } else {
                    new BlendElementSerializer().write(transformData.getBlendElements()[0], s);
                    new BlendElementSerializer().write(transformData.getBlendElements()[1], s);
                }
            }
        } else {
            if ((this.flags & 8L) == 0) {
                if ((this.flags & 0x10L) == 0) {
                    new HeaderedRecordSerializer().write(transformData.getBlendElements()[0], s);
                } else {
                    new BlendElementSerializer().write(transformData.getBlendElements()[0], s);
                }
            }
        }
    }
}
