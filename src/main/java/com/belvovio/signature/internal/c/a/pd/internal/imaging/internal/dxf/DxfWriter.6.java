/*
 * Serializes a set of non-graphical drawing objects (visual styles, section managers, sun studies,
 * VBA projects, wipeout variables, underlay definitions, object-context data, fields, and block
 * parameters and actions) into DXF group-code/value pairs on an ImageStream. Each private writer
 * emits its object's values in one fixed order, because a reader consumes groups by position.
 * Values go out in one of three ways: through writeValue for values that already carry their data,
 * through writeAttribute with the entity's attribute map, a group code and a subclass name, or
 * through writeGroup with an explicit formatted code. Collections are walked with an iterator that
 * is disposed in a finally block when it is Disposable. Derived objects call the base-class writer
 * first, then emit a group 100 subclass marker, then their own groups, and most finish with the
 * entity's trailing value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf;

import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.CadBlockAction;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.CadBlockAlignmentParameter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.CadBlockMoveAction;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.CadBlockParameter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.contextdata.CadAlignedDimensionObjectContextData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.contextdata.CadAnnotScaleGeometryContextData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.contextdata.CadAnnotScaleObjectContextData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.contextdata.CadObjectContextData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.CadVbaProject;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.CadWipeoutVariables;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fields.CadField;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fields.CadFieldEntry;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objects.CadSectionManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objects.CadVisualStyle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objects.CadVisualStyleProperties;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loaders.DxfEntityWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.sunstudy.CadSunStudy;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.sunstudy.CadSunStudyDate;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.underlays.CadUnderlayDefinition;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.BinaryValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadStringValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.DwgReference;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;

import java.util.Iterator;

/**
 * Implements DxfEntityWriter; the writers below take the target stream as a parameter named
 * output, which shadows the output field, so they write to whatever stream the caller passes in.
 */
public class DxfWriter implements DxfEntityWriter {
    // <editor-fold defaultstate="collapsed" desc="Private Fields">
    private final BaseStream output;
    /**
     * Final, so a writer stays bound to one Layout for its whole life.
     */
    private final Layout document;
    /**
     * Final and fixed at construction; none of the methods in this file branch on it.
     */
    private final int version;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Private Methods">

