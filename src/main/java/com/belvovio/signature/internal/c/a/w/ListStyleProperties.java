/*
 * Keeps keyed chart label settings in an ObjectList whose node wraps one of three static default
 * sets, and whose optional next level is the values of a nested ListStyleProperties kept in the
 * key 19 extension list. Construction takes an explicit defaults object, or picks one from the
 * chart type or the document version. Values move between this object, its node and its next level
 * through fillMissing, fillMissingInNext and removeIfSameAsParent. buildLabelLines generates a
 * placeholder paragraph from the boolean keys, and hasChanges uses matchesDefaultLabels to
 * recognize that generated paragraph.
 */
package com.belvovio.signature.internal.c.a.w;

import com.belvovio.signature.internal.document.layout.internal.ClassId;
import com.belvovio.signature.internal.document.layout.internal.ColumnInfo2;
import com.belvovio.signature.internal.document.layout.internal.ConvertUtils;
import com.belvovio.signature.internal.document.layout.internal.IdGenerator;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.ArrayList;

final class ListStyleProperties implements Cloneable {
    /**
     * Wraps a ListStyleProperties as the StyleHolder that another object's values use as their
     * node.
     */
    static final class StyleHolderAdapter implements StyleHolder, Cloneable {
        private ListStyleProperties properties;

        StyleHolderAdapter(ListStyleProperties props) {
            properties = props;
        }

        @Override
        public final ObjectList getValues() {
            // The wrapped properties are null for legacyDefaults itself, so this check keeps
            // getValues from throwing for that object.
            return properties == null ? null : properties.values;
        }

        @Override
        public final StyleHolder copy() {
            // The cloned adapter gets its own copy of the wrapped properties instead of sharing
            // them.
            StyleHolderAdapter adapter = (StyleHolderAdapter) memberwiseClone();
            if (properties != null)
                adapter.properties = properties.copy();

            return adapter;
        }

