/*
 * Plays metafile records to pull out embedded image bytes: records 523 and 524 return true, and
 * record 3907 stores its image bytes and returns false. skipRecords returns those bytes, or null
 * if no 3907 record was handled.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.imaging.transform.ImageDataUtils;

class ImageRecordHandler extends WmfRecordPlayer {
    private byte[] data;

    ImageRecordHandler() {
    }

    @Override
    protected boolean dispatchRecord(int functionId, int size) {
        switch (functionId) {
            case 523:
            case 524:
                return true;
            case 3907:
                // skip the 22-byte record header before the image data
                addStockObjects().getStream().setPosition(addStockObjects().getStream().getPosition() + 22);
                // The byte count excludes the 22 header bytes that were just skipped.
                this.data = ImageDataUtils.readImageBytes(addStockObjects(), size - 22);
                return false;
            default:
                return false;
        }
    }

    byte[] skipRecords() {
        return this.data;
    }
}
