package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.DwgBlockBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.DwgCommonData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.TagGroup;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cad.NamedObjectDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loaders.DxfEntityWriter;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.tables.AppIdRecord;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.tables.DimStyleRecord;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.tables.LayerRecord;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.tables.LineTypeRecord;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.tables.SymbolTableEntry;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.tables.TextStyleRecord;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.tables.UcsRecord;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.tables.ViewRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadHandleValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadStringValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.DoubleProperty;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.collections.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.util.Iterator;

/**
 * Writes symbol table records (APPID, UCS, VIEW, STYLE, LAYER, LTYPE) and table headers as
 * group-code/value pairs through a DataWriter. Each record starts with a group 0 type line, then
 * the shared header from writeTableRecordHeader, then its own groups, and ends with its extended
 * data.
 */
public class ImageDataBlock implements DxfEntityWriter {

    private final BaseStream output;
    private final Layout document;
    private final int version;

    private void writeDimStyleEntry(DimStyleRecord record, DataWriter writer, int collectionId) {
        // The tags to write are looked up by the subclass marker and then by collectionId. No type
        // line or header is written here, so the caller must supply them.
        writeTags(writer, record.subclassTags.get_Item("AcDbDimStyleTableRecord").getTag(collectionId));
    }

    private void writeAppIdEntry(KeyValuePair2<?, ?> entry, DataWriter writer) {
        // The record is taken from the entry's value; the key is not used.
        AppIdRecord record = TypeHelper.castAs(entry.getValue(), AppIdRecord.class);
        writeEntries(writer, "0", "APPID");
        writeTableRecordHeader(record, writer, record.getName(), "AcDbRegAppTableRecord", record.getFlags(), false);
        writeTags(writer, record.getExtendedData());
    }

    private void writeUcsEntry(DwgBlockBase ucsBase, DataWriter writer) {
        UcsRecord ucsRecord = TypeHelper.castAs(ucsBase, UcsRecord.class);

        writeEntries(writer, "0", "UCS");
        writeTableRecordHeader(ucsRecord, writer, ucsRecord.getNameProperty().getValue(), "AcDbUCSTableRecord", ucsRecord.getFlagsProperty().getValue().shortValue(), false);
        // Coordinates follow the 10/20/30 pattern, so X, Y and Z of one point share a last digit:
        // 10/20/30 are the origin, 11/21/31 the X axis, 12/22/32 the Y axis. Reordering these
        // lines changes the output order.
        writeRecordValue(ucsRecord.subclassTags, writer, 10, toDxfValue(ucsRecord.getOrigin().getX()), "AcDbUCSTableRecord");
        writeRecordValue(ucsRecord.subclassTags, writer, 20, toDxfValue(ucsRecord.getOrigin().getY()), "AcDbUCSTableRecord");
        writeRecordValue(ucsRecord.subclassTags, writer, 30, toDxfValue(ucsRecord.getOrigin().getZ()), "AcDbUCSTableRecord");
        writeRecordValue(ucsRecord.subclassTags, writer, 11, toDxfValue(ucsRecord.getXAxis().getX()), "AcDbUCSTableRecord");
        writeRecordValue(ucsRecord.subclassTags, writer, 21, toDxfValue(ucsRecord.getXAxis().getY()), "AcDbUCSTableRecord");
        writeRecordValue(ucsRecord.subclassTags, writer, 31, toDxfValue(ucsRecord.getXAxis().getZ()), "AcDbUCSTableRecord");
        writeRecordValue(ucsRecord.subclassTags, writer, 12, toDxfValue(ucsRecord.getYAxis().getX()), "AcDbUCSTableRecord");
        writeRecordValue(ucsRecord.subclassTags, writer, 22, toDxfValue(ucsRecord.getYAxis().getY()), "AcDbUCSTableRecord");
        writeRecordValue(ucsRecord.subclassTags, writer, 32, toDxfValue(ucsRecord.getYAxis().getZ()), "AcDbUCSTableRecord");
        writeRecordValue(ucsRecord.subclassTags, writer, 79, toDxfValue(ucsRecord.getReservedFlag()), "AcDbUCSTableRecord");
        writeRecordValue(ucsRecord.subclassTags, writer, 146, toDxfValue(ucsRecord.getElevation()), "AcDbUCSTableRecord");
        // The base UCS handle goes through toDxfString here. The VIEW record passes its handles
        // straight through instead.
        writeRecordValue(ucsRecord.subclassTags, writer, 346, toDxfString(ucsRecord.getBaseUcsHandle()), "AcDbUCSTableRecord");
        writeRecordValue(ucsRecord.subclassTags, writer, 71, toDxfValue(ucsRecord.getOrthographicType()), "AcDbUCSTableRecord");
        writeRecordValue(ucsRecord.subclassTags, writer, 13, toDxfValue(ucsRecord.getOrthographicOrigin().getX()), "AcDbUCSTableRecord");
        writeRecordValue(ucsRecord.subclassTags, writer, 23, toDxfValue(ucsRecord.getOrthographicOrigin().getY()), "AcDbUCSTableRecord");
        writeRecordValue(ucsRecord.subclassTags, writer, 33, toDxfValue(ucsRecord.getOrthographicOrigin().getZ()), "AcDbUCSTableRecord");
    }

