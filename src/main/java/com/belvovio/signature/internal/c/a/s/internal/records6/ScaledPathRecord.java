/*
 * Fills the outline of a region traced with a rectangular pen; the record gives the pen size, a
 * mode and a region index. On play the region is stretched so the pen becomes square, then stroked
 * and shrunk back. The resulting outline area is filled with the mode applied under a saved
 * renderer state.
 */
package com.belvovio.signature.internal.c.a.s.internal.records6;

import com.belvovio.signature.internal.c.a.s.internal.wmf4.RegionShape;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.payloads.PayloadBase;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.io.IOException;

public final class ScaledPathRecord extends PayloadBase
{
    short objectIndex;
    short mode;
    Dimension size;
    
    @Override
    public void read(final byte[] data, final int offset, final int length) throws ChainedException, IOException {
        int position = offset;
        // Height is read before width, then the mode and the region index, all signed 16-bit.
        final short height = ByteReader.readInt16(data, position);
        position += 2;
        final short width = ByteReader.readInt16(data, position);
        position += 2;
        this.size = new Dimension(width, height);
        this.mode = ByteReader.readInt16(data, position);
        position += 2;
        this.objectIndex = ByteReader.readInt16(data, position);
        position += 2;
    }
    
    @Override
    public int getType() {
        return 1065;
    }
    
    @Override
    public void play(final AbstractRenderer abstractRenderer, final Metafile metafile, final int flags) throws ChainedException {
        final RegionShape findRegion = abstractRenderer.findRegion(this.objectIndex);
        double scaleX;
        double scaleY;
        float strokeWidth;
        // The longer side sets the pen width and the ratio to the shorter side. For width 6 and
        // height 2 this gives scaleX 1, scaleY 3 and pen width 6. Equal sides take the else branch
        // with a factor of 1.
        if (this.size.width > this.size.height) {
            scaleX = 1.0;
            scaleY = (float)this.size.width / this.size.height;
            strokeWidth = (float)this.size.width;
        }
        else {
            scaleX = (float)this.size.height / this.size.width;
            scaleY = 1.0;
            strokeWidth = (float)this.size.height;
        }
        // Stroke the outline in a space where the pen is square, then scale the result back.
        final PathIterator pathIterator = new Area(findRegion).getPathIterator(AffineTransform.getScaleInstance(scaleX, scaleY));
        // Cap 0 and join 0 are BasicStroke.CAP_BUTT and JOIN_MITER.
        final Stroke stroke = new BasicStroke(strokeWidth, 0, 0);
        final GeneralPath generalPath = new GeneralPath(pathIterator.getWindingRule());
        // The transformed path is copied into a GeneralPath with the same winding rule so the
        // stroke can be built from it.
        generalPath.append(pathIterator, false);
        // Scaling back undoes the stretch: for width 6 and height 2, the 6-wide pen in the
        // stretched space leaves a band 6 wide on vertical edges and 2 tall on horizontal edges
        // once y is divided by 3.
        final PathIterator pathIterator2 = stroke.createStrokedShape(generalPath).getPathIterator(AffineTransform.getScaleInstance(1.0 / scaleX, 1.0 / scaleY));
        final GeneralPath generalPath2 = new GeneralPath(pathIterator2.getWindingRule());
        generalPath2.append(pathIterator2, false);
        // State is saved before the mode is set and restored after the fill, matching
        // ImageObjectRecord.
        abstractRenderer.saveState();
        abstractRenderer.setMode(this.mode);
        abstractRenderer.fill(generalPath2);
        abstractRenderer.setBrushIndex(-1);
        abstractRenderer.restoreState(-1);
        super.play(abstractRenderer, metafile, flags);
    }
}
