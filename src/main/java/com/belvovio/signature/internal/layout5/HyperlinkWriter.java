/*
 * Writes field-related WordprocessingML during document export: hyperlink start and end elements,
 * field character runs with their w:fldChar element, form field data and raw field data. It
 * overrides hooks of FieldStateTracker, writes through the exporter's XML writer and leaves run
 * start and end to InlineRunWriter. For a field start, writeFieldChar writes the dirty and lock
 * flags, then the form field data, then the field data, all inside one w:fldChar element that ends
 * before the run is closed. It can also build a cloned shape that carries the current hyperlink
 * field's address, target and screen tip.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.HrefBuilder;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class HyperlinkWriter extends FieldStateTracker {

    private DocxExportVisitor exporter;
    private InlineRunWriter runWriter;

    HyperlinkWriter(DocxExportVisitor exporter, InlineRunWriter runWriter) {
        this.exporter = exporter;
        this.runWriter = runWriter;
    }

    /**
     * The relationship id is written only when it has text, and then mapped through the exporter;
     * anchor, frame, tooltip and location are handed to the writer as given. The element stays
     * open until closeHyperlink writes its end.
     */
    @Override
    protected final void writeHyperlink(String id,
                                        String anchor,
                                        String targetFrame,
                                        String toolTip,
                                        String docLocation,
                                        boolean history) {
        exporter.getWriter().writeStartElement("w:hyperlink");
        if (StringUtil2.hasText(id))
            exporter.getWriter().writeAttribute("r:id", exporter.relationshipTargetName(id));
        exporter.getWriter().writeAttribute("w:anchor", anchor);
        exporter.getWriter().writeAttribute("w:tgtFrame", targetFrame);
        exporter.getWriter().writeAttribute("w:tooltip", toolTip);
        exporter.getWriter().writeAttribute("w:docLocation", docLocation);
        exporter.getWriter().writeBoolAttribute("w:history", history);
    }

    @Override
    final void closeHyperlink() {
        exporter.getWriter().writeEndElement("w:hyperlink");
    }

    /**
     * The original is deep-cloned, so the attributes land on the copy only. The tracked current
     * field's code is parsed, and the address combined with the sub-address always goes into
     * attribute 898. Target (4120) and screen tip (909) are set only when they have text. A
     * current field must exist.
     */
    final Shape buildHyperlinkShape(Shape original) {
        Shape shape = (Shape) original.deepClone(true);
        HyperlinkField hf = HyperlinkField.parseFieldCode(this.currentField().getField().getFieldCode());
        shape.setShapeAttr(
                898,
                HrefBuilder.build(hf.getAddress(), hf.getSubAddress()));
        if (StringUtil2.hasText(hf.getTarget())) {
            shape.setShapeAttr(
                    4120,
                    hf.getTarget());
        }
        if (StringUtil2.hasText(hf.getScreenTip())) {
            shape.setShapeAttr(
                    909,
                    hf.getScreenTip());
        }
        return shape;
    }

    @Override
    protected final void writeFieldChar(FieldChar fieldChar, String fieldCharType) throws Exception {
        // Block field types, as judged by DateFieldKind.isBlockField, pass false here to
        // writeRunElement; all others pass true.
        boolean closeTag = !DateFieldKind.isBlockField(fieldChar.getFieldType());
        runWriter.writeRunElement(
                fieldChar.getRun(), fieldChar, closeTag);
        exporter.getWriter().writeStartElementAttrs(
                "w:fldChar",
                "w:fldCharType", fieldCharType);
        // Dirty and lock flags are written for field starts only; other field characters get just
        // the type attribute.
        if (fieldChar.getNodeType() == NodeType.FIELD_START) {
            exporter.getWriter().writeBoolAttribute("w:dirty", fieldChar.isDirty());
            exporter.getWriter().writeBoolAttribute("w:fldLock", fieldChar.isLocked());
        }
        // Form field data comes before field data, and both must be inside w:fldChar before it is
        // closed.
        this.writeFormField(fieldChar);
        this.writeFieldData(fieldChar);
        exporter.getWriter().writeEndElement("w:fldChar");
        runWriter.endRun(fieldChar.getRun());
    }

    @Override
    protected final boolean isSimpleHyperlink(FieldChar fieldChar) {
        // Narrows the base result for fields in a Document: a field whose start paragraph directly
        // follows a node accepted by MergeUtil.isEmptyMarker is not treated as simple. When the
        // base result is false, or the owner is not a Document, the base result is returned
        // unchanged.
        boolean result = super.isSimpleHyperlink(fieldChar);
        Document document = ObjectUtil.tryCast(fieldChar.getDocument(), Document.class);
        if ((document != null) && result) {
            Field field = fieldChar.getField();
            Paragraph startPara = field.getStart().getParentParagraph();
            Node previous = startPara.getPreviousSibling();
            if ((previous != null) && MergeUtil.isEmptyMarker(previous)) {
                return false;
            }
            return true;
        }
        return result;
    }

    /**
     * Writes w:ffData only for a field start of a form field kind that has a linked form field
     * with a field; in every other case it writes nothing.
     */
    private void writeFormField(FieldChar fieldChar) {
        if (fieldChar.getNodeType() != NodeType.FIELD_START)
            return;
        if (!DateFieldKind.isFormFieldKind(fieldChar.getFieldType()))
            return;
        FormField ff = ((FieldStart) fieldChar).findFormField();
        if (ff == null)
            return;
        if (ff.getField() == null)
            return;
        exporter.getWriter().writeStartElement("w:ffData");
        exporter.getWriter().writeStringNode("w:name", ff.getName());
        exporter.getWriter().writeBoolAttr("w:enabled", ff.getEnabled());
        exporter.getWriter().writeBoolAttr("w:calcOnExit", ff.getCalculateOnExit());
        exporter.getWriter().writeStringElement("w:entryMacro", ff.getEntryMacro());
        exporter.getWriter().writeStringElement("w:exitMacro", ff.getExitMacro());
        // Help and status texts are marked autoText when the form field does not own the text and
        // text otherwise; values without text are skipped.
        writeTextProperty("w:helpText", !ff.getOwnHelp(), ff.getHelpText());
        writeTextProperty("w:statusText", !ff.getOwnStatus(), ff.getStatusText());
        // The field type picks the control element: 71 goes to the check box writer, 83 to the
        // drop-down writer and 70 to the text input writer; any other type throws.
        switch (fieldChar.getFieldType()) {
            case 71:
                writeCheckBox(ff.getData());
                break;
            case 83:
                writeDropDown(ff.getData());
                break;
            case 70:
                writeTextInput(ff.getData());
                break;
            default:
                throw new IllegalStateException("Unknown form field type.");
        }
        exporter.getWriter().writeEndElement("w:ffData");
    }

    private void writeTextInput(FormFieldData data) {
        exporter.getWriter().writeStartElement("w:textInput");
        exporter.getWriter().writeStringElement("w:type", EnumConverter.convert(data.getTextInputType()));
        exporter.getWriter().writeStringElement("w:default", data.getTextInputDefault());
        // The value is capped at Short.MAX_VALUE, so 40000 is written as 32767.
        int actualLineCount = Math.min(data.getListIndex(), Short.MAX_VALUE);
        exporter.getWriter().writeIntAttribute("w:maxLength", actualLineCount);
        exporter.getWriter().writeStringElement("w:format", data.getTextInputFormat());
        exporter.getWriter().writeEndElement("w:textInput");
    }

    private void writeCheckBox(FormFieldData data) {
        exporter.getWriter().writeStartElement("w:checkBox");
        // Either w:sizeAuto or an explicit w:size is written, never both.
        if (data.isAutoSize())
            exporter.getWriter().writeEmptyElement("w:sizeAuto");
        else
            exporter.getWriter().writeStringElement("w:size", NumberParser.format(data.getMaxLength()));
        exporter.getWriter().writeBoolValue("w:default", data.isMultiline());
        // w:checked is written only when property 21010 is present on the data.
        if (data.hasProperty(21010))
            exporter.getWriter().writeBoolValue("w:checked", data.isRequired());
        exporter.getWriter().writeEndElement("w:checkBox");
    }

    private void writeDropDown(FormFieldData data) {
        exporter.getWriter().writeStartElement("w:ddList");
        // A zero value is left out of the output; w:result is written only when property 21070 is
        // present.
        if (data.getTabIndex() != 0)
            exporter.getWriter().writeIntValue("w:default", data.getTabIndex());
        if (data.hasProperty(21070))
            exporter.getWriter().writeIntValue("w:result", data.getTextAlignment());
        for (String listItem : data.getDropDownItems()) {
            // Entries without text are skipped with a warning, so the written entries can be fewer
            // than the items.
            if (!StringUtil2.hasText(listItem))
                exporter.warn(
                        65536,
                        "Empty value is not allowed inside DropDown ListEntry, and will be ignored");
            else
                exporter.getWriter().writeStringElement("w:listEntry", listItem);
        }
        exporter.getWriter().writeEndElement("w:ddList");
    }

    private void writeTextProperty(String nodeName, boolean autoText, String value) {
        if (StringUtil2.hasText(value)) {
            exporter.getWriter().writeStartElement(nodeName);
            exporter.getWriter().writeStringAttribute(
                    "w:type",
                    autoText ? "autoText" : "text");
            exporter.getWriter().writeStringAttribute("w:val", value);
            exporter.getWriter().writeEndElement(nodeName);
        }
    }

    /**
     * Only field starts carry data; when the data is null, nothing is written.
     */
    private void writeFieldData(FieldChar fieldChar) {
        if (fieldChar.getNodeType() != NodeType.FIELD_START)
            return;
        byte[] data = ((FieldStart) fieldChar).getFieldData();
        if (data == null)
            return;
        // Strict compliance cannot carry w:fldData
        if (exporter.getCompliance() == 2) {
            exporter.warn(
                    1,
                    StringUtil.format(
                            "The element '{0}' is not supported by Strict Open XML Document format, discarded.",
                            "fldData"));
            return;
        }
        exporter.getWriter().writeStartElement("w:fldData");
        exporter.getWriter().writeStringAttribute("xml:space", "preserve");
        // The whole byte array is written as binary content, with whitespace preserved.
        exporter.getWriter().writeBinary(data, 0, data.length);
        exporter.getWriter().closeElement();
    }

    /**
     * True only when the current field's type is 88 and the child's next sibling is that field's
     * end node; for any other type the child is not examined.
     */
    final boolean isFollowedByFieldEnd(Node child) {
        FieldChar current = this.currentField();
        int fieldType = current.getFieldType();
        if (fieldType != 88)
            return false;
        FieldEnd end = current.getField().getEnd();
        if (child.getNextSibling() == end)
            return true;
        return false;
    }

}
