/*
 * Holds a chart's title: its text as a rich-text body, its layout and formatting, and run
 * attributes that apply to the whole title. Text set through setText is written into a LabelLines
 * body built on demand. getText falls back to ChartTitles.getTitle() when no body exists.
 * Run-attribute calls write both to a title-level run-property bag and to each run in a cached
 * paragraph list; that cache is cleared whenever the text or body is replaced. Visibility and the
 * theme are read through the owning chart, so that chart must be set before those calls.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Represents chart title.
 */
public class ChartTitle implements ExtensionsHolder, RunAttrHolder, Cloneable {
    /**
     * Shallow clone first, then deep-copy layout, rich text, format, text format and extensions so
     * the copy does not share them. The chart and runProperties are not in that list, so the copy
     * shares them with the source; the paragraphRuns cache is reset on the copy.
     */
    ChartTitle copy() {
        ChartTitle obj = (ChartTitle) memberwiseClone();
        copyComplexPropertiesTo(obj);
        // The shallow clone still points at the iterable built over the source's paragraphs, so
        // without this reset the copy's run-attribute changes would reach the source's text.
        obj.paragraphRuns = null;
        return obj;
    }

    /**
     * Owning chart; getShow, setShow and getTheme dereference it without a null check.
     */
    private ChartContainer chart;
    /**
     * Both coordinates start at 1 and are only read and written through the package-level
     * accessors below.
     */
    private int left = 1;
    private int top = 1;

