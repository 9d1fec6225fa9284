/*
 * Supplies a CmxPage whose layer list is fixed at construction, which is how
 * CmxPageSerializer.read attaches the layers it reads from the stream. equals demands a
 * CmxPageImpl, agreement from the base class, and layer lists that ArrayHelper.equalsIterables
 * considers equal. hashCode folds the layer list's own hash into the base hash.
 */
package com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.cmxmodel;

import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.cmx.objectmodel.CmxLayer;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.cmx.objectmodel.CmxPage;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.c.a.i.internal.serializers.impl.StyleContainer;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ArrayHelper;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.system.collections.Generic.IGenericList;

public class CmxPageImpl extends CmxPage implements StyleContainer {

    private final IGenericList<CmxLayer> layers;

    public CmxPageImpl(IGenericList<CmxLayer> layers) {
        this.layers = layers;
    }

    @Override
    public IGenericList<CmxLayer> getLayers() {
        return this.layers;
    }

    @Override
    public final void handle(String name, long hash, AbstractType genericType) {
    }

    @Override
    public boolean equals(Object par1) {
        if (this == par1) {
            return true;
        }

        if (!(par1 instanceof CmxPageImpl)) {
            return false;
        }

        if (!super.equals(par1)) {
            return false;
        }

        final CmxPageImpl second = (CmxPageImpl) par1;
        return ArrayHelper.equalsIterables(this.layers, second.layers);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // A base hash of 2 and a layer hash of 3 give (397 * 2) ^ 3 = 794 ^ 3 = 793, and a null
        // layer list contributes 0.
        return 397 * result ^ (this.layers != null ? this.layers.hashCode() : 0);
    }

}
