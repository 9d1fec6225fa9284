/*
 * Reads and writes a container record whose header must match version 15 and type 61441 and whose
 * children are read as BStoreFileBlock instances. ContainerRecord drives reading through
 * validateHeader and createChild. On writing, computeHeader serializes every child to a scratch
 * stream to measure their length and stores a count built by countBlips in the header's instance
 * field.
 */
package com.belvovio.signature.internal.officeart;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FormatException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

/**
 * Implements BStoreContainer record
 */
public class BStoreContainer extends ContainerRecord {
    /**
     * Builds the expected header that both validation and computeHeader use, so the two agree on
     * version and type.
     */
    public static OfficeArtRecordHeaderMatcher createHeader() {
        OfficeArtRecordHeaderMatcher result = new OfficeArtRecordHeaderMatcher();
        result.setVersion((short) 15);
        result.setType(61441);
        return result;
    }

    @Override
    protected void validateHeader(BinaryReader reader) {
        OfficeArtRecordHeaderMatcher header = createHeader();
        if (OfficeArtRecordHeaderMatcher.matchesHeader(header, reader)) {
            return;
        }
        throw new FormatException2("'OfficeArtBStoreContainer' structure is not valid");
    }

    /**
     * Adds one for the block, then recurses into the blip when the child is a BlipStoreEntry
     * holding a non-null blip.
     */
    private void countBlips(short[] count, BStoreFileBlock block) {
        count[0]++;

        if (!(block.getChild() instanceof BlipStoreEntry))
            return;

        BlipStoreEntry entry = TypeConverter.castTo(block.getChild(), BlipStoreEntry.class);
        if (entry.getBlip() == null)
            return;

        countBlips(count, entry.getBlip());
    }

    @Override
    protected OfficeArtRecordHeader computeHeader() {
        OfficeArtRecordHeader result = createHeader().toRecordHeader();
        MemoryStream2 stream = new MemoryStream2();
        BinaryWriter2 writer = new BinaryWriter2(stream);
        short count = 0;
        for (AbstractMlVisitor i : getChildren()) {
            // The count goes through a one-element array so that countBlips can update it across
            // its recursion; for example, two blocks where only the first holds a BlipStoreEntry
            // with a blip give 3.
            short[] tempc = new short[1];
            tempc[0] = count;
            countBlips(tempc, (BStoreFileBlock)i);
            count = tempc[0];
            ((BStoreFileBlock)i).writeTo(writer);
        }
        // Length covers only the serialized children, not this container's header, and the blip
        // count is stored as a short.
        result.setLength(writer.getBaseStream().getLength());
        result.setInstance(count);
        writer.close();
        return result;
    }

    @Override
    protected AbstractMlVisitor createChild() {
        return new BStoreFileBlock();
    }
}
