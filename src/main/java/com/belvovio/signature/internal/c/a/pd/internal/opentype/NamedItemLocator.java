package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/// <summary>
/// Searches for font definition by name or index.
/// </summary>
class NamedItemLocator implements FontSearcher {
    private String name;
    /**
     * These flags tell an unset name or index apart from a null name or index 0.
     */
    private boolean nameSet = false;
    private int index;
    private boolean indexSet = false;

    /// <summary>
    /// Initializes a new instance.
    /// </summary>
    public NamedItemLocator() {
    }

    /// <summary>
    /// Initializes a new instance searching by name.
    /// </summary>
    /// <param name="name">Name of the item.</param>
    public NamedItemLocator(String name) {
        setName(name);
    }

    /// <summary>
    /// Initializes a new instance searching by index.
    /// </summary>
    /// <param name="index">Index of the item.</param>
    public NamedItemLocator(int index) {
        setIndex(index);
    }

    /// <summary>
    /// Gets the name of the searched item.
    /// </summary>
    public String getName() {
        return name;
    }

    /// <summary>
    /// Sets the name of the searched item.
    /// </summary>
    public void setName(String value) {
        name = value;
        nameSet = true;
    }

    /// <summary>
    /// Gets the index of the searched item.
    /// </summary>
    public int getIndex() {
        return index;
    }

    /// <summary>
    /// Sets the index of the searched item.
    /// </summary>
    public void setIndex(int value) {
        index = value;
        indexSet = true;
    }

    /// <summary>
    /// Finds font definition by name or by index in the font source.
    /// </summary>
    /// <param name="source">Font source to search.</param>
    /// <returns>Found font definition.</returns>
    @Override
    public FontDefinition find(FontSource3 source) {
        // A locator made with no arguments matches nothing and returns null.
        int index = 0;

        for (FontDefinition definition : source.getFonts()) {
            // Each definition is checked by name before index, in source order. When both are set,
            // an earlier name match wins over the indexed entry. A negative index never matches.
            if (nameSet && StringHelper.equals(definition.getBaseName(), name)) {
                return definition;
            }

            if (indexSet && (index == this.index)) {
                return definition;
            }

            ++index;
        }

        return null;
    }
}
