/*
 * Holds an author's name and initials, owns the collection of that author's comments, and keeps an
 * id counter and a modified stamp for the author. The constructor stores the given counter value
 * in the id counter's start time and copies a value from ClassType.newGuid() into the modified
 * stamp's properties. remove detaches the author from its owning author collection and clears that
 * back reference, so a second call throws. getComponent looks up the presentation component above
 * the author collection and caches it.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.ClassType;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;

import java.util.Iterator;

/**
 * Represents author of comment.
 * 
 */
public final class CommentAuthor implements ICommentAuthor, IParentElement
{
	/**
	 * Gets or sets the name of author.
	 * 
	 */
	public final String getName()
	{
		return name;
	}

	public final void setName(String value)
	{
		name = value;
	}

	private String name;

	/**
	 * Gets or sets the initials of author.
	 * 
	 */
	public final String getInitials()
	{
		return initials;
	}

	public final void setInitials(String value)
	{
		initials = value;
	}

	private String initials;

	/**
	 * Gets author's collection comments.
	 * 
	 */
	public final ICommentCollection getComments()
	{
		return comments;
	}

	private CommentCollection comments;

	/**
	 * Removes author from collection.
	 * 
	 */
	public final void remove()
	{
		// if author has already been removed
		if (collection == null)
		{
			throw new PptxEditException("Author is already removed from collection.");
		}

		// The removal runs while holding the author collection's sync root; collection is set to
		// null inside the same block, so later calls to remove hit the exception above.
		synchronized (collection.getSyncRoot())
		{
			collection.removeInternal(this);

			// indicate that author has already been removed
			collection = null;
		}
	}

	private CommentAuthorCollection collection;

	/**
	 * Initializes new instance of Author class.
	 * 
	 * @param collection Collection of authors.
	 * @param counterValue Comment identifier generator values.
	 * @param name Author name.
	 * @param initials Initials of author.
	 */
	CommentAuthor(CommentAuthorCollection collection, long counterValue, String name, String initials)
	{
		this.collection = collection;
		// The seed goes into idCounter's start time, while Comment's constructor increments
		// idCounter's duration to number new comments, so the two values are tracked separately.
		setCounterValue(counterValue);
		this.name = name;
		this.initials = initials;
		// The comment collection is created with this author as its owner.
		comments = new CommentCollection(this);

		// ---------------------------------------------------------------------
		// ------------- initialize default modified stamp value ---------------
		// ---------------------------------------------------------------------
		this.modifiedStamp.getProperties().copyFrom(ClassType.newGuid().cloneValue());
		// ---------------------------------------------------------------------
	}

	/**
	 * Counts the comments in this author's collection that are IModernComment instances; an empty
	 * collection gives 0.
	 */
	final int countModernComments()
	{
		int count = 0;
		Iterator iterator = comments.iterator();
		try
		{
			while (iterator.hasNext())
			{
				IComment c = (IComment) iterator.next();
				boolean inheritsIModernComment = TypeHelper.isInstanceOf(c, IModernComment.class);
				if (inheritsIModernComment)
				{
					count++;
				}
			}
		}
		finally
		{
			// The iterator is disposed in finally only if it implements IDisposable, so it is
			// released even when a cast in the loop throws.
			if (TypeHelper.canCastTo(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}

		return count;
	}

	// -------------------------------------------------------------------------------------------------
	// ---------------------------------- 'idCounter' editing ----------
	// -------------------------------------------------------------------------------------------------
	final ShapeState getIdCounter()
	{
		return idCounter;
	}

	private ShapeState idCounter = new ShapeState();
	// -------------------------------------------------------------------------------------------------

	// -------------------------------------------------------------------------------------------------
	// ---------------------------------- 'modifiedStamp' editing ------------------------------
	// -------------------------------------------------------------------------------------------------
	final ChartTextSettings getModifiedStamp()
	{
		return modifiedStamp;
	}

	private ChartTextSettings modifiedStamp = new ChartTextSettings();
	// -------------------------------------------------------------------------------------------------

	final long getCounterValue()
	{
		// The counter value is the id counter's start time, not the duration that Comment uses as
		// the per-author comment number.
		return getIdCounter().getStartTime();
	}

	final void setCounterValue(long value)
	{
		getIdCounter().setStartTime(value);
	}

	@Override
	public final IParentElement getParent_Immediate()
	{
		return collection;
	}

	final IPresentationComponent getComponent()
	{
		if (component == null)
		{
			// The one-element array acts as an out parameter for findAncestor, which reports its
			// result through out[0].
			IPresentationComponent[] out = new IPresentationComponent[] {component} ;
			ComponentFactory.findAncestor(IPresentationComponent.class, collection, out);
			// If the lookup leaves out[0] null, component stays null and the search runs again on
			// the next call.
			component = out[0];
		}

		return component;
	}

	private IPresentationComponent component;

}
