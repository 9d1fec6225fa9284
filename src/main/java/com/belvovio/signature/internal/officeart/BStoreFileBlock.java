/*
 * Wraps one child record chosen from the type in the next record header, out of nine recognized
 * types. isFileBlock and createBlock peek at that header and rewind the stream by the 8 bytes
 * read, so a caller can test or match the upcoming record without consuming it. createChild is
 * called from SingleChildContainer.read after the same peek and builds the child, which then reads
 * the full record. The three methods list the same nine types and must be kept in step.
 */
package com.belvovio.signature.internal.officeart;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FormatException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;

/**
 * Implements BStoreContainer File Block
 */
public class BStoreFileBlock extends SingleChildContainer {
    /**
     * Returns true only for the nine types that createChild accepts, and leaves the stream where
     * it was on entry, provided the header occupies 8 bytes.
     */
    public static boolean isFileBlock(BinaryReader reader) {
        OfficeArtRecordHeader record = new OfficeArtRecordHeader();
        record.readFrom(reader);
        boolean result = record.getType() == 61447 ||
                record.getType() == 61466 ||
                record.getType() == 61467 ||
                record.getType() == 61468 ||
                record.getType() == 61469 ||
                record.getType() == 61470 ||
                record.getType() == 61471 ||
                record.getType() == 61481 ||
                record.getType() == 61482;
        reader.getBaseStream().setPosition(reader.getBaseStream().getPosition() - 8);
        return result;
    }

    /**
     * Maps the peeked type to the matching record's header matcher; 61469 and 61482 both use the
     * JPEG matcher, and 61471 uses the default DIB matcher.
     */
    public static OfficeArtRecordHeaderMatcher createBlock(BinaryReader reader) {
        OfficeArtRecordHeader header = new OfficeArtRecordHeader();
        header.readFrom(reader);
        reader.getBaseStream().setPosition(reader.getBaseStream().getPosition() - 8);

        switch (header.getType()) {
            case 61447:
                return BlipStoreEntry.createHeader();
            case 61466:
                return BlipEmfRecord.createMatcher();
            case 61467:
                return BlipWmfRecord.createMatcher();
            case 61468:
                return BlipPictRecord.createMatcher();
            case 61469:
                return BlipJpegRecord.createMatcher();
            case 61470:
                return BlipPngRecord.createMatcher();
            case 61471:
                return BlipDibRecord.createDefaultDib();
            case 61481:
                return BlipTiffRecord.createMatcher();
            case 61482:
                return BlipJpegRecord.createMatcher();
            // Any other type yields a matcher with every field set to -1 instead of an exception.
            default:
                OfficeArtRecordHeaderMatcher result = new OfficeArtRecordHeaderMatcher();
                result.setInstance((short)-1);
                result.setLength(-1L);
                result.setType(-1);
                result.setVersion((short)-1);
                return result;
        }
    }

    @Override
    protected void createChild(int type) {
        switch (type) {
            case 61447:
                setChild(new BlipStoreEntry());
                break;
            case 61466:
                setChild(new BlipEmfRecord());
                break;
            case 61467:
                setChild(new BlipWmfRecord());
                break;
            case 61468:
                setChild(new BlipPictRecord());
                break;
            case 61469:
                setChild(new BlipJpegRecord());
                break;
            case 61470:
                setChild(new BlipPngRecord());
                break;
            case 61471:
                setChild(new BlipDibRecord());
                break;
            case 61481:
                setChild(new BlipTiffRecord());
                break;
            case 61482:
                setChild(new BlipJpegRecord());
                break;
            // Unlike createBlock, an unrecognized type here is reported by throwing
            // FormatException2.
            default:
                throw new FormatException2("'OfficeArtBStoreContainerFileBlock' structure is not valid");
        }
    }
}
