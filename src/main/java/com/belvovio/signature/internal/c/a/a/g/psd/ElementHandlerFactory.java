/*
 * Picks the adjustment layer for a layer's resource records. It scans the records in order and
 * builds a layer from the first record whose type it recognises. Each builder receives the header
 * and the whole resource array, not just the matching record. When no record matches, including
 * when the array is empty, the result is null.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.c.a.a.g.adjustment.AdjustmentLayer;
import com.belvovio.signature.internal.c.a.a.g.adjustment.BlackAndWhiteLayer;
import com.belvovio.signature.internal.c.a.a.g.adjustment.BrightnessContrastLayer;
import com.belvovio.signature.internal.c.a.a.g.adjustment.FontHandler;
import com.belvovio.signature.internal.c.a.a.g.adjustment.HueSaturationLayer;
import com.belvovio.signature.internal.c.a.a.g.adjustment.InvertLayer;
import com.belvovio.signature.internal.c.a.a.g.adjustment.LayerHandler;
import com.belvovio.signature.internal.c.a.a.g.adjustment.LevelsLayer;
import com.belvovio.signature.internal.c.a.a.g.adjustment.PhotoFilterLayer;
import com.belvovio.signature.internal.c.a.a.g.adjustment.ShapeHandler;
import com.belvovio.signature.internal.c.a.a.g.adjustment.ShapeLayoutHandler;
import com.belvovio.signature.internal.c.a.a.g.adjustment.TableHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.linkdata.BlackAndWhiteResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.BrightnessResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ColorBalance;
import com.belvovio.signature.internal.c.a.a.g.linkdata.EmptyResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.HueSaturationResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.LayerMarker;
import com.belvovio.signature.internal.c.a.a.g.linkdata.LevelsResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.MixerResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.OpacityEffect;
import com.belvovio.signature.internal.c.a.a.g.linkdata.TableMarker;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdHeader;

public final class ElementHandlerFactory {

    /**
     * For each record the type checks run in this fixed order, so a record that matches several
     * tested types gets the first one listed.
     */
    public static AdjustmentLayer createHandler(PsdHeader header, SignatureRecord[] resources) {
        for (SignatureRecord record : resources) {
            if (TypeUtils.is(record, BrightnessResource.class)) {
                return BrightnessContrastLayer.create(header, resources);
            }
            if (TypeUtils.is(record, MixerResource.class)) {
                // Only color modes 3 and 4 turn a mixer resource into a handler; for any other
                // mode nothing is returned here, and the scan falls through to the later checks
                // and records.
                switch (header.getColorMode()) {
                    case 3:
                        return ShapeLayoutHandler.create(header, resources);
                    case 4:
                        return ShapeHandler.create(header, resources);
                    default:
                        break;
                }

            }

            if (TypeUtils.is(record, TableMarker.class)) {
                return TableHandler.create(header, resources);
            }
            if (TypeUtils.is(record, OpacityEffect.class)) {
                return PhotoFilterLayer.create(header, resources);
            }
            if (TypeUtils.is(record, HueSaturationResource.class)) {
                return HueSaturationLayer.create(header, resources);
            }
            if (TypeUtils.is(record, ColorBalance.class)) {
                return new FontHandler(header, resources);
            }
            if (TypeUtils.is(record, LevelsResource.class)) {
                return LevelsLayer.create(header, resources);
            }
            if (TypeUtils.is(record, LayerMarker.class)) {
                return LayerHandler.create(header, resources);
            }
            if (TypeUtils.is(record, EmptyResource.class)) {
                return new InvertLayer(header, resources);
            }
            if (TypeUtils.is(record, BlackAndWhiteResource.class)) {
                return new BlackAndWhiteLayer(header, resources);
            }
        }
        // Reached only when no record matched any tested type.
        return null;
    }
}
