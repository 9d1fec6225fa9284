/*
 * Supplies integers taken from the TiffTagId enumeration rather than a fixed table. EnumBase reads
 * the enum's values through its runtime type, so the list follows whatever constants TiffTagId
 * defines.
 */
package com.belvovio.signature.internal.shared.imaging.core.internal.tiffproviders;

import com.belvovio.signature.internal.shared.imaging.core.internal.tiff.TiffTagId;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.collections2.BufferList;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.EnumBase;

public class TypeValueProvider implements ValueProvider {
    @Override
    public final BufferList<Integer> getValues() {
        return DotNetArray.toList(EnumBase.getValues(TypeHelper.getType(TiffTagId.class)));
    }
}
