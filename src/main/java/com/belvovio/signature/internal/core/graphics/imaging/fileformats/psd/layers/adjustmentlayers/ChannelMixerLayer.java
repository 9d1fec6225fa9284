/*
 * Base for channel mixer layers. Construction finds the first MixrResource, disposing the layer
 * and throwing if none exists, and then accepts only color modes 3 and 4. Subclasses read the
 * mixer data through getMixerResource and isMonochrome.
 */
package com.belvovio.signature.internal.core.graphics.imaging.fileformats.psd.layers.adjustmentlayers;

import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageArgumentException;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.LayerResource;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.MixrResource;
import com.belvovio.signature.internal.c.a.i.internal.lang.Operators;
import com.belvovio.signature.internal.c.a.i.internal.psd.PsdHeader;

public abstract class ChannelMixerLayer extends AdjustmentLayer {
    /**
     * Holds the header's color mode, and is set only when that mode is accepted.
     */
    private short colorMode;
    private MixrResource mixrResource;

    ChannelMixerLayer(PsdHeader header, LayerResource[] resources) {
        super(header, null, resources);
        setResources(resources);
        loadResources(resources);
        checkColorMode(header);
    }

    public final boolean isMonochrome() {
        return this.mixrResource.isMonochrome();
    }

    public final MixrResource getMixerResource() {
        return this.mixrResource;
    }

    private void checkColorMode(PsdHeader header) {
        // Any mode other than 3 or 4 throws; unlike a missing resource, this path does not dispose
        // the layer.
        switch (header.getColorMode()) {
            case 3:
            case 4:
                this.colorMode = header.getColorMode();
                return;
            default:
                throw new PsdImageArgumentException("Channel Mixer Adjustment Layer can be created only with Rgb or Cmyk ColorMode");
        }
    }

    private void loadResources(LayerResource[] resources) {
        // Stops at the first MixrResource, so any later ones are ignored and the null check below
        // runs only when none was found.
        for (LayerResource resource : resources) {
            if (Operators.is(resource, MixrResource.class)) {
                this.mixrResource = (MixrResource) resource;
                return;
            }
        }
        if (this.mixrResource == null) {
            dispose();
            throw new PsdImageArgumentException("Can not create ChannelMixer Adjustment Layer without MixrResource");
        }
    }
}
