/*
 * Gives subclasses the same signature code that LayerListRecord and MetadataRecord return.
 */
package com.belvovio.signature.internal.shaded.imaging.common.engine.linkdata;

import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;

public abstract class RecordBase extends SignatureRecord {

    @Override
    public int getSignatureCode() {
        return 943868237;
    }
}
