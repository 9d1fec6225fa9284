/*
 * Declares how a handler creates a layer for an image, with onBegin and onEnd hooks around that
 * work.
 */
package com.belvovio.signature.internal.imaging.codec.core.psd.layerhandlers;

import com.belvovio.signature.internal.c.a.a.g.formats2.PsdImage;
import com.belvovio.signature.internal.c.a.a.g.psd.PsdLayer;

public interface LayerHandler
{
    PsdLayer create(PsdImage image);

    void onBegin(PsdImage image);

    void onEnd(PsdImage image);
}
