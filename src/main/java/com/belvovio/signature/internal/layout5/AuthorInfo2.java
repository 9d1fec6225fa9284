/*
 * Holds an author string together with a RevisionDate; both are set only by the constructor and
 * read back through getters, as the class has no setters.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.RevisionDate;

final class AuthorInfo2 {
    private String author;
    private RevisionDate info;

    AuthorInfo2(String author, RevisionDate info) {
        this.author = author;
        this.info = info;
    }

    final String getAuthor() {
        return this.author;
    }

    final RevisionDate getInfo() {
        return this.info;
    }

}
