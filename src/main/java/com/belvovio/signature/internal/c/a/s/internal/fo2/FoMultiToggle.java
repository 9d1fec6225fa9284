/*
 * Represents the multi-toggle element. The constructor registers it with the property registry, it
 * binds no properties of its own, and it forwards only attributes that are in the XSL-FO namespace
 * and not already known, for element processing.
 */
package com.belvovio.signature.internal.c.a.s.internal.fo2;

import com.belvovio.signature.internal.c.a.s.internal.drawing4.AbstractFoNode;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoContext;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.c.a.s.internal.xmlload.ILineInfo;
import com.belvovio.signature.internal.compat.api.shared.ms.System.StringHelper;

public class FoMultiToggle extends AbstractFoNode {
    /**
     * Per instance, so every instance constructed is registered once.
     */
    private boolean registered = false;

    public FoMultiToggle(FoContext foContext) {
        super(foContext);
        // Registered once for each instance.
        if (!registered) {
            getPropertyRegistry().register(this, getNamespaceUri(), getNamespaceUri(), getPropertyId());
            registered = true;
        }
    }

    @Override
	public void bindProperties(FoPropertyList foPropertyList) {
    }

    @Override
	public void processNamespaceAttribute(ILineInfo iLineInfo, String str, String str2) {
        // Both conditions must hold: an attribute outside the XSL-FO namespace, or one that
        // isKnownAttribute accepts, is not forwarded.
        if (StringHelper.areEqual("http://www.w3.org/1999/XSL/Format", str) && !isKnownAttribute(str, str2)) {
            processFoElement(iLineInfo, str, str2);
        }
    }

    @Override
	public String getName() {
        return "multi-toggle";
    }

    @Override
	public int getElementType() {
        return 49;
    }
}
