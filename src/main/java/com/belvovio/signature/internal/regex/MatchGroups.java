package com.belvovio.signature.internal.regex;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.collections4.IEnumerable2;
import com.belvovio.signature.internal.collections4.IEnumerator2;
import com.belvovio.signature.internal.collections4.SizedCollection;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;

import java.util.Iterator;
import java.util.regex.Matcher;

/**
 * Exposes the capture groups of one RegexMatch as a list of PatternGroups, read from the Matcher
 * that the match owns. The list is built lazily on first access through getGroups, so it reflects
 * the matcher's state at that moment, and anything that advances the shared matcher before then
 * changes the captured values. Slot 0 is the whole match, and the other slots take their pattern
 * text from the list parsed by RegexMatch.
 */
public class MatchGroups implements IEnumerable2, SizedCollection {
    private RegexMatch match;
    private GenericList<PatternGroups> groups;
    private GenericList<String> groupNames;
    private Matcher matcher;

    MatchGroups(RegexMatch m, GenericList<String> groupNames) {
        this.match = m;
        this.groupNames = groupNames;
        this.matcher = RegexMatch.getMatcher(this.match);
    }

    public PatternGroups get(int g) {
        // Out-of-range indexes return the shared EMPTY entry rather than throwing.
        if (g < getCount() && g >= 0) {
            return getGroups().get(g);
        } else {
            return PatternGroups.EMPTY;
        }
    }

    private void buildGroups() {
        int n = getCount();
        groups = new GenericList<PatternGroups>(n);
        String value = null;
        for (int i = 0; i < n; i++) {
            // When the match failed, value stays null and every slot becomes EMPTY; a matched
            // group that took no part in the match also yields null.
            if (match.isMatched()) {
                value = matcher.group(i);
            }

            if (value == null) {
                groups.add(PatternGroups.EMPTY);
            } else if (i >= this.groupNames.size()) {
                groups.add(new PatternGroups(value, "", true));
            } else {
                String text = matcher.group(0);
                String pattern = this.groupNames.get(i);
                groups.add(new PatternGroups(value, text, pattern, true, i));
            }
        }
    }

    private GenericList<PatternGroups> getGroups() {
        if (groups == null) {
            buildGroups();
        }

        return groups;
    }

    public int getCount() {
        // Adds one for group 0, the whole match, so a pattern with two capturing groups gives 3.
        return matcher.groupCount() + 1;
    }

    public PatternGroups getGroup(String g_name) {
        throw new NotImplementedException2();
    }

    public int size() {
        return getCount();
    }

    public boolean isReadOnly() {
        return false;
    }

    public Object getBacking() {
        return getGroups();
    }

    public void copyTo(DotNetArray array, int index) {
        getGroups().copyToArray(array, index);
    }

    public IEnumerator2 getEnumerator() {
        return getGroups().getListEnumerator();
    }

    public Iterator iterator() {
        return getEnumerator();
    }
}
