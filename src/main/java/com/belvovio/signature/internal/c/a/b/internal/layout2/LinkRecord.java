/*
 * Connects an image handle, a FloatRecord and a PageSpacing target in one node. All three are
 * stored by reference without checks, and each may stay null until set.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout2;

import com.belvovio.signature.internal.ported.dotnet.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageHandle;

public class LinkRecord extends Node2 {
    private ImageHandle source;
    private FloatRecord data;
    private PageSpacing target;

    public final ImageHandle getSource() {
        return source;
    }

    public final void setSource(ImageHandle value) {
        source = value;
    }

    public final FloatRecord getData() {
        return data;
    }

    public final void setData(FloatRecord value) {
        data = value;
    }

    public final PageSpacing getTarget() {
        return target;
    }

    public final void setTarget(PageSpacing value) {
        target = value;
    }
}
