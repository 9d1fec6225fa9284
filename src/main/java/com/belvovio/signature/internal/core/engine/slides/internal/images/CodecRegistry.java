/*
 * Looks up an image codec by the type of a format's handle, using a static dictionary filled once
 * from ImageInfo.getAll() and keyed by the type of each codec's getIccProfile() value.
 */
package com.belvovio.signature.internal.core.engine.slides.internal.images;

import com.belvovio.signature.internal.core.engine.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageFormat2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageInfo;
import com.belvovio.signature.internal.core.engine.slides.ms.System.ClassType;

public class CodecRegistry {
    private static final Dictionary<ClassType, ImageInfo> codecs = new Dictionary<ClassType, ImageInfo>();

    public static ImageInfo find(ImageFormat2 format) {
        // The one-element array is tryGetValue's out slot; it stays null on a miss, so find
        // returns null instead of throwing.
        ImageInfo[] info = {null};
        codecs.tryGetValue(format.getHandle().getType(), info);
        return info[0];
    }

    static {
        for (ImageInfo codec : ImageInfo.getAll()) {
            codecs.set_Item(codec.getIccProfile().getType(), codec);
        }
    }
}
