/*
 * Keeps a copyable markup element as a target next to a format. Setting the target also asks the
 * format to initialize itself, but only when the format is a PVIObject.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;
import com.belvovio.signature.internal.util2.TypeHelper;

class FormatBinding extends AbstractFormatBase {
    public FormatBinding(IFormat format) {
        this.format = format;
    }

    private CopyableElement target;

    public final CopyableElement getTarget() {
        return target;
    }

    public final void setTarget(CopyableElement value) {
        target = value;
        notifyFormatChanged();
    }

    private IFormat format;

    /**
     * Formats that are not PVIObject instances are skipped here, so for them setting the target
     * only stores the element.
     */
    private void notifyFormatChanged() {
        if (TypeHelper.isInstanceOf(format, PVIObject.class)) {
            ((PVIObject) format).ensureInitialized();
        }
    }
}
