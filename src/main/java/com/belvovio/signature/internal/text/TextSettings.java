/*
 * Ties together five child objects stored under Editor, ParagraphRun, StyleRun, GridInfo and
 * Rendered: a TextEditor, a RunProperties, a TextRuns, a PdfDictionary and a ShapesData. Two
 * optional scalars, UseFractionalGlyphWidths and AntiAlias, sit alongside them. One listener
 * re-raises any child's change on this object. The dictionary constructor wraps each nested
 * dictionary found in the given entries, while the rectangle constructor builds new children,
 * hands Rendered a clone of the rectangle and stores each child's entries.
 */
package com.belvovio.signature.internal.text;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.array.EventArgs;
import com.belvovio.signature.internal.core.lib.imaging.internal.events.OwnerEventHandler;
import com.belvovio.signature.internal.resources2.ResourceLoader;
import com.belvovio.signature.internal.pdf.serialization.PdfDictionary;
import com.belvovio.signature.internal.pdf.serialization.PdfObject;
import com.belvovio.signature.internal.core.lib.imaging.system.collections.Generic.Dictionary;

public final class TextSettings extends PdfObject {
    public TextSettings(Dictionary<String, Object> entries) {
        super(entries);
        editor = new TextEditor((Dictionary) entries.get_Item("Editor"));
        paragraphRun = new RunProperties((Dictionary) entries.get_Item("ParagraphRun"));
        styleRun = new TextRuns((Dictionary) entries.get_Item("StyleRun"));
        gridInfo = new PdfDictionary((Dictionary) entries.get_Item("GridInfo"));
        rendered = new ShapesData((Dictionary) entries.get_Item("Rendered"));
        // attachListener runs last in both constructors, after all five final fields are set,
        // since it registers on each of them.
        attachListener();
    }

    public TextSettings(Rectangle rectangle) {
        editor = new TextEditor();
        paragraphRun = new RunProperties();
        styleRun = new TextRuns();
        // A new instance takes GridInfo from the built-in default.
        gridInfo = new PdfDictionary(ResourceLoader.readText("DefaultTyShGridInfo"));
        rendered = new ShapesData(rectangle.Clone());
        setValue("Editor", editor.getEntries());
        setValue("ParagraphRun", paragraphRun.getEntries());
        setValue("StyleRun", styleRun.getEntries());
        setValue("GridInfo", gridInfo.getEntries());
        setValue("Rendered", rendered.getEntries());
        attachListener();
    }

    /**
     * Rebuilt on every call from the five child objects plus the two scalar entries when they are
     * set. Any other key in the stored entries is left out. GridInfo always reflects the built-in
     * default, whatever the source entries held.
     */
    @Override
    public Dictionary<String, Object> getEntries() {
        final Dictionary<String, Object> dictionary = new Dictionary<String, Object>();
        dictionary.addItem("Editor", editor.getEntries());
        dictionary.addItem("ParagraphRun", paragraphRun.getEntries());
        dictionary.addItem("StyleRun", styleRun.getEntries());
        dictionary.addItem("GridInfo", gridInfo.getEntries());
        dictionary.addItem("Rendered", rendered.getEntries());
        // The scalars are read as boxed values so that a null result can mark a key that was never
        // set; only set keys are copied out.
        final Boolean useFractionalGlyphWidths = getValue(Boolean.class, "UseFractionalGlyphWidths");
        if (useFractionalGlyphWidths != null) {
            dictionary.addItem("UseFractionalGlyphWidths", useFractionalGlyphWidths);
        }
        final Integer antiAlias = getValue(Integer.class, "AntiAlias");
        if (antiAlias != null) {
            dictionary.addItem("AntiAlias", antiAlias);
        }
        return dictionary;
    }
    private final TextEditor editor;

    public final TextEditor getEditor() {
        return editor;
    }
    private final RunProperties paragraphRun;

    public final RunProperties getParagraphRun() {
        return paragraphRun;
    }
    private final TextRuns styleRun;

    public final TextRuns getStyleRun() {
        return styleRun;
    }
    /**
     * Typed as PdfObject although built as PdfDictionary, so callers see only the base API.
     */
    private final PdfObject gridInfo;

    public final PdfObject getGridInfo() {
        return gridInfo;
    }

    /**
     * Unboxes on return, so if getValue yields null for this key, this throws
     * NullPointerException.
     */
    public final boolean getUseFractionalGlyphWidths() {
        return getValue(Boolean.class, "UseFractionalGlyphWidths");
    }

    public final void setUseFractionalGlyphWidths(boolean value) {
        setValue("UseFractionalGlyphWidths", value);
    }

    /**
     * The same unboxing applies here to the Integer AntiAlias value.
     */
    public final int getAntiAlias() {
        return getValue(Integer.class, "AntiAlias");
    }

    public final void setAntiAlias(int value) {
        setValue("AntiAlias", value);
    }
    /**
     * Built as ShapesData but exposed as PdfObject.
     */
    private final PdfObject rendered;

    public final PdfObject getRendered() {
        return rendered;
    }

    /**
     * A single handler instance is shared by all five children; it ignores the sender and calls
     * onChanged on this instance.
     */
    private void attachListener() {
        final OwnerEventHandler<TextSettings, EventArgs> listener = new OwnerEventHandler<TextSettings, EventArgs>(this) {
            @Override
            protected void invoke(TextSettings owner, Object sender, EventArgs args) {
                TextSettings.this.onChanged();
            }
        };
        editor.changeEvents.add(listener);
        paragraphRun.changeEvents.add(listener);
        styleRun.changeEvents.add(listener);
        gridInfo.changeEvents.add(listener);
        rendered.changeEvents.add(listener);
    }
}
