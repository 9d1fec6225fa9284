/*
 * Represents the multi-case element. The constructor registers each new node with the property
 * registry, and bindProperties runs the base binding before storing property 234 as an integer.
 */
package com.belvovio.signature.internal.c.a.s.internal.fo2;

import com.belvovio.signature.internal.c.a.s.internal.drawing4.AbstractFoNode;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoContext;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;

public class FoMultiCase extends AbstractFoNode {
    private int caseValue;
    /**
     * Per instance, so every constructed element is registered.
     */
    private boolean registered = false;

    public FoMultiCase(FoContext foContext) {
        super(foContext);
        // Registered once for this instance.
        if (!registered) {
            // The namespace URI is passed as both the second and the third argument.
            getPropertyRegistry().register(this, getNamespaceUri(), getNamespaceUri(), getPropertyId());
            registered = true;
        }
    }

    @Override
	public void bindProperties(FoPropertyList foPropertyList) {
        // The base binding must run before the case value is read.
        super.bindProperties(foPropertyList);
        this.caseValue = foPropertyList.getProperty(234).asInt();
    }

    @Override
	public String getName() {
        return "multi-case";
    }

    @Override
	public int getElementType() {
        return 45;
    }
}
