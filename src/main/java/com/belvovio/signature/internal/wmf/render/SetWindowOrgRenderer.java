/*
 * Applies a set-window-origin record by translating the path transform by the record's origin,
 * converted to internal point units.
 */
package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetWindowOrg;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.geometry2.GeometryConverter;
import com.belvovio.signature.internal.c.a.i.internal.lang.Operators;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;

public class SetWindowOrgRenderer extends WmfObjectRenderer {

    @Override
    public void render(WmfObject wmfObject, boolean dryRun, RenderContext2 renderContext) {

        WmfSetWindowOrg wmfObj = Operators.as(wmfObject, WmfSetWindowOrg.class);

        if (wmfObj == null)
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't render object ", TypeUtils.getType(wmfObject).getName() }));

        // A dry run marks the context as skipped, so the check below returns before translating.
        // On a real pass the translation is also skipped whenever the context already reports
        // skipped.
        if (dryRun) { renderContext.setSkip(true); }

        if (renderContext.isSkipped())
            return;

        renderContext.getPath().getTransform().translate(GeometryConverter.toInternalPoint(wmfObj.getPoint()));
    }
}
