/*
 * Keeps the drawing state behind the RenderDevice calls: a table of PixelBrush patterns keyed by
 * integer id, the id that later calls act on, the last selected fill type and the selected
 * pattern. setCurrentId sets the id that loadImage, setCurrentVisible and removeCurrent use, and
 * that createPattern uses for types 2 to 4. loadImage decodes a bitmap header and data into a
 * FixedTypeBrush stored under that id and switches the type to 4, so a later selectCurrent(4) or
 * selectCurrent(5) returns it. setCurrentVisible flags stored entries, prune later drops the
 * flagged ones, and transformPath colours whichever pattern is selected.
 */
package com.belvovio.signature.internal.c.a.a.g.rowcodec;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.BitPacker;
import com.belvovio.signature.internal.c.a.a.g.bitmap.FillPattern;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Color2;
import com.belvovio.signature.internal.c.a.a.g.datautil.LittleEndianReader;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.stroke2.BrushPatterns;
import com.belvovio.signature.internal.c.a.a.g.stroke2.FixedTypeBrush;
import com.belvovio.signature.internal.c.a.a.g.stroke2.MaskFactory;
import com.belvovio.signature.internal.c.a.a.g.stroke2.PixelBrush;
import com.belvovio.signature.internal.c.a.a.g.stroke2.SolidPaint;
import com.belvovio.signature.internal.embedded.rendering.core.runtime.ClassNames;
import com.belvovio.signature.internal.collections.sorted.CollectionLike;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.IDictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.MemoryStream2;

import java.util.Iterator;

public class GraphicsState implements RenderDevice {
    /**
     * Pattern used by setLineWidth, addPoint and transformPath; clearAll sets it to null, and
     * prune or removeCurrent can do so too.
     */
    private PixelBrush currentPattern;
    private IDictionary2<Integer, PixelBrush> images;
    /**
     * Last type passed to selectCurrent other than 5, or 4 after loadImage; type 5 re-creates a
     * pattern of this type.
     */
    private int currentType;
    private int currentId;
    /**
     * Resolution assumed for images whose header carries none; reset sets it to 300.
     */
    private int defaultDpi;
    /**
     * Passed to setHidden on each non-null pattern built for types 2 to 5.
     */
    private boolean visible = true;

    public GraphicsState() {
        this.images = new Dictionary2<Integer, PixelBrush>();
        this.reset();
    }

    /**
     * Private, so the constructor's call always runs this version and not a same-named method
     * declared in a subclass.
     */
    private void reset() {
        this.defaultDpi = 300;
        this.currentPattern = new SolidPaint();
        this.currentType = 0;
    }

    @Override
    public void setLineWidth(int length) {
        // Forwards the value as a float to the pattern's setAngle; does nothing while no pattern
        // is selected.
        if (this.currentPattern != null)
            this.currentPattern.setAngle((float) length);
    }

    @Override
    public void setDrawVisible(boolean value) {
        this.visible = value;
    }

    @Override
    public void setCurrentVisible(boolean hidePattern) {
        // Flags the stored pattern for the current id, and prune removes entries flagged true; ids
        // not in the table are ignored.
        if (this.images.containsKey(this.currentId))
            this.images.get_Item(this.currentId).setDirty(hidePattern);
    }

    @Override
    public void setCurrentId(int id) {
        this.currentId = id;
    }

    public PixelBrush getCurrentPattern() {
        return currentPattern;
    }

    @Override
    public void selectCurrent(int type) {
        this.currentPattern = createPattern(type);
        // Type 5 re-creates the previous type, so it must not overwrite currentType, or a second
        // selectCurrent(5) would lose that type.
        if (type != 5)
            this.currentType = type;
    }

    @Override
    public void loadImage(byte[] imageBytes) {
        if (imageBytes == null)
            return;

        LittleEndianReader reader = new LittleEndianReader(new MemoryStream2(imageBytes));
        int read = 0;
        int wRead = 0;

        // header: format, two reserved bytes, depth, height, width; format 20 adds x/y resolution
        int format = (int) reader.readSByte() & 0xff;
        // The two reserved bytes are read only to move past them.
        wRead = reader.readSByte();
        wRead = reader.readSByte();
        byte[] patternBytes;

        // This header depth is later replaced by the value returned from reorderInterlaced.
        int depth = reader.readSByte();
        int height = reader.readUInt16() & 0xFFFF;
        int width = reader.readUInt16() & 0xFFFF;
        // Eight header bytes so far; format 20 brings the count to twelve, and everything after
        // the header is bitmap data.
        read += 1 * 4 + 2 * 2;
        int xResolution = defaultDpi, yResolution = defaultDpi;
        if (format == 20) {
            xResolution = reader.readUInt16() & 0xFFFF;
            yResolution = reader.readUInt16() & 0xFFFF;
            read += 2 * 2;
        }

        patternBytes = reader.readBytes((int) (imageBytes.length - read));

        // Rows are whole bytes: a width of 10 becomes 16, giving 2 bytes per row.
        if (width % 8 != 0) {
            width = (width / 8 + 1) * 8;
        }

        // Pads with zeros or truncates so the data holds exactly width / 8 bytes per row: 16 wide
        // by 3 high needs 6 bytes.
        if (patternBytes.length != width / 8 * height) {
            byte[] trunkPatternBytes = new byte[width / 8 * height];
            SystemArray.copyRaw(patternBytes, 0, trunkPatternBytes, 0,
                    Math.min(patternBytes.length, trunkPatternBytes.length));
            patternBytes = trunkPatternBytes;
        }

        // reorderInterlaced returns a two-element array holding the reordered bytes and the value
        // then used as depth.
        Object tuple = (Object) BitPacker
                .reorderInterlaced(BitPacker.toBitArray(patternBytes), width, height);

        byte[] pattern = TypeUtils.castTo(((Object[]) tuple)[0], byte[].class);
        depth = TypeUtils.unboxTo(((Object[]) tuple)[1], int.class).intValue();
        // Derived from the bit count: 8 bytes at depth 16 give 64 / 16 = 4.
        int physicalHeight = 8 * pattern.length / depth;

        float scaleX = 1.0f;
        float scaleY = 1.0f;

        // Bitmaps declaring another resolution are scaled to 300 dpi: at 600 dpi both factors are
        // 0.5 and the data is resampled to half size.
        if (format == 20 && (xResolution != 300 || yResolution != 300)) {
            scaleX = 300f / (float) xResolution;
            scaleY = 300f / (float) yResolution;
            pattern = BitPacker.resampleBitData(pattern, physicalHeight, depth, scaleX, scaleY);
        }

        FixedTypeBrush brush = new FixedTypeBrush(this.currentId, TypeUtils.toInt(physicalHeight * scaleX),
                TypeUtils.toInt(depth * scaleY), pattern);

        // Replaces any brush already stored under this id.
        if (this.images.containsKey(this.currentId))
            this.images.set_Item(this.currentId, brush);
        else
            this.images.addItem(this.currentId, brush);

        // Marks the image type so a later selectCurrent(5) looks up the stored image for the
        // current id.
        this.currentType = 0x4;
    }

