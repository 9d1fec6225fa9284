/*
 * Draws text runs at absolute positions, painted with an inline colour or a table brush. The
 * record supplies the paint choice and a hidden flag, mapped to an integer option. It also
 * supplies the items, read as points with the third reader flag set, and a weight. All four go to
 * the canvas drawTextRuns call in one step.
 */
package com.belvovio.signature.internal.c.a.i.internal.paint2;

import com.belvovio.signature.internal.emfplus.convert.BrushConverter;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.graphics.Color2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.PaintSource;
import com.belvovio.signature.internal.graphics.TransformablePaint;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.handlers.RecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.objects.BrushRecord;
import com.belvovio.signature.internal.c.a.i.internal.properties.ArrowProperties;
import com.belvovio.signature.internal.c.a.i.internal.properties.RecordHeader;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.readers.PointReader;
import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;

public class ImageDrawHandler implements RecordHandler
{
    @Override
    public void execute( RecordHeader record, EmfStateManager state, Metafile metafile )
            throws EmfException2
    {
        ArrowProperties runRecord = (ArrowProperties) record;
        // An active record carries an ARGB colour in getIndex; otherwise getIndex names the brush
        // slot directly, without the 0xFF mask that object indexes get.
        TransformablePaint brush = runRecord.isActive() ? new PaintSource(
                Color2.fromArgb( runRecord.getIndex() ) ) : BrushConverter
                .convertBrush( (BrushRecord) state.getObject( runRecord.getIndex() ) );
        // The canvas call takes an integer option, so the boolean hidden flag is turned into 1
        // when set and 0 when clear.
        int opt = runRecord.isHidden() ? 1 : 0;
        // The first reader flag follows the record's selected state. The third is always true for
        // this record type, whereas the two span handlers pass false.
        FloatPoint[] absolutePositions = PointReader.readPoints( runRecord.getItems(),
                runRecord.isSelected(), true );

        state.getCanvas().drawTextRuns( brush, absolutePositions, opt, runRecord.getWeight() );
    }
}
