/*
 * Builds a ShapePathRenderer from a layer's resources and, for smart-object layers, wires it to
 * the writer's channel change events. createRenderer scans the metadata in order and acts on the
 * first entry that is a color, gradient or smart-object resource. The nested RenderListener
 * forwards each channelsChanged event it receives to the renderer's handleChange.
 */
package com.belvovio.signature.internal.c.a.i.internal.drawing3;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.internal.curves.PsdColorResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.SmartObjectResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.GradientResource;
import com.belvovio.signature.internal.c.a.i.internal.imaging.LayerResource;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.ChangeEventArgs;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.PsdHeader;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.PsdWriter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.events.TargetedEventHandler;

public final class RenderFactory {
    private RenderFactory() {
    }

    public static ShapePathRenderer createRenderer(PsdHeader header, IColorPalette colorPalette,
                                                   LayerResource[] metadata,
                                                   PsdWriter writer) {
        // The first matching entry decides and later entries are not examined. Color and gradient
        // resources yield the same plain renderer.
        for (LayerResource meta : metadata) {
            if (TypeHelper.isInstanceOf(meta, PsdColorResource.class)) {
                return ShapePathRenderer.create(header, colorPalette);
            }
            if (TypeHelper.isInstanceOf(meta, GradientResource.class)) {
                return ShapePathRenderer.create(header, colorPalette);
            }
            if (TypeHelper.isInstanceOf(meta, SmartObjectResource.class)) {
                final ShapePathRenderer renderer = ShapePathRenderer.create(header, colorPalette);
                final RenderListener listener = new RenderListener(renderer);
                // Remove first so the listener is never registered twice.
                writer.channelsChanged.remove(listener);
                writer.channelsChanged.add(listener);
                return renderer;
            }

        }
        // When no entry is recognized, including an empty metadata array, the result is null, so
        // callers must handle a missing renderer.
        return null;
    }

    private static final class RenderListener extends TargetedEventHandler<ShapePathRenderer, ChangeEventArgs> {
        public RenderListener(ShapePathRenderer target) {
            super(target);
        }

        @Override
        protected void applyEntry(ShapePathRenderer target, Object sender, ChangeEventArgs args) {
            target.handleChange(sender, args);
        }
    }
}
