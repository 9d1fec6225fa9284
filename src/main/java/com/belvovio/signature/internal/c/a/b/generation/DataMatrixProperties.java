/*
 * Plain holder for the Data Matrix error-correction type and encode mode. Setters store whatever
 * is passed, including null, and toString reports both values.
 */
package com.belvovio.signature.internal.c.a.b.generation;

import com.belvovio.signature.internal.vendor.library.barcode.DataMatrixEccType;
import com.belvovio.signature.internal.vendor.library.barcode.DataMatrixEncodeMode;
import com.belvovio.signature.internal.shaded.imaging.barcode.internal.text.StringHelper;

public final class DataMatrixProperties {
    private DataMatrixEccType ecc;
    private DataMatrixEncodeMode encodeMode;

    public DataMatrixEccType getEcc() {
        return this.ecc;
    }

    public void setEcc(DataMatrixEccType ecc) {
        this.ecc = ecc;
    }

    public DataMatrixEncodeMode getEncodeMode() {
        return this.encodeMode;
    }

    public void setEncodeMode(DataMatrixEncodeMode encodeMode) {
        this.encodeMode = encodeMode;
    }

    @Override
    public String toString() {
        // The indexed placeholders {0} and {1} take ecc and encodeMode in that order; a null value
        // is handed to StringHelper.format as is.
        return StringHelper.format("Ecc: {0}; EncodeMode: {1}", new Object[]{this.getEcc(), this.getEncodeMode()});
    }
}
