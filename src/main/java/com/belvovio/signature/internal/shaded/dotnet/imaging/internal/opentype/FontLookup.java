package com.belvovio.signature.internal.shaded.dotnet.imaging.internal.opentype;

import com.belvovio.signature.internal.array.StringFormatter;

/// Selector implementation that locates a specific font
/// by name or index within a font collection.
class FontLookup implements FontSelector {
    /**
     * Separate flags let a null name or index 0 still count as a criterion that was set.
     */
    private boolean hasName = false;
    private String name;
    private boolean hasIndex = false;
    private int index;

    /// Initializes a new instance of the FontLookup class
    public FontLookup() {
    }

    /**
     * Initializes a new instance of the FontLookup class
     *
     * @param name The name of the font.
     */
    public FontLookup(String name) {
        setName(name);
    }

    /**
     * Initializes a new instance of the FontLookup class
     *
     * @param index The index of the font within the collection.
     */
    public FontLookup(int index) {
        setIndex(index);
    }

    /// Gets or sets the name of the font.

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
        this.hasName = true;
    }

    /// Gets or sets the index of the font within the collection.

    public int getIndex() {
        return index;
    }

    public void setIndex(int value) {
        this.index = value;
        this.hasIndex = true;
    }

    /**
     * Selects the font from the specified font collection.
     *
     * @param collection The collection from which to select the font.
     * @return The selected font definition, or null if not found.
     */
    @Override
    public FontDefinition select(FontCollection collection) {
        // Counts positions in the order the collection enumerates its fonts.
        int idx = 0;

        for (FontDefinition p : collection.getFonts()) {
            // Each font is checked by name, then by index. When both are set, the first font
            // matching either one wins.
            if (this.hasName && StringFormatter.equals(p.getPostScriptName(), this.name)) return p;
            if (this.hasIndex && idx == this.index) return p;
            idx++;
        }

        // Also reached when neither a name nor an index was set.
        return null;
    }
}
