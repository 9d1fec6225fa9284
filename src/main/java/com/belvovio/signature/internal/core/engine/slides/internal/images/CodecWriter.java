/*
 * Saves an image as JPEG at a given quality, passed as the single encoder parameter. findCodec
 * scans every ImageInfo for one whose getIccProfile() has the same type as the JPEG format's
 * handle, and throws ArgumentException if none matches. When the direct save throws a
 * RuntimeException, the stream is rewound and the same codec and parameters are used again on a
 * Bitmap2 copy of the image, which is disposed afterwards.
 */
package com.belvovio.signature.internal.core.engine.slides.internal.images;

import com.belvovio.signature.internal.core.engine.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.Image2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.FormatIdentifiers;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageFormat2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageInfo;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.MemoryBlock;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.MemoryBlockArray;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.engine.slides.ms.System.ClassType;
import com.belvovio.signature.internal.core.engine.slides.ms.System.StringHelper;

public class CodecWriter {
    private static final Dictionary<Integer, Integer> formatCodes = new Dictionary<Integer, Integer>();

    public static void save(Image2 image, Stream2 stream, int quality) {
        ImageInfo codec = findCodec(ImageFormat2.jpeg());
        MemoryBlockArray parameters = new MemoryBlockArray();
        // Only slot 0 is filled, and the quality value goes in unchanged.
        parameters.getItems()[0] = new MemoryBlock(FormatIdentifiers.quality, quality);
        try {
            image.save(stream, codec, parameters);
        } catch (RuntimeException ex) {
            // Retry through a bitmap copy of the image
            stream.setPosition(0);
            Bitmap2 bitmap = new Bitmap2(image);
            try {
                bitmap.save(stream, codec, parameters);
            } finally {
                if (bitmap != null)
                    bitmap.dispose();
            }
        }
    }

    private static ImageInfo findCodec(ImageFormat2 format) {
        ImageInfo[] infos = ImageInfo.getAll();
        // The first matching codec in getAll order wins.
        for (int i = 0; i < infos.length; i++) {
            if (ClassType.isSameType(infos[i].getIccProfile(), format.getHandle())) {
                return infos[i];
            }
        }

        throw new ArgumentException(StringHelper.concat(new Object[]{"Cannot find a codec for ", format, "."}));
    }

    static {
        formatCodes.addItem(1, 6);
        formatCodes.addItem(2, 5);
        formatCodes.addItem(5, 2);
        formatCodes.addItem(3, 3);
        formatCodes.addItem(4, 4);
    }
}
