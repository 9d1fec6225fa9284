package com.belvovio.signature.internal.c.a.pd.internal.annotation2;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.geometry6.PdfUtils;
import com.belvovio.signature.internal.c.a.pd.internal.compression.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.compression.DocumentLocation;
import com.belvovio.signature.internal.c.a.pd.internal.compression.DocumentSource;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.l0t;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l;

import java.util.Iterator;

/**
 Object that represents page annotations.
*/
public class PageAnnots
{
	/**
	 Gets Annotation collection.
	 
	 @return The annotations array.
	*/
	private Annot[] annots;
	public final Annot[] getAnnots()
	{
		return this.annots;
	}
	
	final void setAnnots(Annot[] value)
	{
		this.annots = value;
	}
	
	/**
	 Tries to load the PageAnnots object from the specified document location.
	 
	 @param documentLocation A DocumentLocation object which is used to locate the PageAnnots stream.
	 @param baseName   The base name of the requested file.
	 @param extensions    The list of document extensions to try.
	 @return The {@link PageAnnots} object or {@code null} if it won't be found in {@code documentLocation}.
	*/
	public static PageAnnots loadFrom(DocumentLocation documentLocation, String baseName, String... extensions)
	{
		// When no resource is found, null is returned and nothing is opened.
		DocumentSource documentSource = PdfUtils.findResource(documentLocation, baseName, extensions);
		if (documentSource == null)
		{
			return null;
		}
	
		ContentStream contentStream = documentSource.openStream();
		// The stream is disposed in finally, so it is released even when parsing throws.
		try
		{
			return readStream(contentStream);
		}
		finally
		{
			if (contentStream != null)
			{
				contentStream.dispose();
			}
		}
	}
	
	/**
	 * Only the first top-level node passing the PageAnnot check is used, and later ones are
	 * ignored. Returns null when no such node exists.
	 */
	static PageAnnots readStream(Stream stream)
	{
		XmlReader xmlReader = new XmlReader();
		xmlReader.load(stream);
		Iterator enumerator = xmlReader.getChildNodes().iterator();
	
		try
		{
			while (enumerator.hasNext())
			{
				XmlNode node = (XmlNode) enumerator.next();
	
				if (l10l.lt(node.getName(), "PageAnnot", (short) 5))
				{
					return fromObject(node);
				}
			}
	
			return null;
		}
		finally
		{
			// Releases a disposable enumerator on every exit path, including the early return from
			// inside the loop.
			if (TypeConverter.isInstance(enumerator, IDisposable.class))
			{
				((IDisposable) enumerator).dispose();
			}
		}
	}
	
	/**
	 * The returned object always has a non-null annots array, even if the node has no children.
	 */
	static PageAnnots fromObject(XmlNode node)
	{
		PageAnnots pageAnnots = new PageAnnots();
		readAnnots(node, pageAnnots);
		
		return pageAnnots;
	}
	
	private static void readAnnots(XmlNode node, PageAnnots pageAnnots)
	{
		l0t<Annot> annots = new l0t<Annot>();
		Iterator enumerator = node.getChildNodes().iterator();
		try
		{
			while (enumerator.hasNext())
			{
				XmlNode obj = (XmlNode) enumerator.next();
				// Children failing the Annot check are skipped. With none, annots is an empty
				// array rather than null.
				if (l10l.lt(obj.getName(), "Annot", (short) 5))
				{
					annots.addItem(Annot.read(obj));
				}
			}
		}
		finally
		{
			if (TypeConverter.isInstance(enumerator, IDisposable.class))
			{
				((IDisposable) enumerator).dispose();
			}
		}
	
		pageAnnots.setAnnots((Annot[]) annots.toArray(new Annot[0]));
	}
}
