package com.belvovio.signature.internal.c.a.pd.internal.tex;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * This class implements a trie to match patterns in a string.
 */
public class PatternTrie {
    /**
     * Children are keyed by the next character; a node's prefix is always the path of characters
     * from the root down to it.
     */
    private final Map<Character, PatternTrie> children = new HashMap<>();

    private final String prefix;

    /**
     * Initializes a new instance of the {@link PatternTrie}.
     */
    public PatternTrie() {
        this("");
    }

    /**
     * Initializes a new instance of the {@link PatternTrie}.
     *
     * @param prefix The prefix.
     */
    public PatternTrie(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Returns the prefix.
     *
     * @return The prefix.
     */
    public String getPrefix() {
        return this.prefix;
    }

    /**
     * Returns a map of children.
     *
     * @return Map of children.
     */
    public Map<Character, PatternTrie> getChildren() {
        return this.children;
    }

    /**
     * Rebuilds this trie from the given patterns, replacing the existing children.
     *
     * @param patterns The patterns to put into the trie.
     */
    public void addPatterns(Collection<String> patterns) {
        // Only the root's map is cleared, which drops every earlier pattern. An empty pattern adds
        // no node.
        children.clear();

        for (String pattern : patterns) {
            PatternTrie node = this;
            // The builder holds the path so far, so pattern "ab" creates nodes with prefixes "a"
            // and "ab".
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < pattern.length(); i++) {
                char c = pattern.charAt(i);
                builder.append(c);
                if (!node.getChildren().containsKey(c)) {
                    // The receiver node.getChildren() is evaluated before the assignment, so the
                    // new child goes into the parent's map and then becomes the current node.
                    node.getChildren().put(c, node = new PatternTrie(builder.toString()));
                } else {
                    node = node.getChildren().get(c);
                }
            }
        }
    }

    /**
     * Tries to match the longest possible node from this trie to the prefix of the given string.
     *
     * @param value The string to match.
     * @return The matched prefix, or a backslash if the match stops inside a word.
     */
    public String matchPrefix(String value) {
        // Nodes carry no end-of-pattern mark, so any path counts as a match, and a string whose
        // first character has no child gives an empty string.
        StringBuilder builder = new StringBuilder();

        PatternTrie node = this; // Start with current instance.
        int i = 0;

        // Try matching characters.
        while (i < value.length() && node.getChildren().containsKey(value.charAt(i))) {
            // Move deeper into the trie.
            // When there are no more characters to match or
            // the current character can't be matched, the loop stops,
            // and the match results are returned.
            node = node.getChildren().get(value.charAt(i));
            builder.append(value.charAt(i++));
        }

        String match = builder.toString();
        int matchLength = match.length();

        // If a match longer than one character ends with a letter and the string continues with a letter,
        // the match stopped inside a word, so a backslash is returned instead.
        if (matchLength > 1 && Character.isLetter(match.charAt(matchLength - 1)) && matchLength < value.length()
            && Character.isLetter(value.charAt(matchLength))) {
            // For example, with "\int" stored, the value "\inx" matches "\in". That match is
            // longer than one character, ends with the letter n and is followed by the letter x.
            return "\\";
        }

        return match;
    }
}
