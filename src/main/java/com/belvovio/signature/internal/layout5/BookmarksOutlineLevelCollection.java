package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.AttributeMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Represents bookmarks outline levels collection.
 */
public class BookmarksOutlineLevelCollection implements Iterable<Map.Entry<String, Integer>> {
    private AttributeMap<Integer> levels = new AttributeMap<Integer>(false);

    /**
     * Gets the number of elements contained in the {@link BookmarksOutlineLevelCollection}.
     */
    public int getCount() {
        return levels.getCount();
    }

    /**
     * Returns outline level of bookmark element by name.
     * @param name The name of the bookmark.
     */
    public int get(String name) {
        // The Integer result is unboxed, so a null from the map throws NullPointerException.
        return levels.get(name);
    }

    /**
     * Sets bookmark level.
     *
     * @param name The name bookmark.
     * @param value The level of the bookmark, from 0 to 9.
     */
    public void set(String name, int value) {
        // Levels must be 0 to 9. set by name, set by index and add each repeat this check, and
        // anything outside the range throws before the map is touched.
        if (value < 0 || value > 9) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\n" +
                    "Parameter name: value");
        }

        levels.set(name, value);
    }

    /**
     * for internal use
     *
     *
     * @param index
     *            the index of element
     * @return Outline level by index
     */
    public int get(int index) {
        // Index access depends on getValues order matching getKeys order, and on the order used by
        // indexOfKey.
        return (int) levels.getValues().get(index);
    }

    /**
     * for internal use
     *
     * @param index
     *            the index of element
     * @param value
     *            level of element
     */
    public void set(int index, int value) {
        if (value < 0 || value > 9) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\n" +
                    "Parameter name: value");
        }

        // The index is turned into its key and then set by name, so an out-of-range index fails at
        // the lookup before anything is written.
        String key = (String) levels.getKeys().get(index);
        levels.set(key, value);
    }

    /**
     * Adds bookmark to collection.
     *
     * @param name
     *            The name bookmark.
     * @param outlineLevel
     *            The level of the bookmark, from 0 to 9.
     */
    public void add(String name, int outlineLevel) {
        if (outlineLevel < 0 || outlineLevel > 9) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\n" +
                    "Parameter name: outlineLevel");
        }

        levels.add(name, outlineLevel);
    }

    /**
     * Determines whether the {@link BookmarksOutlineLevelCollection} contains a bookmark with the specified name.
     * @param name The name of the bookmark.
     */
    public boolean contains(String name) {
        return levels.containsKey(name);
    }

    /**
     * Determines the index of a specific key in the {@link  BookmarksOutlineLevelCollection}.
     * @param name The name of the bookmark.
     */
    public int indexOfKey(String name) {
        return levels.indexOfKey(name);
    }

    /**
     * Removes bookmark by name.
     * @param name The name of the bookmark.
     */
    public void remove(String name) {
        levels.remove(name);
    }

    /**
     * Removes the element at the specified index.
     * @param index The zero-based index of the element.
     */
    public void removeAt(int index) {
        levels.removeAt(index);
    }

    /**
     * Remove all entries.
     */
    public void clear() {
        levels.clear();
    }
    
    @Override
    public Iterator<Map.Entry<String, Integer>>  iterator() {
        // Iteration yields the map's own name-to-level entries.
        return levels.iterator();
    }

}
