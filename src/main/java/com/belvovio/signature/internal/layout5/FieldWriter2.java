/*
 * Inserts a simple field at the builder's current position from the reader's current element. The
 * instr attribute supplies the instruction and the field type, fldLock supplies the lock state,
 * and the RtfNodeWriter writes the result content before the field end is added.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class FieldWriter2 {
    private RtfNodeWriter writer;

    FieldWriter2(RtfNodeWriter writer) {
        this.writer = writer;
    }

    // Writes a simple field: start, instruction run, separator, result and end.
    final void writeField(DocumentBuilderBase builder, AttrSet runPr) throws Exception {
        FieldStart fldStart;
        OoxmlAttributeReader reader = builder.getNodeWriter();
        DocumentBase document = builder.getDocument();

        int fieldType;
        String instruction = reader.getAttributeOrDefault("instr", "");
        // The first space-separated token of the trimmed instruction picks the field type; for "
        // PAGE " that token is "PAGE".
        String trimmed = StringUtil.trimString(instruction, ' ');
        String[] instrParts = StringUtil.splitOnChar(trimmed, ' ');
        fieldType = DateFieldKind.parseKind(instrParts[0]);
        fldStart = new FieldStart(document, new AttrSet(), fieldType);
        builder.insertAtCurrent(fldStart);

        Run run = new Run(document, instruction);
        builder.insertAtCurrent(run);
        builder.insertAtCurrent(new FieldSeparator(document, new AttrSet(), fieldType));

        // A missing fldLock reads as "off", which leaves the field unlocked; a value that
        // parseOnOff does not recognise throws.
        String locked = reader.getAttributeOrDefault("fldLock", "off");
        fldStart.isLocked(OoxmlAttributeReader.parseOnOff(locked));

        writer.writeTo(builder, runPr);

        AttrSet endAttrSet;

        // The field end copies the run properties of the last inline child written into the
        // current node, so it matches the formatting at the end of the result. With no such child,
        // or with empty properties, it gets a fresh empty set.
        InlineRunHolder lastInline = ObjectUtil.cast(builder.getCurrentNode().getLastChild(), InlineRunHolder.class);
        if (lastInline != null && !lastInline.getRunPr_IInline().isEmpty()) {
            endAttrSet = (AttrSet) lastInline.getRunPr_IInline().deepClone();
        } else {
            endAttrSet = new AttrSet();
        }

        builder.insertAtCurrent(new FieldEnd(document, endAttrSet, fieldType, true));
    }
}
