/*
 * Configures ContainerRecord for a group container of version 15, instance 0 and type 0xF003:
 * validateHeader rejects any other header with FormatException2, newHeaderTemplate supplies the
 * header to write, and each child is an SpgrContainerFileBlock.
 */
package com.belvovio.signature.internal.officeart;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FormatException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;

public class SpgrContainer extends ContainerRecord {
    public static OfficeArtRecordHeaderMatcher createRecordHeader() {
        OfficeArtRecordHeaderMatcher template = new OfficeArtRecordHeaderMatcher();
        template.setVersion((short) 15);
        template.setInstance((short) 0);
        template.setType(0xF003);

        return template;
    }

    @Override
    protected void validateHeader(BinaryReader reader) {
        if (!OfficeArtRecordHeaderMatcher.matchesHeader(createRecordHeader(), reader)) {
            throw new FormatException2("'OfficeArtSpgrContainer' structure is not valid");
        }
    }

    @Override
    protected OfficeArtRecordHeader newHeaderTemplate() {
        return createRecordHeader().toRecordHeader();
    }

    @Override
    protected AbstractMlVisitor createChild() {
        // A new block per child; the block itself settles whether it holds a nested group or a
        // shape.
        return new SpgrContainerFileBlock();
    }
}
