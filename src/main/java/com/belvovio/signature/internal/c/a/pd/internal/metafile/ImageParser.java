/*
 * Plays metafile records and keeps only the image payload of record type 3907, which
 * initEmptyRecords hands back after playback.
 */
package com.belvovio.signature.internal.c.a.pd.internal.metafile;

import com.belvovio.signature.internal.c.a.pd.internal.bitonal.ImageHelper;

/**
 * Player for retrieving image data from image records.
 */
public class ImageParser extends MetafilePlayer {

    /**
     * Stays null until a 3907 record is read; a later one overwrites it.
     */
    private byte[] imageData;

    @Override
    protected boolean dispatchRecord(int recordType, int dataSize) {
        switch (recordType) {
            case 523:
            case 524:
                return true;
            case 3907:
                // Skips a 22-byte header, so the image read covers dataSize minus 22 bytes.
                int headerSize = 22;
                int position = addNullRecord().getStream().getPosition();
                addNullRecord().getStream().setPosition(position + headerSize);
                imageData = ImageHelper.readImageInfoOfType(addNullRecord(), dataSize - headerSize);
                break;
        }
        return false;
    }

    /**
     * Returns null if no 3907 record was dispatched.
     */
    byte[] initEmptyRecords() {
        return imageData;
    }
}
