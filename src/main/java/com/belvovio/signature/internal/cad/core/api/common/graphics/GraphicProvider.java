package com.belvovio.signature.internal.cad.core.api.common.graphics;

import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.ObjectDictionary;

/**
 * The provider for an instance of {@link ObjectDictionary}.
 */
public interface GraphicProvider
{
    /**
     * Gets the instance of {@link ObjectDictionary}.
     * 
     * @return The instance.
     */
    ObjectDictionary getGraphic();
}
