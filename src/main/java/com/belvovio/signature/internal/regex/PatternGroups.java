/*
 * A Span whose text is the whole value it was built with, plus a matched flag. When both the
 * pattern and the source text are set, it also builds, on first request, a GroupCollection of
 * every match of the pattern in that source. Only the five-argument constructor sets the source.
 */
package com.belvovio.signature.internal.regex;

import com.belvovio.signature.internal.collections2.GenericList;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternGroups extends Span {

    private String source;
    protected String pattern;
    private String input;
    private boolean matched;
    private GroupCollection groups;

    protected int start2 = 0;

    /**
     * Shared instance for missing or failed groups, with empty text and matched set to false.
     */
    static PatternGroups EMPTY = new PatternGroups("", false);

    public PatternGroups(String value, boolean matched) {
        this(value, "", matched);
    }

    PatternGroups(String value, String pattern, boolean matched) {
        super(value);
        this.input = value;
        this.matched = matched;
        this.pattern = pattern;
    }

    PatternGroups(String value, String pattern, boolean matched, int start) {
        this(value, pattern, matched);
        this.start2 = start;
    }

    public PatternGroups(String value, String text, String pattern, boolean matched, int start) {
        super(value);
        this.input = value;
        this.matched = matched;
        this.start2 = start;
        this.source = text;
        this.pattern = pattern;
    }

    public boolean isMatched() {
        return matched;
    }


    @Override
    public String getText() {
        return input;
    }

    @Override
    public int getEnd() {
        return input.length();
    }

    protected void findGroups() {
        try {
            // Each element is a whole match, not a group's content: the pattern "a(b)" on the
            // source "abab" gives two entries, both "ab".
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(source);

            GenericList<String> matches = new GenericList<String>();
            while (m.find()) {
                matches.add(m.group());
            }

            groups = new GroupCollection(matches.size());
            for (int i = 0; i < matches.size(); i++) {
                Span sg = new Span(matches.get(i), 0, matches.get(i).length());
                groups.set(sg, i);
            }
        }
        catch (NullPointerException ex) {
            groups = new GroupCollection(0);
        }
    }

    public GroupCollection getGroups() {
        if(groups==null) {
            findGroups();
        }

        return groups;
    }
}
