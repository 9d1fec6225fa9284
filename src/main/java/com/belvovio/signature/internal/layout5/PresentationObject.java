/*
 * Picks a PresentationObject subtype from a BaseReader header. It returns a StyleOpWriter when
 * fewer than 8 bytes remain, when the format id is 0, or when a format-5 name does not match
 * METAFILEPICT. A matching name gives a MetafilePresentation that reads from the same stream, and
 * any other format id throws.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ByteSink;
import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

abstract class PresentationObject {
    private static final KeywordTable metafilePictKey = new KeywordTable("METAFILEPICT");

	static PresentationObject create(final BaseReader bs) throws Exception {
        if (!ObjectUtil.canRead(bs, 8)) {
            return new StyleOpWriter();
        }

        // The first int is read only to step past it, and its value is discarded.
        bs.readInt();
        final int formId = bs.readInt();
        if (formId == 0) {
            return new StyleOpWriter();
        }

        if (formId == 5) {
            final String formName = LevelHelper.readString(bs);
            switch(metafilePictKey.indexOf(formName)) {
                case 0:
                    return new MetafilePresentation(bs);
                default:
                    return new StyleOpWriter();
            }
        }

        throw new IllegalStateException("Unexpected FormatID value, PresentationObject is corrupted.");
    }
	
    abstract void load(final ByteSink target) throws Exception;
}
