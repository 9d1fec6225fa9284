package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;

/**
 * Represents a modern comment. This comment appears on a slide and is related to a specific shape or slide.
 */
public final class ModernComment extends Comment implements IModernComment, IParentElement
{
    private CommentCollection collection2;
    private ThreadReplies threadReplies;
    /**
     * Null when the comment belongs to the slide rather than to a shape.
     */
    private Shape shape;

    /**
     * Returns the parent element.
     */
    public final IParentElement getParent_Immediate()
    {
        // The parent is the owning comment collection, not the slide.
        return collection2;
    }

    /**
     * Gets the shape that contains a comment.
     *
     * @return Returns Shape object, if the comment is related to the specific shape, otherwise null.
     */
    public final IShape getShape()
    {
        return shape;
    }

    private int selectionStart;

    /**
     * Gets the selection start.
     *
     * @return Returns the text selection character index from the beginning of the text.
     */
    public final int getTextSelectionStart()
    {
        return selectionStart;
    }


    /**
     * Sets the selection start.
     */
    public final void setTextSelectionStart(int value)
    {
        // Stored as given with no range check. Start and length are not checked against each other
        // or the text.
        selectionStart = value;
    }

    private int selectionLength;

    /**
     * Gets the selection length.
     *
     * @return Returns the text selection length.
     */
    public final int getTextSelectionLength()
    {
        return selectionLength;
    }


    /**
     * Sets the selection length.
     */
    public final void setTextSelectionLength(int value)
    {
        selectionLength = value;
    }

    private byte status;

    /**
     * Gets the status.
     *
     * @return Returns the comment status.
     */
    public final byte getStatus()
    {
        return status;
    }


    /**
     * Sets the status.
     */
    public final void setStatus(byte value)
    {
        status = value;
    }

    private ClassType stateSnapshot;

    final ClassType getStateSnapshot()
    {
        return stateSnapshot;
    }

    final void setStateSnapshot(ClassType value)
    {
        // Writes into the existing snapshot instead of replacing the field, so stateSnapshot must
        // be assigned before the first call. A null value throws NullPointerException.
        value.copyTo(stateSnapshot);
    }

    ModernComment(CommentCollection commentCollection, CommentAuthor commentAuthor, String text, Slide parentSlide, Shape shape, PointF2 position, DateTime2 timestamp)
    {
        // Position and timestamp are unwrapped here, so null for either throws
        // NullPointerException.
        super(commentCollection, commentAuthor, text, parentSlide, position.getValue(), timestamp.getTicks());
        collection2 = commentCollection;
        threadReplies = new ThreadReplies();
        // Must come before setStateSnapshot below, which writes into this instance.
        stateSnapshot = new ClassType();
        this.shape = shape;
        // The first snapshot is taken from the default state.
        setStateSnapshot(ClassType.createDefault().getCopy());
    }

    final ThreadReplies getThreadReplies()
    {
        return threadReplies;
    }
}
