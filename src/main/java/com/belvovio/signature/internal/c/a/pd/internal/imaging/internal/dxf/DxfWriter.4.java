/*
 * Serializes several drawing object kinds into a DataWriter as group code and value pairs, one
 * private method per kind: dimensions, detail view styles, extended records, rotation block
 * actions, grips and parameters, custom objects and data dictionaries. Each method walks the
 * object's typed getters, property collections and grouped raw values in a fixed sequence. Integer
 * codes become text through IntFormatter, and numbers or references become text through
 * formatDouble, formatReference and formatValue, before each pair goes to writeValue. The rotation
 * writers call the base block action, grip and parameter writers first, so inherited subclass
 * sections come before the derived marker. Every collection is walked with an explicit iterator,
 * which a finally block disposes when it implements Disposable.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.DwgCustomObject;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.DwgDimension;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.DwgValueGroup;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.DwgViewStyles;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.XRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.BlockAction;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.BlockActionWithBasePoint;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.BlockGrip;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.BlockParameter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.BlockRotationAction;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.BlockRotationGrip;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.BlockRotationParameter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objects.AcmDataDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.properties.DoubleProperty;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.properties.DwgReference;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loaders.DxfEntityWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.collections.KeyValuePair2;

import java.util.Iterator;

/*
	Writes drawing objects as DXF group code / value pairs.
 */
public class DxfWriter implements DxfEntityWriter {

    private final BaseStream output;
    private final Layout document;

