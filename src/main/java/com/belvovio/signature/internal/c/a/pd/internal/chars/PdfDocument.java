/*
 * Converts a document's form fields into a tree of GlyphInfo entries and writes such a tree back.
 * collectFields reads either the XFA template through collectXfaEntries or the AcroForm fields
 * through buildEntriesFor. Each entry carries a partial name, the page index as code, the field
 * flags as a one-element index array, the value as alt name, and child entries for groups or
 * subforms. exportEntries walks the tree, joining names with dots into full names, and writes
 * values through applyEntry or setXfaValue. It also sorts each full name into the applied or
 * notApplied list. All methods are static and share no state.
 */
package com.belvovio.signature.internal.c.a.pd.internal.chars;

import com.belvovio.signature.internal.c.a.pd.ButtonField;
import com.belvovio.signature.internal.c.a.pd.CheckboxField;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.Field;
import com.belvovio.signature.internal.c.a.pd.Form;
import com.belvovio.signature.internal.c.a.pd.FormType;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.TextBoxField;
import com.belvovio.signature.internal.c.a.pd.WidgetAnnotation;
import com.belvovio.signature.internal.c.a.pd.internal.xfa.XfaField;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNodeList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericEnumerable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

import java.util.Iterator;

public class PdfDocument {

    /***
     * Enumerates document fields and returns their contents in intermediate representation format,
     * or an empty list if document is null or has no form
     */
    static Iterable<GlyphInfo> collectFields(Document document) {
        if ((document == null) || (document.getForm() == null)) {
            return new GenericList<GlyphInfo>();
        }

        if (document.getForm().hasXfa()) {
            // XFA collection starts at the template's top-level children with an empty path, so
            // the first named level gets full names without a leading dot.
            return collectXfaEntries(document.getForm().getXFA().getTemplate().getChildren(), StringHelper.EMPTY, document);
        } else {
            return buildEntries(document.getForm());
        }
    }

    /***
     * Generates intermediate representation for single AcroForm field
     * @return intermediate representation for the field, or null if there is none
     */
    static GlyphInfo buildEntry(Field field) {
        GenericList<GlyphInfo> node = null;
        if (InternalHelper.getWidget(field) != null && InternalHelper.getWidget(field).getForm() != null) {
            // When the widget belongs to a form, the whole form is scanned with this field as the
            // filter. Only the field and any groups that contain it survive. The first kept entry
            // may therefore be an enclosing group whose children lead to the field.
            node = buildEntriesFor(InternalHelper.getWidget(field).getForm(), field);
        } else {
            // Without a form, the field alone is wrapped in a list and collected unfiltered.
            GenericList widgetWrapper = new GenericList<>();
            widgetWrapper.addItem(field);
            node = buildEntries(widgetWrapper);
        }

        return (node == null || node.size() == 0) ? null : (GlyphInfo) node.get(0);
    }

    /***
     * Collects information about specified document fields in intermediate representation
     */
    private static GenericList<GlyphInfo> buildEntries(Iterable<WidgetAnnotation> widgets) {
        return buildEntriesFor(widgets, null);
    }

