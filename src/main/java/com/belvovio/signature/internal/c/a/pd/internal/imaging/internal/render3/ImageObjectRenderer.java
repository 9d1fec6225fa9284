/*
 * Registers a PdfDocument record's data and size as a resource on the target's drawer. The
 * isPattern flag is ignored. A record of any other type raises an ArgumentException naming this
 * renderer and the record's type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.records.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;

public class ImageObjectRenderer extends ObjectRenderer {
    @Override
    public void render(RecordBase record, boolean isPattern, RenderTarget renderTarget) {
        // TypeHelper.cast gives null for any record that is not a PdfDocument.
        PdfDocument document = TypeHelper.cast(record, PdfDocument.class);
        if (document == null) {
            throw new ArgumentException(StringHelper.concat(new String[]{TypeNameProvider.of(this).getTypeName(), " don't render object ", TypeNameProvider.of(record).getTypeName()}));
        }

        // Data and size are passed in one call, so the resource entry matches the record it came
        // from.
        renderTarget.getDrawer().getResources().addResource(document.getData(), document.getSize());
    }
}
