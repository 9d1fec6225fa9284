/*
 * Builds a token index from a text, then for each layout chunk runs the matching rules and
 * replaces tokens in the chunk's decoded text. buildIndex scans the text with the pattern matcher
 * and resolves each token through the subclass's lookupEntry. It keeps one entry per token id and
 * fills two shared maps: entries grouped by position, and token name to href. render reads both
 * maps, so buildIndex must run first. render lets the entries filed under the given key act on the
 * sink, then decodes the sink's data and swaps each token that has a recorded href.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.c.a.w.ref.Ref;

import java.util.ArrayList;
import java.util.HashMap;

abstract class FieldUpdater {
    protected FieldUpdater(com.belvovio.signature.internal.document.layout.internal.TextEncoding context, String pattern) {
        this.context = context;
        this.tokenizer = new com.belvovio.signature.internal.document.layout.internal.PatternMatcher(pattern);
    }

    /**
     * An entry is kept only when lookupEntry returns non-null and no earlier entry had the same
     * token id. A token that repeats in the text, or two names that resolve to one id, therefore
     * yield a single entry, the first one found.
     */
    final void buildIndex(String text) {
        BookmarkAnchor entryInfo;
        com.belvovio.signature.internal.document.layout.internal.Match2 m;
        com.belvovio.signature.internal.document.layout.internal.BucketList<Integer, BookmarkAnchor> entries = new com.belvovio.signature.internal.document.layout.internal.BucketList<>();
        for (m = tokenizer.match(text); m.hasMatch(); m = m.next()) {
            if ((entryInfo = lookupEntry(m.getValue())) != null && !entries.contains(entryInfo.getTokenId())) {
                entries.put(entryInfo.getTokenId(), entryInfo);
            }
        }
        // Both maps are rebuilt on every call, so a second buildIndex replaces the earlier index
        // instead of merging with it.
        groupedEntries = new com.belvovio.signature.internal.document.layout.internal.DashPatternMap<ArrayList<BookmarkAnchor>>();
        replacements = new HashMap<String, String>(entries.getCount());
        for (int i = 0; i < entries.getCount(); i++) {
            ArrayList<BookmarkAnchor> list;
            entryInfo = entries.get(i);
            // Entries that share a position are collected in one list, which applyRules later
            // looks up by key.
            if ((list = groupedEntries.get(entryInfo.getPosition())) == null) {
                list = new ArrayList<BookmarkAnchor>();
                groupedEntries.put(entryInfo.getPosition(), list);
            }
            com.belvovio.signature.internal.document.layout.internal.ListUtil.add(list, entryInfo);
            com.belvovio.signature.internal.document.layout.internal.ObjectUtil.put(replacements, entryInfo.getName(), entryInfo.getHref());
        }
    }

    /**
     * Returns the entry for a matched token, or null to leave that token out of the index.
     */
    protected abstract BookmarkAnchor lookupEntry(String name);

    final String render(com.belvovio.signature.internal.document.layout.internal.ChunkSink sink, int tokenId) {
        applyRules(sink, tokenId);
        return replaceTokens(sink);
    }

    /**
     * If the key has no entries, the sink is left untouched. Otherwise the list is walked from
     * last to first, and an entry runs prepare and then apply, with the shared context, only when
     * matches accepts the sink.
     */
    private void applyRules(com.belvovio.signature.internal.document.layout.internal.ChunkSink sink, int tokenId) {
        ArrayList<BookmarkAnchor> entries;
        BookmarkAnchor entryInfo;
        if ((entries = groupedEntries.get(tokenId)) == null) {
            return;
        }
        for (int i = entries.size() - 1; i >= 0; i--) {
            entryInfo = entries.get(i);
            if (entryInfo.matches(sink)) {
                entryInfo.prepare(sink);
                entryInfo.apply(sink, context);
            }
        }
    }

    /**
     * The text is decoded with the same context the rules used. Tokens without a replacement are
     * not cut out; they stay inside the copied gaps. Example: in a 5-character text with one
     * 3-character token at index 1 that maps to R, the output is character 0, then R, then
     * character 4.
     */
    private String replaceTokens(com.belvovio.signature.internal.document.layout.internal.ChunkSink sink) {
        String text = context.decode(sink.getData());
        StringBuilder sb = new StringBuilder(text.length());
        int start = 0;
        for (com.belvovio.signature.internal.document.layout.internal.Match2 m = tokenizer.match(text); m.hasMatch(); m = m.next()) {
            Ref<String> ref = new Ref<String>(null);
            boolean found = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.tryGetValue(replacements, m.getValue(), ref);
            String repl = ref.get();
            if (found) {
                // Copies the text from the end of the last replaced token up to this match; the
                // three-argument append takes start and end offsets, so this ends at m.getIndex().
                sb.append(text, start, start + (m.getIndex() - start));
                com.belvovio.signature.internal.document.layout.internal.ObjectUtil.append(sb, repl);
                start = m.getIndex() + m.getLength();
            }
        }
        // Appends everything after the last replaced token; if nothing was replaced, this is the
        // whole decoded text.
        sb.append(text, start, start + (text.length() - start));
        return sb.toString();
    }

    private com.belvovio.signature.internal.document.layout.internal.TextEncoding context;
    private com.belvovio.signature.internal.document.layout.internal.PatternMatcher tokenizer;
    private com.belvovio.signature.internal.document.layout.internal.DashPatternMap<ArrayList<BookmarkAnchor>> groupedEntries;
    private HashMap<String, String> replacements;
}
