package com.belvovio.signature.internal.regex;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Represents a sequential collection of RegexMatch objects;
 * 
 */
public class MatchList implements Iterable<RegexMatch> {

    /**
     * Matches are kept in insertion order; add is package-private, so only this package fills the
     * list.
     */
    private ArrayList<RegexMatch> items = new ArrayList<RegexMatch>();

    void add(RegexMatch match) {
        items.add(match);
    }

    /**
     * Returns the number of matches in the collection
     * @return the number of matches in the collection
     */
    public int getCount() {
        return items.size();
    }

    /**
     * Provides direct access to a certain RegexMatch in collection
     * @param index index of RegexMatch object.
     * @return RegexMatch object
     */
    public RegexMatch get(int index) {
        // An index outside 0 to getCount() - 1 throws IndexOutOfBoundsException from ArrayList.
        return items.get(index);
    }

    @Override
    public Iterator<RegexMatch> iterator() {
        return items.iterator();
    }
}