    /**
     * A null field collects every non-button field. A non-null field keeps only that field plus
     * the groups whose recursive scan still found it. Groups are themselves iterated as their
     * widgets.
     */
    private static GenericList<GlyphInfo> buildEntriesFor(Iterable<WidgetAnnotation> widgets, Field field) {
        GenericList<GlyphInfo> entries = new GenericList<>();

        for (Field fieldXfa : (Iterable<Field>) (Iterable) widgets) {
            if (TypeConverter.isInstanceOf(fieldXfa, ButtonField.class)) {
                continue;
            }

            GlyphInfo entry = new GlyphInfo();
            entry.setName(fieldXfa.getPartialName());

            if (InternalHelper.getWidget(fieldXfa) != null && fieldXfa.getEngineDict() != null) {
                // The page index is recorded only when the field has a widget and an engine
                // dictionary; otherwise code stays unset.
                entry.setCode(fieldXfa.getPageIndex());
            }

            // Flags are stored as a one-element array; applyEntry reads element 0 back when
            // exporting.
            entry.setIndex(new Integer[]{fieldXfa.getFlags()});

            //if this field is group, scan all widgets in this group
            if (fieldXfa.isGroup()) {
                // The same filter field is passed down, so a group keeps children only if the
                // requested field lies beneath it.
                entry.setChildren(buildEntriesFor(fieldXfa, field));
            } else if (field == null || field == fieldXfa) {
                // Non-group fields get a value only when unfiltered or when they are the requested
                // field. getFieldValue never returns null, so such fields always pass the check
                // below.
                entry.setAltName(getFieldValue(fieldXfa));
            }

            // This drops entries that got neither a value nor children, such as unrequested fields
            // or empty groups.
            if (entry.getAltName() == null && (entry.getChildren() == null || entry.getChildren().size() == 0)) {
                continue;
            }

            //Get alt field name
            if (InternalHelper.getWidget(fieldXfa) != null && InternalHelper.getWidget(fieldXfa).getForm() != null
                    && (InternalHelper.getWidget(fieldXfa).getForm().getType() == FormType.Static) && !StringHelper.isEqual(entry.getAltName(), InternalHelper.getWidget(fieldXfa).getForm().getXFA().get_Item(fieldXfa.getFullName())) && (field == null || fieldXfa == field)) {
                // On a static form, a value in the XFA data under the field's full name replaces
                // the AcroForm value whenever the two differ.
                entry.setAltName(InternalHelper.getWidget(fieldXfa).getForm().getXFA().get_Item(fieldXfa.getFullName()));
            }

             /*Add a result entry When:
             full list is requested, OR
                this field requested, OR
                this is a group and has child fields */

            if (field != null && (fieldXfa == field || (entry.getChildren() != null && entry.getChildren().size() > 0))) {
                // A requested group appears here only when it has children, so its entry forms the
                // path down to the requested field.
                entries.addItem(entry);
            } else if (field == null) {
                entries.addItem(entry);
            }
        }

        return entries;
    }

