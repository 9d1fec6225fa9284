/*
 * Draws a path object after the style setup in StyledObjectRenderer2's renderContent. Each command
 * goes through the importer that OdPathImporterFactory returns for it. The path then ends as
 * fill-and-stroke or as stroke only, depending on the clipped flag left by the commands.
 */
package com.belvovio.signature.internal.c.a.i.internal.graphics;

import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.OdObject;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdGraphicObject;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdPath;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.odmapping.OdPathImporterFactory;
import com.belvovio.signature.internal.odrender.ObjectRenderer;
import com.belvovio.signature.internal.odrender.RenderState;

/// Renders a path object by running each of its enhanced path commands
public class PathRenderer extends StyledObjectRenderer2 {
    @Override
    protected void renderContent2(RenderState state, OdObject odObject) {
        OdPath path = TypeHelper.cast(odObject, OdPath.class);
        if (path == null)
            return;

        // A path with no commands emits nothing, not even an empty beginPath/stopPath pair.
        if (path.getEnhancedPath() == null || path.getEnhancedPath().length == 0)
            return;

        state.getRenderer().beginPath();
        // Clearing clipped before the loop makes the check after stopPath depend only on what
        // these commands set.
        state.setClipped(false);
        for (OdGraphicObject child : path.getEnhancedPath()) {
            ObjectRenderer converter = OdPathImporterFactory.getPathImporter(child);

            // A command without an importer is skipped rather than stopping the path.
            if (converter != null) {
                converter.render(state, child);
            }
        }

        state.getRenderer().stopPath();

        if (state.isClipped()) {
            state.getRenderer().endFillAndStroke();
        } else {
            state.getRenderer().endStroke();
        }
    }
}
