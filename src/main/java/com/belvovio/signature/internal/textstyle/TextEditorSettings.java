/*
 * Combines the parts of a text editor setup: the editor text, the paragraph run, the style run,
 * the grid info and the rendered shapes, each a PdfObject child. One constructor wraps the nested
 * dictionaries of existing data; the other builds defaults from the given bounds and stores each
 * child's dictionary. A single handler forwards change events from all five children to onChanged,
 * so an edit deep inside, such as in the ParagraphSheetData of the paragraph run, reaches this
 * object's listeners. The class reads UseFractionalGlyphWidths and AntiAlias but has no setters
 * for them.
 */
package com.belvovio.signature.internal.textstyle;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Sentinel;
import com.belvovio.signature.internal.drawing.engine.core.format.handlers.EventHandlerBase;
import com.belvovio.signature.internal.c.a.a.g.iO.ResourceLoader;
import com.belvovio.signature.internal.pdf.syntax.PdfObject;
import com.belvovio.signature.internal.pdf.syntax.ResourceDictionary;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;

public final class TextEditorSettings extends PdfObject {
    private final TextValue editor;
    private final RunData paragraphRun;
    private final TextRunProperties styleRun;
    /**
     * GridInfo and Rendered are typed as PdfObject, so only the general getDict and changeEvent
     * are used on them.
     */
    private final PdfObject gridInfo;
    private final PdfObject rendered;

    /**
     * Editor, ParagraphRun, StyleRun, GridInfo and Rendered are wrapped from the given data.
     */
    public TextEditorSettings(Dictionary2<String, Object> data) {
        // Each of the five keys must be present and hold a dictionary, because each child wraps
        // the entry it is given.
        super(data);
        editor = new TextValue((Dictionary2<String, Object>) data.get_Item("Editor"));
        paragraphRun = new RunData((Dictionary2<String, Object>) data.get_Item("ParagraphRun"));
        styleRun = new TextRunProperties((Dictionary2<String, Object>) data.get_Item("StyleRun"));
        gridInfo = new ResourceDictionary((Dictionary2<String, Object>) data.get_Item("GridInfo"));
        rendered = new ShapeCollection2((Dictionary2<String, Object>) data.get_Item("Rendered"));
        bindListeners();
    }

    public TextEditorSettings(Rectangle2 bounds) {
        editor = new TextValue();
        paragraphRun = new RunData();
        styleRun = new TextRunProperties();
        // The default grid info is parsed from the DefaultTyShGridInfo text resource.
        gridInfo = new ResourceDictionary(ResourceLoader.readText("DefaultTyShGridInfo"));
        rendered = new ShapeCollection2(bounds.copy());
        // Stored only after all five children exist, in the same key order that getDict writes.
        setValue("Editor", editor.getDict());
        setValue("ParagraphRun", paragraphRun.getDict());
        setValue("StyleRun", styleRun.getDict());
        setValue("GridInfo", gridInfo.getDict());
        setValue("Rendered", rendered.getDict());
        // Binding comes last, so every child field is assigned before its changeEvent is used.
        bindListeners();
    }

    @Override
    public Dictionary2<String, Object> getDict() {
        // Builds a new dictionary from the child objects on every call, so their current state is
        // written. The last two entries come from this object's own stored values, when present.
        Dictionary2<String, Object> dict = new Dictionary2<String, Object>();
        dict.addItem("Editor", editor.getDict());
        dict.addItem("ParagraphRun", paragraphRun.getDict());
        dict.addItem("StyleRun", styleRun.getDict());
        dict.addItem("GridInfo", gridInfo.getDict());
        dict.addItem("Rendered", rendered.getDict());
        // Example: data without an AntiAlias entry gives the five child keys plus at most
        // UseFractionalGlyphWidths.
        Boolean useFractionalGlyphWidths = getValue(Boolean.class, "UseFractionalGlyphWidths");
        if (useFractionalGlyphWidths != null) {
            dict.addItem("UseFractionalGlyphWidths", useFractionalGlyphWidths);
        }
        Integer antiAlias = getValue(Integer.class, "AntiAlias");
        if (antiAlias != null) {
            dict.addItem("AntiAlias", antiAlias);
        }
        return dict;
    }

    /// <summary>
    /// <para>Gets the editor.</para>
    /// </summary>
    public final TextValue getEditor() {
        return editor;
    }

    /// <summary>
    /// <para>Gets the paragraph run.</para>
    /// </summary>
    public final RunData getParagraphRun() {
        return paragraphRun;
    }

    /// <summary>
    /// <para>Gets the style run.</para>
    /// </summary>
    public final TextRunProperties getStyleRun() {
        return styleRun;
    }

    /// <summary>
    /// <para>Gets a value that indicates if fractional glyph widths are used.</para>
    /// </summary>
    public final boolean isUseFractionalGlyphWidths() {
        // Unboxes the stored Boolean, so the entry must be present, unlike in getDict where it may
        // be missing.
        return getValue(Boolean.class, "UseFractionalGlyphWidths");
    }

    /// <summary>
    /// <para>Gets the AntiAlias value.</para>
    /// </summary>
    public final int getAntiAlias() {
        // Unboxes the stored Integer, so AntiAlias must be present.
        return getValue(Integer.class, "AntiAlias");
    }

    private void bindListeners() {
        EventHandlerBase<TextEditorSettings, Sentinel> handler = new EventHandlerBase<TextEditorSettings, Sentinel>(this) {
            @Override
            protected void OnEvent(TextEditorSettings owner, Object sender, Sentinel args) {
                TextEditorSettings.this.onChanged();
            }
        };
        // The same handler instance is registered on all five children.
        editor.changeEvent.addListener(handler);
        paragraphRun.changeEvent.addListener(handler);
        styleRun.changeEvent.addListener(handler);
        gridInfo.changeEvent.addListener(handler);
        rendered.changeEvent.addListener(handler);
    }
}
