/*
 * Summarises a metafile's header, filled once in the constructor: WMF input fills rasterInfo and
 * EMF input fills vectorInfo, with the other left null. The value getters call isRaster to pick
 * which holder to read. The kind field carries the MetafileType codes, 1 for plain WMF, 2 for
 * placeable WMF, 3 for EMF, with 4 and 5 tested by the EMF+ predicates. Most predicates throw
 * ArgumentException3 when neither holder is set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.wmf2.EmfMetafile;
import com.belvovio.signature.internal.c.a.pd.internal.wmf2.MetafileCore;
import com.belvovio.signature.internal.c.a.pd.internal.wmf2.MetafileData;
import com.belvovio.signature.internal.c.a.pd.internal.wmf2.WmfMetafile;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;

public final class ImageInfo {
    static final int BITMAP_TYPE_NORMAL = 1;
    static final int BITMAP_TYPE_ALPHA = 2;
    VectorInfo vectorInfo;
    ImageRenderer rasterInfo;

    /**
     * Any metafile whose isWmf() is false is cast to EmfMetafile, so the argument must be one of
     * the two WMF or EMF classes.
     */
    ImageInfo(MetafileCore metafileBase) {
        if (metafileBase.isWmf()) {
            WmfMetafile wmfFile = (WmfMetafile) metafileBase;
            this.rasterInfo = new ImageRenderer();
            // The casts truncate the bounds, so a width of 99.9 becomes 99.
            this.rasterInfo.height = (int) wmfFile.getBounds().getHeight();
            this.rasterInfo.width = (int) wmfFile.getBounds().getWidth();
            this.rasterInfo.x = (int) wmfFile.getBounds().getMinX();
            this.rasterInfo.y = (int) wmfFile.getBounds().getMinY();
            // Placeable files get kind 2, which hasAlpha treats as its alpha case; others get kind
            // 1.
            if (wmfFile.isPlaceable()) {
                this.rasterInfo.kind = BITMAP_TYPE_ALPHA;
            } else {
                this.rasterInfo.kind = 1;
            }
            this.rasterInfo.pixelDepth = wmfFile.getHeader().getSize() * 2;
            this.rasterInfo.horizontalResolution = wmfFile.getDpi();
            this.rasterInfo.verticalResolution = wmfFile.getDpi();
            this.rasterInfo.dataOffset = 0;
            this.rasterInfo.dataSize = 0;
            this.rasterInfo.compression = wmfFile.getHeader().getVersion();
            this.rasterInfo.stride = wmfFile.getHeader().getFlags() * 2;
            this.rasterInfo.palette = new TextElementEnumerator(wmfFile.getHeader());
            return;
        }
        this.vectorInfo = new VectorInfo();
        EmfMetafile emfMetafile = (EmfMetafile) metafileBase;
        MetafileData metafileData = emfMetafile.getData();
        this.vectorInfo.kind = 3;
        // Adding 0.5 before the cast rounds non-negative values to nearest, 10.5 to 11 and 10.4 to
        // 10. A negative value still truncates toward zero, so -0.7 becomes -0.2 and then 0.
        this.vectorInfo.x = (int) (emfMetafile.getX() + 0.5d);
        this.vectorInfo.y = (int) (emfMetafile.getY() + 0.5d);
        this.vectorInfo.width = (int) (emfMetafile.getWidth() + 0.5d);
        this.vectorInfo.height = (int) (emfMetafile.getHeight() + 0.5d);
        // The frame-to-reference ratio is scaled by 25.4 held at float precision and widened to
        // double; a frame width of 2540 over a reference width of 254 gives 254.
        this.vectorInfo.horizontalResolution = (float) ((metafileData.frame.getWidth() / metafileData.referenceSize.getWidth()) * 25.399999618530273d);
        this.vectorInfo.verticalResolution = (float) ((metafileData.frame.getHeight() / metafileData.referenceSize.getHeight()) * 25.399999618530273d);
        // With flags 1, hasEmfPlusDualFlag matches isEmfPlus, and with kind 3 an instance built
        // here reports EMF family but not EMF+.
        this.vectorInfo.flags = 1;
        this.vectorInfo.compression = metafileData.compression;
        this.vectorInfo.pixelDepth = metafileData.pixelDepth;
        this.vectorInfo.dataOffset = 0;
        this.vectorInfo.dataSize = 0;
        this.vectorInfo.stride = metafileData.pixelDepth + 80;
    }

    public int getKind() {
        if (!isRaster()) {
            return this.vectorInfo.kind;
        }
        return this.rasterInfo.kind;
    }

    public int getPixelDepth() {
        if (!isRaster()) {
            return this.vectorInfo.pixelDepth;
        }
        return this.rasterInfo.pixelDepth;
    }

    public int getCompression() {
        if (!isRaster()) {
            return this.vectorInfo.compression;
        }
        return this.rasterInfo.compression;
    }

    public float getHorizontalResolution() {
        if (!isRaster()) {
            return this.vectorInfo.horizontalResolution;
        }
        return this.rasterInfo.horizontalResolution;
    }

    public float getVerticalResolution() {
        if (!isRaster()) {
            return this.vectorInfo.verticalResolution;
        }
        return this.rasterInfo.verticalResolution;
    }

    public Rectangle3 getBounds() {
        if (!isRaster()) {
            return new Rectangle3(this.vectorInfo.x, this.vectorInfo.y, this.vectorInfo.width, this.vectorInfo.height);
        }
        return new Rectangle3(this.rasterInfo.x, this.rasterInfo.y, this.rasterInfo.width, this.rasterInfo.height);
    }

    /**
     * Raster means rasterInfo is present with kind 1 or 2; an EMF instance reads as vector, and
     * one with neither holder throws.
     */
    public boolean isRaster() {
        if (this.rasterInfo == null && this.vectorInfo == null) {
            throw new ArgumentException3("Invalid state");
        }
        if (this.rasterInfo == null || (this.rasterInfo.kind != 1 && this.rasterInfo.kind != BITMAP_TYPE_ALPHA)) {
            return false;
        }
        return true;
    }

    public boolean hasAlpha() {
        if (this.rasterInfo == null && this.vectorInfo == null) {
            throw new ArgumentException3("Invalid state");
        }
        return this.rasterInfo != null && this.rasterInfo.kind == BITMAP_TYPE_ALPHA;
    }

    public boolean isWmf() {
        if (this.rasterInfo == null && this.vectorInfo == null) {
            throw new ArgumentException3("Invalid state");
        }
        // Same test as isRaster, so the two agree for every state.
        return this.rasterInfo != null && (this.rasterInfo.kind == 1 || this.rasterInfo.kind == BITMAP_TYPE_ALPHA);
    }

    public boolean isEmfFamily() {
        if (this.rasterInfo == null && this.vectorInfo == null) {
            throw new ArgumentException3("Invalid state");
        }
        // Kinds 3, 4 and 5 all count as EMF family; isEmfPlus narrows to 4 and up, and the Dual
        // and Only checks pick 5 and 4.
        return this.vectorInfo != null && this.vectorInfo.kind >= 3;
    }

    public boolean isEmfPlus() {
        if (this.rasterInfo == null && this.vectorInfo == null) {
            throw new ArgumentException3("Invalid state");
        }
        return this.vectorInfo != null && this.vectorInfo.kind >= 4;
    }

    public boolean isEmfPlusDual() {
        if (this.rasterInfo == null && this.vectorInfo == null) {
            throw new ArgumentException3("Invalid state");
        }
        return this.vectorInfo != null && this.vectorInfo.kind == 5;
    }

    public boolean isEmfPlusOnly() {
        if (this.rasterInfo == null && this.vectorInfo == null) {
            throw new ArgumentException3("Invalid state");
        }
        return this.vectorInfo != null && this.vectorInfo.kind == 4;
    }

    public boolean hasEmfPlusDualFlag() {
        // isEmfPlus is evaluated first, so vectorInfo is read only once it is known to be
        // non-null.
        return isEmfPlus() && (this.vectorInfo.flags & 1) != 0;
    }

    /**
     * Only WMF instances carry a palette; an EMF instance throws because rasterInfo is null.
     */
    public TextElementEnumerator getPalette() {
        if (this.rasterInfo == null) {
            throw new ArgumentException3("Invalid state");
        }
        return this.rasterInfo.palette;
    }

    public int getStride() {
        if (this.rasterInfo == null && this.vectorInfo == null) {
            throw new ArgumentException3("Invalid state");
        }
        if (!isRaster()) {
            return this.vectorInfo.stride;
        }
        return this.rasterInfo.stride;
    }

    public int getDataOffset() {
        if (this.rasterInfo == null && this.vectorInfo == null) {
            throw new ArgumentException3("Invalid state");
        }
        if (!isRaster()) {
            return this.vectorInfo.dataOffset;
        }
        return this.rasterInfo.dataOffset;
    }

    public int getDataSize() {
        if (this.rasterInfo == null && this.vectorInfo == null) {
            throw new ArgumentException3("Invalid state");
        }
        if (!isRaster()) {
            return this.vectorInfo.dataOffset;
        }
        return this.rasterInfo.dataSize;
    }
}
