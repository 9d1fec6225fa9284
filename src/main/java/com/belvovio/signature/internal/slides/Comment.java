package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.slides.ms.System.DateTime2;
import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;

import java.awt.geom.Point2D;
import java.util.Date;

/**
 * Represents a comment.
 * 
 */
public class Comment implements IComment, IParentElement
{
	/**
	 * Gets or sets the text of comment.
	 * 
	 */
	public final String getText()
	{
		return text;
	}

	public final void setText(String value)
	{
		text = value;
	}

	private String text;

	/**
	 * Gets or sets time comment was created.
	 * 
	 */
	public final Date getCreatedTime()
	{
		return DateTime2.toDate(getCreatedTimeRaw());
	}

	DateTime2 getCreatedTimeRaw()
	{
		return createdTime;
	}

	public final void setCreatedTime(Date value)
	{
		setCreatedTimeRaw(DateTime2.fromDate(value));
	}

	void setCreatedTimeRaw(DateTime2 value)
	{
		// Writes into the instance this comment already holds instead of replacing the field
		// reference.
		value.copyTo(createdTime);
	}

	private DateTime2 createdTime = new DateTime2();

	/**
	 * Gets the slide that comment is in.
	 * 
	 */
	public final ISlide getSlide()
	{
		return slide;
	}

	private Slide slide;

	/**
	 * Gets author of comment.
	 * 
	 */
	public final ICommentAuthor getAuthor()
	{
		return author;
	}

	private CommentAuthor author;

	/**
	 * Gets comment position in slide coordinates.
	 * 
	 */
	public final Point2D.Float getPosition()
	{
		return PointF2.toPoint2D(getPositionRaw());
	}

	PointF2 getPositionRaw()
	{
		return position;
	}

	/**
	 * Sets comment position in slide coordinates.
	 * 
	 */
	public final void setPosition(Point2D.Float value)
	{
		setPositionRaw(PointF2.fromPoint2D(value));
	}

	void setPositionRaw(PointF2 value)
	{
		// Writes into the held PointF2, so the position field always keeps the same reference.
		value.copyTo(position);
	}

	private PointF2 position = new PointF2();

	/**
	 * Removes comment from collection.
	 * 
	 */
	public final void remove()
	{
		// if this comment has already been removed
		if (collection == null)
		{
			throw new PptxEditException("Comment is already removed from collection.");
		}

		// Locks the owning collection before removing child comments, this comment, and then
		// clearing the link.
		synchronized (collection.getSyncRoot())
		{
			// remove all comments depending on this one

			for (IComment comment : getSlide().getSlideComments(null))
			{
				if (comment.getParentComment() == this)
				{
					// The nested remove() synchronizes on the same root, which works because Java
					// monitors are reentrant.
					comment.remove();
				}
			}

			// This comment is dropped from both the collection and the slide before the link is
			// cleared. After that, a second remove() throws.
			collection.removeInternal(this);
			((Slide)getSlide()).removeComment(this);

			// indicate that comment has already been removed
			collection = null;
		}
	}

	/**
	 * Gets a parent comment.
	 * 
	 */
	public final IComment getParentComment()
	{
		return parentComment;
	}

	/**
	 * Sets a parent comment.
	 * 
	 */
	public final void setParentComment(IComment value)
	{
		// value should not be a descendant
		// of this object

		// go up the tree until parent is found
		// or until parent is null
		IComment p = value;
		// Starts at value itself and walks up to the root. If this comment appears on that path,
		// the call throws, which keeps the parent chain free of cycles.
		while (p != null)
		{
			if (ObjectUtils.referenceEquals(this, p))
			{
				throw new PptxEditException("Setting this value leads to a circular reference!");
			}
			p = p.getParentComment();
		}

		// set new parent
		parentComment = value;
	}

	private IComment parentComment;

	private CommentCollection collection;

	/** 
	 Gets index of comment in collection.
	*/
	final int getIndex()
	{
		return index;
	}

	/** 
	 Set index of comment in collection.
	 
	 @param value Index value.
	*/
	final void setIndex(int value)
	{
		index = value;
	}

	private int index;

	/**
	 * Initializes new instance of the Comment class.
	 * 
	 * @param collection Collection comment belongs to.
	 * @param author Author of comment.
	 * @param text Text of comment.
	 * @param slide Slide comment belongs to.
	 * @param position Position of comment on slide.
	 * @param createdTime Time comment was created.
	 */
	Comment(CommentCollection collection, CommentAuthor author, String text, Slide slide, PointF2 position, DateTime2 createdTime)
	{
		// set collection
		this.collection = collection;

		this.author = author;
		this.text = text;
		this.slide = slide;
		position.copyTo(this.position);
		createdTime.copyTo(this.createdTime);

		// increase author id counter for new comment
		long authorCommentCount = (author.getIdCounter().getDuration() & 0xffffffffL);
		authorCommentCount++;
		author.getIdCounter().setDuration(authorCommentCount);

		// set new identity
		StateHolder identity = getIdentity();
		// Each constructed comment takes the author's next counter value. Building a Comment
		// therefore always changes its author's counter, even if the comment is later discarded.
		identity.setValue(authorCommentCount);
	}

	final StateHolder getIdentity()
	{
		return identity;
	}

	private StateHolder identity = new StateHolder();

	@Override
	public IParentElement getParent_Immediate()
	{
		// This is null once remove() has run.
		return collection;
	}
}
