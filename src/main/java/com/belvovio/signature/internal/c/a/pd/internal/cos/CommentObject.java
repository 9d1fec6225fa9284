/*
 * Represents a PDF comment as one line of text and supplies a handler that writes it as a percent
 * sign, the text and a line feed, and reads text back into an existing instance. The constructors
 * refuse text that holds a line feed, since the writer ends the comment at a line feed. The
 * matches overloads recognise a comment by a leading percent byte.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cos;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.pdfcore.TokenSource;
import com.belvovio.signature.internal.c.a.pd.internal.pdfcore.TokenWriter;
import com.belvovio.signature.internal.c.a.pd.internal.stream.ObjectMatcher;
import com.belvovio.signature.internal.c.a.pd.internal.stream.ProcessingException;
import com.belvovio.signature.internal.c.a.pd.internal.stream.ProcessorContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Object representation for Comment object.
 */
public final class CommentObject extends AbstractPdfObject implements ObjectMatcher, PdfTrailer {
    private static final Logger LOGGER = DebugLog.getLogger(CommentObject.class.getName());
    /**
     * Text without the leading percent sign or the trailing line feed; the writer adds both.
     */
    private String comment;

    /**
     * Default constructor.
     */
    public CommentObject() {
        // Delegates to the checked constructor with a fixed placeholder text.
        this("nocomment");
    }

    /**
     * Constructor with comment parameter.
     * 
     * @param comment - set comment.
     */
    public CommentObject(String comment) {
        // Builds a one-character string of char 10 and rejects any comment that contains it with
        // ArgumentException3, so a comment spanning two lines is refused while a single-line one
        // is accepted.
        if (CharClassifier.containsAny(comment, StringHelper.repeat((char)10, 1))) {
            throw new ArgumentException3("comment shouldn't containes LINE FEED(\\n) character.");
        }
        this.comment = comment;
    }

    /**
     * get comment for this element.
     */
    @Override
    public String getComment() {
        return this.comment;
    }

    /**
     * set comment for this element.
     */
    @Override
    public void setComment(String value) {
        this.comment = value;
        // Marks the object modified; the parse path skips this because it writes the field
        // directly.
        markModified(true);
    }

    /**
     * get a PDF data type.
     */
    @Override
    public int getTypeCode() {
        /*
         * Type code 4 marks a comment.
         */
        return 4;
    }

    @Override
    protected PdfObject createEmpty() {
        // Produces a new comment with the same text through the factory.
        return PdfObjectFactory.createComment(comment);
    }

    @Override
    public boolean isNumber() {
        return true;
    }

    public static String getCommentText(CommentObject comment) {
        return comment.comment;
    }

    public static CommentObject of(String comment) {
        return new CommentObject(comment);
    }

    @Override
    public boolean matches(TokenSource tokens) {
        // Only the next byte decides: masked to its unsigned value, it must equal '%'.
        return (tokens.tryReadByte() & 0xff) == '%';
    }

    @Override
    public boolean matches(byte[] bytes) {
        // Only bytes[0] is examined; an empty array throws ArrayIndexOutOfBoundsException.
        return (bytes[0] & 0xff) == '%';
    }

    @Override
    public boolean canWriteTo(TokenWriter out) {
        return true;
    }

    @Override
    public int getTypeCode2() {
        return 4;
    }

    @Override
    public String getValue() {
        return comment;
    }

    @Override
    public ProcessorContext getWriter() {
        return new CommentHandler();
    }

    @Override
    public String toString() {
        return comment;
    }

    private static class CommentHandler implements ProcessorContext {
        @Override
        public final long process(TokenWriter out, PdfObject obj) {
            return processWithResult(out, obj, true);
        }

        public long processWithResult(TokenWriter out, PdfObject obj, boolean storePos) {
            long offset = 0;
            try {
                CommentObject value = (CommentObject)obj;
                if (storePos) {
                    // The position is taken before writing, so the returned offset points at the
                    // percent sign; with storePos false it stays 0.
                    offset = out.getPosition();
                }
                // Writes percent sign, text and line feed in one call, so the comment text abc
                // becomes %abc followed by a line feed.
                out.write(StringHelper.concat(new Object[] { StringHelper.repeat('%', 1), CommentObject.getCommentText(value),
                    Character.valueOf('\n') }));
                return offset;
            }
            catch (ClassCastException e) {
                // An argument that is not a comment fails the cast and is logged and rethrown as
                // ProcessingException.
                LOGGER.log(Level.INFO, "Exception occur", e);
                throw new ProcessingException(e.getMessage());
            }
        }

        @Override
        public void dispatch(TokenSource tokens, PdfObject[] ref) {
            try {
                CommentObject value = (CommentObject)ref[0];
                // The text returned by readBetweenAlternatives replaces the field directly rather
                // than through setComment, so a parsed comment is not marked modified.
                value.comment = tokens.readBetweenAlternatives(new String[] { StringHelper.fromChars(new char[] {}) }, new String[] { StringHelper.fromChars(new char[] {}), StringHelper.fromChars(new char[] {}) }, false);
            }
            catch (ClassCastException e) {
                LOGGER.log(Level.INFO, "Exception occur", e);
                throw new ProcessingException(e.getMessage());
            }
        }
    }
}
