/*
 * Emits RTF field and form-field markup through the writer owned by a FontTableWriter. For a
 * field, calls go in this order: writeField (or writeFieldBegin) starts the instruction part,
 * writeFieldResultBegin ends it and starts \fldrslt, and writeFieldResultEnd ends the result and
 * then the field. writeFormField writes the form-field property block and closes it with endGroup.
 */
package com.belvovio.signature.internal.layout5;

final class FieldWriter {
    private FontTableWriter document;

    FieldWriter(FontTableWriter document) {
        this.document = document;
    }

    /**
     * Only writes keywords and opens no group itself, so the group that encloses the field must be
     * opened by the caller.
     */
    final void writeFieldBegin(boolean locked, boolean changedResult) throws Exception {
        document.getWriter().writeKeyword("\\field");
        document.getWriter().writeBoolField("\\fldlock", locked);
        document.getWriter().writeBoolField("\\flddirty", changedResult);
        document.getWriter().writeKeyword("\\*\\fldinst");
    }

    final void writeField(String fieldCodeText, AttrSet fieldCode, boolean markDirty) throws Exception {
        // Fields written this way are never locked; only the dirty flag follows markDirty.
        writeFieldBegin(false, markDirty);
        document.getWriter().openGroup();
        // The attributes are applied inside the new group, so they cover only the instruction
        // text.
        document.getTextHandler().applyAttributes(fieldCode, true);
        document.getWriter().writeText(fieldCodeText);
        document.getWriter().closeGroup();
    }

    final void writeFieldResultBegin() throws Exception {
        document.getWriter().endGroup();
        document.getWriter().writeKeyword("\\fldrslt");
    }

    final void writeFieldResultEnd(boolean hadphysical) throws Exception {
        document.getWriter().endGroup();
        // When no result content was written, an empty \fldrslt destination is still emitted
        // before the field is closed.
        if (!hadphysical) {
            document.getWriter().writeKeyword("\\fldrslt");
            document.getWriter().endGroup();
        }
        document.getWriter().endGroup();
    }

    final void writeFormField(FormField field) throws Exception {
        RtfWriter writer = document.getWriter();
        writer.writeKeyword("\\*\\formfield");
        FormFieldData ffData = field.getFormFieldData();
        // Two type getters are used: getFieldType feeds \fftype and \ffres, while getType chooses
        // the branch below.
        int formFieldType = field.getFieldType();

        writer.writeIntField("\\fftype", formFieldType);
        writer.writeBoolField("\\ffownhelp", ffData.isChecked());
        writer.writeBoolField("\\ffownstat", ffData.isDefaultChecked());
        writer.writeBoolField("\\ffprot", !ffData.getEnabled());
        writer.writeBoolField("\\ffrecalc", ffData.isLocked());
        writer.writeStringField("\\*\\ffname", ffData.getName());
        writer.writeStringField("\\*\\ffhelptext", ffData.getHelpText());
        writer.writeStringField("\\*\\ffstattext", ffData.getStatusText());
        writer.writeStringField("\\*\\ffentrymcr", ffData.getEntryMacro());
        writer.writeStringField("\\*\\ffexitmcr", ffData.getExitMacro());
        writer.writeIntField("\\ffres", MergeUtil.resultFor(ffData, field.getFieldType()));

        switch (field.getType()) {
            case 70:
                int type = ffData.getTextInputType();
                writer.writeIntField("\\fftypetxt", type);
                writer.writeIntField("\\ffmaxlen", ffData.getListIndex());
                writer.writeStringField("\\*\\ffdeftext", ffData.getTextInputDefault());
                writer.writeStringField("\\*\\ffformat", ffData.getTextInputFormat());
                break;
            case 71:
                writer.writeBoolField("\\ffsize1", !ffData.isAutoSize());
                writer.writeIntField("\\ffhps", ffData.getMaxLength());
                writer.writeIntField("\\ffdefres", ffData.isMultiline() ? 1 : 0);
                break;
            case 83:
                // An empty drop-down list writes no list-box keywords at all.
                if (ffData.getDropDownItems().getCount() > 0) {
                    writer.writeControl("\\ffhaslistbox");
                    writer.writeIntField("\\ffdefres", ffData.getTabIndex());
                    for (int i = 0; i < ffData.getDropDownItems().getCount(); i++) {
                        writer.writeStringField("\\*\\ffl", ffData.getDropDownItems().get(i));
                    }
                }
                break;
            default:
                // Any other type throws after the common properties have already been written to
                // the writer.
                throw new IllegalStateException("Unknown form field type.");
        }

        writer.endGroup();
    }
}
