/*
 * Reads one document-body element into a holder for its metadata, root location, version list and
 * signatures reference. parse walks the element's child elements once and dispatches on each
 * child's name. A DocInfo child is handed to DocInfo.parse, while DocRoot and Signatures keep
 * their text. The children of a Versions child are each turned into a DocVersion and collected
 * into an array. Children with other names are ignored.
 */
package com.belvovio.signature.internal.c.a.pd.internal.ofd;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

public class DocBody
{
	private DocInfo docInfo;

	final DocInfo getDocInfo()
	{
		return docInfo;
	}

	final void setDocInfo(DocInfo value)
	{
		docInfo = value;
	}

	private String docRoot;

	public final String getDocRoot()
	{
		return docRoot;
	}

	final void setDocRoot(String value)
	{
		docRoot = value;
	}

	/**
	 * Stays null when no Versions child was seen; an empty Versions element gives a zero-length
	 * array instead.
	 */
	private DocVersion[] versions;

	final DocVersion[] getVersions()
	{
		return versions;
	}

	final void setVersions(DocVersion[] value)
	{
		versions = value;
	}

	private String signatures;

	final String getSignatures()
	{
		return signatures;
	}

	final void setSignatures(String value)
	{
		signatures = value;
	}

	static DocBody parse(XmlNode rootNode)
	{
		DocBody docBody = new DocBody();
		parseInto(rootNode, docBody);
		return docBody;
	}

	private static void parseInto(XmlNode rootNode, DocBody docBody)
	{
		Iterator iterator = rootNode.getNodes().iterator();
		try
		{
			while (iterator.hasNext())
			{
				XmlNode node = (XmlNode) iterator.next();
				// A repeated child name overwrites the earlier value, so the last occurrence wins;
				// for Versions this replaces the whole array rather than appending to it.
				if (StringHelper.equals(node.getName(), "DocInfo", (short) 5))
				{
					docBody.setDocInfo(DocInfo.parse(node));
				}
				else if (StringHelper.equals(node.getName(), "DocRoot", (short) 5))
				{
					docBody.setDocRoot(node.getText());
				}
				else if (StringHelper.equals(node.getName(), "Versions", (short) 5))
				{
					GenericList<DocVersion> docVersions = new GenericList<DocVersion>();
					Iterator versionIterator = node.getNodes().iterator();
					try
					{
						while (versionIterator.hasNext())
						{
							// Every child of Versions is parsed whatever its element name, in
							// document order.
							docVersions.addItem(DocVersion.parse((XmlNode) versionIterator.next()));
						}
					}
					finally
					{
						if (TypeConverter.is(versionIterator, Disposable.class))
						{
							((Disposable) versionIterator).dispose();
						}
					}
					docBody.setVersions((DocVersion[]) docVersions.toArray(new DocVersion[0]));
				}
				else if (StringHelper.equals(node.getName(), "Signatures", (short) 5))
				{
					docBody.setSignatures(node.getText());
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
