package com.belvovio.signature.internal.postscript.resources;

import com.belvovio.signature.internal.core.api.impl.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.api.impl.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsDictionary;

/**
 * Provides initial values for standard resource categories.
 *
 */
public final class ResourceCategory {

    private ResourceCategory() {
    }

    /**
     * A name's position in this map is the key createCategory tests; position 1, "ProcSet", is the
     * only one that gets a preset entry.
     */
    public static final StringIndexMap procSetCategory = new StringIndexMap("Category", "ProcSet");

    /**
     * Gets the initial value for the specified resource category.
     *
     * @param category The category.
     * @return The initial value.
     * @throws com.belvovio.signature.internal.core.api.impl.internal.Exceptions.ArgumentException              The category is not supplied.
     * @throws com.belvovio.signature.internal.core.api.impl.internal.Exceptions.NotSupportedException         The category is not supported.
     */
    public static Object createCategory(String category) {
        // Null and empty names are rejected before the lookup, so they raise ArgumentException
        // rather than NotSupportedException.
        if (StringFormatter.isNullOrEmpty(category)) {
            throw new ArgumentException("category");
        }

        // A negative result means the name is not in the map and falls through to
        // NotSupportedException.
        int categoryKey = procSetCategory.indexOf(category);
        if (categoryKey >= 0) {
            PsDictionary categoryDictionary = new PsDictionary();
            if (categoryKey == 1) {
                // The ProcSet category starts with a no-op "initialize" entry.
                categoryDictionary.set("initialize", "nop");
            }

            return categoryDictionary;
        }
        throw new NotSupportedException(StringFormatter.format("Category '{0}' is not supported", new Object[]{category}));
    }
}
