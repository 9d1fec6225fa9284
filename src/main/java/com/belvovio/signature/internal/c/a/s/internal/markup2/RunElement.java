/*
 * Reads and writes a text run made of three optional integer revision-id attributes, an optional
 * run-properties child and an ordered, mixed sequence of content children such as text, breaks,
 * tabs, fields and drawings. One keyword table serves both directions. The reading constructor
 * looks up each child's local name, builds the matching element type and stores it with its name
 * as a NamedValue. writeTo looks the stored name up again to choose the cast and write the child
 * back. The run properties are kept apart from the content list and are always written first.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.core.api.shared.ms.System.IDisposable;
import com.belvovio.signature.internal.core.api.shared.ms.System.Int32Helper;
import com.belvovio.signature.internal.core.api.shared.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.core.api.shared.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.core.api.shared.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class RunElement extends ElementBase {
    /**
     * The revision ids sit at table indices 0 to 2 and default to 0; writeTo skips 0, so a source
     * value that parses to 0 is dropped on output just like an absent attribute.
     */
    private int rsidRPr;
    private int rsidDel;
    private int rsidR;
    /**
     * Held apart from content, so at most one survives reading: a second rPr child overwrites the
     * first.
     */
    private RunProperties3 runProperties;
    /**
     * Each entry pairs a child's tag name with its parsed object, which keeps different kinds
     * interleaved. For example, children t, tab, t become three entries and are written back as t,
     * tab, t rather than grouped by type.
     */
    private List<NamedValue> content;

    /**
     * The indices are the contract between reader and writer: 0 to 2 are attributes, 3 is rPr and
     * 4 to 35 are content children. A new child kind needs its name here plus a matching case in
     * the constructor and in writeTo; appending it at the end keeps the existing indices stable.
     */
    private static final KeywordTable elementNames = new KeywordTable("w_RsidRPr", "w_RsidDel", "w_RsidR", "rPr", "br", "t", "delText", "instrText", "delInstrText", "noBreakHyphen", "softHyphen", "dayShort", "monthShort", "yearShort", "dayLong", "monthLong", "yearLong", "annotationRef", "footnoteRef", "endnoteRef", "separator", "continuationSeparator", "sym", "pgNum", "cr", "tab", "object", "pict", "fldChar", "ruby", "footnoteReference", "endnoteReference", "commentReference", "drawing", "ptab", "lastRenderedPageBreak");

    public RunElement(XmlReader reader) {
        initFields();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String atName, String atValue)
            {
                switch (elementNames.indexOf(atName))
                {
                    case 0:
                        rsidRPr = Int32Helper.parse(atValue);
                        return true;
                    case 1:
                        rsidDel = Int32Helper.parse(atValue);
                        return true;
                    case 2:
                        rsidR = Int32Helper.parse(atValue);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader node) {
                // Child names share the table with the attribute names, so a child whose local
                // name matches index 0 to 2 falls to default like any unknown child.
                switch (elementNames.indexOf(reader.getLocalName()))
                {
                    // rPr is the one child that is not added to content, so writeTo has to emit it
                    // separately.
                    case 3:
                        runProperties = new RunProperties3(reader);
                        break;
                    case 4:
                    {
                        LineBreak e = new LineBreak(reader);
                        content.addItem(new NamedValue("br", e));
                    }
                    break;
                    // The text-bearing children t, delText, instrText and delInstrText, at indices
                    // 5 to 8, are all read as TextSpaceAttributes; only the stored name tells them
                    // apart when writing.
                    case 5:
                    {
                        TextSpaceAttributes e = new TextSpaceAttributes(reader);
                        content.addItem(new NamedValue("t", e));
                    }
                    break;
                    case 6:
                    {
                        TextSpaceAttributes e = new TextSpaceAttributes(reader);
                        content.addItem(new NamedValue("delText", e));
                    }
                    break;
                    case 7:
                    {
                        TextSpaceAttributes e = new TextSpaceAttributes(reader);
                        content.addItem(new NamedValue("instrText", e));
                    }
                    break;
                    case 8:
                    {
                        TextSpaceAttributes e = new TextSpaceAttributes(reader);
                        content.addItem(new NamedValue("delInstrText", e));
                    }
                    break;
                    // Indices 9 to 21, 23 to 25 and 35 are marker-like children that are all read
                    // as TextElementWriter; here too the stored name alone decides which tag is
                    // written.
                    case 9:
                    {
                        TextElementWriter e = new TextElementWriter(reader);
                        content.addItem(new NamedValue("noBreakHyphen", e));
                    }
                    break;
                    case 10:
                    {
                        TextElementWriter e = new TextElementWriter(reader);
                        content.addItem(new NamedValue("softHyphen", e));
                    }
                    break;
                    case 11:
                    {
                        TextElementWriter e = new TextElementWriter(reader);
                        content.addItem(new NamedValue("dayShort", e));
                    }
                    break;
                    case 12:
                    {
                        TextElementWriter e = new TextElementWriter(reader);
                        content.addItem(new NamedValue("monthShort", e));
                    }
                    break;
                    case 13:
                    {
                        TextElementWriter e = new TextElementWriter(reader);
                        content.addItem(new NamedValue("yearShort", e));
                    }
                    break;
                    case 14:
                    {
                        TextElementWriter e = new TextElementWriter(reader);
                        content.addItem(new NamedValue("dayLong", e));
                    }
                    break;
                    case 15:
                    {
                        TextElementWriter e = new TextElementWriter(reader);
                        content.addItem(new NamedValue("monthLong", e));
                    }
                    break;
                    case 16:
                    {
                        TextElementWriter e = new TextElementWriter(reader);
                        content.addItem(new NamedValue("yearLong", e));
                    }
                    break;
                    case 17:
                    {
                        TextElementWriter e = new TextElementWriter(reader);
                        content.addItem(new NamedValue("annotationRef", e));
                    }
                    break;
                    case 18:
                    {
                        TextElementWriter e = new TextElementWriter(reader);
                        content.addItem(new NamedValue("footnoteRef", e));
                    }
                    break;
                    case 19:
                    {
                        TextElementWriter e = new TextElementWriter(reader);
                        content.addItem(new NamedValue("endnoteRef", e));
                    }
                    break;
                    case 20:
                    {
                        TextElementWriter e = new TextElementWriter(reader);
                        content.addItem(new NamedValue("separator", e));
                    }
                    break;
                    case 21:
                    {
                        TextElementWriter e = new TextElementWriter(reader);
                        content.addItem(new NamedValue("continuationSeparator", e));
                    }
                    break;
                    // sym interrupts the TextElementWriter cases and is the only child read as
                    // FontRun.
                    case 22:
                    {
                        FontRun e = new FontRun(reader);
                        content.addItem(new NamedValue("sym", e));
                    }
                    break;
                    case 23:
                    {
                        TextElementWriter e = new TextElementWriter(reader);
                        content.addItem(new NamedValue("pgNum", e));
                    }
                    break;
                    case 24:
                    {
                        TextElementWriter e = new TextElementWriter(reader);
                        content.addItem(new NamedValue("cr", e));
                    }
                    break;
                    case 25:
                    {
                        TextElementWriter e = new TextElementWriter(reader);
                        content.addItem(new NamedValue("tab", e));
                    }
                    break;
                    // object is read as OrigSizeElement and pict as EmbeddedObject, and writeTo
                    // must cast to these same types at indices 26 and 27.
                    case 26:
                    {
                        OrigSizeElement e = new OrigSizeElement(reader);
                        content.addItem(new NamedValue("object", e));
                    }
                    break;
                    case 27:
                    {
                        EmbeddedObject e = new EmbeddedObject(reader);
                        content.addItem(new NamedValue("pict", e));
                    }
                    break;
                    case 28:
                    {
                        FldChar e = new FldChar(reader);
                        content.addItem(new NamedValue("fldChar", e));
                    }
                    break;
                    case 29:
                    {
                        RubyElement2 e = new RubyElement2(reader);
                        content.addItem(new NamedValue("ruby", e));
                    }
                    break;
                    // footnoteReference and endnoteReference both use CustomMarkElement and differ
                    // only by their stored name.
                    case 30:
                    {
                        CustomMarkElement e = new CustomMarkElement(reader);
                        content.addItem(new NamedValue("footnoteReference", e));
                    }
                    break;
                    case 31:
                    {
                        CustomMarkElement e = new CustomMarkElement(reader);
                        content.addItem(new NamedValue("endnoteReference", e));
                    }
                    break;
                    case 32:
                    {
                        WordIdElement e = new WordIdElement(reader);
                        content.addItem(new NamedValue("commentReference", e));
                    }
                    break;
                    case 33:
                    {
                        DrawingElement e = new DrawingElement(reader);
                        content.addItem(new NamedValue("drawing", e));
                    }
                    break;
                    // ptab is read as TabStop, unlike tab at index 25, which is a
                    // TextElementWriter.
                    case 34:
                    {
                        TabStop e = new TabStop(reader);
                        content.addItem(new NamedValue("ptab", e));
                    }
                    break;
                    case 35:
                    {
                        TextElementWriter e = new TextElementWriter(reader);
                        content.addItem(new NamedValue("lastRenderedPageBreak", e));
                    }
                    break;
                // Unrecognised children, and names at indices 0 to 2, return false to readChildren
                // and store nothing.
                default:
                    return false;
                }
                // Every content case breaks to here, which reports the child as consumed.
                return true;
            }
        });
    }

    /**
     * Creates an empty run with no attributes, properties or content; writeTo then emits only the
     * bare element.
     */
    public RunElement() {
        initFields();
    }

    /**
     * Shared by both constructors, so content is never null and the revision ids start at 0 before
     * any attribute is read.
     */
    private void initFields() {
        rsidRPr = 0;
        rsidDel = 0;
        rsidR = 0;
        content = new List();
    }

    @Override
    public void writeTo(String prefix, XmlWriter xmlWriter, String name) {
        xmlWriter.writeStartElement(prefix, name, null);
        // The attributes come before rPr and content because they must be part of the start tag.
        if (rsidRPr != 0) {
            xmlWriter.writeAttributeString("w:rsidRPr", LongFormatter.format(rsidRPr));
        }
        if (rsidDel != 0) {
            xmlWriter.writeAttributeString("w:rsidDel", LongFormatter.format(rsidDel));
        }
        if (rsidR != 0) {
            xmlWriter.writeAttributeString("w:rsidR", LongFormatter.format(rsidR));
        }
        // rPr is written before all content, whatever its position among the children when the run
        // was read.
        if (runProperties != null) {
            runProperties.writeTo("w", xmlWriter, "rPr");
        }
        // Entries are written in list order, which for a run that was read is document order.
        Iterator iterator = content.iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue nv = (NamedValue) iterator.next();
                // Each cast must match the type the constructor created under the same index, or a
                // ClassCastException is thrown, so changing one side means changing the other.
                switch (elementNames.indexOf(nv.getName()))
                {
                    // Children are written under the w prefix whatever prefix this run was given,
                    // and the tag comes from the stored name.
                    case 4:
                        ((LineBreak)nv.getValue()).writeTo("w", xmlWriter, nv.getName());
                        continue;
                    // Worked example: an entry named delText looks up to 6 and is written as
                    // TextSpaceAttributes under the tag delText.
                    case 5:
                        ((TextSpaceAttributes)nv.getValue()).writeTo("w", xmlWriter, nv.getName());
                        continue;
                    case 6:
                        ((TextSpaceAttributes)nv.getValue()).writeTo("w", xmlWriter, nv.getName());
                        continue;
                    case 7:
                        ((TextSpaceAttributes)nv.getValue()).writeTo("w", xmlWriter, nv.getName());
                        continue;
                    case 8:
                        ((TextSpaceAttributes)nv.getValue()).writeTo("w", xmlWriter, nv.getName());
                        continue;
                    case 9:
                        ((TextElementWriter)nv.getValue()).writeTo("w", xmlWriter, nv.getName());
                        continue;
                    case 10:
                        ((TextElementWriter)nv.getValue()).writeTo("w", xmlWriter, nv.getName());
                        continue;
                    case 11:
                        ((TextElementWriter)nv.getValue()).writeTo("w", xmlWriter, nv.getName());
                        continue;
                    case 12:
                        ((TextElementWriter)nv.getValue()).writeTo("w", xmlWriter, nv.getName());
                        continue;
                    case 13:
                        ((TextElementWriter)nv.getValue()).writeTo("w", xmlWriter, nv.getName());
                        continue;
                    case 14:
                        ((TextElementWriter)nv.getValue()).writeTo("w", xmlWriter, nv.getName());
                        continue;
                    case 15:
                        ((TextElementWriter)nv.getValue()).writeTo("w", xmlWriter, nv.getName());
                        continue;
                    case 16:
                        ((TextElementWriter)nv.getValue()).writeTo("w", xmlWriter, nv.getName());
                        continue;
                    case 17:
                        ((TextElementWriter)nv.getValue()).writeTo("w", xmlWriter, nv.getName());
                        continue;
                    case 18:
                        ((TextElementWriter)nv.getValue()).writeTo("w", xmlWriter, nv.getName());
                        continue;
                    case 19:
                        ((TextElementWriter)nv.getValue()).writeTo("w", xmlWriter, nv.getName());
                        continue;
                    case 20:
                        ((TextElementWriter)nv.getValue()).writeTo("w", xmlWriter, nv.getName());
                        continue;
                    case 21:
                        ((TextElementWriter)nv.getValue()).writeTo("w", xmlWriter, nv.getName());
                        continue;
                    case 22:
                        ((FontRun)nv.getValue()).writeTo("w", xmlWriter, nv.getName());
                        continue;
                    case 23:
                        ((TextElementWriter)nv.getValue()).writeTo("w", xmlWriter, nv.getName());
                        continue;
                    case 24:
                        ((TextElementWriter)nv.getValue()).writeTo("w", xmlWriter, nv.getName());
                        continue;
                    case 25:
                        ((TextElementWriter)nv.getValue()).writeTo("w", xmlWriter, nv.getName());
                        continue;
                    case 26:
                        ((OrigSizeElement)nv.getValue()).writeTo("w", xmlWriter, nv.getName());
                        continue;
                    case 27:
                        ((EmbeddedObject)nv.getValue()).writeTo("w", xmlWriter, nv.getName());
                        continue;
                    case 28:
                        ((FldChar)nv.getValue()).writeTo("w", xmlWriter, nv.getName());
                        continue;
                    case 29:
                        ((RubyElement2)nv.getValue()).writeTo("w", xmlWriter, nv.getName());
                        continue;
                    case 30:
                        ((CustomMarkElement)nv.getValue()).writeTo("w", xmlWriter, nv.getName());
                        continue;
                    case 31:
                        ((CustomMarkElement)nv.getValue()).writeTo("w", xmlWriter, nv.getName());
                        continue;
                    case 32:
                        ((WordIdElement)nv.getValue()).writeTo("w", xmlWriter, nv.getName());
                        continue;
                    case 33:
                        ((DrawingElement)nv.getValue()).writeTo("w", xmlWriter, nv.getName());
                        continue;
                    case 34:
                        ((TabStop)nv.getValue()).writeTo("w", xmlWriter, nv.getName());
                        continue;
                    case 35:
                        ((TextElementWriter)nv.getValue()).writeTo("w", xmlWriter, nv.getName());
                        continue;
                    // Names outside 4 to 35 are skipped without output; rPr never reaches here
                    // because it is not in content.
                    default:
                        continue;
                    }
            }
        } finally {
            // Disposal runs in finally, so an iterator that needs it is released even when a
            // child's writeTo throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        xmlWriter.writeEndElement();
    }
}
