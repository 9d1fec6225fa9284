/*
 * Describes one entry and what it exposes to callers: its level, paragraph and page, outline and
 * label text, sequence counters, and bookmark insertion.
 */
package com.belvovio.signature.internal.layout5;

interface FieldEntry {
    ActionContext insertBookmark(String name) throws Exception;

    int getLevel();

    boolean getOmitPageNumber() throws Exception;

    Paragraph getParagraph() throws Exception;

    String getDocumentOutlineTitle() throws Exception;

    ActionContext getLabelRange() throws Exception;

    boolean isInFieldCode() throws Exception;

    boolean hasBookmark();

    int getSequenceValue(String sequenceName) throws Exception;

    int getPageNumber() throws Exception;
}
