/*
 * Draws a line-end marker from its own list of path commands, inside one beginPath/stopPath pair.
 * Each command is run through the importer that OdPathImporterFactory picks for it. Afterwards,
 * the render state's clipped flag decides between fill-and-stroke and stroke only.
 */
package com.belvovio.signature.internal.c.a.i.internal.graphics;

import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.OdObject;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdGraphicObject;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdMarker;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.odmapping.OdPathImporterFactory;
import com.belvovio.signature.internal.odrender.ObjectRenderer;
import com.belvovio.signature.internal.odrender.RenderState;

public class MarkerRenderer extends ObjectRenderer {
    @Override
    protected void renderObject(RenderState state, OdObject odObject) {
        OdMarker shape = TypeHelper.cast(odObject, OdMarker.class);
        if (shape == null)
            return;

        OdGraphicObject[] pathCommands = shape.getPathCommands();
        if (pathCommands == null || pathCommands.length == 0)
            return;

        state.getRenderer().beginPath();
        // The flag is cleared here so that the check after stopPath reflects these commands and
        // not an earlier object.
        state.setClipped(false);

        for (OdGraphicObject command : pathCommands) {
            ObjectRenderer converter = OdPathImporterFactory.getPathImporter(command);

            // A command without an importer is ignored, and the remaining commands still run.
            if (converter != null) {
                converter.render(state, command);
            }
        }

        state.getRenderer().stopPath();

        if (state.isClipped()) {
            // When a graphic style with a pen exists, the fill uses the pen's brush. Otherwise the
            // renderer keeps its current brush.
            if (state.getGraphicStyle() != null && state.getGraphicStyle().getPen() != null) {
                state.getRenderer().setBrush(state.getGraphicStyle().getPen().getBrush());
            }
            state.getRenderer().endFillAndStroke();
        } else {
            state.getRenderer().endStroke();
        }
    }
}
