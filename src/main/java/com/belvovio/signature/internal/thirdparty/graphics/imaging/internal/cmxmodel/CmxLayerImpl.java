/*
 * Implements CmxLayer over an element list given to the constructor; the field is final, and
 * getElements hands out that same list. Two instances are equal only when both are CmxLayerImpl,
 * the base class equals reports equality, and ArrayHelper.equalsIterables accepts their element
 * lists.
 */
package com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.cmxmodel;

import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.cmx.objectmodel.CmxLayer;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.cmx.objectmodel.ICmxDocElement;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.c.a.i.internal.serializers.impl.StyleContainer;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ArrayHelper;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.system.collections.Generic.IGenericList;

public class CmxLayerImpl extends CmxLayer implements StyleContainer {

    private final IGenericList<ICmxDocElement> elements;

    public CmxLayerImpl(IGenericList<ICmxDocElement> elements) {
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

        if (!(par1 instanceof CmxLayerImpl)) {
            return false;
        }

        if (!super.equals(par1)) {
            return false;
        }

        final CmxLayerImpl second = (CmxLayerImpl) par1;
        return ArrayHelper.equalsIterables(this.elements, second.elements);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Evaluated as (397 * result) ^ elementsHash, with int multiplication wrapping on
        // overflow. A null element list adds nothing, so the result is then just 397 times the
        // base hash.
        return 397 * result ^ (this.elements != null ? this.elements.hashCode() : 0);
    }

}