    /**
     * Emits a dimension's single values in a fixed order, splices six lists of double properties
     * between runs of them, and ends with the object data. The position of each call is the output
     * order, so moving a call reorders the written pairs.
     */
    private void writeDimension(DwgDimension dimension, DataWriter writer) {
        // These single-value calls pass no code, unlike the list loops below, which format each
        // property's code explicitly.
        writeValue(writer, dimension.getValue11());
        writeValue(writer, dimension.getValue12());
        writeValue(writer, dimension.getValue13());
        writeValue(writer, dimension.getValue14());
        writeValue(writer, dimension.getValue15());
        writeValue(writer, dimension.getValue16());
        writeValue(writer, dimension.getValue17());
        writeValue(writer, dimension.getValue18());
        writeValue(writer, dimension.getValue19());
        writeValue(writer, dimension.getValue20());
        writeValue(writer, dimension.getValue21());
        writeValue(writer, dimension.getValue22());
        writeValue(writer, dimension.getValue23());
        writeValue(writer, dimension.getValue24());
        // Each DoubleProperty carries its own group code, so the list writes one pair per entry.
        // For example, a property with code 41 and value 2.5 becomes IntFormatter.format(41)
        // paired with formatDouble(2.5). An empty list writes nothing and the sequence continues
        // with value 26.
        Iterator values25Iterator = dimension.getDoubleValues25().iterator();
        try {
            while (values25Iterator.hasNext()) {
                DoubleProperty property = (DoubleProperty) values25Iterator.next();
                writeValue(writer, IntFormatter.format(property.getCode()), formatDouble(property.getValue().doubleValue()));
            }
        }
        finally {
            // Disposal sits in finally, so the iterator is released even if formatting or writing
            // an entry throws; an iterator that is not Disposable is left as is.
            if (TypeHelper.isInstance(values25Iterator, Disposable.class)) {
                ((Disposable) values25Iterator).dispose();
            }
        }
        writeValue(writer, dimension.getValue26());
        writeValue(writer, dimension.getValue27());
        writeValue(writer, dimension.getValue28());
        writeValue(writer, dimension.getValue29());
        writeValue(writer, dimension.getValue30());
        writeValue(writer, dimension.getValue31());
        writeValue(writer, dimension.getValue32());
        writeValue(writer, dimension.getValue33());
        writeValue(writer, dimension.getValue34());
        writeValue(writer, dimension.getValue35());
        Iterator values36Iterator = dimension.getDoubleValues36().iterator();
        try {
            while (values36Iterator.hasNext()) {
                DoubleProperty property = (DoubleProperty) values36Iterator.next();
                writeValue(writer, IntFormatter.format(property.getCode()), formatDouble(property.getValue().doubleValue()));
            }
        }
        finally {
            if (TypeHelper.isInstance(values36Iterator, Disposable.class)) {
                ((Disposable) values36Iterator).dispose();
            }
        }
        writeValue(writer, dimension.getValue37());
        writeValue(writer, dimension.getValue38());
        writeValue(writer, dimension.getValue39());
        writeValue(writer, dimension.getValue45());
        writeValue(writer, dimension.getValue46());
        writeValue(writer, dimension.getValue47());
        writeValue(writer, dimension.getValue47());
        Iterator values48Iterator = dimension.getDoubleValues48().iterator();
        try {
            while (values48Iterator.hasNext()) {
                DoubleProperty property = (DoubleProperty) values48Iterator.next();
                writeValue(writer, IntFormatter.format(property.getCode()), formatDouble(property.getValue().doubleValue()));
            }
        }
        finally {
            if (TypeHelper.isInstance(values48Iterator, Disposable.class)) {
                ((Disposable) values48Iterator).dispose();
            }
        }
        writeValue(writer, dimension.getValue49());
        writeValue(writer, dimension.getValue50());
        writeValue(writer, dimension.getValue51());
        writeValue(writer, dimension.getValue52());
        writeValue(writer, dimension.getValue53());
        writeValue(writer, dimension.getValue54());
        writeValue(writer, dimension.getValue55());
        Iterator values56Iterator = dimension.getDoubleValues56().iterator();
        try {
            while (values56Iterator.hasNext()) {
                DoubleProperty property = (DoubleProperty) values56Iterator.next();
                writeValue(writer, IntFormatter.format(property.getCode()), formatDouble(property.getValue().doubleValue()));
            }
        }
        finally {
            if (TypeHelper.isInstance(values56Iterator, Disposable.class)) {
                ((Disposable) values56Iterator).dispose();
            }
        }
        writeValue(writer, dimension.getValue57());
        writeValue(writer, dimension.getValue58());
        writeValue(writer, dimension.getValue59());
        writeValue(writer, dimension.getValue60());
        writeValue(writer, dimension.getValue61());
        writeValue(writer, dimension.getValue62());
        Iterator values63Iterator = dimension.getDoubleValues63().iterator();
        try {
            while (values63Iterator.hasNext()) {
                DoubleProperty property = (DoubleProperty) values63Iterator.next();
                writeValue(writer, IntFormatter.format(property.getCode()), formatDouble(property.getValue().doubleValue()));
            }
        }
        finally {
            if (TypeHelper.isInstance(values63Iterator, Disposable.class)) {
                ((Disposable) values63Iterator).dispose();
            }
        }
        writeValue(writer, dimension.getValue64());
        writeValue(writer, dimension.getValue65());
        writeValue(writer, dimension.getValue66());
        writeValue(writer, dimension.getValue67());
        writeValue(writer, dimension.getValue68());
        writeValue(writer, dimension.getValue69());
        // Same per-entry pattern as the earlier lists; this list is written after value 69 and
        // before value 72.
        Iterator values71Iterator = dimension.getDoubleValues71().iterator();
        try {
            while (values71Iterator.hasNext()) {
                DoubleProperty property = (DoubleProperty) values71Iterator.next();
                writeValue(writer, IntFormatter.format(property.getCode()), formatDouble(property.getValue().doubleValue()));
            }
        }
        finally {
            if (TypeHelper.isInstance(values71Iterator, Disposable.class)) {
                ((Disposable) values71Iterator).dispose();
            }
        }
        writeValue(writer, dimension.getValue72());
        writeValue(writer, dimension.getValue73());
        writeValue(writer, dimension.getValue74());
        writeValue(writer, dimension.getValue75());
        writeValue(writer, dimension.getValue76());
        writeValue(writer, dimension.getValue77());
        writeValue(writer, dimension.getValue78());
        writeValue(writer, dimension.getValue79());
        writeValue(writer, dimension.getValue80());
        writeValue(writer, dimension.getValue81());
        writeValue(writer, dimension.getValue82());
        writeValue(writer, dimension.getValue83());
        writeValue(writer, dimension.getValue84());
        writeValue(writer, dimension.getValue85());
        writeValue(writer, dimension.getValue86());
        writeValue(writer, dimension.getValue87());
        writeValue(writer, dimension.getValue88());
        writeValue(writer, dimension.getValue89());
        writeValue(writer, dimension.getValue90());
        writeValue(writer, dimension.getValue91());
        writeValue(writer, dimension.getValue92());
        writeValue(writer, dimension.getValue93());
        writeValue(writer, dimension.getValue94());
        writeValue(writer, dimension.getValue95());
        writeValue(writer, dimension.getValue96());
        writeValue(writer, dimension.getValue97());
        writeValue(writer, dimension.getValue98());
        writeValue(writer, dimension.getValue99());
        writeValue(writer, dimension.getValue100());
        writeValue(writer, dimension.getValue101());
        writeValue(writer, dimension.getValue102());
        writeValue(writer, dimension.getValue103());
        writeValue(writer, dimension.getValue104());
        writeValue(writer, dimension.getValue105());
        writeValue(writer, dimension.getValue106());
        // The object data closes the dimension, after every typed value and list.
        writeValue(writer, dimension.getObjectData());
    }

