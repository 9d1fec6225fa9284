package com.belvovio.signature.internal.cad.engine.core.formats.metafile;

import com.belvovio.signature.internal.c.a.a.g.arrays2.TimeSpan;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DateTime2;

/** 
 Represents classic document properties.
*/
public class DocumentProperties
{
	
	private String title;
	
	private String subject;
	
	private String author;
	
	private String keywords;
	
	private String comments;
	
	private String lastSavedBy;
	
	private String revisionNumber;
	
	private String hyperlinkBase;
	
	/**
	 * This field and the two dates are set only by the constructor and never null. There are no
	 * setters, so changes go through the returned objects.
	 */
	private TimeSpan totalEditTime;
	
	private DateTime2 created;
	
	private DateTime2 modified;

	/** 
	 String representing the Title
	*/
	public final String getTitle()
	{
		return title;
	}
	/** 
	 String representing the Title
	*/
	public final void setTitle(String value)
	{
		title = value;
	}

	/** 
	 String representing the Subject
	*/
	public final String getSubject()
	{
		return subject;
	}
	/** 
	 String representing the Subject
	*/
	public final void setSubject(String value)
	{
		subject = value;
	}

	/** 
	 String representing the Author
	*/
	public final String getAuthor()
	{
		return author;
	}
	/** 
	 String representing the Author
	*/
	public final void setAuthor(String value)
	{
		author = value;
	}

	/** 
	 String representing the Keywords
	*/
	public final String getKeywords()
	{
		return keywords;
	}
	/** 
	 String representing the Keywords
	*/
	public final void setKeywords(String value)
	{
		keywords = value;
	}

	/** 
	 String representing the Comments
	*/
	public final String getComments()
	{
		return comments;
	}
	/** 
	 String representing the Comments
	*/
	public final void setComments(String value)
	{
		comments = value;
	}

	/** 
	 String representing the Last Saved By
	*/
	public final String getLastSavedBy()
	{
		return lastSavedBy;
	}
	/** 
	 String representing the Last Saved By
	*/
	public final void setLastSavedBy(String value)
	{
		lastSavedBy = value;
	}

	/** 
	 String representing the Revision Number
	*/
	public final String getRevisionNumber()
	{
		return revisionNumber;
	}
	/** 
	 String representing the Revision Number
	*/
	public final void setRevisionNumber(String value)
	{
		revisionNumber = value;
	}

	/** 
	 String representing the Hyperlink  Base
	*/
	public final String getHyperlinkBase()
	{
		return hyperlinkBase;
	}
	/** 
	 String representing the Hyperlink  Base
	*/
	public final void setHyperlinkBase(String value)
	{
		hyperlinkBase = value;
	}

	/** 
	 Total edit time
	*/
	public final TimeSpan getTotalEditTime()
	{
		return totalEditTime;
	}
	/** 
	 Total edit time
	*/
	public final void copyTotalEditTimeTo(TimeSpan value)
	{
		// Copies the stored value into the caller's object. This object is left unchanged.
		value.copyFrom(totalEditTime);
	}

	/** 
	 Created date
	*/
	public final DateTime2 getCreated()
	{
		return created;
	}
	/** 
	 Created date
	*/
	public final void copyCreatedTo(DateTime2 value)
	{
		// Copies into the argument, so a shared DateTime2 gets overwritten.
		value.copyFrom(created);
	}

	/** 
	 Modified date
	*/
	public final DateTime2 getModified()
	{
		return modified;
	}
	/** 
	 Modified date
	*/
	public final void copyModifiedTo(DateTime2 value)
	{
		value.copyFrom(modified);
	}

	/**
	 * Creates the three value fields so the getters and copy methods never see null. The string
	 * properties stay null until they are set.
	 */
	public DocumentProperties()
	{
		totalEditTime = new TimeSpan();
		created = new DateTime2();
		modified = new DateTime2();
	}
}
