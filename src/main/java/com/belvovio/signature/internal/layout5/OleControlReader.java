/*
 * Reads and writes the property record of a form control stored as an OLE object. The constructor
 * reads a presence mask, then a fixed-size data block, then a block holding strings and an 8-byte
 * property. It puts each property into a PropertyMap under a numeric id, and createControl turns
 * that map into a Forms2OleControl. writeControl emits the same layout from a control, builds the
 * mask from what it actually wrote, and completes the record header last.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class OleControlReader {
    private PropertyMap store = new PropertyMap();

    OleControlReader(BaseReader reader) throws Exception {
        // Two version values come before the mask and are not kept.
        reader.readVersion();
        reader.readVersion();
        int variantVersion = (int) reader.readUInt32();

        PropertyReader props = new PropertyReader(reader, store);
        // The mask is stored as the reader's flags; every later read or apply call names the mask
        // bit of its property.
        props.flags = variantVersion;
        // Values read here for the string bits are held in locals and applied only after all
        // fixed-size properties, because the strings sit in the later block; this order matches
        // writeControl's layout.
        int groupNameIndex = props.readInt(0x00000001, 4);
        int controlTipTextIndex = props.readInt(0x00000002, 4);
        props.applyIntProperty(0x00000004, 4, 31265);
        props.applyIntProperty(0x00000008, 4, 31270);
        props.applyIntProperty(0x00000010, 4, 31275);
        props.applyIntProperty(0x00000020, 4, 31280);
        props.applyIntProperty(0x00000040, 2, 31285);
        props.applyIntProperty(0x00000080, 2, 31290);
        props.applyIntProperty(0x00000200, 2, 31295);
        int groupIndex3 = props.readInt(0x00000800, 4);
        int helpContextIndex = props.readInt(0x00001000, 4);
        int forms4ExtensionIndex = props.readInt(0x00002000, 4);
        int controlSourceIndex = props.readInt(0x00004000, 4);
        props.applyStringProperty(0x00000001, groupNameIndex, 31300);
        props.applyStringProperty(0x00000002, controlTipTextIndex, 31305);
        // The 8-byte property under bit 0x100 is read from the second block, among the strings.
        props.applyBlobProperty(0x00000100, 8, 31026);
        props.applyStringProperty(0x00000800, groupIndex3, 31310);
        props.applyStringProperty(0x00001000, helpContextIndex, 31315);
        props.applyStringProperty(0x00002000, forms4ExtensionIndex, 31320);
        props.applyStringProperty(0x00004000, controlSourceIndex, 31325);
        // The record ends on a 4-byte boundary.
        props.alignTo(4);
    }

    static void writeControl(ByteSink output, Forms2OleControl control) throws Exception {
        // The start position is kept so writeRecordStart can complete the header once the mask is
        // known.
        int recordStart = (int) output.getBaseStream().getPosition();

        output.writeShort((short) 0);
        output.writeValue(2, 1);
        output.writeValue(4, 1);

        OlePropertyWriter writer = new OlePropertyWriter(output, control.attributes);

        // The 31290 attribute is refreshed from the control's cache index only when it already has
        // a value.
        if (control.attributes.hasValue(31290)) {
            control.attributes.set(31290, control.getClsidCacheIndex());
        }

        // String values are prepared in the same slots the constructor reads with readInt for bits
        // 0x1 and 0x2, and later 0x800 to 0x4000.
        byte[] groupName = writer.writeStringValue(control.getName());
        byte[] controlTipText = writer.writeStringValue(control.getTag());
        int propBits;
        // Each bit is set only when the writer reports that its property was written; for example,
        // if only 31265 and 31290 are written, propBits so far is 0x4 | 0x80 = 0x84.
        propBits = writer.writeProperty(31265, 4) ? 4 : 0;
        propBits |= writer.writeProperty(31270, 4) ? 0x00000008 : 0;
        propBits |= writer.writeProperty(31275, 4) ? 0x00000010 : 0;
        propBits |= writer.writeProperty(31280, 4) ? 0x00000020 : 0;
        propBits |= writer.writeProperty(31285, 2) ? 0x00000040 : 0;
        propBits |= writer.writeProperty(31290, 2) ? 0x00000080 : 0;
        propBits |= writer.writeProperty(31295, 2) ? 0x00000200 : 0;
        byte[] forms2FormatChecksum = writer.writeStringValue(control.getFormatChecksum());
        byte[] forms2StorageNamePrefix = writer.writeStringValue(control.getStorageNamePrefix());
        byte[] helpContext = writer.writeStringValue(control.getHelpContext());
        byte[] forms2ControlValue = writer.writeStringValue(control.getControlValue());
        writer.align(4);

        // Second block: the prepared string bytes and the 8-byte property, in the order the
        // constructor applies them.
        propBits |= writer.writeBytes(groupName, 4) ? 1 : 0;
        propBits |= writer.writeBytes(controlTipText, 4) ? 2 : 0;
        propBits |= writer.writeProperty(31026, 8) ? 256 : 0;
        propBits |= writer.writeBytes(forms2FormatChecksum, 4) ? 0x00000800 : 0;
        propBits |= writer.writeBytes(forms2StorageNamePrefix, 4) ? 0x00001000 : 0;
        propBits |= writer.writeBytes(helpContext, 4) ? 0x00002000 : 0;
        propBits |= writer.writeBytes(forms2ControlValue, 4) ? 0x00004000 : 0;
        writer.align(4);
        // The mask is written at the record start only now, after every property has been tried.
        writer.writeRecordStart(recordStart, propBits);
    }

    final Forms2OleControl createControl() {
        String controlName;

        // The stored 31290 value selects the control type; for example, 27 gives type 0, and an
        // unlisted value throws.
        int controlType = mapClsidIndex(getFlags2());
        controlName = this.getName();
        Forms2OleControl result = Forms2OleControl.create(controlType, controlName);
        // Every stored property, not just the name and type, is copied onto the new control.
        store.copyTo(result.attributes);
        return result;
    }

    /**
     * Any value without a case ends in an IllegalStateException that names the index.
     */
    private static int mapClsidIndex(int index) {
        switch (index) {
            case 27:
                return 0;
            case 21:
                return 1;
            case 23:
                return 2;
            case 26:
                return 3;
            case 25:
                return 6;
            case 28:
                return 4;
            case 16:
                return 5;
            case 17:
                return 10;
            case 18:
                return 9;
            case 7:
                return 13;
            case 57:
                return 8;
            case 14:
                return 7;
            case 47:
                return 12;
            case 12:
                return 11;
            case 24:
                return 14;
        }

        throw new IllegalStateException(StringUtil.format("Unexpected ClsidCacheIndex: {0}", index));
    }

    final int getFlagsValue() {
        return (int) (long) ((Integer) store.get(31280));
    }

    final String formatLabel() {
        int index = (Integer) store.get(31265);
        // Formats the 31265 value after an "i" prefix, using the "d2" specifier.
        return StringUtil.format("i{0:d2}", index);
    }

    private String getName() {
        return (String) store.get(31300);
    }

    private int getFlags2() {
        return (Integer) store.get(31290);
    }
}
