/*
 * Draws a custom shape by passing each of its enhanced-path commands to the renderer that
 * OdPathImporterFactory picks for it, all inside one beginPath/stopPath pair on the shared
 * renderer. A shape with no commands, or whose type is listed in OdgConstants.FONTWORK_SHAPES,
 * produces nothing.
 */
package com.belvovio.signature.internal.c.a.i.internal.graphics;

import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.OdObject;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdEnhancedGeometry;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdGraphicObject;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.odmapping.OdPathImporterFactory;
import com.belvovio.signature.internal.odrender.ObjectRenderer;
import com.belvovio.signature.internal.odrender.RenderState;
import com.belvovio.signature.internal.c.a.i.internal.opendocument.OdgConstants;

public class EnhancedGeometryRenderer extends ObjectRenderer {
    @Override
    protected void renderObject(RenderState state, OdObject odObject) {
        OdEnhancedGeometry shape = TypeHelper.cast(odObject, OdEnhancedGeometry.class);
        if (shape == null)
            return;

        if (shape.getEnhancedPath() == null || shape.getEnhancedPath().length == 0)
            return;

        // Fontwork types are dropped before any render state is touched.
        if (isSkippedType(shape.getType()))
            return;

        // The clipped flag is cleared before the commands run, because they share this state and
        // the renderer's current point; this method itself issues no fill or stroke call after
        // stopPath.
        state.setClipped(false);
        state.setDirty(true);
        state.getRenderer().beginPath();
        for (OdGraphicObject path : shape.getEnhancedPath()) {
            ObjectRenderer converter = OdPathImporterFactory.getPathImporter(path);

            // A command with no matching importer is skipped silently, so the rest of the path
            // still draws.
            if (converter != null) {
                converter.render(state, path);
            }
        }

        state.getRenderer().stopPath();
    }

    private static boolean isSkippedType(String type) {
        // This is a linear scan that returns true at the first equal entry and false once the list
        // is used up.
        for (String skippedType : OdgConstants.FONTWORK_SHAPES) {
            if (StringFormatter.isEqual(skippedType, type)) {
                return true;
            }
        }

        return false;
    }
}
