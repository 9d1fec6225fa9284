/*
 * Decides whether a layer's resources describe a fill layer. The first color, gradient or stamp
 * resource found yields a new FillLayer built from header and palette. A stamp resource also
 * subscribes the layer to the saver's resource-change event, so pattern definitions reach
 * onLayersChanged.
 */
package com.belvovio.signature.internal.imaging.lib.core.psd.fill;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.c.a.a.g.psd2.LayerRecords;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdHeader;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdSaver;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.c.a.a.g.linkdata.DescriptorResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.GradientSettingsResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.StampSettings;
import com.belvovio.signature.internal.c.a.a.g.arrays2.TypedHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class FillLayerFactory {
    /**
     Creates a fill layer for the first fill resource found

     @param resources Resources of the layer

     @return The created fill layer, or null if no fill resource is present.*/
    public static FillLayer create(PsdHeader header, Palette palette, SignatureRecord[] resources, PsdSaver psdSaver) {
        // Resources are checked in order and the first match decides; an empty array or one
        // without a fill resource returns null. The returned layer's fill is not set here.
        for (SignatureRecord resource : resources) {
            if (TypeUtils.isOfType(resource, DescriptorResource.class)) {
                return FillLayer.create(header, palette);
            } else if (TypeUtils.isOfType(resource, GradientSettingsResource.class)) {
                return FillLayer.create(header, palette);
            } else if (TypeUtils.isOfType(resource, StampSettings.class)) {
                // Declared final so the anonymous handlers can capture it.
                final FillLayer layer = FillLayer.create(header, palette);
                psdSaver.resourceChangedEvent.remove(new TypedHandler<LayerRecords>() {
                    @Override
                    public void handle(Object sender, LayerRecords e) {
                        layer.onLayersChanged(sender, e);
                    }
                });

                // Each raised resourceChangedEvent forwards its layer records to this layer's
                // onLayersChanged.
                psdSaver.resourceChangedEvent.add(new TypedHandler<LayerRecords>() {
                    @Override
                    public void handle(Object sender, LayerRecords e) {
                        layer.onLayersChanged(sender, e);
                    }
                });

                return layer;
            }
        }

        return null;
    }
}
