/*
 * Collects descriptive metadata about a document from the children of one element. parse creates
 * an empty instance, and parseInto walks the children once, matching each name against a fixed
 * set. Plain fields take the child's text, and the two dates go through DateHelper.tryParse. The
 * Keywords and CustomDatas children each have their own children gathered into arrays.
 * Unrecognised children are skipped, and a repeated name overwrites the earlier value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.ofd;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

class DocInfo
{
	private String docId;

	final String getDocId()
	{
		return docId;
	}

	final void setDocId(String value)
	{
		docId = value;
	}

	private String title;

	final String getTitle()
	{
		return title;
	}

	final void setTitle(String value)
	{
		title = value;
	}

	private String author;

	final String getAuthor()
	{
		return author;
	}

	final void setAuthor(String value)
	{
		author = value;
	}

	private String subject;

	final String getSubject()
	{
		return subject;
	}

	final void setSubject(String value)
	{
		subject = value;
	}

	private String abstractText;

	final String getAbstractText()
	{
		return abstractText;
	}

	final void setAbstractText(String value)
	{
		abstractText = value;
	}

	/**
	 * Held in a one-element array so the getter hands out the holder itself; the slot stays null
	 * until a CreationDate child parses successfully.
	 */
	private DateHelper[] creationDate = new DateHelper[1];

	final DateHelper[] getCreationDate()
	{
		return creationDate;
	}

	/**
	 * Copies only the first element of the argument into the existing holder, so an array obtained
	 * earlier from getCreationDate sees the change; an empty argument throws
	 * ArrayIndexOutOfBoundsException.
	 */
	final void setCreationDate(DateHelper[] value)
	{
		this.creationDate[0] = value[0];
	}

	private DateHelper[] modDate = new DateHelper[1];

	final DateHelper[] getModDate()
	{
		return modDate;
	}

	/**
	 * Same single-slot copy as setCreationDate, applied to the modification date.
	 */
	final void setModDate(DateHelper[] value)
	{
		this.modDate[0] = value[0];
	}

	private String docUsage;

	final String getDocUsage()
	{
		return docUsage;
	}

	final void setDocUsage(String value)
	{
		docUsage = value;
	}

	private String cover;

	final String getCover()
	{
		return cover;
	}

	final void setCover(String value)
	{
		cover = value;
	}

	/**
	 * Null until a Keywords child is read; each of that child's children then contributes its
	 * text, in order.
	 */
	private String[] keywords;

	final String[] getKeywords()
	{
		return keywords;
	}

	final void setKeywords(String[] value)
	{
		keywords = value;
	}

	private String creator;

	final String getCreator()
	{
		return creator;
	}

	final void setCreator(String value)
	{
		creator = value;
	}

	private String creatorVersion;

	final String getCreatorVersion()
	{
		return creatorVersion;
	}

	final void setCreatorVersion(String value)
	{
		creatorVersion = value;
	}

	/**
	 * Null unless a CustomDatas child is present; holds one entry per child element, built by
	 * CustomData.parse.
	 */
	private CustomData[] customData;

	final CustomData[] getCustomData()
	{
		return customData;
	}

	final void setCustomData(CustomData[] value)
	{
		customData = value;
	}

	static DocInfo parse(XmlNode rootNode)
	{
		DocInfo docInfo = new DocInfo();
		parseInto(rootNode, docInfo);
		return docInfo;
	}

	private static void parseInto(XmlNode rootNode, DocInfo docInfo)
	{
		Iterator iterator = rootNode.getNodes().iterator();
		try
		{
			while (iterator.hasNext())
			{
				XmlNode node = (XmlNode) iterator.next();
				// Matching stops at the first name that fits, and for every field the last child
				// with a given name wins.
				if (StringHelper.equals(node.getName(), "DocID", (short) 5))
				{
					docInfo.setDocId(node.getText());
				}
				else if (StringHelper.equals(node.getName(), "Title", (short) 5))
				{
					docInfo.setTitle(node.getText());
				}
				else if (StringHelper.equals(node.getName(), "Author", (short) 5))
				{
					docInfo.setAuthor(node.getText());
				}
				else if (StringHelper.equals(node.getName(), "Subject", (short) 5))
				{
					docInfo.setSubject(node.getText());
				}
				else if (StringHelper.equals(node.getName(), "Abstract", (short) 5))
				{
					docInfo.setAbstractText(node.getText());
				}
				else if (StringHelper.equals(node.getName(), "CreationDate", (short) 5))
				{
					// tryParse receives the date wrapped in a one-element array as its output slot
					// and returns whether the text could be converted.
					DateHelper creationDate = new DateHelper();
					DateHelper[] parsedCreationDate = { creationDate };
					boolean creationDate_canBeConverted = DateHelper.tryParse(node.getText(), parsedCreationDate);
					// copy the parsed value back into the local date
					parsedCreationDate[0].cloneTo(creationDate);
					// On failure nothing is stored, so a malformed date leaves any earlier value,
					// or null, in place.
					if (creationDate_canBeConverted)
					{
						docInfo.setCreationDate(new DateHelper[]{ creationDate });
					}
				}
				else if (StringHelper.equals(node.getName(), "ModDate", (short) 5))
				{
					// Same try-parse pattern as CreationDate; a ModDate that does not convert is
					// skipped.
					DateHelper modDate = new DateHelper();
					DateHelper[] parsedModDate = { modDate };
					boolean modDate_canBeConverted = DateHelper.tryParse(node.getText(), parsedModDate);
					parsedModDate[0].cloneTo(modDate);
					if (modDate_canBeConverted)
					{
						docInfo.setModDate(new DateHelper[]{ modDate });
					}
				}
				else if (StringHelper.equals(node.getName(), "DocUsage", (short) 5))
				{
					docInfo.setDocUsage(node.getText());
				}
				else if (StringHelper.equals(node.getName(), "Cover", (short) 5))
				{
					docInfo.setCover(node.getText());
				}
				else if (StringHelper.equals(node.getName(), "Keywords", (short) 5))
				{
					GenericList<String> strings = new GenericList<String>();
					Iterator keywordIterator = node.getNodes().iterator();
					try
					{
						while (keywordIterator.hasNext())
						{
							// Keywords children are taken whatever their element name; only their
							// text is kept.
							strings.addItem(((XmlNode) keywordIterator.next()).getText());
						}
					}
					finally
					{
						if (TypeConverter.is(keywordIterator, Disposable.class))
						{
							((Disposable) keywordIterator).dispose();
						}
					}
					// A Keywords element with no children yields an empty array rather than null.
					docInfo.setKeywords((String[]) strings.toArray(new String[0]));
				}
				else if (StringHelper.equals(node.getName(), "Creator", (short) 5))
				{
					docInfo.setCreator(node.getText());
				}
				else if (StringHelper.equals(node.getName(), "CreatorVersion", (short) 5))
				{
					docInfo.setCreatorVersion(node.getText());
				}
				else if (StringHelper.equals(node.getName(), "CustomDatas", (short) 5))
				{
					GenericList<CustomData> customDatas = new GenericList<CustomData>();
					Iterator customDataIterator = node.getNodes().iterator();
					try
					{
						while (customDataIterator.hasNext())
						{
							// Each child becomes a CustomData holding its Name attribute and its
							// text.
							customDatas.addItem(CustomData.parse((XmlNode) customDataIterator.next()));
						}
					}
					finally
					{
						if (TypeConverter.is(customDataIterator, Disposable.class))
						{
							((Disposable) customDataIterator).dispose();
						}
					}
					docInfo.setCustomData((CustomData[]) customDatas.toArray(new CustomData[0]));
				}
			}
		}
		finally
		{
			// release the enumerator if it holds resources
			if (TypeConverter.is(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}
	}
}