    private void writeViewEntry(DwgBlockBase view1, DataWriter writer) {
        ViewRecord record = TypeHelper.castAs(view1, ViewRecord.class);
        writeEntries(writer, "0", "VIEW");
        // view1 and record are the same object, so the header reads handle and owner from the same
        // record as the groups below.
        writeTableRecordHeader(view1, writer, record.getName(), "AcDbViewTableRecord", record.getFlags(), false);
        writeRecordValue(record.subclassTags, writer, 40, toDxfValue(record.getHeight()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 10, toDxfValue(record.getCenter().getX()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 20, toDxfValue(record.getCenter().getY()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 41, toDxfValue(record.getWidth()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 11, toDxfValue(record.getDirection().getX()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 21, toDxfValue(record.getDirection().getY()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 31, toDxfValue(record.getDirection().getZ()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 12, toDxfValue(record.getTarget().getX()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 22, toDxfValue(record.getTarget().getY()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 32, toDxfValue(record.getTarget().getZ()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 42, toDxfValue(record.getLensLength()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 43, toDxfValue(record.getFrontClipping()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 44, toDxfValue(record.getBackClipping()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 50, toDxfValue(record.getTwistAngle()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 361, record.getSunHandle(), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 71, toDxfValue(record.getViewMode()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 281, toDxfValue(record.getRenderMode()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 72, toDxfValue(record.getUcsFlag()), "AcDbViewTableRecord");
        // The view's UCS uses the 110/120/130, 111/121/131 and 112/122/132 groups. These keep its
        // UCS origin and axes apart from the view's own 10 to 32 groups.
        writeRecordValue(record.subclassTags, writer, 110, toDxfValue(record.getUcsOrigin().getX()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 120, toDxfValue(record.getUcsOrigin().getY()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 130, toDxfValue(record.getUcsOrigin().getZ()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 111, toDxfValue(record.getUcsXAxis().getX()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 121, toDxfValue(record.getUcsXAxis().getY()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 131, toDxfValue(record.getUcsXAxis().getZ()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 112, toDxfValue(record.getUcsYAxis().getX()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 122, toDxfValue(record.getUcsYAxis().getY()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 132, toDxfValue(record.getUcsYAxis().getZ()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 79, toDxfValue(record.getOrthographicType()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 146, toDxfValue(record.getElevation()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 345, record.getNamedUcsHandle(), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 346, record.getBaseUcsHandle(), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 73, toDxfValue(record.getCameraPlottable()), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 332, record.getBackgroundHandle(), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 334, record.getLiveSectionHandle(), "AcDbViewTableRecord");
        writeRecordValue(record.subclassTags, writer, 348, record.getVisualStyleHandle(), "AcDbViewTableRecord");
        // Extended data comes last, after every AcDbViewTableRecord group.
        writeTags(writer, record.getExtendedData());
    }

    private void writeTextStyleEntry(DwgCommonData tableRecord, DataWriter writer) {
        TextStyleRecord record = TypeHelper.castAs(tableRecord, TextStyleRecord.class);

        writeEntries(writer, "0", "STYLE");
        writeTableRecordHeader(record, writer, record.getName(), "AcDbTextStyleTableRecord", record.getFlags(), false);
        // Text style values are written directly rather than through subclassTags. Big font and
        // extended data follow as whole tag lists.
        writeEntries(writer, IntFormatter.format(40), toDxfValue(record.getFixedHeight()));
        writeEntries(writer, IntFormatter.format(41), toDxfValue(record.getWidthFactor()));
        writeEntries(writer, IntFormatter.format(50), toDxfValue(record.getObliqueAngle()));
        writeEntries(writer, IntFormatter.format(71), toDxfValue(record.getGenerationFlags()));
        writeEntries(writer, IntFormatter.format(42), toDxfValue(record.getLastHeight()));
        writeEntries(writer, IntFormatter.format(3), record.getFontFileName());
        writeTags(writer, record.getBigFont());
        writeTags(writer, record.getExtendedData());
    }

    private void writeSymbolTableEntries(SymbolTableEntry tableRecord, DataWriter writer, int entryCount) {
        // Without a header, the table writes only its count under group 70. The handle, groups,
        // owner and markers are left out.
        if (tableRecord.hasHeader()) {
            writeEntries(writer, IntFormatter.format(5), tableRecord.getHandle());
            writeNamedObjectEntries(tableRecord.getApplicationGroups(), "", writer);
            writeTags(writer, tableRecord.getOwner());
            writeEntries(writer, "100", "AcDbSymbolTable");
            // a stored entry count wins over the count passed in
            if (tableRecord.getCountProperty().hasValue()) {
                writeEntries(writer, IntFormatter.format(70), toDxfValue(tableRecord.getCountProperty()));
            }
            else

            {
                writeEntries(writer, IntFormatter.format(70), toDxfValue(entryCount));
            }
            if (tableRecord.getSubclassMarker().hasValue()) {
                writeEntries(writer, "100", tableRecord.getSubclassMarker().getValue());
                // Entries are written with their own stored codes, in list order, and only when a
                // subclass marker is present.
                Iterator iteration1 = tableRecord.getEntries().iterator();
                try {
                    while (iteration1.hasNext()) {
                        DwgEntity entry = (DwgEntity) iteration1.next();
                        writeEntries(writer, IntFormatter.format(entry.getCode()), entry.getValue());
                    }
                } finally {
                    // Disposal sits in finally so the iterator is released even when a write
                    // throws midway. The same pattern guards every loop here.
                    if (TypeHelper.isInstance(iteration1, Disposable.class)) {
                        ((Disposable) iteration1).dispose();
                    }
                }
            }
        }
        else

        {
            writeEntries(writer, IntFormatter.format(70), toDxfValue(entryCount));
        }
    }

    /**
     * Writes the 102 control groups stored under the given name, each opened with "{name"
     * and closed with "}" (or "name}" for groups that are not reactors, dictionaries or references).
     */
    public final void writeNamedObjectEntries(NamedObjectDictionary objectList, String name, DataWriter writer) {
        Iterator iteration, iteration1;
        String curName;
        // An empty dictionary, or one without a group under this name, writes nothing at all, not
        // even the opening 102 line.
        if (objectList.getGroups().size() > 0 && objectList.getGroups().containsKey(name)) {
            iteration = ((ObjectList) objectList.getGroups().get_Item(name)).iterator();

            try {
                while (iteration.hasNext()) {
                    TagGroup entry = (TagGroup) iteration.next();
                    // Opens each group as "{" plus its name, for example "{ACAD_REACTORS". The
                    // close chosen below must pair with this.
                    writeEntries(writer, IntFormatter.format(102), StringFormatter.concat(new String[]{"{", entry.getName()}));

                    iteration1 = entry.getEntries().iterator();

                    try {
                        while (iteration1.hasNext()) {
                            DwgEntity value = (DwgEntity) iteration1.next();
                            writeEntries(writer, IntFormatter.format(value.getGroupCode()), value.getValue());
                        }
                    } finally {
                        if (TypeHelper.isInstance(iteration1, Disposable.class)) {
                            ((Disposable) iteration1).dispose();
                        }
                    }
                    curName = "}";
                    if (!"ACAD_REACTORS".equals(entry.getName())
                            && !"ACAD_XDICTIONARY".equals(entry.getName())
                            && !"BLKREFS".equals(entry.getName())
                            && !"AcDbXrefObjectId".equals(entry.getName())) {
                        curName = StringFormatter.concat(new String[]{entry.getName(), "}"});
                    }

                    writeEntries(writer, IntFormatter.format(102), curName);
                }
            } finally {
                if (TypeHelper.isInstance(iteration, Disposable.class)) {
                    ((Disposable) iteration).dispose();
                }
            }
        }
    }

    private void writeLayerEntry(DwgCommonData tableRecord, DataWriter writer) {
        LayerRecord record = TypeHelper.castAs(tableRecord, LayerRecord.class);

        writeEntries(writer, "0", "LAYER");
        writeTableRecordHeader(record, writer, record.getName(), "AcDbLayerTableRecord", record.getFlags(), false);

        writeEntries(writer, IntFormatter.format(62), toDxfValue(record.getColor()));
        // True color, plot flag, line weight, plot style, material and extra tags are written as
        // stored tag lists after the fixed color and line type groups.
        writeTags(writer, record.getTrueColor());
        writeEntries(writer, IntFormatter.format(6), record.getLineTypeName());
        writeTags(writer, record.getPlotFlag());
        writeTags(writer, record.getLineWeight());
        writeTags(writer, record.getPlotStyle());
        writeTags(writer, record.getMaterial());
        writeTags(writer, record.getExtraTags());
        writeTags(writer, record.getExtendedData());
    }

    private void writeLinetypeEntry(KeyValuePair2<?, ?> tableRecord, DataWriter writer) {
        LineTypeRecord record = TypeHelper.castAs(tableRecord.getValue(), LineTypeRecord.class);

        writeEntries(writer, "0", "LTYPE");
        writeTableRecordHeader(record, writer, record.getName(), "AcDbLinetypeTableRecord", record.getFlags(), false);

        // Description, alignment, dash count and pattern length come before the dash loop, which
        // then writes one 49 group per dash length.
        writeEntries(writer, IntFormatter.format(3), record.getDescription());
        writeEntries(writer, IntFormatter.format(72), toDxfValue(record.getAlignment()));
        writeEntries(writer, IntFormatter.format(73), toDxfValue(record.getDashCount()));
        writeEntries(writer, IntFormatter.format(40), toDxfValue(record.getPatternLength()));
        // each optional list keeps its own read position across the dash elements
        int segmentSizeTagIndex = 0;
        int shapeTagIndexCount = 0;
        int shapeSizeCount = 0;
        int textParsMountIndex = 0;
        int embededScaleCount = 0;
        int curveSizeCount = 0;
        int pointSizeCount = 0;

        for (int segmentCount = 0; segmentCount < record.getDashLengths().size(); ++segmentCount) {
            DoubleProperty segment = (DoubleProperty) record.getDashLengths().get_Item(segmentCount);
            writeEntries(writer, IntFormatter.format(49), toDxfValue(segment));
            // When a dash has no element type, the type stays 0. That dash then gets no 74, 75,
            // 340, 50 or 9 groups, though 46, 44 and 45 can still appear.
            short tagLinetypeType = 0;
            if (segmentCount < record.getElementTypes().size()) {
                CadHandleValue segmentsType1 = (CadHandleValue) record.getElementTypes().get_Item(segmentCount);
                // shortValue keeps only the low 16 bits of the stored value. The comparisons below
                // (> 0, > 1, == 2) act on that truncated value.
                tagLinetypeType = segmentsType1.getValue().shortValue();
                writeEntries(writer, IntFormatter.format(74), toDxfValue(segmentsType1));
            }
            if (tagLinetypeType > 0) {
                if (segmentSizeTagIndex < record.getShapeNumbers().size()) {
                    CadHandleValue segmentSizeTag = (CadHandleValue) record.getShapeNumbers().get_Item(segmentSizeTagIndex);
                    writeEntries(writer, IntFormatter.format(75), toDxfValue(segmentSizeTag));
                    ++segmentSizeTagIndex;
                }
            }
            if (tagLinetypeType > 0) {
                if (shapeTagIndexCount < record.getStyleHandles().size()) {
                    CadStringValue tagValue = (CadStringValue) record.getStyleHandles().get_Item(shapeTagIndexCount);
                    writeEntries(writer, IntFormatter.format(340), toDxfString(tagValue));
                    ++shapeTagIndexCount;
                }
                else {
                    // Every typed dash gets a 340 group. When the style handle list runs out, "0"
                    // is written in its place so the group is never skipped.
                    writeEntries(writer, IntFormatter.format(340), toDxfValue(0));
                }
            }
            // A scale goes out when its recorded index names this dash; without indices, scales
            // are written in order. With three dashes, two scales and no indices, group 46 is
            // written for dashes 0 and 1 and not for dash 2.
            if (record.getScales().size() > embededScaleCount && (record.getScaleIndices().getCount() == 0
                    || record.getScaleIndices().getCount() > embededScaleCount && record.getScaleIndices().get(embededScaleCount) == segmentCount)) {
                DoubleProperty scaleProp = (DoubleProperty) record.getScales().get_Item(embededScaleCount);
                writeEntries(writer, IntFormatter.format(46), toDxfValue(scaleProp));
                ++embededScaleCount;
            }
            // Rotation is written only for types above 1, and only while rotations remain.
            if (tagLinetypeType > 1 && shapeSizeCount < record.getRotations().size()) {
                DoubleProperty rotationProp = (DoubleProperty) record.getRotations().get_Item(shapeSizeCount);
                writeEntries(writer, IntFormatter.format(50), toDxfValue(rotationProp));
                ++shapeSizeCount;
            }
            // Same rule as the scales, with its own counter: an X offset goes out when its index
            // matches this dash, or in order when no indices are recorded.
            if (record.getOffsetsX().size() > curveSizeCount && (record.getOffsetXIndices().getCount() == 0
                    || record.getOffsetXIndices().getCount() > curveSizeCount && record.getOffsetXIndices().get(curveSizeCount) == segmentCount)) {
                DoubleProperty offsetXProp = (DoubleProperty) record.getOffsetsX().get_Item(curveSizeCount);
                writeEntries(writer, IntFormatter.format(44), toDxfValue(offsetXProp));
                ++curveSizeCount;
            }
            // Y offsets follow the X offset rule, tracked by a separate counter, so X and Y lists
            // may be consumed at different rates.
            if (record.getOffsetsY().size() > pointSizeCount && (record.getOffsetYIndices().getCount() == 0
                    || record.getOffsetYIndices().getCount() > pointSizeCount && record.getOffsetYIndices().get(pointSizeCount) == segmentCount)) {
                DoubleProperty offsetYProp = (DoubleProperty) record.getOffsetsY().get_Item(pointSizeCount);
                writeEntries(writer, IntFormatter.format(45), toDxfValue(offsetYProp));
                ++pointSizeCount;
            }
            // Text strings are written only for type 2.
            if (tagLinetypeType == 2 && textParsMountIndex < record.getTextStrings().size()) {
                CadStringValue tagValue = (CadStringValue) record.getTextStrings().get_Item(textParsMountIndex);
                writeEntries(writer, IntFormatter.format(9), toDxfString(tagValue));
                ++textParsMountIndex;
            }
        }
        // Extended data follows all dash groups.
        writeTags(writer, record.getExtendedData());
    }

    private void writeTableRecordHeader(DwgBlockBase tableRecord, DataWriter writer, String filter, String classMarker, short tagIndex, boolean hard) {
        // handle, groups, owner and subclass markers are only written for newer file versions
        if ((this.document.getHeader().getVersionLevel() >= 3)) {
            // With hard set, the record is cast to DimStyleRecord and its handle goes out under
            // group 105 instead of 5. Any other record type passed with hard set throws
            // ClassCastException. Every call shown passes false.
            writeEntries(writer, IntFormatter.format(hard ? 105 : 5),
                    hard ? ((DimStyleRecord) tableRecord).getHandleProperty().getValue() : tableRecord.getHandle());
            writeNamedObjectEntries(tableRecord.getApplicationGroups(), "", writer);
            writeTags(writer, tableRecord.getOwner());
            writeEntries(writer, "100", "AcDbSymbolTableRecord");
            writeEntries(writer, "100", classMarker);
        }
        // Name (group 2) and flags (group 70) are written for every version level, after the
        // optional header block.
        writeEntries(writer, IntFormatter.format(2), filter);
        writeEntries(writer, IntFormatter.format(70), toDxfValue(tagIndex));
    }
}
