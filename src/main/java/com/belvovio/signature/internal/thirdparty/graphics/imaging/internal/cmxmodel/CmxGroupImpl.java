/*
 * Backs a CmxGroup with an element list supplied at construction, which getElements returns as the
 * same instance. Equality requires the same concrete class, equal base-class state, and element
 * lists that ArrayHelper.equalsIterables judges equal.
 */
package com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.cmxmodel;

import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.cmx.objectmodel.CmxGroup;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.cmx.objectmodel.ICmxDocElement;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.c.a.i.internal.serializers.impl.StyleContainer;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ArrayHelper;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.system.collections.Generic.IGenericList;

public class CmxGroupImpl extends CmxGroup implements StyleContainer {

    private final IGenericList<ICmxDocElement> elements;

    public CmxGroupImpl(IGenericList<ICmxDocElement> elements) {
        this.elements = elements;
    }

    @Override
    public IGenericList<ICmxDocElement> getElements() {
        return this.elements;
    }

    @Override
    public final void handle(String name, long hash, AbstractType genericType) {
    }

    @Override
    public boolean equals(Object par1) {
        if (this == par1) {
            return true;
        }

        if (!(par1 instanceof CmxGroupImpl)) {
            return false;
        }

        if (!super.equals(par1)) {
            return false;
        }

        final CmxGroupImpl second = (CmxGroupImpl) par1;
        return ArrayHelper.equalsIterables(this.elements, second.elements);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Multiplication binds tighter than XOR, so this is (397 * result) ^ elementsHash. For a
        // base hash of 1 and a list hash of 5 it gives 397 ^ 5 = 392, and a null list contributes
        // 0.
        return 397 * result ^ (this.elements != null ? this.elements.hashCode() : 0);
    }

}
