/*
 * Captures six resolved values once, at construction, into public fields: four FontSizeInfo
 * references and two ColorValue entries.
 */
package com.belvovio.signature.internal.c.a.pd.internal.borders;

import com.belvovio.signature.internal.c.a.pd.internal.fontinfo.FontSizeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.ColorValue;

public class OutlineLinks {
    public FontSizeInfo firstRef;
    public FontSizeInfo lastRef;
    public FontSizeInfo parentRef;
    public FontSizeInfo nextRef;
    public ColorValue openAction;
    public ColorValue closeAction;

    /**
     * Fields are assigned only here, so refreshing them means building a new instance or assigning
     * the public fields directly.
     */
    public OutlineLinks(PropertyResolver owner) {
        firstRef = owner.resolveValue(117).getNumber();
        lastRef = owner.resolveValue(114).getNumber();
        parentRef = owner.resolveValue(115).getNumber();
        nextRef = owner.resolveValue(116).getNumber();
        openAction = owner.resolveValue(179).getColorValue();
        closeAction = owner.resolveValue(178).getColorValue();
    }
}
