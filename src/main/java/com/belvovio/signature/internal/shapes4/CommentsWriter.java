/*
 * Serializes the workbook's comments as one binary part. The constructor assigns each distinct
 * author a position. writeTo then emits the header, an opening record, the author block, the
 * comment block and a closing record, in that order. Each comment record refers to its author by
 * the position assigned in the constructor, so the author list and the comment records must come
 * from the same comment collection.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.deflate.streams.BinaryWriter;
import com.belvovio.signature.internal.shapes4.system.lang.collections.ListUtil;
import com.belvovio.signature.internal.shapes4.system.lang.io.BinaryStream;
import java.util.ArrayList;
import java.util.HashMap;

class CommentsWriter extends RangeHandlerBase
{
    private CommentSource source;
    /**
     * Maps each distinct author to its position in authors, keyed by first appearance: for
     * comments by A, B, A the map holds A→0 and B→1.
     */
    private HashMap authorIndexes;
    private ArrayList authors;
    
    CommentsWriter(final CommentSource source) {
        this.source = source;
        this.authorIndexes = new HashMap();
        this.authors = new ArrayList();
        // Walks the comments in collection order, so positions follow first appearance; a later
        // duplicate is skipped because its lookup is already non-null.
        for (int i = 0; i < this.source.workbook.getComments().getCount(); ++i) {
            final Comment comment = this.source.workbook.getComments().get(i);
            if (this.authorIndexes.get(comment.author) == null) {
                this.authorIndexes.put(comment.author, this.authors.size());
                ListUtil.add(this.authors, comment.author);
            }
        }
    }
    
    @Override
    void writeTo(final BinaryWriter binaryWriter) throws Exception {
        // The part header goes out before any record, and the two bracketing records enclose both
        // inner blocks.
        XmlWriterFactory.writeHeader(this.part, binaryWriter);
        new BiffRecord2(628).write(binaryWriter);
        this.writeAuthors((BinaryStream)binaryWriter);
        this.writeComments((BinaryStream)binaryWriter);
        new BiffRecord2(629).write(binaryWriter);
    }
    
    private void writeAuthors(final BinaryStream binaryStream) throws Exception {
        new BiffRecord2(630).write(binaryStream);
        // Author strings are written in index order, so the nth string record corresponds to the
        // index n that CommentRecord stores.
        for (int i = 0; i < this.authors.size(); ++i) {
            final String s = (String)this.authors.get(i);
            new StringRecord10(s).write(binaryStream);
        }
        new BiffRecord2(631).write(binaryStream);
    }
    
    private void writeComments(final BinaryStream binaryStream) throws Exception {
        new BiffRecord2(633).write(binaryStream);
        for (int i = 0; i < this.source.workbook.getComments().getCount(); ++i) {
            this.writeComment(this.source.workbook.getComments().get(i), binaryStream);
        }
        new BiffRecord2(634).write(binaryStream);
    }
    
    private void writeComment(final Comment comment, final BinaryStream binaryStream) throws Exception {
        // The author index is unboxed from the map filled in the constructor, so every comment's
        // author must have been registered there.
        new CommentRecord((Integer)this.authorIndexes.get(comment.getAuthor()), comment).write(binaryStream);
        // A font settings record follows only when the body has text; the closing record for the
        // comment is written either way.
        if (comment.getTextBody().getText() != null) {
            final FontSettingsRecord fontSettingsRecord = new FontSettingsRecord();
            fontSettingsRecord.writeFontSettings(comment.getTextBody(), this.source.fontWorkbook);
            fontSettingsRecord.write(binaryStream);
        }
        new BiffRecord2(636).write(binaryStream);
    }
}