    /**
     * Writes three inherited model-doc view style codes, opens the detail view style subclass with
     * a code 100 marker, writes its own properties and finishes with the object data.
     */
    private void writeDetailViewStyle(DwgViewStyles viewStyle, DataWriter writer) {
        // Codes 70, 3 and 290 are looked up by code in the AcDbModelDocViewStyle subclass table.
        // They are written before the 100 marker, so they land in the parent subclass section
        // rather than the detail one.
        writeValue(writer, IntFormatter.format(70), formatReference(viewStyle.subclassValues.get_Item("AcDbModelDocViewStyle").getByCode(70)));
        writeValue(writer, IntFormatter.format(3), formatReference(viewStyle.subclassValues.get_Item("AcDbModelDocViewStyle").getByCode(3)));
        writeValue(writer, IntFormatter.format(290), formatReference(viewStyle.subclassValues.get_Item("AcDbModelDocViewStyle").getByCode(290)));
        writeValue(writer, "100", "AcDbDetailViewStyle");
        // Each property pair has an Integer group code as key and a DwgReference as value; the
        // casts assume that shape. Each pair becomes the code text plus the formatted reference.
        Iterator iterator = viewStyle.getProperties().iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair2 pair = (KeyValuePair2) iterator.next();
                writeValue(writer, IntFormatter.format(((Integer) pair.getKey()).intValue()),
                        formatReference((DwgReference) pair.getValue()));
            }
        }
        finally {
            if (TypeHelper.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        writeValue(writer, viewStyle.getObjectData());
    }

    /**
     * Writes an extended record in this order: the header with its flag under code 280, raw
     * grouped values when the header allows it, leading values, typed values, the two data arrays,
     * references, subclass data and, when the header has an owner, the object data.
     */
    private void writeXRecord(XRecord record, DataWriter writer) {
        String subclassMarker = "AcDbXrecord";
        writeRecordHeader(record.document, writer, 280, formatValue(record.getFlag()), subclassMarker);
        // Grouped values are written here only when the object data has a header without an owner.
        if (record.getObjectData().getHeader() != null && record.getObjectData().getHeader().getOwner() == null && record.getObjectData().getGroups().size() > 0) {
            // Together with the check at the end, this gives three cases. A null header writes
            // neither the groups nor the object data. A header with a null owner writes the raw
            // groups here, if there are any. A header with an owner skips them and writes the
            // object data last.
            Iterator groupIterator = record.getObjectData().getGroups().iterator();
            try {
                while (groupIterator.hasNext()) {
                    // Groups are nested value lists. Every inner value is written under its source
                    // code with its string value, and the inner iterator is disposed once per
                    // group.
                    Iterator valueIterator = ((DwgValueGroup) groupIterator.next()).getValues().iterator();
                    try {
                        while (valueIterator.hasNext()) {
                            DwgTypedValue value = (DwgTypedValue) valueIterator.next();
                            writeValue(writer, IntFormatter.format(value.getSourceCode()), value.getStringValue());
                        }
                    }
                    finally {
                        if (TypeHelper.isInstance(valueIterator, Disposable.class)) {
                            ((Disposable) valueIterator).dispose();
                        }
                    }
                }
            }
            finally {
                if (TypeHelper.isInstance(groupIterator, Disposable.class)) {
                    ((Disposable) groupIterator).dispose();
                }
            }
        }
        // Leading values are written with their group code and text accessor, unlike the raw
        // groups above, which use the source code and string value.
        Iterator leadingIterator = record.getLeadingValues().iterator();
        try {
            while (leadingIterator.hasNext()) {
                DwgTypedValue value = (DwgTypedValue) leadingIterator.next();
                writeValue(writer, IntFormatter.format(value.getGroupCode()), value.getText());
            }
        }
        finally {
            if (TypeHelper.isInstance(leadingIterator, Disposable.class)) {
                ((Disposable) leadingIterator).dispose();
            }
        }
        // Typed values with text go out as text pairs. Values whose text is null or empty fall
        // into the binary branch instead.
        Iterator valueIterator = record.getValues().iterator();
        try {
            while (valueIterator.hasNext()) {
                DwgTypedValue value = (DwgTypedValue) valueIterator.next();
                // A value without text is written as binary data under its group code.
                if (StringFormatter.isNullOrEmpty(value.getStringValue())) {
                    // The group code is formatted to text, parsed against the DxfGroupCode enum
                    // type and cast to int to pick the code for the binary write. A value with
                    // empty text and a null or zero-length byte array writes nothing at all,
                    // because continue also skips the text write.
                    byte[] bytes = value.getBytes();
                    if (bytes != null && bytes.length > 0) {
                        writeBinaryData(bytes, writer,
                                (int) EnumBase.parse(TypeHelper.typeOf(DxfGroupCode.class),
                                IntFormatter.format(value.getGroupCode())));
                    }
                    continue;
                }
                writeValue(writer, IntFormatter.format(value.getGroupCode()), value.getStringValue());
            }
        }
        finally {
            if (TypeHelper.isInstance(valueIterator, Disposable.class)) {
                ((Disposable) valueIterator).dispose();
            }
        }
        // Secondary items are written with the extra code 311, and trailing items with the
        // overload that takes no code. Each array is written only when it has at least one item,
        // so an empty array emits no pairs.
        if (record.getSecondaryData().getItems().length > 0) {
            writeArray(record.getSecondaryData().getItems(), writer, 311);
        }
        if (record.getTrailingData().getItems().length > 0) {
            writeArray(record.getTrailingData().getItems(), writer);
        }
        // References and subclass data are tagged with the same AcDbXrecord marker that was passed
        // to the header.
        writeReferences(record.getReferences(), subclassMarker, writer);
        writeSubclassData(writer, record.getSubclassData(), subclassMarker);
        // Mirrors the condition above: the object data is written only when the header exists and
        // has an owner, after everything else in the record.
        if (record.getObjectData().getHeader() != null && record.getObjectData().getHeader().getOwner() != null) {
            writeValue(writer, record.getObjectData());
        }
    }

    /**
     * Writes the base-point subclass: its 100 marker, values 13, 15, 14 and 16 in that order, the
     * raw values of object data group 2, value 17, then the raw values of group 3. Groups 2 and 3
     * are read by index, so the object data is expected to contain them.
     */
    private void writeBlockActionWithBasePoint(BlockActionWithBasePoint action, DataWriter writer) {
        writeValue(writer, IntFormatter.format(100), "AcDbBlockActionWithBasePt");
        writeValue(writer, action.getValue13());
        writeValue(writer, action.getValue15());
        writeValue(writer, action.getValue14());
        writeValue(writer, action.getValue16());
        // Group 2 values are written under their source code with their string value, the same way
        // the extended record writes its raw groups.
        Iterator iterator = ((DwgValueGroup) action.getObjectData().getGroups().get_Item(2)).getValues().iterator();
        try {
            while (iterator.hasNext()) {
                DwgTypedValue value = (DwgTypedValue) iterator.next();
                writeValue(writer, IntFormatter.format(value.getSourceCode()), value.getStringValue());
            }
        }
        finally {
            if (TypeHelper.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        writeValue(writer, action.getValue17());
        // Group 3's values follow value 17 and are written the same way as group 2's.
        Iterator groupIterator = ((DwgValueGroup) action.getObjectData().getGroups().get_Item(3)).getValues().iterator();
        try {
            while (groupIterator.hasNext()) {
                DwgTypedValue value = (DwgTypedValue) groupIterator.next();
                writeValue(writer, IntFormatter.format(value.getSourceCode()), value.getStringValue());
            }
        }
        finally {
            if (TypeHelper.isInstance(groupIterator, Disposable.class)) {
                ((Disposable) groupIterator).dispose();
            }
        }
    }

    /**
     * Writes the inherited sections first: the base block action, then the base-point section.
     * After them come this class's marker, its reference properties and the object data. The casts
     * select the base-type writers, and the order keeps parent subclass data ahead of the derived
     * marker.
     */
    private void writeBlockRotationAction(BlockRotationAction action, DataWriter writer) {
        writeBlockAction((BlockAction) action, writer);
        writeBlockActionWithBasePoint((BlockActionWithBasePoint) action, writer);
        writeValue(writer, IntFormatter.format(100), "AcDbBlockRotationAction");
        // Each property is a DwgReference carrying its own code, written as that code plus its
        // formatted reference.
        Iterator iterator = action.getProperties().iterator();
        try {
            while (iterator.hasNext()) {
                DwgReference property = (DwgReference) iterator.next();
                writeValue(writer, IntFormatter.format(property.getCode()), formatReference(property));
            }
        }
        finally {
            if (TypeHelper.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        writeValue(writer, action.getObjectData());
    }

    /**
     * Hands the shared grip section to writeBlockGrip, then adds the rotation grip marker and the
     * object data. It writes no values of its own.
     */
    private void writeBlockRotationGrip(BlockRotationGrip grip, DataWriter writer) {
        writeBlockGrip((BlockGrip) grip, writer);
        writeValue(writer, IntFormatter.format(100), "AcDbBlockRotationGrip");
        writeValue(writer, grip.getObjectData());
    }

    /**
     * Writes the base parameter section, the rotation parameter marker, values 16 and 17, and the
     * raw values of object data group 2 read by index, followed by its reference properties.
     */
    private void writeBlockRotationParameter(BlockRotationParameter parameter, DataWriter writer) {
        writeBlockParameter((BlockParameter) parameter, writer);
        writeValue(writer, IntFormatter.format(100), "AcDbBlockRotationParameter");
        writeValue(writer, parameter.getValue16());
        writeValue(writer, parameter.getValue17());
        Iterator iterator = ((DwgValueGroup) parameter.getObjectData().getGroups().get_Item(2)).getValues().iterator();
        try {
            while (iterator.hasNext()) {
                DwgTypedValue value = (DwgTypedValue) iterator.next();
                writeValue(writer, IntFormatter.format(value.getSourceCode()), value.getStringValue());
            }
        }
        finally {
            if (TypeHelper.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // Reference properties come last for a rotation parameter, each written under its own
        // code.
        Iterator propertyIterator = parameter.getProperties().iterator();
        try {
            while (propertyIterator.hasNext()) {
                DwgReference property = (DwgReference) propertyIterator.next();
                writeValue(writer, IntFormatter.format(property.getCode()), formatReference(property));
            }
        }
        finally {
            if (TypeHelper.isInstance(propertyIterator, Disposable.class)) {
                ((Disposable) propertyIterator).dispose();
            }
        }
    }

    /**
     * Writes each reference property under its own code in collection order and ends with the
     * object data. An empty property list writes only the object data.
     */
    private void writeCustomObject(DwgCustomObject object, DataWriter writer) {
        Iterator iterator = object.getProperties().iterator();
        try {
            while (iterator.hasNext()) {
                DwgReference property = (DwgReference) iterator.next();
                writeValue(writer, IntFormatter.format(property.getCode()), formatReference(property));
            }
        }
        finally {
            if (TypeHelper.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        writeValue(writer, object.getObjectData());
    }

    /**
     * Same layout as a custom object: reference properties in collection order, each under its own
     * code, then the object data.
     */
    private void writeAcmDataDictionary(AcmDataDictionary dictionary, DataWriter writer) {
        Iterator iterator = dictionary.getProperties().iterator();
        try {
            while (iterator.hasNext()) {
                DwgReference property = (DwgReference) iterator.next();
                writeValue(writer, IntFormatter.format(property.getCode()), formatReference(property));
            }
        }
        finally {
            if (TypeHelper.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        writeValue(writer, dictionary.getObjectData());
    }
}
