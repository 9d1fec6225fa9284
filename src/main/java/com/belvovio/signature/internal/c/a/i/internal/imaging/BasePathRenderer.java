/*
 * Picks the adjustment layer object for a set of layer resources by scanning the array in order
 * and dispatching on the first resource whose type matches one of the known resource classes. Each
 * factory or constructor gets the whole header and resource array, not only the matching resource,
 * so the chosen layer can read any of them. Mixer resources are split further by the header's
 * colour mode. If nothing matches, the caller gets null.
 */
package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.c.a.i.internal.adjustments.AdjustmentLayer;
import com.belvovio.signature.internal.c.a.i.internal.adjustments.BlackWhiteLayer;
import com.belvovio.signature.internal.c.a.i.internal.adjustments.BrightnessContrastLayer;
import com.belvovio.signature.internal.c.a.i.internal.adjustments.CmykMixerLayer;
import com.belvovio.signature.internal.c.a.i.internal.adjustments.ColorBalanceLayer;
import com.belvovio.signature.internal.c.a.i.internal.adjustments.EmptyLayer;
import com.belvovio.signature.internal.c.a.i.internal.adjustments.HueSaturationLayer;
import com.belvovio.signature.internal.c.a.i.internal.adjustments.LevelsAdjustmentLayer;
import com.belvovio.signature.internal.c.a.i.internal.adjustments.PhotoFilterAdjustmentLayer;
import com.belvovio.signature.internal.c.a.i.internal.adjustments.RgbMixerAdjustmentLayer;
import com.belvovio.signature.internal.c.a.i.internal.adjustments.Searcher;
import com.belvovio.signature.internal.c.a.i.internal.adjustments.Verification;
import com.belvovio.signature.internal.c.a.i.internal.curves.BlackAndWhiteResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.BrightnessContrastResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.ColorBalance;
import com.belvovio.signature.internal.c.a.i.internal.curves.ColorSpaceResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.CurveResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.EmptyResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.ExposureResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.Hue2Resource;
import com.belvovio.signature.internal.c.a.i.internal.curves.LevelTable;
import com.belvovio.signature.internal.c.a.i.internal.curves.MixrResource;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.psd.PsdHeader;

/**
 * Static-only holder; the private constructor blocks instantiation.
 */
public final class BasePathRenderer {
    private BasePathRenderer() {
    }

    /**
     * Array order decides the result. With resources [Hue2Resource, LevelTable] the hue/saturation
     * layer is returned, because the first element matches before LevelTable is ever tested. An
     * empty array, or one with no recognised type, returns null, so callers must check for it.
     */
    public static AdjustmentLayer create(PsdHeader header, LayerResource[] resources) {
        // Every test uses TypeHelper.isInstanceOf, so a resource that matches several classes is
        // claimed by whichever check comes first in this list.
        for (LayerResource resource : resources) {
            if (TypeHelper.isInstanceOf(resource, BrightnessContrastResource.class)) {
                return BrightnessContrastLayer.create(header, resources);
            }

            if (TypeHelper.isInstanceOf(resource, MixrResource.class)) {
                // Only colour modes 3 and 4 have a mixer layer. Any other mode leaves the switch
                // without returning, the remaining checks fail for this resource, and the scan
                // moves on to the next element.
                switch (header.getColorMode()) {
                    case 3:
                        return RgbMixerAdjustmentLayer.create(header, resources);
                    case 4:
                        return CmykMixerLayer.create(header, resources);
                }
            }

            if (TypeHelper.isInstanceOf(resource, ExposureResource.class)) {
                return Verification.create(header, resources);
            }

            if (TypeHelper.isInstanceOf(resource, ColorSpaceResource.class)) {
                return PhotoFilterAdjustmentLayer.create(header, resources);
            }

            if (TypeHelper.isInstanceOf(resource, Hue2Resource.class)) {
                return HueSaturationLayer.create(header, resources);
            }

            if (TypeHelper.isInstanceOf(resource, ColorBalance.class)) {
                return new ColorBalanceLayer(header, resources);
            }

            if (TypeHelper.isInstanceOf(resource, LevelTable.class)) {
                return LevelsAdjustmentLayer.create(header, resources);
            }

            if (TypeHelper.isInstanceOf(resource, CurveResource.class)) {
                return Searcher.create(header, resources);
            }

            if (TypeHelper.isInstanceOf(resource, EmptyResource.class)) {
                return new EmptyLayer(header, resources);
            }

            if (TypeHelper.isInstanceOf(resource, BlackAndWhiteResource.class)) {
                return new BlackWhiteLayer(header, resources);
            }
        }

        return null;
    }
}