        private Object memberwiseClone() {
            try {
                return clone();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private ListStyleProperties() {
        this((ChartBase) null);
    }

    ListStyleProperties(ChartBase chart) {
        this((ListStyleProperties) null, chart);
    }

    ListStyleProperties(ListStyleProperties props, ChartBase chart) {
        // Chart type 16 sets the doughnut flag, which selects minimalDefaults; a null chart gives
        // neither a document nor the flag.
        this(props, (chart == null ? null : chart.getDocument()), (chart != null && chart.getChartType() == 16));
    }

    ListStyleProperties(ListStyleProperties props, DocumentBase document, boolean doughnut) {
        ListStyleProperties defaults = props;
        if (defaults == null)
            defaults = pickDefaults(document, doughnut);

        values.setNode(new StyleHolderAdapter(defaults));
    }

    private static int[] excludedIds = {20};

    /**
     * Field initializers run before any constructor body, which the setNode call in the
     * constructor relies on.
     */
    private ObjectList values = new DefaultsBase();

    /**
     * Static fields initialize in order, so while legacyDefaults is being built, pickDefaults
     * still reads it as null and its adapter wraps null. modernDefaults and minimalDefaults are
     * built afterwards and chain to legacyDefaults; reordering these lines changes that chain.
     */
    private static ListStyleProperties legacyDefaults = createDefaults();
    private static ListStyleProperties modernDefaults = createModernDefaults();
    private static ListStyleProperties minimalDefaults = createMinimalDefaults();

    // Shallow copy with deep copies of the changeable properties.
    final ListStyleProperties copy() {
        // The clone receives values.getParent(), then each object that getOrNull returns under
        // keys 4, 5, 15, 16, 17 and 18 is replaced by its own copy.
        ListStyleProperties sp = (ListStyleProperties) memberwiseClone();
        sp.values = values.getParent();

        ShapeBounds line = (ShapeBounds) getOrNull(4);
        if (line != null)
            sp.set(4, line.copy());

        NumberFormatSettings number = (NumberFormatSettings) getOrNull(5);
        if (number != null)
            sp.set(5, number.copy());

        ShapeProperties10 shape = (ShapeProperties10) getOrNull(15);
        if (shape != null)
            sp.set(15, shape.copy());

        LabelLines labels = (LabelLines) getOrNull(16);
        if (labels != null)
            sp.set(16, labels.copy());

        TextProperties text = (TextProperties) getOrNull(17);
        if (text != null)
            sp.set(17, text.copy());

        ShapeProperties10 marker = (ShapeProperties10) getOrNull(18);
        if (marker != null)
            sp.set(18, marker.copy());

        // Storing the copied list through set also points the copy's next level at any transform
        // found under the nested-values key.
        com.belvovio.signature.internal.document.layout.internal.ExtensionList<XmlNodeInfo> nodes = (com.belvovio.signature.internal.document.layout.internal.ExtensionList<XmlNodeInfo>) getOrNull(19);
        if (nodes != null)
            sp.set(19, ChartElement.copyExtensions(nodes));

        return sp;
    }

    final void clear() {
        values.clear();
        values.setNext(null);
    }

    final String getListSeparator(boolean allCombined) {
        // CR_LF is returned only when allCombined is true, isSimpleCombo holds, and key 6 is set
        // neither here nor in the node's values. Otherwise the resolved key 6 is returned, a comma
        // in every default set.
        if (allCombined && isSimpleCombo() && !isSet(6) && !isSetInParent(6))
            return ControlChar.CR_LF;

        return (String) get(6);
    }

    final void set(int key, Object value) {
        values.set(key, value);

        // An extension list may carry nested values that become the next level.
        if (key == 19 && value != null) {
            XmlNodeInfo node = ((com.belvovio.signature.internal.document.layout.internal.ExtensionList<XmlNodeInfo>) value).get("{CE6537A1-D6FC-4f65-9D91-7224C49458BB}");
            // Only the entry under this fixed key counts, and only if it has a transform. A null
            // value, or a list without that entry, leaves the current next level in place.
            if (node != null && node.getTransform() != null)
                values.setNext(node.getTransform().values);
        }
    }

    final Object get(int key) {
        return values.get(key);
    }

    final Object getOrNull(int key) {
        return values.getOrNull(key);
    }

    final Object getFromNext(int key) {
        return (values.getNext() != null) ? values.getNext().getOrNull(key) : null;
    }

    final void setInNext(int key, Object value) {
        // ensureNode creates the next level on first write, so this call never lacks a target.
        ensureNode();
        values.getNext().set(key, value);
    }

    // Always removes key 5, whatever the argument.
    final void removeValue(int key) {
        values.remove(5);
    }

    final void removeFromNext(int key) {
        if (values.getNext() != null)
            values.getNext().remove(key);
    }

    final void applyIdentifier() {
        // Finds or creates the extension entry under its fixed key, and assigns an id only while
        // the entry's color space equals ClassId.defaultId. The id is 52731 plus the key 3 value,
        // or plus 0 when that value is null; with key 3 set to 2, the call is
        // IdGenerator.create(52733). A non-null key 3 must be an Integer for the int cast.
        com.belvovio.signature.internal.document.layout.internal.ExtensionList<XmlNodeInfo> nodes = getOrCreateExtensions();
        XmlNodeInfo node = XmlNodeInfo.findOrCreate(nodes, "{C3380CC4-5D6E-409C-BE32-E72D297353CC}");
        if (ClassId.isSameId(node.getColorSpace(), ClassId.defaultId)) {
            Object value = get(3);
            int seriesIndex = (value != null) ? (int) value : 0;
            node.setColorSpace(IdGenerator.create(52731 + seriesIndex));
        }
    }

    final boolean isSet(int key) {
        return values.isSet(key);
    }

    private boolean isSetInParent(int key) {
        // False without a node; a key 6 value stored on this object also counts, and otherwise the
        // node's values decide.
        if (values.getNode() == null)
            return false;

        if (isSet(6))
            return true;

        return values.getNode().getValues().isSet(6);
    }

    final void fillMissing(int[] ids) {
        for (int id : ids) {
            // Each id that getOrNull reports empty is set to whatever get returns for it, null
            // included.
            if (getOrNull(id) == null) {
                Object value = get(id);
                set(id, value);
            }
        }
    }

    // Each id of the array is examined.
    final void fillMissingInNext(int[] ids) {
        for (int i = 0; i < ids.length; i++) {
            int id = ids[i];
            // Skips ids the next level already holds and never copies nulls, so the next level is
            // created only when a non-null value needs it.
            if (getFromNext(id) != null)
                continue;

            Object value = get(id);
            if (value != null)
                setInNext(id, value);
        }
    }

    final void removeIfSameAsParent(int[] ids) {
        for (int id : ids) {
            Object value = getOrNull(id);
            if (value == null)
                continue;

            // Removes a stored value that equals the one resolved from the node's values; a null
            // on either side keeps it. values.getNode() and its getValues() must be non-null here.
            Object parentValue = values.getNode().getValues().get(id);
            if (parentValue == null)
                continue;

            if (parentValue.equals(value))
                values.remove(id);
        }
    }

    final void buildLabelLines(boolean radar) {
        // Returns at once when key 16 already holds labels, so an existing paragraph is never
        // replaced.
        if (getOrNull(16) != null)
            return;

        // Keys 14, 11, 8, 12, 7 and 10 must resolve to Booleans, since unboxing a null throws.
        LabelLines labels = new LabelLines();
        set(16, labels);

        ContentContainer content = new ContentContainer();
        labels.setContent(content);

        BlockContainer paragraph = new BlockContainer();
        ListUtil.addAllTo(content.getItems(), paragraph);
        // The separator is the resolved key 6 plus a space, e.g. ", ". With keys 11 and 12 on, the
        // paragraph becomes [SERIES NAME], ", ", [VALUE].
        String separator = (String) get(6) + ' ';

        if ((Boolean) get(14))
            addLabelPart(paragraph, "CELLRANGE", "[CELLRANGE]", separator);

        if ((Boolean) get(11))
            addLabelPart(paragraph, "SERIESNAME", "[SERIES NAME]", separator);

        if ((Boolean) get(8)) {
            if (radar) {
                addLabelPart(paragraph, "CATEGORYNAME", "[CATEGORY NAME]", separator);
            } else {
                addLabelPart(paragraph, "XVALUE", "[X VALUE]", separator);
            }
        }

        if ((Boolean) get(12))
            addLabelPart(paragraph, "VALUE", "[VALUE]", separator);

        if ((Boolean) get(7))
            addLabelPart(paragraph, "BUBBLESIZE", "[BUBBLESIZE]", separator);

        if ((Boolean) get(10))
            addLabelPart(paragraph, "PERCENTAGE", "[PERCENTAGE]", separator);
    }

    private static void addLabelPart(BlockContainer paragraph, String name, String text, String separator) {
        // A delimiter goes before every part except the first, so the paragraph never starts with
        // a separator.
        if (paragraph.getChildren().size() > 0) {
            TextNode2 delimiter = new TextNode2();
            delimiter.setFormat(paragraph);

            paragraph.getChildren().add(delimiter);
            delimiter.setText(separator);
        }

        TextElement label = new TextElement();
        label.setFormat(paragraph);

        paragraph.getChildren().add(label);
        label.setHyperlink(name);
        label.setText(text);
        // The id is the child count after adding, so the first label gets 1 and the second, which
        // follows its delimiter, gets 3.
        label.setFillStyle(IdGenerator.create(paragraph.getChildren().size()));
    }

    private void ensureNode() {
        if (values.getNext() != null)
            return;

        com.belvovio.signature.internal.document.layout.internal.ExtensionList<XmlNodeInfo> nodes = getOrCreateExtensions();
        // The new nested object is built with no arguments, so its own defaults are
        // legacyDefaults.
        XmlNodeInfo node = new XmlNodeInfo("{CE6537A1-D6FC-4f65-9D91-7224C49458BB}", null);
        nodes.set("{CE6537A1-D6FC-4f65-9D91-7224C49458BB}", node);

        node.setTransform(new ListStyleProperties());
        values.setNext(node.getTransform().values);
    }

    private com.belvovio.signature.internal.document.layout.internal.ExtensionList<XmlNodeInfo> getOrCreateExtensions() {
        @SuppressWarnings("unchecked")
        com.belvovio.signature.internal.document.layout.internal.ExtensionList<XmlNodeInfo> nodes = (com.belvovio.signature.internal.document.layout.internal.ExtensionList<XmlNodeInfo>) getOrNull(19);
        // A new list is stored with values.set rather than set, so creating it never runs the key
        // 19 next-level rewiring.
        if (nodes == null) {
            nodes = new com.belvovio.signature.internal.document.layout.internal.ExtensionList<XmlNodeInfo>();
            values.set(19, nodes);
        }

        return nodes;
    }

    private boolean matchesDefaultLabels(LabelLines labels) {
        ContentContainer content = labels.getContent();
        // Accepts only labels of type 1 with no caption, suffix, settings or style set, and
        // exactly one item. That item must be a paragraph whose parts follow buildLabelLines' key
        // order and separator.
        if (labels.getType() != 1 || labels.getCaption() != null ||
                labels.getSuffix() != null || !content.getSettings().isEmpty() ||
                !content.getStyleSet().isEmpty() || content.getItems().size() != 1)
            return false;

        String separator = (String) get(6) + ' ';
        BlockContainer paragraph = (BlockContainer) content.getItems().get(0);
        int index = 0;

        if ((Boolean) get(14)) {
            if (!matchLabelPart(paragraph.getChildren(), index, "CELLRANGE", "[CELLRANGE]", separator))
                return false;

            index++;
        }

        if ((Boolean) get(11)) {
            if (!matchLabelPart(paragraph.getChildren(), index, "SERIESNAME", "[SERIES NAME]", separator))
                return false;

            // The first part takes one child, and each later part takes two, a delimiter and then
            // the label; with keys 11 and 12 on, index goes 0, 1, 3.
            index += (index == 0) ? 1 : 2;
        }

        if ((Boolean) get(8)) {
            // Either field is accepted because the radar choice made when building is not known
            // here.
            if (!matchLabelPart(paragraph.getChildren(), index, "XVALUE", "[X VALUE]", separator) &&
                    !matchLabelPart(paragraph.getChildren(), index, "CATEGORYNAME", "[CATEGORY NAME]", separator))
                return false;

            index += (index == 0) ? 1 : 2;
        }

        if ((Boolean) get(12)) {
            if (!matchLabelPart(paragraph.getChildren(), index, "VALUE", "[VALUE]", separator))
                return false;

            index += (index == 0) ? 1 : 2;
        }

        if ((Boolean) get(7)) {
            if (!matchLabelPart(paragraph.getChildren(), index, "BUBBLESIZE", "[BUBBLESIZE]", separator))
                return false;

            index += (index == 0) ? 1 : 2;
        }

        if ((Boolean) get(10)) {
            if (!matchLabelPart(paragraph.getChildren(), index, "PERCENTAGE", "[PERCENTAGE]", separator))
                return false;

            index += (index == 0) ? 1 : 2;
        }

        return paragraph.getChildren().size() == index;
    }

    private static boolean matchLabelPart(ArrayList<PropertyHolder> nodes, int index, String label, String text, String separator) {
        // Above index 0, the child at index must be a default TextNode2 holding the separator, and
        // the label is read from the next child. A list that is too short returns false instead of
        // throwing.
        if (nodes.size() <= index)
            return false;

        if (index > 0) {
            TextNode2 delimiter = ConvertUtils.tryCast(nodes.get(index), TextNode2.class);
            if (delimiter == null || isNonDefault(delimiter) ||
                    !StringUtil.isEqual(delimiter.getText(), separator))
                return false;

            index++;
            if (nodes.size() <= index)
                return false;
        }

        TextElement labelItem = ConvertUtils.tryCast(nodes.get(index), TextElement.class);
        return (labelItem != null &&
                StringUtil.isEqual(labelItem.getHyperlink(), label) &&
                StringUtil.isEqual(labelItem.getText(), text) &&
                !isNonDefault(labelItem));
    }

    private static boolean isNonDefault(PropertyHolder node) {
        DataLabelList labels = node.getPropertyBag();
        // A node is non-default when its property bag has levels or extensions, holds key 2 or 10,
        // or has an offset not approximately 0.
        return ((labels.getLevels() != null && labels.getLevels().getCount() > 0) ||
                (labels.getExtensions() != null && labels.getExtensions().getCount() > 0) ||
                labels.hasAnyOf(new int[]{2, 10}) ||
                !MathUtils.approxEquals(labels.getOffset(), 0.0));
    }

    private static ListStyleProperties pickDefaults(DocumentBase document, boolean doughnut) {
        if (doughnut)
            return minimalDefaults;

        Document xwd = (Document) document;
        if (xwd == null)
            return legacyDefaults;

        // Compares the high 16 bits of the version with 12: a version of 0x000D0000 shifts to 13,
        // which picks modernDefaults.
        int compatibility = xwd.getBuiltInDocumentProperties().getVersion() >> 16;
        return (compatibility <= 12) ? legacyDefaults : modernDefaults;
    }

    private boolean isSimpleCombo() {
        // True only when keys 8 and 10 are on and keys 7, 11 and 12 are off; key 14 is not
        // considered.
        return ((Boolean) get(8) &&
                (Boolean) get(10) &&
                !(Boolean) get(7) &&
                !(Boolean) get(11) &&
                !(Boolean) get(12));
    }

    final int getCount() {
        return values.getCount();
    }

    final boolean hasChanges() {
        // Ids 3, 16 and 19, plus any of 18, 15 and 17 that hold an empty object, are passed to
        // values.matches with no parent list. A true result means a change.
        ColumnInfo2 includedIds = new ColumnInfo2();
        includedIds.add(3);
        includedIds.add(16);
        includedIds.add(19);

        ShapeProperties10 marker = (ShapeProperties10) getOrNull(18);
        if (marker != null && marker.isEmpty())
            includedIds.add(18);

        ShapeProperties10 line = (ShapeProperties10) getOrNull(15);
        if (line != null && line.isEmpty())
            includedIds.add(15);

        TextProperties text = (TextProperties) getOrNull(17);
        if (text != null && text.isEmpty())
            includedIds.add(17);

        if (values.matches(includedIds.toArray(), null))
            return true;

        LabelLines labels = (LabelLines) getOrNull(16);
        // Present labels mean a change when key 14 is off, when they differ from the node's key 16
        // value, or when they no longer match the generated paragraph.
        if (labels != null) {
            if (!(Boolean) get(14))
                return true;

            Object defaultValue = values.getNode().getValues().getOrNull(16);
            if (defaultValue != null && !labels.equals(defaultValue))
                return true;

            if (!matchesDefaultLabels(labels))
                return true;
        }

        // Compares the two next levels with excludedIds; this step and the key 16 step both read
        // the node's values.
        ObjectList defaults = values.getNext();
        ObjectList parentDefaults = values.getNode().getValues().getNext();
        if (defaults != null && defaults.matches(excludedIds, parentDefaults))
            return true;

        @SuppressWarnings("unchecked")
        com.belvovio.signature.internal.document.layout.internal.ExtensionList<XmlNodeInfo> nodes = (com.belvovio.signature.internal.document.layout.internal.ExtensionList<XmlNodeInfo>) getOrNull(19);
        if (nodes != null) {
            // Any extension key other than the nested-values key and the applyIdentifier key means
            // a change.
            for (String id : nodes.keys()) {
                if (StringUtil2.isKey(id, "{CE6537A1-D6FC-4f65-9D91-7224C49458BB}") ||
                        StringUtil2.isKey(id, "{C3380CC4-5D6E-409C-BE32-E72D297353CC}"))
                    continue;

                return true;
            }
        }

        return false;
    }

    private static ListStyleProperties createModernDefaults() {
        ListStyleProperties sp = createDefaults();
        sp.set(7, true);
        sp.set(8, true);
        sp.set(9, true);
        sp.set(10, true);
        sp.set(11, true);
        sp.set(12, true);
        return sp;
    }

    private static ListStyleProperties createMinimalDefaults() {
        ListStyleProperties sp = createDefaults();
        sp.set(12, true);
        return sp;
    }

    private static ListStyleProperties createDefaults() {
        // Sets every key from 1 to 20 explicitly: a comma for key 6, 0 for keys 2 and 3, false for
        // the flags, and null for the object keys.
        ListStyleProperties sp = new ListStyleProperties();
        sp.set(1, false);
        sp.set(2, 0);
        sp.set(3, 0);
        sp.set(4, null);
        sp.set(5, null);
        sp.set(6, ",");
        sp.set(7, false);
        sp.set(8, false);
        sp.set(9, false);
        sp.set(10, false);
        sp.set(11, false);
        sp.set(12, false);
        sp.set(13, false);
        sp.set(14, false);
        sp.set(15, null);
        sp.set(16, null);
        sp.set(17, null);
        sp.set(18, null);
        sp.set(20, false);
        sp.set(19, null);
        return sp;
    }

    /**
     * The class implements Cloneable, so clone makes a field-by-field copy; the catch only rewraps
     * the checked exception.
     */
    private Object memberwiseClone() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