    @Override
    public void addPoint(float x, float y) {
        // Points are dropped while no pattern is selected.
        if (this.currentPattern != null)
            this.currentPattern.addOffset(new PointF2(x, y));
    }

    @Override
    public void clearAll() {
        this.images.clear();
        this.currentPattern = null;
    }

    @Override
    public void prune() {
        // Collects flagged keys first and removes them in a second pass, so the dictionary isn't
        // changed while its key iterator is open.
        CollectionLike keys = this.images.getKeys();
        ItemList cis = new ItemList2(this.images.size());
        Iterator iterator = keys.getIterator();

        try {
            while (iterator.hasNext()) {
                int v = TypeUtils.unboxTo(iterator.next(), int.class).intValue();
                if (this.images.get_Item(v).isDirty())
                    cis.addItem(v);
            }
        } finally {
            // Iterators that are Disposable are released even when the loop throws.
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }

        }

        Iterator iterator2 = cis.getIterator();

        try {
            while (iterator2.hasNext()) {
                int o = TypeUtils.unboxTo(iterator2.next(), int.class).intValue();
                this.images.removeItemByKey(o);
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator2, Disposable.class)) {
                ((Disposable) iterator2).dispose();
            }

        }

        // A flagged selected pattern is dropped as well, whether or not it is in the table.
        if (this.currentPattern != null && this.currentPattern.isDirty())
            this.currentPattern = null;
    }

    @Override
    public void removeCurrent() {
        this.images.removeItemByKey(this.currentId);

        // Deselects the current pattern only when its getStride value equals the removed id.
        if (this.currentPattern != null && this.currentPattern.getStride() == this.currentId)
            this.currentPattern = null;
    }

    @Override
    public PixelBrush findPattern(int id) {
        // Returns null for ids not in the table.
        if (this.images.containsKey(id))
            return this.images.get_Item(id);
        return null;
    }

    /**
     * Builds a pattern for a fill type without selecting it, except type 5, which also sets
     * currentPattern; types 0 and 1 are matched through ClassNames.equals against FillPattern
     * values 0 and 1 and yield solid paints without setHidden.
     */
    public PixelBrush createPattern(int type) {
        PixelBrush pattern = null;

        if (ClassNames.equals(FillPattern.class, type, FillPattern.class, 0L))
            pattern = new SolidPaint();
        else if (ClassNames.equals(FillPattern.class, type, FillPattern.class, 1L))
            pattern = new SolidPaint(true);
        else {
            switch (type) {
                case 2:
                    pattern = MaskFactory
                            .createMask(this.currentId);
                    break;
                case 3:
                    pattern = BrushPatterns.createPattern(this.currentId);
                    break;
                case 4:
                    // Leaves pattern null when nothing is stored under the current id, which falls
                    // back to a solid paint below.
                    if (this.images.containsKey(this.currentId))
                        pattern = this.images.get_Item(this.currentId);
                    break;
                case 5:
                    // currentType is never 5, since selectCurrent skips it and only 0 and 4 are
                    // set elsewhere, so this recursion goes one level deep.
                    this.currentPattern = this.createPattern(this.currentType);
                    pattern = this.currentPattern;
                    break;
                default:

                    break;


            }

            // Unknown types and type 4 with nothing stored fall back to a plain SolidPaint; found
            // patterns take the current visibility flag.
            if (pattern == null)
                pattern = new SolidPaint();
            else
                pattern.setHidden(this.visible);
        }

        return pattern;
    }


    /**
     * Needs a selected pattern; sets its fill colour and returns the paint that pattern builds.
     */
    public Color2 transformPath(Color2 argb) {
        currentPattern.setFillColor(argb);
        return currentPattern.createPaint();
    }
}
