/*
 * Records a bookmark's token id, name, anchor name and a byte position in a ChunkSink buffer, and
 * inserts an encoded empty HTML anchor element with that anchor name at the position. Calling
 * advanceToTagEnd before writeAnchor moves a position that sits inside a tag to just past its
 * closing '>'.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ChunkSink;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

abstract class BookmarkAnchor {
    private int tokenId;
    private String name;
    private String anchorName;
    private int position;

    protected BookmarkAnchor(int token, String name, String anchorName, int position) {
        StringUtil2.requireNonNull(name);
        StringUtil2.requireNonNull(anchorName);
        tokenId = token;
        this.name = name;
        this.anchorName = anchorName;
        this.position = position;
    }

    final boolean isPositionValid(ChunkSink chunkSink) {
        // A position equal to the count is allowed, so the anchor can be appended at the very end
        // of the buffer.
        return position >= 0 && position <= chunkSink.getCount();
    }

    final void advanceToTagEnd(ChunkSink chunkSink) {
        int begin = chunkSink.indexOf((byte) '<', position);
        int end = chunkSink.indexOf((byte) '>', position);

        // A '>' found before the next '<' means the position is inside a tag; when no '<' follows,
        // begin is -1 and the position does not move.
        if (end >= 0 && end < begin) {
            position = end + 1;
        }

    }

    final void writeAnchor(ChunkSink chunkSink, TextEncoding textEncoding) {
        if (isPositionValid(chunkSink)) {
            byte[] value = textEncoding.encode(new StringBuilder("<a id=\"").append(anchorName).append("\"></a>").toString());
            chunkSink.insert(position, value);
        }

    }

    final int getTokenId() {
        return tokenId;
    }

    final String getName() {
        return name;
    }

    abstract int getPosition();

    final String getHref() {
        return new StringBuilder("href=\"#").append(anchorName).append("\"").toString();
    }
}
