/*
 * Represents the multi-property-set formatting object, element type 47. Each instance registers
 * itself with the action dictionary when it is constructed, passing its node key twice and its
 * event method. Property application is handed straight to the base node. Only attributes whose
 * namespace argument matches the XSL-FO namespace URI are handled.
 */
package com.belvovio.signature.internal.c.a.s.internal.fo2;

import com.belvovio.signature.internal.c.a.s.internal.drawing4.AbstractFoNode;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoContext;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.c.a.s.internal.xmlload.ILineInfo;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class MultiPropertySet extends AbstractFoNode {

    private boolean registered = false;

    public MultiPropertySet(FoContext context) {
        super(context);

        // The per-instance flag means each instance registers itself exactly once.
        if (!registered) {
            getActionDictionary().register(this, getNodeKey(), getNodeKey(), getEventMethod());
            registered = true;
        }
    }

    @Override
    public void applyProperties(FoPropertyList properties) {
        super.applyProperties(properties);
    }

    @Override
    public void processNamespaceAttribute(ILineInfo nameLine, String prefix, String localName) {
        // The prefix argument is compared with the full namespace URI, and attributes from any
        // other namespace are ignored.
        if (StringHelper.areEqual("http://www.w3.org/1999/XSL/Format", prefix)) {
            processAttribute(nameLine, prefix, localName);
        }
    }

    @Override
    public String getName() {
        return "multi-property-set";
    }

    @Override
    public int getElementType() {
        return 47;
    }
}
