/*
 * Pulls bounds and sizing values from a metafile into one of two holders. When isEmpty6() is true,
 * the metafile is treated as a WmfImage2 and fills an ImageHeader; otherwise it is treated as an
 * EmfImage2 and fills a RenderParams. The constructor sets exactly one of first and second.
 * isValid reports whether the WMF holder is present with a type of 1 or 2, and getBounds picks its
 * rectangle source from that answer.
 */
package com.belvovio.signature.internal.c.a.s.internal.imaging4;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.EmfImage2;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.WmfImage2;
import com.belvovio.signature.internal.c.a.s.internal.emf6.EmfHeaderRecord;
import com.belvovio.signature.internal.drawing8.Rectangle2;

public final class RenderBounds {
    ImageHeader first;
    RenderParams second;

    RenderBounds(Metafile metafile) {
        // The branch decides the cast; a metafile of the other subclass throws ClassCastException.
        if (metafile.isEmpty6()) {
            WmfImage2 wmfimage2 = (WmfImage2)metafile;

            this.first = new ImageHeader();
            this.first.interlace = wmfimage2.getHeight35();
            this.first.filter = wmfimage2.getWidth39();
            this.first.colorType = (int)wmfimage2.getX();
            this.first.compression = (int)wmfimage2.getY();
            this.first.width = metafile.getType();
            this.first.height = wmfimage2.getHeader().getFileSize() * 2;
            this.first.horizontalDpi = wmfimage2.getDpiX();
            this.first.verticalDpi = wmfimage2.getDpiY();
            this.first.tileHeight = 0;
            this.first.frameCount = 0;
            this.first.depth = wmfimage2.getHeader().getVersion();
            this.first.tileWidth = wmfimage2.getHeader().getEndOffset() * 2;
            this.first.palettePart = new FileHeader(wmfimage2.getHeader());
        } else {
            this.second = new RenderParams();
            EmfImage2 emfimage2 = (EmfImage2)metafile;
            EmfHeaderRecord emfheaderrecord = emfimage2.getHeader();

            // Adding 0.5 before the int cast rounds non-negative values to the nearest integer:
            // 12.5 gives 13 and 12.4 gives 12. Negative values truncate toward zero after the
            // shift, so -1.7 gives -1.
            this.second.x = (int)(emfimage2.getX() + 0.5D);
            this.second.y = (int)(emfimage2.getY() + 0.5D);
            this.second.maxX = (int)(emfimage2.getMaxX() + 0.5D);
            this.second.maxY = (int)(emfimage2.getMaxY() + 0.5D);
            this.second.scaleX = emfimage2.getDpiX();
            this.second.scaleY = emfimage2.getDpiY();
            this.second.code = metafile.getType();
            this.second.height = emfimage2.getDeviceUnits();
            this.second.width = emfheaderrecord.headerBytes;
            this.second.stride = 1;
            this.second.lineSpacing = emfheaderrecord.headerBytes + 80;
            this.second.pageCount = 0;
            this.second.angle = 0;
        }

    }

    public Rectangle2 getBounds() {
        // When isValid is true, the rectangle uses colorType, compression, filter and interlace,
        // which hold the WMF getX, getY, getWidth39 and getHeight35 values. Otherwise it uses the
        // EMF x, y, maxX and maxY.
        return !this.isValid() ? new Rectangle2(this.second.x, this.second.y, this.second.maxX, this.second.maxY) : new Rectangle2(this.first.colorType, this.first.compression, this.first.filter, this.first.interlace);
    }

    public boolean isValid() {
        // Having both holders null is rejected with ArgumentException before the type test.
        if (this.first == null && this.second == null)
            throw new ArgumentException("Invalid state");
        else
            return this.first != null && (this.first.width == 1 || this.first.width == 2);
    }
}
