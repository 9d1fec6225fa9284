/*
 * Registers, through a FeatureTag of kind 6, a GeometryBase entry with no state whose getType
 * reports StepFileLoader.class as its type.
 */
package com.belvovio.signature.internal.components.engine.core.system.symbol;

import com.belvovio.signature.internal.vendor.graphics.core.formats.step.StepFileLoader;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.FeatureTag;
import com.belvovio.signature.internal.c.a.a.g.geometry.GeometryBase;

@FeatureTag(kind = 6)
public class SymbolCmapSubtable extends GeometryBase {
    @Override
    public Class<?> getType() {
        return StepFileLoader.class;
    }
}
