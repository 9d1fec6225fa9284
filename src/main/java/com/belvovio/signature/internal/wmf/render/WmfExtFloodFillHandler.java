/*
 * Accepts a WMF extended flood-fill record: it verifies through TypeHelper.asType that the record
 * is a WmfExtFloodFill, throwing ArgumentException with both class names otherwise, and then only
 * writes a diagnostic message through Debug2.
 */
package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfExtFloodFill;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;
import com.belvovio.signature.internal.runtime.Debug2;

public class WmfExtFloodFillHandler extends WmfObjectRenderer {
    @Override
    public void render(WmfObject wmfObject, boolean measureOnly, RenderContext2 renderContext2) {
        WmfExtFloodFill wmfExtFloodFill = TypeHelper.asType(wmfObject, WmfExtFloodFill.class);
        if (wmfExtFloodFill == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't render object ", TypeUtils.getType(wmfObject).getName()}));
        }
        // measureOnly is never read here, so in both modes this record adds no bounds and leaves
        // the renderer untouched.
        Debug2.writeMessage("render WmfExtFloodFill not implemented.");
    }
}
