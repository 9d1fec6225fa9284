package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.port.system.collections.ListUtil;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Drawing record holding a property table, optional format data and optional raw chunks.
 */
class DrawingRecord2 {
    /**
     * Owning worksheets
     */
    private WorksheetCollection owner;
    /**
     * Format data
     */
    ImageCollection formatData;
    /**
     * Table of properties
     */
    private ObjectTable properties;
    /**
     * Unparsed data chunks
     */
    private ArrayList chunks;
    private int recordType;

    /**
     * Constructor
     */
    DrawingRecord2(WorksheetCollection chart, int type) {
        owner = chart;
        properties = new ObjectTable(this);
        recordType = type;
    }

    /**
     * Copies the data of another record
     */
    void copyFrom(DrawingRecord2 source) {
        // Copy the chunks
        if (source.chunks != null) {
            // Only the chunks and the format data are copied, the chunks byte by byte. owner,
            // properties and recordType keep this record's values.
            chunks = new ArrayList();
            for (byte[] sb : (ArrayList<byte[]>) source.chunks) {
                byte[] b = new byte[sb.length];
                System.arraycopy(sb, 0, b, 0, b.length);
                ListUtil.add(chunks, b);
            }
        } else {
            chunks = null;
        }

        // Copy the format data
        if (source.formatData != null) {
            // A new collection is created, so adding to one record's list does not change the
            // other's.
            formatData = new ImageCollection();
            formatData.addAll(source.formatData);
        } else {
            formatData = null;
        }
    }

    /**
     * Returns the record type
     */
    int getSize() {
        // Returns the record type, not a length. Use computeLength for the size.
        return recordType;
    }

    /**
     * Return the format data, creating it if missing
     */
    ImageCollection getFormat() {
        if (formatData == null) {
            formatData = new ImageCollection();
        }
        return formatData;
    }

    /**
     * Gets the property table
     */
    ObjectTable getProperties() {
        return properties;
    }

    /**
     * Creates a new shape through the property table
     */
    ShapeRecordWriter createShape(ShapeCollection drawing, DrawingRecord2 chart) {
        return getProperties().allocate(drawing, chart);
    }

    /**
     * Gets the chunks, creates them if not existent
     */
    ArrayList getChunks() {
        if (chunks == null) {
            chunks = new ArrayList();
        }
        return chunks;
    }

    /**
     * Gets the chunks, but does not create them if not existent
     */
    ArrayList getChunksOrNull() {
        // Lets callers test for chunks without allocating an empty list.
        return chunks;
    }

    /**
     * Gets the length
     */
    int computeLength() {
        int data_size = 8;
        data_size += getProperties().byteSize(); // Property table

        // Unparsed data chunks
        if (chunks == null || chunks.size() == 0) {
            // Minimum size
            data_size += 50;
        } else {
            for (byte[] chunk : (ArrayList<byte[]>) chunks) {
                data_size += chunk.length;
            }
        }
        // 8 fixed bytes plus the property table plus either the chunks or a 50-byte minimum. For
        // example, a 12-byte table with no chunks gives 70.
        return data_size;
    }

    int addString(byte[] raw, String value) {
        return getFormat().addFromBytes(raw, value);
    }
}
