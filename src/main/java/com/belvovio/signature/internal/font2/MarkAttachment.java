/*
 * Parses one mark-attachment subtable from a font stream into two maps of anchor points keyed by
 * glyph, then hands both maps to a FontCacheMap. The constructor records where the subtable lives;
 * load seeks there, reads the header and two coverage subtables, and fills markBaseAnchors and
 * markLigatureAnchors through loadBaseAnchors and loadMarkAnchors, which call readAnchor for each
 * anchor. Every offset read from the data is relative to tableOffset plus the first entry of
 * offsets. The two loaders restore the stream position when they finish.
 */
package com.belvovio.signature.internal.font2;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.paths.FontDataReader;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;

public class MarkAttachment {
    private FontDataReader reader;
    private long tableOffset;
    private long baseOffset;
    private List<Long> offsets;
    private Dictionary<Long, Dictionary<Integer, Point3>> markBaseAnchors;
    private Dictionary<Long, Dictionary<Integer, Point3>> markLigatureAnchors;
    private FontCacheMap attachment;
    
    public final FontCacheMap getAttachment() {
        return attachment;
    }
    
    public final void setAttachment(FontCacheMap value) {
        attachment = value;
    }
    
    /**
     * offsets starts with the single subtable offset, and that first entry is the only one the
     * class reads.
     */
    public MarkAttachment(FontDataReader _reader, long tableOffset, long offset) {
        markBaseAnchors = new Dictionary<Long, Dictionary<Integer, Point3>>();
        markLigatureAnchors = new Dictionary<Long, Dictionary<Integer, Point3>>();
        reader = _reader;
        baseOffset = reader.getStream().getPosition();
        this.tableOffset = tableOffset;
        List<Long> offsets = new List<Long>();
        offsets.addItem(offset);
        this.offsets = offsets;
        setAttachment(new FontCacheMap());
    }
    
    /**
     * The header is a format word followed by five unsigned 16-bit fields: two coverage offsets,
     * the class count and the offsets of the two anchor arrays. Both coverage subtables are parsed
     * before the anchors because the loaders turn record positions into glyph ids through their
     * glyph maps.
     */
    public final void load() {
        reader.getStream().setPosition(tableOffset + offsets.get_Item(0));
        // leading format field is not used
        reader.readInt16();
        long markCoverageOffset = reader.readUInt16() & 0xFFFFL;
        long ligatureCoverageOffset = reader.readUInt16() & 0xFFFFL;
        int markClassCount = reader.readUInt16() & 0xFFFF;
        long markBaseOffset = reader.readUInt16() & 0xFFFFL;
        long markLigatureOffset = reader.readUInt16() & 0xFFFFL;
        CmapSubtable markCoverageSubtable = new CmapSubtable(reader, tableOffset + offsets.get_Item(0) + markCoverageOffset);
        markCoverageSubtable.parseSubtable();
        CmapSubtable ligatureCoverageSubtable = new CmapSubtable(reader, tableOffset + offsets.get_Item(0) + ligatureCoverageOffset);
        ligatureCoverageSubtable.parseSubtable();
        loadBaseAnchors(markBaseOffset, markCoverageSubtable);
        loadMarkAnchors(markLigatureOffset, ligatureCoverageSubtable, markClassCount);
        getAttachment().setPrimaryCache(markBaseAnchors);
        getAttachment().setSecondaryCache(markLigatureAnchors);
    }
    
    /**
     * Reads a count and then pairs of an id and an anchor offset; each valid anchor goes into a
     * one-entry map keyed by that id, stored under the glyph at the same position in the coverage
     * subtable. Records whose anchor has an unknown format are skipped, so the result can hold
     * fewer entries than the count.
     */
    private void loadBaseAnchors(long markBaseOffset, CmapSubtable subtable) {
        long position = reader.getStream().getPosition();
        reader.getStream().setPosition(tableOffset + offsets.get_Item(0) + markBaseOffset);
        int indexCount = reader.readUInt16() & 0xFFFF;
        for (int j = 0; j < indexCount; j++) {
            int id = reader.readUInt16() & 0xFFFF;
            long squenceOffset = reader.readUInt16() & 0xFFFFL;
            Dictionary<Integer, Point3> squence = new Dictionary<Integer, Point3>();
            long offset = markBaseOffset + squenceOffset;
            Point3 anchor = readAnchor(offset).toPoint();
            if (anchor.getX() == Integer.MIN_VALUE)
                continue;
            squence.addItem(id, anchor.toPoint());
            markBaseAnchors.addItem(subtable.getGlyphMap().get_Item(j & 0xFFFFFFFFL), squence);
        }
        reader.getStream().setPosition(position);
    }
    
    /**
     * Each record holds markClassCount anchor offsets, and its anchors are keyed by class index;
     * an anchor with an unknown format leaves a gap instead of dropping the record. For
     * markClassCount 2 and a record whose second anchor is invalid, the stored map has only key 0.
     */
    private void loadMarkAnchors(long offset, CmapSubtable subtable, int markClassCount) {
        long position = reader.getStream().getPosition();
        reader.getStream().setPosition(tableOffset + offsets.get_Item(0) + offset);
        int markCount = reader.readUInt16() & 0xFFFF;
        for (int i = 0; i < markCount; i++) {
            Dictionary<Integer, Point3> squence = new Dictionary<Integer, Point3>();
            for (int j = 0; j < markClassCount; j++) {
                long squenceOffset = reader.readUInt16() & 0xFFFFL;
                long anchorOffset = offset + squenceOffset;
                Point3 anchor = readAnchor(anchorOffset).toPoint();
                if (anchor.getX() == Integer.MIN_VALUE)
                    continue;
                squence.addItem(j, anchor.toPoint());
            }
            markLigatureAnchors.addItem(subtable.getGlyphMap().get_Item(i & 0xFFFFFFFFL), squence);
        }
        reader.getStream().setPosition(position);
    }
    
    /**
     * Returns the x and y coordinates for anchor formats 1 to 3 and ignores their later fields;
     * any other format gives a point with both coordinates at Integer.MIN_VALUE, which the loaders
     * treat as a skip marker. After a known format it seeks back to the saved position, so the
     * loaders' sequential reads resume where they stopped.
     */
    private Point3 readAnchor(long offset) {
        long position = reader.getStream().getPosition();
        reader.getStream().setPosition(tableOffset + offsets.get_Item(0) + offset);
        int format = reader.readUInt16() & 0xFFFF;
        short xCoordinate = 0;
        short yCoordinate = 0;
        if (format == 1) {
            xCoordinate = reader.readInt16();
            yCoordinate = reader.readInt16();
        } else if (format == 2) {
            xCoordinate = reader.readInt16();
            yCoordinate = reader.readInt16();
            // anchor point, not used
            reader.readInt16();
        } else if (format == 3) {
            xCoordinate = reader.readInt16();
            yCoordinate = reader.readInt16();
            long xDeviceOffset = reader.readUInt16() & 0xFFFFL;
            long yDeviceOffset = reader.readUInt16() & 0xFFFFL;
            if (xDeviceOffset != 0L) {
            }
            if (yDeviceOffset != 0L) {
            }
        } else {
            Debug2.logLine("Ancor table in Mark-To-Base lookup has wrobg format!!!");
            return new Point3(Integer.MIN_VALUE, Integer.MIN_VALUE);
        }
        Point3 point = new Point3(xCoordinate, yCoordinate);
        reader.getStream().setPosition(position);
        return point;
    }
}
