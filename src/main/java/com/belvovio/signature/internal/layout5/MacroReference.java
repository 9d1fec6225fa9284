/*
 * Serializes three structures: DrawingML diagram layout definitions, Word drawing shapes and the
 * RTF latent styles table. Layout output is recursive. writeContentItem dispatches each child by
 * its order code to an element writer, and layout nodes, if/else branches and forEach blocks call
 * back into it for their own children. A Word shape is written in two calls: writeWordShape opens
 * the root and any text-box elements, the caller writes the content, and writeWordShapeEnd closes
 * them. Instances only carry an index and a byte array.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.Iterator;
import java.util.Map;

class MacroReference {

    int index;
    /**
     * Left as the shared empty array when the no-argument constructor is used.
     */
    byte[] data = ArrayUtil.EMPTY_BYTES;

    //
    // DrawingML Diagram Layout Reference
    //

    static void writeLayoutDef(StyleRule node, DocxExportVisitor vis) throws Exception {
        WordprocessingXmlWriter w = vis.getWriter();
        // A compliance value of 2 makes every namespace lookup in this method return its strict
        // URI.
        boolean strict = vis.getCompliance() == 2;

        // Opened as the root element and ended by endDocument at the close of this method, so all
        // the elements written in between sit inside it.
        w.writeRootStartElement("dgm:layoutDef");
        w.writeAttribute("xmlns:dgm", OoxmlNamespaces.lookupUri(8, strict));
        w.writeAttribute("xmlns:a", OoxmlNamespaces.lookupUri(6, strict));

        w.writeAttribute("uniqueId", node.getName());
        w.writeAttribute("minVer", node.getValue());
        w.writeAttribute("defStyle", node.getTitle());

        // Children follow a fixed order: title, desc, the element for getLists, sample data, style
        // data and colour data, then the single top-level layout node, then extensions.
        MergeUtil.writeNodeElement("dgm:title", node.getBorders(), vis);
        MergeUtil.writeNodeElement("dgm:desc", node.getShadows(), vis);
        MergeUtil.writeNodeElement(node.getLists(), vis);
        MergeUtil.writeNodeElement("dgm:sampData", node.getLeft(), vis);
        MergeUtil.writeNodeElement("dgm:styleData", node.getBottom(), vis);
        MergeUtil.writeNodeElement("dgm:clrData", node.getTop(), vis);

        // layoutNode
        writeLayoutNode(node.getSpacing(), vis);
        DrawingExtensionWriter.writeExtensionsWithPrefix("dgm", node.getExtensions(), vis);

        w.endDocument();
    }

    private static void writeLayoutNode(CssSpacing node, DocxExportVisitor vis) throws Exception {
        WordprocessingXmlWriter w = vis.getWriter();

        w.writeStartElement("dgm:layoutNode");
        w.writeAttribute("name", node.getName());
        w.writeAttribute("styleLbl", node.getStyleLabel());
        // chOrder is omitted when the child order is 0; the other attributes are always written.
        if (node.getChildOrder() != 0)
            w.writeAttribute("chOrder", LayoutEnums.toChildOrderName(node.getChildOrder()));
        w.writeAttribute("moveWith", node.getMoveWith());

        // Write Content Nodes
        for (CloneableStyleNode child : node.getChildren()) {
            writeContentItem(child, vis);
        }

        DrawingExtensionWriter.writeExtensionsWithPrefix("dgm", node.getExtensions(), vis);
        w.writeEndElement("dgm:layoutNode");
    }

    private static void writeContentItem(CloneableStyleNode item, DocxExportVisitor vis) throws Exception {
        // The order code picks both the element and the cast. Codes 0 to 8 are handled and any
        // other code throws IllegalArgumentException. Example: an item with order 3 is cast to
        // CssSpacing and written as a nested dgm:layoutNode, which recurses through its own
        // children.
        switch (item.getOrder()) {
            case 0:
                writeAlgorithm((ListDescriptor) item, vis);
                break;
            case 1:
                writeChoose((ElementGroup2) item, vis);
                break;
            case 2:
                writeConstraints((NodeCollection5) item, vis);
                break;
            case 3:
                writeLayoutNode((CssSpacing) item, vis);
                break;
            case 4:
                writeShape((DrawingShape) item, vis);
                break;
            case 5:
                writeForEach((NamedGroup) item, vis);
                break;
            case 6:
                MergeUtil.writeNodeElement("dgm:varLst", (ParagraphFormat2) item, vis);
                break;
            case 7:
                writeRules((ItemListNode) item, vis);
                break;
            case 8:
                writePresOf((RtfGroupNode) item, vis);
                break;
            default:
                throw new IllegalArgumentException("Unexpected Diagram Layout Node Content Item Type");
        }
    }

    private static void writeAlgorithm(ListDescriptor node, DocxExportVisitor vis) throws Exception {
        WordprocessingXmlWriter w = vis.getWriter();

        w.writeStartElement("dgm:alg");
        w.writeAttribute("type", LayoutEnums.getAlgorithmTypeName(node.getType()));

        w.writeIntAttribute("rev", node.getLevel());

        // Each map entry becomes one dgm:param element, with the key as type and the value as val,
        // in the map's iteration order.
        for (Iterator iterator = node.getValues().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            w.writeAttributeElement("dgm:param", "type", entry.getKey(), "val", entry.getValue());
        }

        DrawingExtensionWriter.writeExtensionsWithPrefix("dgm", node.getExtensions(), vis);
        w.writeEndElement("dgm:alg");
    }

    private static void writeChoose(ElementGroup2 node, DocxExportVisitor vis) throws Exception {
        WordprocessingXmlWriter w = vis.getWriter();

        w.writeStartElement("dgm:choose");
        w.writeAttribute("name", node.getName());

        // 0 - N : if
        writeConditions(node.getChildren(), vis);

        // 0 - 1 : else
        writeElse(node.getStyle(), vis);

        w.writeEndElement("dgm:choose");
    }

    private static void writeConditions(Iterable<CustomProperty> conditions, DocxExportVisitor visitor) throws Exception {
        WordprocessingXmlWriter w = visitor.getWriter();

        // Each condition becomes one dgm:if. It carries axis attributes, then func, arg and op
        // names mapped from its start offset, mode and end offset, then its content items written
        // recursively.
        for (CustomProperty condition : conditions) {
            w.writeStartElement("dgm:if");
            w.writeAttribute("name", condition.getName());
            writeAxisAttributes(condition.getMetadata(), w);

            w.writeAttribute("func", LayoutEnums.getFunctionName(condition.getStartOffset()));
            w.writeAttribute("arg", LayoutEnums.getArgName(condition.getMode()));
            w.writeAttribute("op", LayoutEnums.getOperatorName(condition.getEndOffset()));
            w.writeAttribute("val", condition.getValue());

            for (CloneableStyleNode child : condition.getChildren()) {
                writeContentItem(child, visitor);
            }

            DrawingExtensionWriter.writeExtensionsWithPrefix("dgm", condition.getExtensions(), visitor);
            w.writeEndElement("dgm:if");
        }
    }

    private static void writeElse(ElseBranch node, DocxExportVisitor vis) throws Exception {
        WordprocessingXmlWriter w = vis.getWriter();

        w.writeStartElement("dgm:else");
        w.writeAttribute("name", node.getName());

        for (CloneableStyleNode child : node.getChildren()) {
            writeContentItem(child, vis);
        }

        DrawingExtensionWriter.writeExtensionsWithPrefix("dgm", node.getExtensions(), vis);
        w.writeEndElement("dgm:else");
    }

    private static void writeConstraints(NodeCollection5 node, DocxExportVisitor visitor) {
        WordprocessingXmlWriter w = visitor.getWriter();

        w.writeStartElement("dgm:constrLst");

        for (AxisBounds item : node.getItems()) {
            w.writeStartElement("dgm:constr");

            // Selector
            writeSelector(item.getFormat(), w);

            // Ref Selector
            writeRefSelector(item.getStart(), w);

            // op is dropped when it maps to "none". Below, val is written only when the value
            // differs from 0.0 and fact only when the scale differs from 1.0, both formatted
            // through formatDouble.
            w.writeAttributeUnlessEqual("op", LayoutEnums.getConstraintTypeName(item.getType()), "none");

            // Value
            if (!MathUtils.doubleEquals(item.getValue(), 0.0))
                w.writeAttribute("val", formatDouble(item.getValue()));

            // Factor
            if (!MathUtils.doubleEquals(item.getScale(), 1.0))
                w.writeAttribute("fact", formatDouble(item.getScale()));

            w.writeEndElement("dgm:constr");
        }

        w.writeEndElement("dgm:constrLst");
    }

    private static void writeShape(DrawingShape node, DocxExportVisitor vis) throws Exception {
        WordprocessingXmlWriter w = vis.getWriter();

        w.writeStartElement("dgm:shape");
        boolean strict = vis.getCompliance() == 2;

        // rot is always written, whereas type is omitted when the name is "none".
        w.writeAttributeValue("rot", node.getFillFormat().getRotation());
        w.writeAttributeUnlessEqual("type", node.getName(), "none");
        // The r namespace is declared on this element so that the r:blip attribute right after it
        // resolves.
        w.writeAttribute("xmlns:r", OoxmlNamespaces.lookupUri(0, strict));
        w.writeAttribute("r:blip", node.getAltText());

        w.writeIntAttribute("zOrderOff", node.getZOrder());
        // These three flags are written only when true.
        w.writeBooleanAttributeIfTrue("hideGeom", node.isVisible());
        w.writeBooleanAttributeIfTrue("lkTxEntry", node.isLocked());
        w.writeBooleanAttributeIfTrue("blipPhldr", node.isHidden());

        // The adjustment list is written only when the points collection is non-null; an empty but
        // non-null collection still yields an empty dgm:adjLst.
        if (node.getPoints() != null) {
            w.writeStartElement("dgm:adjLst");

            for (MeasureValue2 point : node.getPoints()) {
                w.writeAttributeElement("dgm:adj", "idx", point.getIndex(), "val", point.getValue());
            }

            w.writeEndElement("dgm:adjLst");
        }

        DrawingExtensionWriter.writeExtensionsWithPrefix("dgm", node.getExtensions(), vis);
        w.writeEndElement("dgm:shape");
    }

    private static void writeForEach(NamedGroup node, DocxExportVisitor vis) throws Exception {
        WordprocessingXmlWriter w = vis.getWriter();

        w.writeStartElement("dgm:forEach");
        w.writeAttribute("name", node.getName());
        w.writeAttribute("ref", node.getAlias());

        // Axis attributes
        writeAxisAttributes(node.getProperties(), w);

        // Content Items
        for (CloneableStyleNode child : node.getChildren()) {
            writeContentItem(child, vis);
        }

        DrawingExtensionWriter.writeExtensionsWithPrefix("dgm", node.getExtensions(), vis);
        w.writeEndElement("dgm:forEach");
    }

    private static void writeRules(ItemListNode node, DocxExportVisitor visitor) {
        WordprocessingXmlWriter w = visitor.getWriter();

        w.writeStartElement("dgm:ruleLst");

        for (LayoutRule rule : node.getItems()) {
            // Unlike constraints, every rule always writes val, fact and max, even when they hold
            // 0.0 or 1.0.
            w.writeStartElement("dgm:rule");

            // Selector
            writeSelector(rule.getFormat(), w);

            // Value
            w.writeAttribute("val", formatDouble(rule.getValue()));

            // Factor
            w.writeAttribute("fact", formatDouble(rule.getScale()));

            // Max
            w.writeAttribute("max", formatDouble(rule.getMaximum()));

            w.writeEndElement("dgm:rule");
        }

        w.writeEndElement("dgm:ruleLst");
    }

    /**
     * Positive infinity gives INF, negative infinity gives -INF and NaN gives NaN. Every other
     * value goes through NumberParser.toInvariantString.
     */
    private static String formatDouble(double value) {
        if (value == Double.POSITIVE_INFINITY)
            return "INF";

        if (value == Double.NEGATIVE_INFINITY)
            return "-INF";

        if (Double.isNaN(value))
            return "NaN";

        return NumberParser.toInvariantString(value);
    }

    private static void writePresOf(RtfGroupNode node, DocxExportVisitor vis) {
        WordprocessingXmlWriter w = vis.getWriter();
        w.writeStartElement("dgm:presOf");

        // presOf carries nothing but axis attributes, taken from getChildren.
        writeAxisAttributes(node.getChildren(), w);
        w.writeEndElement("dgm:presOf");
    }

    private static void writeAxisAttributes(ListNumbering node, WordprocessingXmlWriter w) {
        // Each attribute is left out when its mapped text equals the default shown: "none", "all",
        // "true", "1", "0" and "1". A node holding only defaults therefore adds no attributes at
        // all.
        w.writeAttributeUnlessEqual("axis", LayoutEnums.getAxisName(node.getCounters()), "none");
        w.writeAttributeUnlessEqual("ptType", LayoutEnums.getPointTypeName(node.getStarts()), "all");
        w.writeAttributeUnlessEqual("hideLastTrans", LayoutEnums.getBooleanText(node.getRestarts()), "true");
        w.writeAttributeUnlessEqual("st", LayoutEnums.toIntString(node.getFormats()), "1");
        w.writeAttributeUnlessEqual("cnt", LayoutEnums.toIntString(node.getIndents()), "0");
        w.writeAttributeUnlessEqual("step", LayoutEnums.toIntString(node.getFlags()), "1");
    }

    private static void writeSelector(ElementKey node, WordprocessingXmlWriter w) {
        w.writeAttribute("type", LayoutEnums.getSelectorTypeName(node.getType()));
        // type and forName are always written; for and ptType are left out at their defaults of
        // "self" and "all".
        w.writeAttributeUnlessEqual("for", LayoutEnums.getForName(node.getLevel()), "self");
        w.writeAttribute("forName", node.getName());
        w.writeAttributeUnlessEqual("ptType", LayoutEnums.getPtTypeName(node.getIndex()), "all");
    }

    private static void writeRefSelector(ElementKey node, WordprocessingXmlWriter w) {
        // For the reference selector, every attribute except refForName is omitted at its default.
        w.writeAttributeUnlessEqual("refType", LayoutEnums.getSelectorTypeName(node.getType()), "none");
        w.writeAttributeUnlessEqual("refFor", LayoutEnums.getForName(node.getLevel()), "self");
        w.writeAttribute("refForName", node.getName());
        w.writeAttributeUnlessEqual("refPtType", LayoutEnums.getPtTypeName(node.getIndex()), "all");
    }

    MacroReference() {
    }

    MacroReference(int index, byte[] data) {
        this.index = index;
        this.data = data;
    }


    //
    // Office Word Drawing Shape
    //

    static void writeWordShape(ShapeBase node, DocxExportVisitor vis) throws Exception {
        ShapeFormatBase dml = node.getFormat();
        // Only shape kinds 0, 8 and 1 are accepted. Any other kind throws before anything is
        // written.
        if (dml.getShapeKind() != 0 && dml.getShapeKind() != 8 && dml.getShapeKind() != 1)
            throw new IllegalArgumentException("Unexpected Dml node type.");

        DmlShape2 dmlShape = (DmlShape2) dml;
        String rootNodeName;
        String namespacePrefix = "a";

        boolean strict = vis.getCompliance() == 2;

        // Kind 0 writes a:sp and kind 1 writes a:cxnSp. Kind 8 writes wps:wsp, or wp:wsp with
        // prefix wp under strict compliance, and the prefix is passed to the node-properties
        // writer.
        switch (dmlShape.getShapeKind()) {
            case 0:
                rootNodeName = "a:sp";
                break;
            case 8:
                rootNodeName = "wps:wsp";
                namespacePrefix = "wps";
                if (strict) {
                    rootNodeName = "wp:wsp";
                    namespacePrefix = "wp";
                }
                break;
            case 1:
                rootNodeName = "a:cxnSp";
                break;
            default:
                throw new IllegalArgumentException("Unexpected Dml node type.");
        }

        WordprocessingXmlWriter w = vis.getWriter();
        w.writeStartElement(rootNodeName);

        // The wps namespace is declared on the element only for kind 8 outside strict mode.
        if (dmlShape.getShapeKind() == 8 && !strict)
            w.writeAttribute("xmlns:wps", DrawingMlNamespaces.getNamespaceUri(8, false));

        // Node Properties
        MergeUtil.writeNodeElement(namespacePrefix, (ShapeFormatBase) dmlShape, vis);

        // Visual Properties
        MergeUtil.writeNodeElement(dmlShape, vis);

        // Text body (for sp nodes)
        if (node.getFormat().getShapeKind() == 0) {
            // Kind 0 writes its text body here, before the data reference. Kind 8 writes its text
            // body in writeWordShapeEnd, after the text-box content.
            MergeUtil.writeTextBodyElement((DmlShape2) node.getFormat(), vis);
        }

        DataReference.write(dmlShape, vis);

        // Text box content, or a link to another text box
        if (node.hasChildNodes()) {
            // When the shape has children, txbx and txbxContent are left open for the caller to
            // fill, and writeWordShapeEnd closes them. Strict mode uses the wp and wne names.
            w.writeStartElement(strict ? "wp:txbx" : "wps:txbx");
            w.writeIntAttribute("id", node.getTextBoxId());
            String textBoxType = strict ? "wne:txbxContent" : "w:txbxContent";
            w.writeStartElement(textBoxType);

        } else if (node.getLinkedTextBoxId() > 0) {
            // With no children but a positive linked id, a self-contained linkedTxbx element
            // refers to another text box by id and sequence. An id of 0 or less writes neither
            // this nor txbx.
            String linkedTxbxElement = strict ? "wp:linkedTxbx" : "wps:linkedTxbx";
            w.writeStartElement(linkedTxbxElement);
            w.writeIntAttribute("id", node.getLinkedTextBoxId());
            w.writeIntAttribute("seq", node.getLinkedSequence());
            w.writeEndElement(linkedTxbxElement);
        }
    }

    /**
     * Closes what writeWordShape opened, in reverse: the text-box elements if the shape has
     * children, then the kind 8 text body, then the root element through closeElement. It must
     * follow writeWordShape for the same node and compliance, or the open and close element names
     * will not match.
     */
    static void writeWordShapeEnd(ShapeBase node, DocxExportVisitor vis) throws Exception {
        WordprocessingXmlWriter w = vis.getWriter();

        boolean strict = vis.getCompliance() == 2;
        if (node.hasChildNodes()) {
            w.writeEndElement(strict ? "wne:txbxContent" : "w:txbxContent");
            w.writeEndElement(strict ? "wp:txbx" : "wps:txbx");
        }

        if (node.getFormat().getShapeKind() == 8) {
            MergeUtil.writeTextBodyElement((DmlShape2) node.getFormat(), vis);
        }

        w.closeElement();
    }

    //
    // Latent Styles Table
    //

    static void writeLatentStyles(FontTableWriter visitor) throws Exception {
        RtfWriter w = visitor.getWriter();
        LatentStyles node = visitor.getDocument().getStyles().getLatentStyles();

        w.writeControlWord("\\*\\latentstyles");
        // The table starts with the maximum style count and the five defaults that each exception
        // entry below is compared against.
        w.writeControlWordInt("\\lsdstimax", node.getMaxStyles());

        // Defaults
        w.writeControlWordBool("\\lsdlockeddef", node.getDefaultLocked());
        w.writeControlWordBool("\\lsdsemihiddendef", node.getDefaultSemiHidden());
        w.writeControlWordBool("\\lsdunhideuseddef", node.getDefaultUnhideUsed());
        w.writeControlWordBool("\\lsdqformatdef", node.getDefaultQFormat());
        w.writeControlWordInt("\\lsdprioritydef", node.getDefaultPriority());

        // Except
        w.writeControlWord("\\lsdlockedexcept");

        // Each style in the table may produce one exception entry.
        for (int i = 0; i < node.getCount(); i++) {
            TextStyleFlags style = node.getStyleByIndex(i);
            // A style whose identifier resolves to a null or empty name is skipped entirely.
            String styleName = StyleNameUtil.resolveName(style.getStyleIdentifier(), "");

            if (StringUtil2.isNullOrEmpty(styleName))
                continue;

            // Each setting is written only when it differs from the matching table default. A
            // style that equals every default therefore writes only its name entry.
            if (style.isUnderline() != node.getDefaultSemiHidden())
                w.writeControlWordBool("\\lsdsemihidden", style.isUnderline());

            if (style.isStrike() != node.getDefaultUnhideUsed())
                w.writeControlWordBool("\\lsdunhideused", style.isStrike());

            if (style.isItalic() != node.getDefaultQFormat())
                w.writeControlWordBool("\\lsdqformat", style.isItalic());

            if (style.getOutlineLevel() != node.getDefaultPriority())
                w.writeControlWordInt("\\lsdpriority", style.getOutlineLevel());

            if (style.isBold() != node.getDefaultLocked())
                w.writeControlWordBool("\\lsdlocked", style.isBold());

            w.writeStyleEntry(styleName, 0);
            w.endStyleEntry();
        }

        // Ends the output with two closeGroup calls in sequence.
        w.closeGroup();
        w.closeGroup();
    }

}
