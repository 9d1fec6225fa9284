/*
 * Builds the record array for a fill: a fill resource picked by an integer code, then an empty
 * Unicode string record, then the eight default records from PdfObjectFactory.buildObjectList with
 * key 0. Codes 0, 1 and 2 select a black color resource, a default fill resource, or a PtFl
 * resource with two empty strings. Any other code throws PsdImageException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.layers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2.FillType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ClrResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DefaultFillResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.PtFlResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.FillResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.types.TypeUtils;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

public final class FillTypeFactory {

    /**
     * The order is fixed: resource, empty string, then the eight shared records, so a successful
     * call returns ten entries. An unsupported code throws before anything is added to the list.
     */
    public static SignatureRecord[] createFillArray(int fillType) {
        ObjectList<SignatureRecord> itemsList = new ObjectList<SignatureRecord>();
        itemsList.addItem(createFillType(fillType));
        itemsList.addItem(PdfObjectFactory.createUnicodeString(StringExtensions.EMPTY));
        itemsList.addRange(PdfObjectFactory.buildObjectList(0));
        return (SignatureRecord[]) itemsList.toArray(new SignatureRecord[0]);
    }

    private static FillResource createFillType(int fillType) {
        FillResource basicFillValue;
        if (fillType == 0) {
            basicFillValue = new ClrResource(Color2.getBlack().Clone());
        } else if (fillType == 1) {
            basicFillValue = new DefaultFillResource();
        } else if (fillType == 2) {
            basicFillValue = new PtFlResource(StringExtensions.EMPTY, StringExtensions.EMPTY);
        } else {
            // Code 3, for example, ends up here. The message embeds the name that
            // TypeUtils.getName reports for that value in FillType.
            String[] inputArgs = {
                    "FillType '", TypeUtils.getName(FillType.class, fillType), "' is not supported."
            };
            throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.errors.PsdImageException(StringExtensions.concat(inputArgs));
        }
        return basicFillValue;
    }
}
