/*
 * Reads a bitmap record into a Bitmap2 element and registers it in the current node's image map
 * under the element's id. The header is checked one field at a time, and each of these returns
 * early: an info header size other than 40, bits per pixel other than 1, a zero image size, or a
 * pixel read that comes back short. An early return leaves width, height and pixels unset and the
 * element unregistered. The header size is stored before any of these checks run.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmapreaders;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.CdrDocumentReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.ImageStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Element2;

public class BitmapRecordHandler extends RecordHandler {
    @Override
    protected void parseRecord(ImageStreamReader reader, CdrDocumentReader document, Element2 element, int length) {
        Bitmap2 outerElem = TypeHelper.castTo(element, Bitmap2.class);
        if (outerElem == null) {
            return;
        }

        int headerSize = reader.readInt();
        outerElem.setHeaderSize(headerSize);
        int infoHeaderSize = reader.readInt();
        if (infoHeaderSize != 40) {
            return;
        }

        int width = reader.readInt();
        int height = reader.readInt();
        // Skips the 2 bytes between the height and the bits-per-pixel field.
        reader.getStream().seek(2L, 1);
        int bitsPerPixel = reader.readShort();
        if (bitsPerPixel != 1) {
            return;
        }

        reader.getStream().seek(4L, 1);
        int imageSize = reader.readInt();
        if (imageSize == 0) {
            return;
        }

        // Moves forward length minus imageSize bytes from the current position and reads the
        // pixels from there. For example, length 200 with imageSize 64 skips 136 bytes.
        reader.getStream().seek((long) length - (long) imageSize, 1);
        byte[] pixels = reader.readBytes(imageSize);
        // A returned array shorter than requested discards the whole record.
        if (imageSize != pixels.length) {
            return;
        }

        outerElem.setWidth(width);
        outerElem.setHeight(height);
        outerElem.setPixels(pixels);
        document.getCurrentNode().getImageMap().put(outerElem.getId(), outerElem);
    }
}
