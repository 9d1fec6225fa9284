/*
 * Counts words in a ContentList by passing a fresh counter as the TextSink to render and summing
 * what each callback reports. Text and names are counted as runs of word characters, each number
 * counts as one, and an entry adds as many as the name table holds for its key. The constructor is
 * private, so countWords is the only entry point, and each call starts from zero.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class WordCounter implements TextSink
{
    private ScopedStyleMap nameTable;
    private FlagsProvider reader;
    private int count;
    
    private WordCounter(final ScopedStyleMap nameTable, final FlagsProvider reader) {
        this.nameTable = nameTable;
        this.reader = reader;
        this.count = 0;
    }
    
    static int countWords(final ContentList list, final ScopedStyleMap nameTable, final FlagsProvider reader) {
        final WordCounter counter = new WordCounter(nameTable, reader);
        list.render(counter);
        return counter.count;
    }
    
    @Override
    public final void writeText(final String s) {
        // The text is first resolved through the reader's attribute lookup, with an empty default,
        // before its words are counted.
        this.countWordsIn(this.reader.getAttributeValue(s, ""));
    }
    
    @Override
    public final void writeNumber(final String s, final int n) {
        ++this.count;
    }
    
    @Override
    public final void writeEntry(final String s, final String s2, final int n) {
        final int[] entryValues = this.nameTable.getEntryValues(s);
        // An entry counts once for each value the name table returns for s, regardless of s2 or n.
        this.count += entryValues.length;
    }
    
    @Override
    public final void writeName(final String s) {
        this.countWordsIn(s);
    }
    
    // Counts runs of word characters
    private void countWordsIn(final String s) {
        int n = 0;
        int i;
        int i2;
        // Each pass measures the word-character run starting at i and counts it if it is
        // non-empty. For example, "ab, cd" counts 2, and an empty or all-punctuation string counts
        // 0.
        for (i = 0; i < s.length(); i = i2 + 1) {
            for (i2 = i; i2 < s.length() && StringUtil2.isWordChar(s.charAt(i2)); ++i2) {}
            if (i2 - i > 0) {
                ++n;
            }
            for (i = i2; i < s.length() && !StringUtil2.isWordChar(s.charAt(i)); ++i) {}
        }
        this.count += n;
    }
}
