/*
 * Configures SmartObjectResourceLoader to match its own key and to fill a LayerResource, leaving
 * all parsing to the base class.
 */
package com.belvovio.signature.internal.c.a.a.g.blwh;

import com.belvovio.signature.internal.c.a.a.g.linkdata.ImageLayerBase;
import com.belvovio.signature.internal.c.a.a.g.linkdata.LayerResource;

public class SmartObjectFrameLoader extends SmartObjectResourceLoader {
    @Override
    int getResourceId() {
        // "SoLE"
        return 1399802949;
    }
    
    @Override
    ImageLayerBase createResource() {
        return new LayerResource();
    }
}
