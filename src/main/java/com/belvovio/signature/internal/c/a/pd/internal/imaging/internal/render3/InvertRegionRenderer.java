/*
 * Handles invert-region records by checking the record's runtime type and then logging a warning;
 * nothing is drawn on the target, and the pointOnly flag is not consulted.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.logging.Logger2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.records.InvertRegionRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;

public class InvertRegionRenderer extends ObjectRenderer {

    @Override
    public void render(RecordBase recordBase, boolean pointOnly, RenderTarget context) {
        // The cast result is used only for this check; a record of any other type raises an
        // ArgumentException naming this renderer and the record's type.
        if (TypeHelper.tryCast(recordBase, InvertRegionRecord.class) == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.typeOf(this).getName(), " don't render object ", TypeNameProvider.typeOf(recordBase).getName()}));
        }
        // The method returns normally after the warning, so a caller passing a valid record sees
        // no exception.
        Logger2.warning("render WmfInvertRegion not implemented");
    }
}