    @Override
    @ReservedForInternalUse
    @Deprecated
    public ExtensionList<XmlNodeInfo> getExtensions() {
        return extensions;
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setExtensions(ExtensionList<XmlNodeInfo> value) {
        extensions = value;
    }

    private ExtensionList<XmlNodeInfo> extensions;

    ChartTitle(ChartContainer chart) {
        this.chart = chart;
    }

    /**
     * Lets a title be attached to another chart, for example after copy(), which keeps the
     * source's chart reference.
     */
    final void setChart(ChartContainer value) {
        chart = value;
    }

    /**
     * Gets or sets the text for the title.
     */
    public String getText() {
        // With no body set, the shared default title text from ChartTitles is returned rather than
        // null or an empty string.
        return richText != null ? richText.getText() : ChartTitles.getTitle();
    }

    public void setText(String value) {
        // Cleared first so the next run-attribute call rebuilds the cache over the new paragraph
        // list.
        paragraphRuns = null;
        // Null or text that hasText rejects drops the whole body, so getText then returns the
        // default title.
        if (!StringUtil2.hasText(value)) {
            richText = null;
        } else {
            ensureRichText();
            // Read before the paragraphs are trimmed, so the replacement run keeps the formatting
            // of the first real run; for example, a bold first run keeps the new text bold.
            DataLabelList oldRunProperties = findFirstRunProperties(richText.getContainer());
            // Keep only the first paragraph and replace its content with a single run.
            ArrayList items = richText.getContainer().getItems();
            // Needs at least one paragraph; with three paragraphs, two removals from the end leave
            // only the first.
            while (items.size() != 1) {
                items.remove(items.size() - 1);
            }

            BlockContainer block = (BlockContainer) items.get(0);
            block.getChildren().clear();
            TextNode2 node = new TextNode2(oldRunProperties.getOwner());
            block.addChild(node);
            richText.setSettings(null);
            node.setText(value);
        }
    }

    /**
     * An existing body and its container are kept; only missing pieces are created, so a freshly
     * created body has exactly one paragraph with one empty run.
     */
    private void ensureRichText() {
        if (richText == null) {
            richText = new LabelLines();
        }

        if (richText.getContainer() == null) {
            richText.setContainer(createDefaultTextBody());
        }
    }

    private ContentContainer createDefaultTextBody() {
        ContentContainer block = new ContentContainer();
        BlockContainer paragraph;
        // The paragraph and its run take the owner of the title-level run properties only if those
        // already exist; this reads the field, not the lazy getter, so nothing is created here.
        applyDefaultTitleStyle((paragraph = new BlockContainer(null, runProperties != null ? runProperties.getOwner() : null)).getParagraphProperties());
        paragraph.addChild(new TextNode2(runProperties != null ? runProperties.getOwner() : null));
        block.addChild(paragraph);
        return block;
    }

    /**
     * Writes a fixed default look into the paragraph's run properties: text size, no bold, italic
     * or underline, baseline 0, character spacing, kerning, opacity, and a theme-colour fill.
     */
    private static void applyDefaultTitleStyle(ParagraphProperties3 properties) {
        properties.setTitleStyle(true);
        DataLabelList labels = properties.getRunProperties();
        labels.setSettings(new HundredthValue(1400));
        labels.setBold(false);
        labels.setItalic(false);
        labels.setUnderline(0);
        labels.setBaseline(0);
        labels.setCharSpacing(new HundredthValue(1200));
        labels.setKerning(new HundredthValue(0));
        labels.setOpacity(0.0);
        // Theme color 12 with luminance modulation and offset modifiers.
        ThemeColorValue color = new ThemeColorValue();
        color.setColorIndex(12);
        LuminanceModulation luminanceModulation = new LuminanceModulation();
        luminanceModulation.setValue(0.65);
        LuminanceOffsetFilter luminanceOffset = new LuminanceOffsetFilter();
        luminanceOffset.setValue(0.35);
        ListUtil.add(color.getModifiers(), luminanceModulation);
        ListUtil.add(color.getModifiers(), luminanceOffset);
        labels.setFill(new ShadingHolder(color));
    }

    /**
     * Scans paragraphs in order and returns the property bag of the first child that is not a
     * PlaceholderBase; if every child in every paragraph is a placeholder, the first paragraph's
     * own properties are used, which needs at least one paragraph.
     */
    private static DataLabelList findFirstRunProperties(ContentContainer rootContainer) {
        Iterator iterator = rootContainer.getItems().iterator();
        while (iterator.hasNext()) {
            BlockContainer block;
            for (PropertyHolder child : (block = (BlockContainer) iterator.next()).getChildren()) {
                PropertyHolder textNode;
                if (!((textNode = child) instanceof PlaceholderBase)) {
                    return textNode.getPropertyBag();
                }
            }
        }

        return ((BlockContainer) rootContainer.getItems().get(0)).getProperties();
    }

    final int getLeft() {
        return left;
    }

    final void setLeft(int value) {
        left = value;
    }

    final int getTop() {
        return top;
    }

    final void setTop(int value) {
        top = value;
    }

    public boolean getOverlay() {
        return overlay;
    }

    public void setOverlay(boolean value) {
        overlay = value;
    }

    private boolean overlay;

    /**
     * Gets or sets a value indicating whether to show the title.
     */
    public boolean getShow() {
        // The show flag is not stored here; it is the inverse of the chart's title-deleted flag.
        return !chart.getTitleDeleted();
    }

    public void setShow(boolean value) {
        chart.setTitleDeleted(!value);
    }

    private ShapeBounds2 textFormat;

    final ShapeBounds2 getTextFormat() {
        return textFormat;
    }

    final void setTextFormat(ShapeBounds2 value) {
        textFormat = value;
    }

    /**
     * Created lazily, so this getter never returns null, unlike getTextFormat.
     */
    final ShapeProperties10 getLayout() {
        if (layout == null) {
            layout = new ShapeProperties10();
        }

        return layout;
    }

    final void setLayout(ShapeProperties10 value) {
        layout = value;
    }

    private ShapeProperties10 layout;
    private LabelLines richText;

    final LabelLines getRichText() {
        return richText;
    }

    /**
     * Replacing the body also clears the paragraph-run cache, like setText.
     */
    final void setRichText(LabelLines value) {
        richText = value;
        paragraphRuns = null;
    }

    private TextProperties format;

    /**
     * Only non-null members are replaced; members that were null stay null on the copy because the
     * shallow clone already copied them.
     */
    protected void copyComplexPropertiesTo(ChartTitle newInstance) {
        if (layout != null) {
            newInstance.layout = layout.copy();
        }

        if (richText != null) {
            newInstance.richText = richText.copy();
        }

        if (format != null) {
            newInstance.format = format.copy();
        }

        if (textFormat != null) {
            newInstance.textFormat = textFormat.copy();
        }

        if (extensions != null) {
            newInstance.extensions = ChartElement.copyExtensions(extensions);
        }
    }

    final TextProperties getFormat() {
        if (format == null) {
            format = new TextProperties();
        }

        return format;
    }

    private DataLabelList runProperties;

    /**
     * Lazily created title-level bag that every run-attribute method reads or writes.
     */
    private DataLabelList getRunProperties() {
        if (runProperties == null) {
            runProperties = new DataLabelList();
        }

        return runProperties;
    }

    private ListItemIterable paragraphRuns;

    private ListItemIterable getParagraphRuns() {
        if (paragraphRuns == null) {
            // Built from the paragraphs present at the first call, or from null when there is
            // no rich text yet. Setting text or rich text clears it so it is rebuilt here.
            paragraphRuns = new ListItemIterable((richText != null && richText.getContainer() != null) ? richText.getContainer().getItems() : null, false);
        }

        return paragraphRuns;
    }

    /**
     * Reaches the theme through the chart's document, so run-attribute reads and writes need a
     * chart attached to a document.
     */
    private Theme getTheme() {
        return chart.getDocument().getThemeInternal();
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public Object getDirectRunAttr(int type) {
        return getDirectRunAttr(type, 0);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public Object getDirectRunAttr(int type, int flags) {
        // flags is ignored; the value comes only from the title-level bag, resolved against the
        // theme, not from individual paragraph runs.
        return TableStyleMapper.getPropertyValue(getRunProperties(), type, getTheme(), true);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public Object fetchInheritedRunAttr(int type) {
        // Inherited values come from the global text defaults for the attribute type, not from the
        // chart or its theme.
        return TextFormatting.getDefault(type);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setRunAttr(int type, Object value) {
        // The title-level bag is written first, then each run in the cached paragraph list, so the
        // stored value and the existing text stay in step.
        TableStyleMapper.setPropertyValue(getRunProperties(), type, value, getTheme());
        for (DataLabelList runProps : getParagraphRuns()) {
            TableStyleMapper.setPropertyValue(runProps, type, value, getTheme());
        }
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void removeRunAttr(int type) {
        // Mirrors setRunAttr: the attribute is removed from the title-level bag and from every
        // cached paragraph run.
        TableStyleMapper.clearProperty(getRunProperties(), type);
        for (DataLabelList runProps : getParagraphRuns()) {
            TableStyleMapper.clearProperty(runProps, type);
        }
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void clearRunAttrs() {
        // Empties every attribute at both levels; the lazy getters create the bag if it does not
        // yet exist.
        getRunProperties().clear();
        for (DataLabelList runProps : getParagraphRuns()) {
            runProps.clear();
        }
    }

    /**
     * The class implements Cloneable, so clone() is not expected to fail; the checked exception is
     * wrapped as an unchecked IllegalStateException.
     */
    protected Object memberwiseClone() {
        try {
            return clone();
        } catch (CloneNotSupportedException exc) {
            throw new IllegalStateException(exc);
        }
    }
}