    private static GenericList<GlyphInfo> collectXfaEntries(XmlNodeList nodes, String path, Document document) {
        GenericList<GlyphInfo> entries = new GenericList<GlyphInfo>();

        Iterator iterator = nodes.iterator();
        try {
            while (iterator.hasNext()) {
                XmlNode node = (XmlNode) iterator.next();
                // DOM node type 1 is an element; text, comments and other node kinds are ignored.
                if (node.getNodeType() != 1) {
                    continue;
                }

                if ("field".equals(node.getName()) || "subform".equals(node.getName()) || "exclGroup".equals(node.getName())) {
                    // A named node is expanded into repeated instances name[0], name[1] and so on,
                    // up to 1000. For example, path "form1" and name "row" give "form1.row[0]",
                    // then "form1.row[1]" as long as the XFA holds that node.
                    int index = 0;

                    String fieldName = null;
                    String partIndex = null;
                    String fullName = path;
                    if (node.getAttributes() != null && node.getAttributes().getAttribute("name") != null) {
                        fieldName = node.getAttributes().getAttribute("name").getValue();
                    }

                    do {
                        GlyphInfo entry = new GlyphInfo();
                        if (fieldName != null) {
                            partIndex = StringHelper.format("{0}[{1}]", new Object[]{fieldName, Integer.valueOf(index)});
                            fullName = StringHelper.isNullOrEmpty(path) ? partIndex : StringHelper.format("{0}.{1}", new Object[]{path, partIndex});
                        }

                        // Instance 0 is always emitted. Later instances need a name and an
                        // existing XFA node. An unnamed node therefore yields exactly one entry,
                        // whose full name is the parent path.
                        if (index > 0 && (fieldName == null || !InternalHelper.hasXfaNode(document.getForm().getXFA(), fullName))) {
                            break;
                        }

                        if (fieldName != null) {
                            entry.setName(partIndex);
                        }

                        if ("subform".equals(node.getName())) {
                            // Subforms recurse with the indexed full name, so nested names stay
                            // qualified, such as "form1[0].row[0].amount[0]".
                            entry.setChildren(collectXfaEntries(node.getChildren(), fullName, document));
                        } else if ("field".equals(node.getName()) || "exclGroup".equals(node.getName())) {
                            String value = document.getForm().getXFA().get_Item(fullName);
                            // Empty or missing data values leave the alt name null.
                            if (!StringHelper.isEqual(value, StringHelper.EMPTY) && value != null) {
                                entry.setAltName(value);
                            }
                        }

                        if (fieldName != null) {
                            // A matching AcroForm field, if any, supplies the page index and
                            // flags. Otherwise the index array stays unset.
                            Field field = TypeConverter.cast(document.getForm().get(fullName), Field.class);
                            if (field != null) {
                                if (InternalHelper.getWidget(field) != null && field.getEngineDict() != null) {
                                    entry.setCode(field.getPageIndex());
                                }

                                entry.setIndex(new Integer[]{field.getFlags()});
                            }
                        }

                        entries.addItem(entry);
                    } while (++index < 1000);
                } else {
                    // Other elements, such as wrappers, add no name level; their descendants are
                    // flattened into this list under the same path.
                    entries.addRange(collectXfaEntries(node.getChildren(), path, document));
                }
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // A lone unnamed entry with children, such as an anonymous root subform, is replaced by
        // its children so callers do not see an extra empty level.
        if (entries.size() == 1 && StringHelper.isNullOrEmpty((entries.get_Item(0)).getName()) && ((entries.get_Item(0)).getChildren() != null) && ((entries.get_Item(0)).getChildren().size() > 0)) {
            return (entries.get_Item(0)).getChildren();
        } else {
            return entries;
        }
    }

    private static String getFieldValue(Field field) {
        if (isCheckboxField(field)) {
            // Checkboxes that InternalHelper reports as tri-state are serialised as "Yes" or
            // "Off"; applyEntry reads "Off" back as unchecked.
            return TypeConverter.cast(field, CheckboxField.class).getChecked() ? "Yes" : "Off";
        } else {
            return field.getValue() != null ? field.getValue() : StringHelper.EMPTY;
        }
    }

    static void exportEntries(GenericEnumerable<GlyphInfo> entries, Document document, IGenericList<String> applied, IGenericList<String> notApplied) {
        exportEntriesUnder(entries, document, applied, notApplied, null);
    }

    /**
     * Children are exported before their parent. The full name is the entry name under an empty
     * parent, the parent name for an unnamed entry, and "parent.name" otherwise.
     */
    static void exportEntriesUnder(GenericEnumerable<GlyphInfo> entries, Document document, IGenericList<String> applied, IGenericList<String> notApplied, String parent) {
        Form form = document.getForm();
        // Without a form, only the top-level names are recorded as not applied; child entries are
        // not visited.
        if (form == null) {
            Iterator iterator = entries.iterator();
            try {
                while (iterator.hasNext()) {
                    GlyphInfo entry = (GlyphInfo) iterator.next();
                    notApplied.addItem(entry.getName());
                }
            } finally {
                if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }

            return;
        }

        Iterator iterator = entries.iterator();
        try {
            while (iterator.hasNext()) {
                GlyphInfo entry = (GlyphInfo) iterator.next();
                String fullName = StringHelper.isNullOrEmpty(parent) ? entry.getName() : (StringHelper.isNullOrEmpty(entry.getName()) ? parent : StringHelper.format("{0}.{1}", new Object[]{parent, entry.getName()}));

                //perform import operation for children of this node
                if ((entry.getChildren() != null) && (entry.getChildren().size() > 0)) {
                    exportEntriesUnder(entry.getChildren(), document, applied, notApplied, fullName);
                }

                if (form.getType() != FormType.Dynamic) {
                    // On non-dynamic forms, every entry, including groups, is looked up by full
                    // name. Names that do not resolve are counted as not applied and skipped.
                    Field field = TypeConverter.cast(document.getForm().get(fullName), Field.class);

                    if (field == null) {
                        notApplied.addItem(fullName);
                        continue;
                    }

                    applied.addItem(fullName);
                    applyEntry(field, entry);
                } else {
                    // On dynamic forms, the applied or not-applied outcome only records whether an
                    // XFA node exists. The value is written either way.
                    if (!((InternalHelper.getXfaNode(document.getForm().getXFA(), fullName)) != null)) {
                        notApplied.addItem(fullName);
                    } else {
                        applied.addItem(fullName);
                    }

                    //Value is set for both single- and multi-line fields
                    boolean multiFld = isMultilineXfaField(document, fullName);
                    if (multiFld) {
                        setXfaValue(document, fullName, entry.getAltName());
                    } else {
                        setXfaValue(document, fullName, normalizeText(entry.getAltName(), true));
                    }
                }
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    private static void setXfaValue(Document document, String fullName, String value) {
        // The XFA data item is set first. If a template field with a node and a field name is
        // found, that node is updated too; otherwise only the data changes.
        document.getForm().getXFA().set_Item(fullName, value);

        XfaField xfaField = document.getForm().getXFA().getXfaField(fullName);
        if ((xfaField == null) || xfaField.getNode() == null) {
            return;
        }
        String fieldName = xfaField.getFieldName();
        if (fieldName == null) {
            return;
        }
        InternalHelper.setXfaNodeValue(xfaField.getNode(), fieldName, value);
    }

    static void applyEntry(Field field, GlyphInfo entry) {
        if (isCheckboxField(field)) {
            // A tri-state checkbox is checked for any non-null value except one that normalises to
            // "Off", so "Yes" or any other text checks it.
            TypeConverter.cast(field, CheckboxField.class).setChecked((entry.getAltName() != null) && !"Off".equals(StringHelper.normalize(entry.getAltName())));
        } else {
            // Multiline text boxes keep line breaks. All other fields, including other text boxes,
            // get them collapsed by normalizeText.
            if (TypeConverter.isInstanceOf(field, TextBoxField.class) && TypeConverter.cast(field, TextBoxField.class).getMultiline()) {
                field.setValue(entry.getAltName());
            } else {
                field.setValue(normalizeText(entry.getAltName(), true));
            }
        }

        // Flags are restored only when the first index element is non-null.
        if (entry.getIndex()[0] != null) {
            field.setFlags(entry.getIndex()[0]);
        }

    }

    /**
     * A field counts as multiline only when its template has a ui/textEdit child whose multiLine
     * attribute is exactly "1". Any missing step gives false.
     */
    private static boolean isMultilineXfaField(Document document, String fullName) {
        // Try to find node template
        XmlNode tpl = document.getForm().getXFA().getFieldTemplate(fullName);
        if (tpl == null) {
            return false;
        }

        // Try to find ui node
        XmlNode ui = tpl.selectSingleNode("tpl:ui/tpl:textEdit", document.getForm().getXFA().getNamespaceManager());
        if (ui == null) {
            return false;
        }

        // Try to find multiline attribute for node
        XmlAttribute2 attr = ui.getAttributes().getAttribute("multiLine");
        if (attr == null) {
            return false;
        }

        return "1".equals(attr.getValue());
    }

    /**
     * Removes CR and LF characters. With keepSpaces, a run of breaks before a non-space character
     * becomes a single space. For example, "a\r\nb" gives "a b", "a\n b" gives "a b" with no
     * doubled space, "\nx" gives " x", and trailing breaks such as in "a\n" are dropped. Null or
     * empty input returns the empty string.
     */
    private static String normalizeText(String value, boolean keepSpaces) {
        if (StringHelper.isNullOrEmpty(value)) {
            return StringHelper.EMPTY;
        }

        TextBuilder2 res = new TextBuilder2();
        char spc;
        spc = 32;

        boolean hasNl = false;//this field is a flag for condition when result value should be
        //started with a space after continuous line break

        for (int index = 0; index < value.length(); index++) {
            char current = value.charAt(index);
            switch (current) {
                case 10:
                    hasNl = true;
                    break;
                case 13:
                    hasNl = true;
                    break;
                // An explicit space after a break clears the flag, so the break adds no second
                // space.
                case 32:
                    hasNl = false;
                    res.append(current);
                    break;
                default:
                    if (hasNl && keepSpaces) {
                        res.append(spc);
                    }

                    hasNl = false;
                    res.append(current);
                    break;
            }
        }

        return res.toString();
    }

    /**
     * The instanceof guard always holds after isInstanceOf succeeds, so the tri-state check
     * receives the field itself.
     */
    public static boolean isCheckboxField(Field field) {
        return TypeConverter.isInstanceOf(field, CheckboxField.class) && InternalHelper.isTriStateCheckbox((CheckboxField) ((field instanceof CheckboxField) ? field : null));
    }
}
