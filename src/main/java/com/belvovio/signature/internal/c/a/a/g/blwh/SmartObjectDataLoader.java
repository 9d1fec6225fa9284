/*
 * Configures SmartObjectResourceLoader to match its own key and to fill a DocumentResource,
 * leaving all parsing to the base class.
 */
package com.belvovio.signature.internal.c.a.a.g.blwh;

import com.belvovio.signature.internal.c.a.a.g.linkdata.DocumentResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ImageLayerBase;

public class SmartObjectDataLoader extends SmartObjectResourceLoader {
    @Override
    int getResourceId() {
        // "SoLd"
        return 1399802980;
    }
    
    @Override
    ImageLayerBase createResource() {
        return new DocumentResource();
    }
}
