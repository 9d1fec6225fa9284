/*
 * Holds one child of a group container, which is either another group container (0xF003) or a
 * shape container (0xF004). readLength peeks at the next record header to pick the matching
 * template, and createChild builds the child for a given record type.
 */
package com.belvovio.signature.internal.officeart;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FormatException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;


public class SpgrContainerFileBlock extends SingleChildContainer {
    public static OfficeArtRecordHeaderMatcher readLength(BinaryReader reader) {
        // At the end of the stream there is no header to peek, so the wildcard template is
        // returned.
        if (reader.getStream().getPosition() == reader.getStream().getLength()) {
            return OfficeArtRecordHeaderMatcher.newWildcardTemplate();
        }

        // Peek at the next record header, then rewind past its 8 bytes
        OfficeArtRecordHeader header = new OfficeArtRecordHeader();
        header.read(reader);
        // Rewinds by the 8 bytes just read so the caller sees the header again; from position 200
        // the read moves to 208 and this puts it back at 200.
        reader.getStream().setPosition(reader.getStream().getPosition() - 8);

        switch ((int) header.getType()) {
            case (int) 0xF003:
                return SpgrContainer.createRecordHeader();
            case (int) 0xF004:
                return SpContainer.createRecordHeader();

            default:
                return OfficeArtRecordHeaderMatcher.newWildcardTemplate();
        }
    }

    @Override
    protected void createChild(int recType) {
        switch (recType) {
            case (int) 0xF003:
                setChild(new SpgrContainer());
                break;

            case (int) 0xF004:
                setChild(new SpContainer());
                break;

            // Any other type is rejected here, while readLength falls back to the wildcard
            // template for it.
            default:
                throw new FormatException2("'OfficeArtSpgrContainerFileBlock' structure is not valid");
        }
    }
}
