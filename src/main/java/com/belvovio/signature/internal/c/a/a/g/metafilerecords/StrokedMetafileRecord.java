/*
 * Plays record type 1065, whose 8-byte body holds a height, a width, flags and an image index, two
 * bytes each in that order; read and write share this layout. Playback stretches the pattern
 * resource's region by the size's aspect ratio and traces it with a pen as wide as the longer
 * side. It then shrinks the traced outline back and fills it with the flags applied, between a
 * state save and a restore.
 */
package com.belvovio.signature.internal.c.a.a.g.metafilerecords;

import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.external.graphics.imaging.vector.records.Record;
import com.belvovio.signature.internal.font.format.RectangleRegion;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.io.IOException;

public final class StrokedMetafileRecord extends Record
{
    short imageIndex;
    short flags;
    Dimension size;
    
    @Override
    public void read(final byte[] array, int n, final int n2) throws RenderException, IOException {
        final short short1 = ByteUtils.readShort(array, n);
        n += 2;
        final short short2 = ByteUtils.readShort(array, n);
        n += 2;
        // Height is stored before width, so the second short becomes the width.
        this.size = new Dimension(short2, short1);
        this.flags = ByteUtils.readShort(array, n);
        n += 2;
        this.imageIndex = ByteUtils.readShort(array, n);
        n += 2;
    }
    
    @Override
    public int getType() {
        return 1065;
    }
    
    @Override
    public int getBodySize() {
        return 8;
    }
    
    @Override
    public int write(final byte[] array, int n) {
        ByteUtils.writeShort(array, n, (short)this.size.height);
        n += 2;
        ByteUtils.writeShort(array, n, (short)this.size.width);
        n += 2;
        ByteUtils.writeShort(array, n, this.flags);
        n += 2;
        ByteUtils.writeShort(array, n, this.imageIndex);
        n += 2;
        return n;
    }
    
    @Override
    public void playRecord(final RenderingContext renderingContext, final Metafile metafile, final int n) throws RenderException {
        final RectangleRegion patternResource = renderingContext.getPatternResource(this.imageIndex);
        // The region is scaled so that a square pen of the larger frame side traces its outline, then scaled back.
        double scaleX;
        double scaleY;
        float n2;
        if (this.size.width > this.size.height) {
            // Example: a 40x10 size gives scaleX 1, scaleY 4 and a pen width of 40.
            scaleX = 1.0;
            scaleY = (float)this.size.width / this.size.height;
            n2 = this.size.width;
        }
        else {
            // Example: a size 10 wide and 40 high gives scaleX 4, scaleY 1 and a pen width of 40;
            // a square size also takes this branch, with both scales at 1. A zero width or height
            // makes a scale infinite or NaN.
            scaleX = (float)this.size.height / this.size.width;
            scaleY = 1.0;
            n2 = this.size.height;
        }
        // Area takes the region as a Shape, and its path iterator applies the stretch while the
        // outline is copied into generalPath.
        final PathIterator pathIterator = new Area(patternResource).getPathIterator(AffineTransform.getScaleInstance(scaleX, scaleY));
        final GeneralPath generalPath = new GeneralPath(pathIterator.getWindingRule());
        // connect false keeps each subpath separate instead of joining it to the previous one.
        generalPath.append(pathIterator, false);
        // Cap 0 and join 0 are BasicStroke.CAP_BUTT and JOIN_MITER. The stroked band reaches half
        // the pen width on either side of the path, and the inverse scale restores the original
        // proportions.
        final PathIterator pathIterator2 = new BasicStroke(n2, 0, 0).createStrokedShape(generalPath).getPathIterator(AffineTransform.getScaleInstance(1.0 / scaleX, 1.0 / scaleY));
        final GeneralPath generalPath2 = new GeneralPath(pathIterator2.getWindingRule());
        generalPath2.append(pathIterator2, false);
        renderingContext.saveState();
        renderingContext.applyResource(this.flags);
        renderingContext.fillShapeDirect(generalPath2);
        renderingContext.restoreState(-1);
        super.playRecord(renderingContext, metafile, n);
    }
}
