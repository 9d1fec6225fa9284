package com.belvovio.signature.internal.postscript.resources;

import com.belvovio.signature.internal.core.api.impl.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.api.impl.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.regex2.RegexUtil;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.api.impl.system.IDisposable;
import com.belvovio.signature.internal.core.api.impl.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.core.api.impl.system.collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.core.api.impl.system.collections.Generic.List;

import java.util.Iterator;

/**
 * Represents a resource repository.
 *
 */
public class ResourceStore {

    /**
     * Initializes a new instance of the ResourceStore class.
     */
    public ResourceStore() {
        this.resources = new Dictionary<String, Dictionary<String, Object>>();
    }

    final private Dictionary<String, Dictionary<String, Object>> resources;
    private final String categoryLabel = "category";
    private final String keyLabel = "key";

    /**
     * Adds a resource with the given category and key to the store.
     *
     * @param category The category.
     * @param key      The key.
     * @param resource The resource.
     * @throws com.belvovio.signature.internal.core.api.impl.internal.Exceptions.ArgumentException           Either category or key was not
     *                                                                                                 supplied.
     * @throws com.belvovio.signature.internal.core.api.impl.internal.Exceptions.ArgumentNullException       The resource was not supplied.
     */
    public final void addResource(String category, String key, Object resource) {
        if (StringFormatter.isNullOrEmpty(category)) {
            throw new ArgumentException("category");
        }

        if (StringFormatter.isNullOrEmpty(key)) {
            throw new ArgumentException("key");
        }

        if (resource == null) {
            throw new ArgumentNullException("resource");
        }

        // One-element array serving as the out-parameter of tryGetValue.
        Dictionary<String, Object>[] dictionary = new Dictionary[1];
        // A category's dictionary is created on its first add. Categories are never removed, even
        // after removeResource empties them.
        boolean newItem = !this.resources.tryGetValue(category, dictionary);
        if (newItem) {
            dictionary[0] = new Dictionary<String, Object>();
            this.resources.addItem(category, dictionary[0]);
        }

        // A second add with the same category and key replaces the earlier resource instead of
        // failing.
        dictionary[0].set_Item(key, resource);
    }

    /**
     * Checks to see if the named resource exists in the given category in the
     * store.
     *
     * @param category The category.
     * @param key      The key.
     * @return true if the resource is found; otherwise, false.
     * @throws com.belvovio.signature.internal.core.api.impl.internal.Exceptions.ArgumentException Either category or key was not supplied.
     */
    public final boolean containsResource(String category, String key) {
        if (StringFormatter.isNullOrEmpty(category)) {
            throw new ArgumentException("category");
        }

        if (StringFormatter.isNullOrEmpty(key)) {
            throw new ArgumentException("key");
        }

        // The found value is discarded; only the lookup result is returned.
        Object[] resource = new Object[]{null};
        return this.tryGetResource(category, key, resource);
    }

    /**
     * Attempts to retrieve the value of a specified resource in the store.
     *
     * @param category The category.
     * @param key      The key.
     * @param resource When the method returns, contains the resource associated
     *                 with the specified category and key, if the resource is found;
     *                 otherwise, null.
     * @return true if the resource is found; otherwise, false.
     * @throws com.belvovio.signature.internal.core.api.impl.internal.Exceptions.ArgumentException Either category or key was not supplied.
     */
    public final boolean tryGetResource(String category, String key, Object[] resource) {
        if (StringFormatter.isNullOrEmpty(category)) {
            throw new ArgumentException("category");
        }

        if (StringFormatter.isNullOrEmpty(key)) {
            throw new ArgumentException("key");
        }

        // Cleared first so the caller sees null on a miss, including when an unknown category
        // short-circuits the second lookup.
        resource[0] = null;
        Dictionary<String, Object>[] dictionary = new Dictionary[1];
        // The && keeps dictionary[0] from being read when the category is missing, since it would
        // still be null then.
        return this.resources.tryGetValue(category, dictionary) && dictionary[0].tryGetValue(key, resource);
    }

    /**
     * Looks for resources of the indicated category with keys that match the
     * template. In the template, '?' matches any single character and '*'
     * matches any sequence of characters.
     *
     * @param category    The category.
     * @param keyTemplate The key template.
     * @return The resources matching the category and template.
     * @throws com.belvovio.signature.internal.core.api.impl.internal.Exceptions.ArgumentException Either category or key was not supplied.
     */
    public final List<KeyValuePair<String, Object>> getResourcesMatching(String category, String keyTemplate) {
        if (StringFormatter.isNullOrEmpty(category)) {
            throw new ArgumentException("category");
        }

        if (StringFormatter.isNullOrEmpty(keyTemplate)) {
            throw new ArgumentException("keyTemplate");
        }

        Dictionary<String, Object>[] dictionary = new Dictionary[1];
        // An unknown category yields an empty list, not an exception.
        return this.resources.tryGetValue(category, dictionary)
                ? findMatching(dictionary[0], keyTemplate)
                : new List<KeyValuePair<String, Object>>();
    }

    /**
     * Removes a resource with the given category and key from the store. If the resource is
     * not in the store, no exception is thrown and no action is taken.
     *
     * @param category The category.
     * @param key      The key.
     * @throws com.belvovio.signature.internal.core.api.impl.internal.Exceptions.ArgumentException Either category or key was not supplied.
     */
    public final void removeResource(String category, String key) {
        if (StringFormatter.isNullOrEmpty(category)) {
            throw new ArgumentException("category");
        }

        if (StringFormatter.isNullOrEmpty(key)) {
            throw new ArgumentException("key");
        }

        Dictionary<String, Object>[] dictionary = new Dictionary[1];
        // A missing category or key is silently ignored.
        if (this.resources.tryGetValue(category, dictionary)) {
            dictionary[0].removeItemByKey(key);
        }
    }

    /**
     * Escaping must come before the replacements, or the inserted "." and ".*" would be escaped
     * too. Escaping turns '?' and '*' into "\?" and "\*", which are then rewritten. The anchors
     * force a whole-key match. Examples: "Times*" becomes "^Times.*$", "a?c" becomes "^a.c$", and
     * "a.b" becomes "^a\.b$", so '.' matches only itself.
     */
    static private String toPattern(String keyTemplate) {
        return StringFormatter.concat(new String[]{
                "^",
                StringFormatter.replace(StringFormatter.replace(RegexUtil.escape(keyTemplate), "\\?", "."), "\\*", ".*"),
                "$"});
    }

    /**
     * Result order follows the dictionary's iteration order; no sorting is done.
     */
    static private List<KeyValuePair<String, Object>> findMatching(Dictionary<String, Object> table, String keyTemplate) {
        List<KeyValuePair<String, Object>> matching = new List<KeyValuePair<String, Object>>();
        RegexUtil regex = new RegexUtil(toPattern(keyTemplate));
        Iterator<KeyValuePair<String, Object>> i = table.iterator();
        try {
            while (i.hasNext()) {
                KeyValuePair<String, Object> entry = i.next();
                if (regex.isMatch(entry.getKey())) {
                    matching.addItem(entry.Clone());
                }
            }
        } finally {
            // Disposal sits in finally so it also runs when a match throws.
            if (TypeHelper.implementsType(i, IDisposable.class)) {
                ((IDisposable) i).dispose();
            }
        }

        return matching;
    }
}
