/*
 * Keeps an ordered list of distinct author names and uses each name's position as its index. Any
 * index past the end reads back as the name Unknown.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;

final class AuthorList
{
    private ArrayList<String> authors;
    
    AuthorList(final boolean addUnknown) {
        this.authors = new ArrayList<String>();
        if (addUnknown) {
            this.add("Unknown");
        }
    }
    
    final int add(final String author) {
        if (author == null) {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: author");
        }
        int indexOf;
        // Adding a name that is already present returns its existing index, so each name has one
        // entry. With addUnknown set, Unknown takes index 0.
        if ((indexOf = this.authors.indexOf(author)) == -1) {
            ListUtil.addItem(this.authors, author);
            indexOf = this.authors.size() - 1;
        }
        return indexOf;
    }
    
    final String get(final int index) {
        if (index >= this.authors.size()) {
            return "Unknown";
        }
        return this.authors.get(index);
    }
    
    final int getCount() {
        return this.authors.size();
    }
}
