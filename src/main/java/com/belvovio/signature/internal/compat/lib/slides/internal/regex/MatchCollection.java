/*
 * Keeps matches in insertion order in an ArrayList, so getMatch uses ArrayList indexing and throws
 * IndexOutOfBoundsException outside 0 to count minus 1.
 */
package com.belvovio.signature.internal.compat.lib.slides.internal.regex;

import java.util.ArrayList;
import java.util.Iterator;

public class MatchCollection implements Iterable<Match> {
    private ArrayList<Match> items = new ArrayList<Match>();

    void add(Match match1) {
        items.add(match1);
    }

    public int getCount() {
        return items.size();
    }

    public Match getMatch(int index) {
        return items.get(index);
    }

    @Override
    public Iterator<Match> iterator() {
        return items.iterator();
    }
}
