/*
 * Serializes drawing data as DXF-style text, where each item becomes a group-code line followed by
 * a value line. Every typed writer (int, short, double, boolean, string, reference, optional and
 * table variants) turns its value into text and ends in the six-argument writeNamedString. That
 * method applies the precision filter, flags handle-typed codes, pads the key and the value, and
 * passes both lines to writeLine. The private composite writers for spline edges, XRecord-style
 * extended entities and block definitions emit fixed sequences of these pairs. Block definitions
 * also hand this writer to each contained entity's writeDxf, so those entities write through the
 * same methods.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.AttributeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.DoubleList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Nullable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.common.NumberFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.BlockRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.DxfWritable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.SplineEdge;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loaders.DxfEntityWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.lists.GroupList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cadattributes.ExtendedEntityBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.Operators;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadStringValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.DwgReference;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.ObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.generic.KeyValuePair2;

import java.util.Iterator;

// Writes DXF group code/value pairs: spline edges, XRecords, blocks and typed values.
public class DxfWriter implements DxfEntityWriter {
    private final BaseStream output;
    private final Layout document;
    private final int version;
    private final AttributeInfo context;
    /**
     * Pairs written with a higher level than this value are skipped.
     */
    private int precision = 10;

    /**
     * Emits spline edge data in a fixed order: degree (94), rational (73), periodic (74), knot
     * count (95) and control point count (96), then one 40 pair per knot, then the control points
     * with their weights, then the tangents. Every value, including the counts and flags, goes
     * through formatDouble, so integer-like fields are written in whatever text formatDouble gives
     * for a double.
     */
    private void writeSpline(SplineEdge entity, DataWriter writer) {
        this.writeNamedString(writer, IntFormatter.format(94, CultureInfo2.getInvariantCulture()), this.formatDouble(entity.getDegree()));
        this.writeNamedString(writer, IntFormatter.format(73, CultureInfo2.getInvariantCulture()), this.formatDouble(entity.getRational()));
        this.writeNamedString(writer, IntFormatter.format(74, CultureInfo2.getInvariantCulture()), this.formatDouble(entity.getPeriodic()));
        this.writeNamedString(writer, IntFormatter.format(95, CultureInfo2.getInvariantCulture()), this.formatDouble(entity.getKnotCount()));
        this.writeNamedString(writer, IntFormatter.format(96, CultureInfo2.getInvariantCulture()), this.formatDouble(entity.getControlPointCount()));
        // The knot iterator is disposed in the finally block, so it is released even if a write
        // throws partway through the knots.
        DoubleList.DoubleListIterator dli = entity.getKnots().getIterator();
        try {
            while (dli.moveNext()) {
                double knt = Operators.unbox(Double.valueOf(dli.current()), double.class).doubleValue();
                this.writeNamedString(writer, IntFormatter.format(40, CultureInfo2.getInvariantCulture()), this.formatDouble(knt));
            }
        } finally {
            if (Operators.isInstance(dli, Disposable.class)) {
                ((Disposable) dli).dispose();
            }
        }

        // Each control point produces a 10/20 pair for X and Y, and a 42 weight follows only while
        // i is below the weight count. Example: with 4 control points and 2 weights the codes go
        // out as 10,20,42, 10,20,42, 10,20, 10,20, so the weights attach to the first points only.
        // No Z coordinate is written for control points.
        for (int i = 0; i < entity.getControlPoints().size(); ++i) {
            this.writeNamedString(writer, IntFormatter.format(10, CultureInfo2.getInvariantCulture()), this.formatDouble((entity.getControlPoints().get_Item(i)).getX()));
            this.writeNamedString(writer, IntFormatter.format(20, CultureInfo2.getInvariantCulture()), this.formatDouble((entity.getControlPoints().get_Item(i)).getY()));
            if (i < entity.getWeights().getCount()) {
                this.writeNamedString(writer, IntFormatter.format(42, CultureInfo2.getInvariantCulture()), this.formatDouble(entity.getWeights().get(i)));
            }
        }

        // Tangent components go out as 12/22 (start) and 13/23 (end) pairs.
        this.writeNamedString(writer, IntFormatter.format(12, CultureInfo2.getInvariantCulture()), this.formatDouble(entity.getStartTangent().getX()));
        this.writeNamedString(writer, IntFormatter.format(22, CultureInfo2.getInvariantCulture()), this.formatDouble(entity.getStartTangent().getY()));
        this.writeNamedString(writer, IntFormatter.format(13, CultureInfo2.getInvariantCulture()), this.formatDouble(entity.getEndTangent().getX()));
        this.writeNamedString(writer, IntFormatter.format(23, CultureInfo2.getInvariantCulture()), this.formatDouble(entity.getEndTangent().getY()));
    }

    /**
     * Writes the XRecord-style extended entity in this order: an optional subclass marker, four
     * reference-backed fields, one 340 pair per attribute, the location and scale, and finally the
     * bare name.
     */
    private void writeExtendedEntity(ExtendedEntityBase entity, DataWriter writer) {
        // The AcDbXrecord marker appears only when the record version reference is required; in
        // that case the writeObject call below also writes the version, since writeObject writes
        // any required reference.
        if (entity.getRecordVersion().isRequired()) {
            this.writeNamedString(writer, "100", "AcDbXrecord");
        }

        // Each writeObject call takes its group code from the reference itself, so these fields
        // carry their own codes and are dropped when they are neither required nor holding a valid
        // value.
        this.writeObject(writer, entity.getRecordVersion());
        this.writeObject(writer, entity.getGroupFlags());
        this.writeObject(writer, entity.getEdgeFlags());
        this.writeObject(writer, entity.getExtFlags());

        Iterator iterator = entity.getAttributeList().iterator();
        try {
            while (iterator.hasNext()) {
                // The attribute list must hold only CadStringValue elements, or this cast throws
                // ClassCastException; each text is written under code 340, in list order, and an
                // empty list writes nothing here.
                CadStringValue val = (CadStringValue) iterator.next();
                this.writeNamedString(writer, IntFormatter.toText(340), val.getText());
            }
        } finally {
            // The iterator is disposed only when it implements Disposable, and the finally block
            // does so even if a write fails.
            if (Operators.iteratorIs(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // Unlike the spline and block base points, these coordinates go through writeObject, so
        // each axis uses the group code stored on its reference and can be omitted on its own.
        this.writeObject(writer, entity.getLocation().getX());
        this.writeObject(writer, entity.getLocation().getY());
        this.writeObject(writer, entity.getLocation().getZ());
        this.writeObject(writer, entity.getScale());
        // The name goes out through writeRawString: a single value line with no group-code line
        // before it and no precision check.
        this.writeRawString(writer, entity.getName());
    }

    /**
     * Writes one BLOCK ... ENDBLK section from a dictionary entry's BlockRecord value. Header
     * pairs come from the record's begin-side fields, then every filtered entity writes itself,
     * then the ENDBLK pairs come from the end-side fields.
     */
    private void writeBlockDefinition(KeyValuePair2<?, ?> item, DataWriter writer) {
        // The calls below dereference the result, so the entry value is expected to be a
        // BlockRecord.
        BlockRecord blockRecord = Operators.as(item.getValue(), BlockRecord.class);
        // A record with a null or empty name produces no output at all: no header, no entities and
        // no ENDBLK.
        if (!StringUtils.isNullOrEmpty(blockRecord.getName())) {
            this.writeNamedString(writer, "0", "BLOCK");
            // This is the handle of the BLOCK entity; the ENDBLK section writes the record's
            // separate end handle.
            this.writeNamedString(writer, IntFormatter.toText(5), blockRecord.getBeginHandle());
            this.writeObject(writer, blockRecord.getOwnerValue());
            this.writeNamedString(writer, "100", "AcDbEntity");
            if (blockRecord.isBeginInPaperSpace()) {
                // Code 67 with value 1 is written only for paper space, with index 0, key width 3
                // and value width 6; index 0 passes the precision filter whenever precision is
                // zero or more.
                this.writeNamedString(writer, IntFormatter.toText(67), "1", 0, 3, 6);
            }

            // The begin layer is written as a plain string, while the ENDBLK section reads the end
            // layer's text through getText.
            this.writeNamedString(writer, IntFormatter.toText(8), blockRecord.getBeginLayer());
            this.writeObject(writer, blockRecord.getBeginLineType());
            this.writeObject(writer, blockRecord.getBeginColor());
            this.writeObject(writer, blockRecord.getBeginLineWeight());
            this.writeObject(writer, blockRecord.getBeginLineTypeScale());
            this.writeObject(writer, blockRecord.getBeginVisibility());
            this.writeNamedString(writer, "100", "AcDbBlockBegin");
            // The block name is written twice, under code 2 here and under code 3 after the base
            // point.
            this.writeNamedString(writer, IntFormatter.toText(2), blockRecord.getName());
            // The flags are turned into text and given width 6 by padLeft here, before
            // writeNamedString applies its own value length of 1.
            this.writeNamedString(writer, IntFormatter.toText(70), padLeft(NumberFormatter.toText(blockRecord.getFlags()), 6));
            this.writeObject(writer, blockRecord.getBlockTypeValue());
            // The base point uses fixed codes 10/20/30 and bypasses the reference checks, so all
            // three coordinates are written for every named block.
            this.writeNamedString(writer, IntFormatter.toText(10), this.formatDouble(blockRecord.getBasePoint().getX()));
            this.writeNamedString(writer, IntFormatter.toText(20), this.formatDouble(blockRecord.getBasePoint().getY()));
            this.writeNamedString(writer, IntFormatter.toText(30), this.formatDouble(blockRecord.getBasePoint().getZ()));
            this.writeNamedString(writer, "3", blockRecord.getName());
            this.writeObject(writer, blockRecord.getXrefPath());
            this.writeObject(writer, blockRecord.getDescription());
            this.writeObject(writer, blockRecord.getExtensionData());
            // Only the entities returned by filterEntities are written. Each receives this writer
            // and the same DataWriter, so its pairs land between the block header and ENDBLK.
            Iterator iterator = this.filterEntities(blockRecord).iterator();

            try {
                while (iterator.hasNext()) {
                    DxfWritable entity = (DxfWritable) iterator.next();
                    entity.writeDxf(this, writer);
                }
            } finally {
                // The iterator is disposed only when it implements Disposable, even if an entity's
                // writeDxf throws.
                if (Operators.iteratorIs(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }

            // ENDBLK repeats the header's pattern of handle, owner, AcDbEntity marker and optional
            // paper-space flag, using the record's end-side handle, layer and display properties.
            this.writeNamedString(writer, "0", "ENDBLK");
            this.writeNamedString(writer, IntFormatter.toText(5), blockRecord.getEndHandle());
            this.writeObject(writer, blockRecord.getOwnerValue());
            this.writeNamedString(writer, "100", "AcDbEntity");
            if (blockRecord.isEndInPaperSpace()) {
                this.writeNamedString(writer, IntFormatter.toText(67), "1", 0, 3, 6);
            }

            this.writeNamedString(writer, IntFormatter.toText(8), blockRecord.getEndLayer().getText());
            this.writeObject(writer, blockRecord.getEndLineType());
            this.writeObject(writer, blockRecord.getEndColor());
            this.writeObject(writer, blockRecord.getEndLineWeight());
            this.writeObject(writer, blockRecord.getEndLineTypeScale());
            this.writeObject(writer, blockRecord.getEndVisibility());
            this.writeNamedString(writer, "100", "AcDbBlockEnd");
        }
    }

    /**
     * Writes a reference under the group code it carries. Since && binds tighter than ||, the test
     * reads required OR (has value AND valid): a required reference is written even when it is
     * empty or invalid, and an optional one only when it holds a valid value.
     */
    public final void writeObject(DataWriter writer, DwgReference value) {
        int key = value.getGroupCode();
        if (value.isRequired() || value.hasValue() && value.isValid()) {
            this.writeNamedString(writer, IntFormatter.toText(key), this.formatValue(value));
        }

    }

    /**
     * This overload and the typed ones below format the value first, then defer to the String
     * version, so the formatting runs even when the entry ends up skipped.
     */
    public final void writeTableEntry(Dictionary2<String, GroupList<DwgReference>> table, DataWriter writer, int key, int val, String tableKey) {
        this.writeTableEntry(table, writer, key, this.formatInt(val), tableKey);
    }

    public final void writeTableEntry(Dictionary2<String, GroupList<DwgReference>> table, DataWriter writer, int key, double val, String tableKey) {
        this.writeTableEntry(table, writer, key, this.formatDouble(val), tableKey);
    }

    public final void writeTableEntry(Dictionary2<String, GroupList<DwgReference>> table, DataWriter writer, int key, short val, String tableKey) {
        this.writeTableEntry(table, writer, key, this.formatShort(val), tableKey);
    }

    public final void writeTableEntry(Dictionary2<String, GroupList<DwgReference>> table, DataWriter writer, int key, boolean val, String tableKey) {
        this.writeTableEntry(table, writer, key, this.formatBoolean(val), tableKey);
    }

    /**
     * The reference is formatted with formatValue, but whether it is written depends on the table
     * entry's flags, not on this reference's own flags.
     */
    public final void writeTableEntry(Dictionary2<String, GroupList<DwgReference>> table, DataWriter writer, int key, DwgReference val, String tableKey) {
        this.writeTableEntry(table, writer, key, this.formatValue(val), tableKey);
    }

    /**
     * Looks up the group list under tableKey and the reference for key within it, and uses that
     * reference's required, has-value and valid flags to decide whether to write. The text written
     * is the caller's value, not the stored reference's. Example: if the stored reference for key
     * 62 is not required and has no value, nothing is written, whatever value is passed.
     */
    public final void writeTableEntry(Dictionary2<String, GroupList<DwgReference>> table, DataWriter writer, int key, String value, String tableKey) {
        DwgReference tmp = (table.get_Item(tableKey)).getByCode(key);
        if (tmp.isRequired() || tmp.hasValue() && tmp.isValid()) {
            this.writeNamedString(writer, IntFormatter.toText(key), value);
        }

    }

    /**
     * Each overload family fills in index 0, key width 3 and value width 1, so a short call passes
     * the precision filter and pads the key to width 3.
     */
    public final void writeOptionalInt(DataWriter writer, int key, Nullable<Integer> val) {
        this.writeOptionalInt(writer, key, val, 0, 3, 1);
    }

    public final void writeOptionalInt(DataWriter writer, int key, Nullable<Integer> val, int index) {
        this.writeOptionalInt(writer, key, val, index, 3, 1);
    }

    public final void writeOptionalInt(DataWriter writer, int key, Nullable<Integer> val, int index, int count) {
        this.writeOptionalInt(writer, key, val, index, count, 1);
    }

    public final void writeOptionalInt(DataWriter writer, int key, Nullable<Integer> val, int index, int count, int length) {
        // An empty Nullable writes nothing; otherwise the unboxed int is written through writeInt
        // with the same index and widths.
        if (val.hasValue()) {
            this.writeInt(writer, key, val.getValue().intValue(), index, count, length);
        }

    }

    protected final void writeInt(DataWriter writer, int key, int val) {
        this.writeInt(writer, key, val, 0, 3, 1);
    }

    protected final void writeInt(DataWriter writer, int key, int val, int index) {
        this.writeInt(writer, key, val, index, 3, 1);
    }

    protected final void writeInt(DataWriter writer, int key, int val, int index, int count) {
        this.writeInt(writer, key, val, index, count, 1);
    }

    /**
     * The numeric key is turned into text with the invariant culture, so the group-code line does
     * not depend on the default locale.
     */
    public final void writeInt(DataWriter writer, int key, int val, int index, int count, int length) {
        this.writeNamedString(writer, IntFormatter.format(key, CultureInfo2.getInvariantCulture()), this.formatInt(val), index, count, length);
    }

    public final void writeOptionalShort(DataWriter writer, int key, Nullable<Short> val) {
        this.writeOptionalShort(writer, key, val, 0, 3, 1);
    }

    public final void writeOptionalShort(DataWriter writer, int key, Nullable<Short> val, int index) {
        this.writeOptionalShort(writer, key, val, index, 3, 1);
    }

    public final void writeOptionalShort(DataWriter writer, int key, Nullable<Short> val, int index, int count) {
        this.writeOptionalShort(writer, key, val, index, count, 1);
    }

    public final void writeOptionalShort(DataWriter writer, int key, Nullable<Short> val, int index, int count, int length) {
        // An empty Nullable writes nothing; otherwise the unboxed short goes through writeShort.
        if (val.hasValue()) {
            this.writeShort(writer, key, val.getValue().shortValue(), index, count, length);
        }

    }

    protected final void writeShort(DataWriter writer, int key, short val) {
        this.writeShort(writer, key, val, 0, 3, 1);
    }

    protected final void writeShort(DataWriter writer, int key, short val, int index) {
        this.writeShort(writer, key, val, index, 3, 1);
    }

    protected final void writeShort(DataWriter writer, int key, short val, int index, int count) {
        this.writeShort(writer, key, val, index, count, 1);
    }

    /**
     * Like writeInt, the key is formatted with the invariant culture and the value through
     * formatShort before the shared writeNamedString.
     */
    public final void writeShort(DataWriter writer, int key, short val, int index, int count, int length) {
        this.writeNamedString(writer, IntFormatter.format(key, CultureInfo2.getInvariantCulture()), this.formatShort(val), index, count, length);
    }

    public final void writeOptionalDouble(DataWriter writer, int key, Nullable<Double> val) {
        this.writeOptionalDouble(writer, key, val, 0, 3, 1);
    }

    public final void writeOptionalDouble(DataWriter writer, int key, Nullable<Double> val, int index) {
        this.writeOptionalDouble(writer, key, val, index, 3, 1);
    }

    public final void writeOptionalDouble(DataWriter writer, int key, Nullable<Double> val, int index, int count) {
        this.writeOptionalDouble(writer, key, val, index, count, 1);
    }

    public final void writeOptionalDouble(DataWriter writer, int key, Nullable<Double> val, int index, int count, int length) {
        // An empty Nullable writes nothing; otherwise the unboxed double goes through writeDouble.
        if (val.hasValue()) {
            this.writeDouble(writer, key, val.getValue().doubleValue(), index, count, length);
        }

    }

    public final void writeDouble(DataWriter writer, int key, double val) {
        this.writeDouble(writer, key, val, 0, 3, 1);
    }

    public final void writeDouble(DataWriter writer, int key, double val, int index) {
        this.writeDouble(writer, key, val, index, 3, 1);
    }

    public final void writeDouble(DataWriter writer, int key, double val, int index, int count) {
        this.writeDouble(writer, key, val, index, count, 1);
    }

    /**
     * The value text comes from formatDouble, the same formatter the spline and base-point writers
     * use.
     */
    public final void writeDouble(DataWriter writer, int key, double val, int index, int count, int length) {
        this.writeNamedString(writer, IntFormatter.format(key, CultureInfo2.getInvariantCulture()), this.formatDouble(val), index, count, length);
    }

    public final void writeOptionalString(DataWriter writer, int key, String val) {
        this.writeOptionalString(writer, key, val, 0, 3, 1);
    }

    public final void writeOptionalString(DataWriter writer, int key, String val, int index) {
        this.writeOptionalString(writer, key, val, index, 3, 1);
    }

    public final void writeOptionalString(DataWriter writer, int key, String val, int index, int count) {
        this.writeOptionalString(writer, key, val, index, count, 1);
    }

    public final void writeOptionalString(DataWriter writer, int key, String val, int index, int count, int length) {
        // Null or empty strings write nothing, so no group-code line is left without its value
        // line.
        if (!StringUtils.isNullOrEmpty(val)) {
            this.writeString(writer, key, val, index, count, length);
        }

    }

    public final void writeString(DataWriter writer, int key, String val) {
        this.writeString(writer, key, val, 0, 3, 1);
    }

    public final void writeString(DataWriter writer, int key, String val, int index) {
        this.writeString(writer, key, val, index, 3, 1);
    }

    public final void writeString(DataWriter writer, int key, String val, int index, int count) {
        this.writeString(writer, key, val, index, count, 1);
    }

    /**
     * Unlike the typed writers, the string value is passed on unchanged, with no formatting step.
     */
    public final void writeString(DataWriter writer, int key, String val, int index, int count, int length) {
        this.writeNamedString(writer, IntFormatter.format(key, CultureInfo2.getInvariantCulture()), val, index, count, length);
    }

    public final void writeNamedBoolean(DataWriter writer, String key, boolean val) {
        this.writeNamedBoolean(writer, key, val, 0, 3, 1);
    }

    public final void writeNamedBoolean(DataWriter writer, String key, boolean val, int index) {
        this.writeNamedBoolean(writer, key, val, index, 3, 1);
    }

    public final void writeNamedBoolean(DataWriter writer, String key, boolean val, int index, int count) {
        this.writeNamedBoolean(writer, key, val, index, count, 1);
    }

    /**
     * The named variants take the group code already as text, so no integer-to-text step happens
     * before writeNamedString.
     */
    public final void writeNamedBoolean(DataWriter writer, String key, boolean val, int index, int count, int length) {
        this.writeNamedString(writer, key, this.formatBoolean(val), index, count, length);
    }

    protected final void writeNamedShort(DataWriter writer, String key, short val) {
        this.writeNamedShort(writer, key, val, 0, 3, 1);
    }

    protected final void writeNamedShort(DataWriter writer, String key, short val, int index) {
        this.writeNamedShort(writer, key, val, index, 3, 1);
    }

    protected final void writeNamedShort(DataWriter writer, String key, short val, int index, int count) {
        this.writeNamedShort(writer, key, val, index, count, 1);
    }

    public final void writeNamedShort(DataWriter writer, String key, short val, int index, int count, int length) {
        this.writeNamedString(writer, key, this.formatShort(val), index, count, length);
    }

    public final void writeNamedDouble(DataWriter writer, String key, double val) {
        this.writeNamedDouble(writer, key, val, 0, 3, 1);
    }

    public final void writeNamedDouble(DataWriter writer, String key, double val, int index) {
        this.writeNamedDouble(writer, key, val, index, 3, 1);
    }

    public final void writeNamedDouble(DataWriter writer, String key, double val, int index, int count) {
        this.writeNamedDouble(writer, key, val, index, count, 1);
    }

    public final void writeNamedDouble(DataWriter writer, String key, double val, int index, int count, int length) {
        this.writeNamedString(writer, key, this.formatDouble(val), index, count, length);
    }

    protected final void writeNamedInt(DataWriter writer, String key, int val) {
        this.writeNamedInt(writer, key, val, 0, 3, 1);
    }

    protected final void writeNamedInt(DataWriter writer, String key, int val, int index) {
        this.writeNamedInt(writer, key, val, index, 3, 1);
    }

    protected final void writeNamedInt(DataWriter writer, String key, int val, int index, int count) {
        this.writeNamedInt(writer, key, val, index, count, 1);
    }

    public final void writeNamedInt(DataWriter writer, String key, int val, int index, int count, int length) {
        this.writeNamedString(writer, key, this.formatInt(val), index, count, length);
    }

    public final void writeNamedReference(DataWriter writer, String key, DwgReference val) {
        this.writeNamedReference(writer, key, val, 0, 3, 1);
    }

    protected final void writeNamedReference(DataWriter writer, String key, DwgReference val, int index) {
        this.writeNamedReference(writer, key, val, index, 3, 1);
    }

    protected final void writeNamedReference(DataWriter writer, String key, DwgReference val, int index, int count) {
        this.writeNamedReference(writer, key, val, index, count, 1);
    }

    /**
     * The reference is formatted without checking its required or valid flags, unlike writeObject,
     * so the pair is written whenever the precision filter passes.
     */
    public final void writeNamedReference(DataWriter writer, String key, DwgReference val, int index, int count, int length) {
        this.writeNamedString(writer, key, this.formatValue(val), index, count, length);
    }

    public final void writeNamedString(DataWriter writer, String key, String val) {
        this.writeNamedString(writer, key, val, 0, 3, 1);
    }

    public final void writeNamedString(DataWriter writer, String key, String val, int index) {
        this.writeNamedString(writer, key, val, index, 3, 1);
    }

    public final void writeNamedString(DataWriter writer, String key, String val, int index, int count) {
        this.writeNamedString(writer, key, val, index, count, 1);
    }

    /**
     * The core of every pair writer. The pair is skipped entirely when index exceeds precision:
     * with the default precision of 10, index 0 passes and index 11 is dropped. Otherwise the key
     * line and then the value line are written, and the value line carries the isHandle flag
     * worked out below.
     */
    public final void writeNamedString(DataWriter writer, String key, String val, int index, int count, int length) {
        if (this.precision >= index) {
            boolean isHandle = false;
            // Keys arrive as text, so the number is parsed back here to classify it. A number that
            // is not a defined GroupCode leaves isHandle false.
            int keyValue = IntFormatter.parse(key);
            if (EnumBase.isDefined(Operators.typeOf(GroupCode.class), keyValue)) {
                int typeValue = ObjectFactory.getValueType(keyValue);
                // Only value types 6, 2 and 1 from ObjectFactory.getValueType set isHandle; every
                // other type writes the value with isHandle false.
                if ((typeValue == 6) || (typeValue == 2) || typeValue == 1) {
                    isHandle = true;
                }
            }

            // The key line must come before the value line. The key is padded to width count and
            // the value to width length through padLeft.
            this.writeRawString(writer, padLeft(key, count));
            this.writeLine(writer, padLeft(val, length), isHandle);
        }

    }

    /**
     * Writes one bare line with isHandle false and without the precision check, so it is written
     * even when precision is below every index in use.
     */
    protected final void writeRawString(DataWriter writer, String value) {
        this.writeLine(writer, value, false);
    }

}