    private void writeVisualStyle(CadVisualStyle entity, ImageStream output) {
        // Four header values come first and four body values follow the handle list, so the handle
        // groups always sit between them in the output.
        writeValue(output, entity.getHeaderValue1());
        writeValue(output, entity.getHeaderValue2());
        writeValue(output, entity.getHeaderValue3());
        writeValue(output, entity.getHeaderValue4());
        // An empty handle list writes nothing here and leaves no placeholder, so the body values
        // follow the header directly.
        Iterator iterator = entity.getHandles().iterator();
        try {
            while (iterator.hasNext()) {
                CadStringValue handle = (CadStringValue) iterator.next();
                // Each handle goes out under group 330, with the whole CadStringValue passed
                // through formatValue; the section manager loop below passes getValue() instead.
                writeGroup(output, IntFormatter.format(330), formatValue(handle));
            }
        } finally {
            // iterators that hold resources are released once the loop is done
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        writeValue(output, entity.getBodyValue1());
        writeValue(output, entity.getBodyValue2());
        writeValue(output, entity.getBodyValue3());
        writeValue(output, entity.getBodyValue4());
        // The nested settings object is written in full between the last body value and the footer
        // value.
        writeObject(entity.getSettings(), output);
        writeValue(output, entity.getFooterValue());
    }

    private void writeVisualStyleProperties(CadVisualStyleProperties entity, ImageStream output) {
        // writeValue receives no group code, so the code emitted for each of these seventeen
        // values must come from the value object itself; their order here is the order in the
        // file.
        writeValue(output, entity.getPropertyValue1());
        writeValue(output, entity.getPropertyValue2());
        writeValue(output, entity.getPropertyValue3());
        writeValue(output, entity.getPropertyValue4());
        writeValue(output, entity.getPropertyValue5());
        writeValue(output, entity.getPropertyValue6());
        writeValue(output, entity.getPropertyValue7());
        writeValue(output, entity.getPropertyValue8());
        writeValue(output, entity.getPropertyValue9());
        writeValue(output, entity.getPropertyValue10());
        writeValue(output, entity.getPropertyValue11());
        writeValue(output, entity.getPropertyValue12());
        writeValue(output, entity.getPropertyValue13());
        writeValue(output, entity.getPropertyValue14());
        writeValue(output, entity.getPropertyValue15());
        writeValue(output, entity.getPropertyValue16());
        writeValue(output, entity.getPropertyValue17());
    }

    private void writeSectionManager(CadSectionManager entity, ImageStream output) {
        // Group 70 carries the full-update flag as a formatted primitive, while group 90 goes
        // through formatValue because it is a value object.
        writeAttribute(entity.attributes, output, 70, format(entity.getRequiresFullUpdate()), "AcDbSectionManager");
        // The count is taken from getSectionCount(), not from the handle list's size, so whoever
        // fills the entity must keep the two in step or readers will see a count that disagrees
        // with the number of 330 groups that follow.
        writeAttribute(entity.attributes, output, 90, formatValue(entity.getSectionCount()), "AcDbSectionManager");
        Iterator iterator = entity.getSectionHandles().iterator();
        try {
            while (iterator.hasNext()) {
                CadStringValue v330 = (CadStringValue) iterator.next();
                // Unlike writeVisualStyle, only the raw string from getValue() is written under
                // code 330.
                writeGroup(output, IntFormatter.format(330), v330.getValue());
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        writeValue(output, entity.getTrailingValue());
    }

    private void writeSunStudy(CadSunStudy entity, ImageStream output) {
        // Every sun study attribute is written under the subclass name AcDbSunStudy, with a scalar
        // group such as the version in 90 preceding the collections.
        writeAttribute(entity.attributes, output, 90, formatValue(entity.getVersion()), "AcDbSunStudy");
        writeAttribute(entity.attributes, output, 1, formatValue(entity.getSetupName()), "AcDbSunStudy");
        writeAttribute(entity.attributes, output, 2, formatValue(entity.getDescription()), "AcDbSunStudy");
        writeAttribute(entity.attributes, output, 70, format(entity.getOutputType()), "AcDbSunStudy");
        writeAttribute(entity.attributes, output, 3, formatValue(entity.getSheetSetName()), "AcDbSunStudy");
        writeAttribute(entity.attributes, output, 290, format(entity.getUseSubset()), "AcDbSunStudy");
        writeAttribute(entity.attributes, output, 4, formatValue(entity.getSheetSubsetName()), "AcDbSunStudy");
        writeAttribute(entity.attributes, output, 291, format(entity.getSelectDatesFromCalendar()), "AcDbSunStudy");
        // Group 91 announces the number of dates but is read from getDateCount(), not from the
        // list, so it must match the number of date pairs written next.
        writeAttribute(entity.attributes, output, 91, formatValue(entity.getDateCount()), "AcDbSunStudy");
        Iterator iterator = entity.getDates().iterator();
        try {
            while (iterator.hasNext()) {
                CadSunStudyDate date = (CadSunStudyDate) iterator.next();
                // Each date writes two groups, each using the code stored on its own value rather
                // than a fixed code, so a date's julian day and its seconds past midnight always
                // appear as an adjacent pair.
                writeGroup(output, IntFormatter.format(date.getJulianDay().getCode()), date.getJulianDay().getValue());
                writeGroup(output, IntFormatter.format(date.getSecondsPastMidnight().getCode()), date.getSecondsPastMidnight().getValue());
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        writeAttribute(entity.attributes, output, 292, format(entity.getSelectRangeOfDates()), "AcDbSunStudy");
        writeAttribute(entity.attributes, output, 93, formatValue(entity.getStartTime()), "AcDbSunStudy");
        writeAttribute(entity.attributes, output, 94, formatValue(entity.getEndTime()), "AcDbSunStudy");
        writeAttribute(entity.attributes, output, 95, formatValue(entity.getInterval()), "AcDbSunStudy");
        // The hour count in group 73 is likewise stored separately from the hours list and must
        // agree with it.
        writeAttribute(entity.attributes, output, 73, format(entity.getHourCount()), "AcDbSunStudy");
        Iterator iterator1 = entity.getHours().iterator();
        try {
            while (iterator1.hasNext()) {
                BinaryValue entry = (BinaryValue) iterator1.next();
                // Each hour is written as a boolean under its own stored code; booleanValue()
                // unboxes the Boolean, so an entry whose value is null throws NullPointerException
                // and stops the write.
                writeGroup(output, IntFormatter.format(entry.getCode()), format(entry.getValue().booleanValue()));
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator1, Disposable.class)) {
                ((Disposable) iterator1).dispose();
            }
        }
        // The handles in groups 340, 341 and 342 follow the hours in that fixed order, then layout
        // settings and a final 343 handle.
        writeAttribute(entity.attributes, output, 340, formatValue(entity.getPageSetupWizardHandle()), "AcDbSunStudy");
        writeAttribute(entity.attributes, output, 341, formatValue(entity.getViewHandle()), "AcDbSunStudy");
        writeAttribute(entity.attributes, output, 342, formatValue(entity.getVisualStyleHandle()), "AcDbSunStudy");
        writeAttribute(entity.attributes, output, 74, format(entity.getShadePlotType()), "AcDbSunStudy");
        writeAttribute(entity.attributes, output, 75, format(entity.getViewportsPerPage()), "AcDbSunStudy");
        writeAttribute(entity.attributes, output, 76, format(entity.getRowCount()), "AcDbSunStudy");
        writeAttribute(entity.attributes, output, 77, format(entity.getColumnCount()), "AcDbSunStudy");
        // Group 40 holds the spacing, formatted with format as the other primitive values are.
        writeAttribute(entity.attributes, output, 40, format(entity.getSpacing()), "AcDbSunStudy");
        writeAttribute(entity.attributes, output, 293, format(entity.getLockViewports()), "AcDbSunStudy");
        writeAttribute(entity.attributes, output, 294, format(entity.getLabelViewports()), "AcDbSunStudy");
        writeAttribute(entity.attributes, output, 343, formatValue(entity.getTextStyleHandle()), "AcDbSunStudy");

        // The trailing value is emitted last, after every AcDbSunStudy group.
        writeValue(output, entity.getTrailingValue());
    }

    private void writeVbaProject(CadVbaProject entity, ImageStream output) {
        String subclass91 = "AcDbVbaProject";
        // The size in group 90 comes from getDataSize(), not from measuring the data object, so it
        // must already describe the payload that writeObject emits next.
        writeAttribute(entity.attributes, output, 90, format(entity.getDataSize()), subclass91);
        // The data object is written right after its size, so the size group always precedes the
        // payload.
        writeObject(entity.getData(), output);
        writeValue(output, entity.getTrailingValue());
    }

    private void writeWipeoutVariables(CadWipeoutVariables entity, ImageStream output) {
        // Group 90 goes through formatValue and the frame flag in group 70 through format, before
        // the trailing value.
        writeAttribute(entity.attributes, output, 90, formatValue(entity.getGroup90Value()), "AcDbWipeoutVariables");
        writeAttribute(entity.attributes, output, 70, format(entity.getDisplayImageFrame()), "AcDbWipeoutVariables");
        writeValue(output, entity.getTrailingValue());
    }

    private void writeUnderlayDefinition(CadUnderlayDefinition def, ImageStream output) {
        // Both names are unwrapped with getValue() and written as plain strings under codes 1 and
        // 2.
        writeAttribute(def.attributes, output, 1, def.getFileName().getValue(), "AcDbUnderlayDefinition");
        writeAttribute(def.attributes, output, 2, def.getUnderlayName().getValue(), "AcDbUnderlayDefinition");
        writeValue(output, def.getTrailingValue());
    }

    private void writeAnnotScaleObjectContext(CadAnnotScaleObjectContextData entity, ImageStream output) {
        // Writes the base AcDbObjectContextData groups before this subclass's marker, so the
        // inherited groups always come first.
        writeObjectContextData(entity, output);
        String subclassMarker = "AcDbAnnotScaleObjectContextData";
        writeGroup(output, IntFormatter.format(100), subclassMarker);
        Iterator iterator = entity.getContextValues().iterator();
        try {
            while (iterator.hasNext()) {
                DwgReference handle340 = (DwgReference) iterator.next();
                // Each reference is written under the code it carries itself, so the list can mix
                // codes and is emitted in list order.
                writeGroup(output, IntFormatter.format(handle340.getCode()), formatValue(handle340));
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        writeValue(output, entity.getTrailingValue());
    }

    private void writeAnnotScaleContextEntries(CadAnnotScaleGeometryContextData entity, ImageStream output) {
        writeObjectContextData(entity, output);
        String subclassMarker = "AcDbAnnotScaleObjectContextData";
        writeGroup(output, IntFormatter.format(100), subclassMarker);
        // Each value is read back from the entity's attribute map under this subclass by its code
        // and written under the same code; for example, code 340 is looked up in the
        // AcDbAnnotScaleObjectContextData group and written as group 340.
        writeAttribute(entity.attributes, output, 340, formatValue(entity.attributes.get_Item(subclassMarker).getByCode(340)), subclassMarker);
        writeAttribute(entity.attributes, output, 70, formatValue(entity.attributes.get_Item(subclassMarker).getByCode(70)), subclassMarker);
        // Codes 10, 20 and 30 are, by DXF convention, the X, Y and Z of one point, and 11, 21 and
        // 31 those of a second point, so each triple must stay together and in this order.
        writeAttribute(entity.attributes, output, 10, formatValue(entity.attributes.get_Item(subclassMarker).getByCode(10)), subclassMarker);
        writeAttribute(entity.attributes, output, 20, formatValue(entity.attributes.get_Item(subclassMarker).getByCode(20)), subclassMarker);
        writeAttribute(entity.attributes, output, 30, formatValue(entity.attributes.get_Item(subclassMarker).getByCode(30)), subclassMarker);
        writeAttribute(entity.attributes, output, 11, formatValue(entity.attributes.get_Item(subclassMarker).getByCode(11)), subclassMarker);
        writeAttribute(entity.attributes, output, 21, formatValue(entity.attributes.get_Item(subclassMarker).getByCode(21)), subclassMarker);
        writeAttribute(entity.attributes, output, 31, formatValue(entity.attributes.get_Item(subclassMarker).getByCode(31)), subclassMarker);
        // Groups 40 through 43 and then 71 follow the two points, ending the subclass before the
        // trailing value.
        writeAttribute(entity.attributes, output, 40, formatValue(entity.attributes.get_Item(subclassMarker).getByCode(40)), subclassMarker);
        writeAttribute(entity.attributes, output, 41, formatValue(entity.attributes.get_Item(subclassMarker).getByCode(41)), subclassMarker);
        writeAttribute(entity.attributes, output, 42, formatValue(entity.attributes.get_Item(subclassMarker).getByCode(42)), subclassMarker);
        writeAttribute(entity.attributes, output, 43, formatValue(entity.attributes.get_Item(subclassMarker).getByCode(43)), subclassMarker);
        writeAttribute(entity.attributes, output, 71, formatValue(entity.attributes.get_Item(subclassMarker).getByCode(71)), subclassMarker);
        writeValue(output, entity.getTrailingValue());
    }

    /**
     * Writes no group 100 marker itself; each caller writes its own marker after this returns, so
     * the 70 and 290 groups belong to whatever marker precedes the call.
     */
    private void writeObjectContextData(CadObjectContextData building, ImageStream output) {
        String objContextData = "AcDbObjectContextData";
        // Values are looked up in the attribute map under AcDbObjectContextData by code and
        // written back under the same code and subclass.
        writeAttribute(building.attributes, output, 70, formatValue(building.attributes.get_Item(objContextData).getByCode(70)), objContextData);
        writeAttribute(building.attributes, output, 290, formatValue(building.attributes.get_Item(objContextData).getByCode(290)), objContextData);
    }

    private void writeDimensionObjectContext(CadAlignedDimensionObjectContextData entity, ImageStream output) {
        // Produces three subclass sections after the base context data, each opened by its own 100
        // marker: annotation scale, dimension, then aligned dimension.
        writeObjectContextData(entity, output);
        String subclass1 = "AcDbAnnotScaleObjectContextData";
        writeGroup(output, IntFormatter.format(100), subclass1);
        // The annotation scale section here holds only the 340 group, unlike
        // writeAnnotScaleContextEntries, which also writes points and scale values.
        writeAttribute(entity.attributes, output, 340, formatValue(entity.attributes.get_Item(subclass1).getByCode(340)), subclass1);

        String subclass2 = "AcDbDimensionObjectContextData";
        writeGroup(output, IntFormatter.format(100), subclass2);
        // The dimension section starts with group 2 and then alternates flags and geometry in a
        // fixed order that readers rely on.
        writeAttribute(entity.attributes, output, 2, formatValue(entity.attributes.get_Item(subclass2).getByCode(2)), subclass2);
        writeAttribute(entity.attributes, output, 293, formatValue(entity.attributes.get_Item(subclass2).getByCode(293)), subclass2);
        // Only the 10 and 20 groups are written for this point, with no 30 group.
        writeAttribute(entity.attributes, output, 10, formatValue(entity.attributes.get_Item(subclass2).getByCode(10)), subclass2);
        writeAttribute(entity.attributes, output, 20, formatValue(entity.attributes.get_Item(subclass2).getByCode(20)), subclass2);
        writeAttribute(entity.attributes, output, 294, formatValue(entity.attributes.get_Item(subclass2).getByCode(294)), subclass2);
        writeAttribute(entity.attributes, output, 140, formatValue(entity.attributes.get_Item(subclass2).getByCode(140)), subclass2);
        writeAttribute(entity.attributes, output, 298, formatValue(entity.attributes.get_Item(subclass2).getByCode(298)), subclass2);
        writeAttribute(entity.attributes, output, 291, formatValue(entity.attributes.get_Item(subclass2).getByCode(291)), subclass2);
        writeAttribute(entity.attributes, output, 70, formatValue(entity.attributes.get_Item(subclass2).getByCode(70)), subclass2);
        writeAttribute(entity.attributes, output, 292, formatValue(entity.attributes.get_Item(subclass2).getByCode(292)), subclass2);
        writeAttribute(entity.attributes, output, 71, formatValue(entity.attributes.get_Item(subclass2).getByCode(71)), subclass2);
        writeAttribute(entity.attributes, output, 280, formatValue(entity.attributes.get_Item(subclass2).getByCode(280)), subclass2);
        writeAttribute(entity.attributes, output, 295, formatValue(entity.attributes.get_Item(subclass2).getByCode(295)), subclass2);
        writeAttribute(entity.attributes, output, 296, formatValue(entity.attributes.get_Item(subclass2).getByCode(296)), subclass2);
        writeAttribute(entity.attributes, output, 297, formatValue(entity.attributes.get_Item(subclass2).getByCode(297)), subclass2);

        String subclass3 = "AcDbAlignedDimensionObjectContextData";
        writeGroup(output, IntFormatter.format(100), subclass3);
        // The aligned subclass adds one point, written as its 11, 21 and 31 groups, and then the
        // trailing value closes the object.
        writeAttribute(entity.attributes, output, 11, formatValue(entity.attributes.get_Item(subclass3).getByCode(11)), subclass3);
        writeAttribute(entity.attributes, output, 21, formatValue(entity.attributes.get_Item(subclass3).getByCode(21)), subclass3);
        writeAttribute(entity.attributes, output, 31, formatValue(entity.attributes.get_Item(subclass3).getByCode(31)), subclass3);

        writeValue(output, entity.getTrailingValue());
    }

    private void writeField(CadField entity, ImageStream output) {
        // The evaluator id is written with writeGroup under code 1 rather than through
        // writeAttribute, so it does not go through the attribute map.
        writeGroup(output, IntFormatter.format(1), entity.getEvaluatorId().getValue());
        writeAttribute(entity.attributes, output, 2, entity.getFieldCode().getValue(), "AcDbField");
        writeAttribute(entity.attributes, output, 3, entity.getOverflowFieldCode().getValue(), "AcDbField");
        // The child field count is written before the child handles, and nothing here checks that
        // it matches the list's length.
        writeValue(output, entity.getChildFieldCount());

        Iterator iterator = entity.getChildFields().iterator();
        try {
            while (iterator.hasNext()) {
                CadStringValue value = (CadStringValue) iterator.next();
                // Each child field is written as a raw string under group 360, in list order.
                writeGroup(output, IntFormatter.format(360), value.getValue());
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // Group 97 announces the object id count, taken from getObjectIdCount(), which must match
        // the number of 331 groups written next.
        writeAttribute(entity.attributes, output, 97, formatValue(entity.getObjectIdCount()), "AcDbField");

        Iterator iterator1 = entity.getObjectIds().iterator();
        try {
            while (iterator1.hasNext()) {
                CadStringValue value = (CadStringValue) iterator1.next();
                // Object ids go out as raw strings under group 331.
                writeGroup(output, IntFormatter.format(331), value.getValue());
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator1, Disposable.class)) {
                ((Disposable) iterator1).dispose();
            }
        }

        // The five flag and error values plus the error message are written through writeValue in
        // this fixed order, each supplying its own code.
        writeValue(output, entity.getEvaluationOptionFlags());
        writeValue(output, entity.getFilingOptionFlags());
        writeValue(output, entity.getFieldStateFlags());
        writeValue(output, entity.getEvaluationStatusFlags());
        writeValue(output, entity.getEvaluationErrorCode());
        writeValue(output, entity.getEvaluationErrorMessage());
        // Group 93 holds the data set count, which must match the number of entries
        // writeFieldEntries writes next.
        writeAttribute(entity.attributes, output, 93, formatValue(entity.getDataSetCount()), "AcDbField");

        writeFieldEntries(entity.getDataEntries(), output);

        writeAttribute(entity.attributes, output, 301, entity.getFormatString().getValue(), "AcDbField");
        writeAttribute(entity.attributes, output, 9, entity.getOverflowFormatString().getValue(), "AcDbField");
        // The format string length is unboxed with intValue() and formatted as an int under group
        // 98.
        writeAttribute(entity.attributes, output, 98, format(entity.getFormatStringLength().getValue().intValue()), "AcDbField");
        writeValue(output, entity.getTrailingValue());
    }

    private void writeFieldEntries(ObjectList<CadFieldEntry> entity, ImageStream output) {
        // size() is evaluated on every pass, and get_Item(i) is called again for each group rather
        // than held in a local.
        for(int i = 0; i < entity.size(); i++) {
            // the last entry carries the key of the evaluated cache
            if(i == entity.size() - 1) {
                // For three entries the key codes come out as 6, 6 and 7; a single entry writes
                // only a 7 group, because index 0 equals size minus one, and an empty list writes
                // nothing.
                writeGroup(output, IntFormatter.format(7), entity.get_Item(i).getCacheKey().getValue());
            } else {
                writeGroup(output, IntFormatter.format(6), entity.get_Item(i).getDataKey().getValue());
            }

            // Group 93 and the data type in group 90 are both unboxed to int before formatting, so
            // a null inner value throws NullPointerException.
            writeGroup(output, IntFormatter.format(93), format(entity.get_Item(i).getGroup93Value().getValue().intValue()));
            writeGroup(output, IntFormatter.format(90), format(entity.get_Item(i).getDataType().getValue().intValue()));
            writeValue(output, entity.get_Item(i).getEntryValue1());
            writeValue(output, entity.get_Item(i).getEntryValue2());
            writeValue(output, entity.get_Item(i).getEntryValue3());
            writeValue(output, entity.get_Item(i).getEntryValue4());
            writeValue(output, entity.get_Item(i).getEntryValue5());
            // The nested data's content is written between the fifth and sixth entry values, so
            // those two groups of values surround it.
            writeObject(entity.get_Item(i).getNestedData().getContent(), output);
            writeValue(output, entity.get_Item(i).getEntryValue6());
            writeValue(output,entity.get_Item(i).getEntryValue7());
            writeValue(output,entity.get_Item(i).getEntryValue8());
            writeValue(output,entity.get_Item(i).getEntryValue9());
        }
    }

    private void writeBlockAlignmentParameter(CadBlockAlignmentParameter entity, ImageStream output) {
        // Writes the inherited parameter groups first so they come before this subclass's 100
        // marker.
        writeBlockParameter((CadBlockParameter)entity, output);
        String subclassBlock = "AcDbBlockAlignmentParameter";
        writeGroup(output, IntFormatter.format(100), subclassBlock);
        Iterator iterator = entity.getParameterValues().iterator();
        try {
            while (iterator.hasNext()) {
                DwgReference handle392 = (DwgReference) iterator.next();
                // Each reference is written under its own stored code, in list order, with
                // formatValue applied to the whole reference.
                writeGroup(output, IntFormatter.format(handle392.getCode()), formatValue(handle392));
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        writeValue(output, entity.getTrailingValue());
    }

    private void writeBlockMoveAction(CadBlockMoveAction entity, ImageStream output) {
        // Writes the inherited action groups first, so the AcDbBlockMoveAction marker and its
        // references follow them.
        writeBlockAction((CadBlockAction)entity, output);
        String subclassBma = "AcDbBlockMoveAction";
        writeGroup(output, IntFormatter.format(100), subclassBma);
        Iterator iterator = entity.getActionValues().iterator();
        try {
            while (iterator.hasNext()) {
                DwgReference handle331 = (DwgReference) iterator.next();
                // Each reference is written under the code it carries, so the codes in the list
                // decide which groups appear, and the trailing value follows the last one.
                writeGroup(output, IntFormatter.format(handle331.getCode()), formatValue(handle331));
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        writeValue(output, entity.getTrailingValue());
    }
    // </editor-fold>
}
