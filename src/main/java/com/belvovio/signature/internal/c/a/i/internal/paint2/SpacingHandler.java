/*
 * Copies two record values into canvas state for later draws: the cap value becomes the stroke cap
 * and the opacity value becomes the canvas opacity. Nothing is drawn by this record itself.
 */
package com.belvovio.signature.internal.c.a.i.internal.paint2;

import com.belvovio.signature.internal.shaded.vendor.imaging.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.handlers.RecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.i.internal.properties.RecordHeader;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.properties.SpacingProperties;
import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;

public class SpacingHandler implements RecordHandler
{
    @Override
    public void execute( RecordHeader record, EmfStateManager state, Metafile metafile )
            throws EmfException2
    {
        SpacingProperties properties = (SpacingProperties) record;
        int lineCap = properties.getCap();
        // Despite the local's name, this value is handed to setOpacity, not used as a stroke
        // width.
        float penWidth = properties.getOpacity();
        state.getCanvas().setStrokeCap( lineCap );
        state.getCanvas().setOpacity( penWidth );
    }
}
