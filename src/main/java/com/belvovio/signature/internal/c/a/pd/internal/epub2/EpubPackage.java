/*
 * Reads an EPUB package document (OPF) from an archive entry into a manifest list, a spine list of
 * idrefs, guide references and a PackageMetadata, and can write them back into the same entry as
 * OPF XML. The constructor drives parsing: it walks the children of package and hands each
 * metadata, manifest, spine or guide section to its own parser. All the parsers share one
 * XmlReader cursor and turn element and attribute names into case numbers through attributeNames.
 * getSpineItems and getNavItem match the parsed lists against each other by id, and write replaces
 * the entry's stream with a newly built document.
 */
package com.belvovio.signature.internal.c.a.pd.internal.epub2;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.html.rendering.EpubResourceHandler;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlWriter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.Func5;
import com.belvovio.signature.internal.c.a.pd.internal.pool.StringKeyedStore;
import com.belvovio.signature.internal.c.a.pd.internal.pool.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

public class EpubPackage
{
	/**
	 * Positions in this table are the case numbers used by every switch below: 0 item, 1 id, 2
	 * href, 3 media-type, 4 properties, 5 title, 6 creator, 10 contributor, 12 type, 19 role, 20
	 * file-as, 21 itemref, 22 idref, 23 reference, 24 metadata, 25 manifest, 26 spine, 27 guide;
	 * inserting or reordering a name shifts every later case.
	 */
	private static final ElementTagIndex attributeNames = new ElementTagIndex("item", "id", "href", "media-type", "properties", "title", "creator", "subject", "description", "publisher", "contributor", "date", "type", "format", "identifier", "language", "relation", "coverage", "rights", "role", "file-as", "itemref", "idref", "reference", "metadata", "manifest", "spine", "guide");
	private final GenericList<ManifestItem> manifestItems = new GenericList<ManifestItem>();
	/**
	 * Holds the idref strings of the spine itemrefs in document order, not manifest items;
	 * getSpineItems looks them up.
	 */
	private final GenericList<String> spineIds = new GenericList<String>();
	private final GenericList<GuideReference> guides = new GenericList<GuideReference>();
	private ArchiveEntry opfSource;
	/**
	 * parseMetadata replaces this object, so a reference taken earlier no longer reflects the
	 * package after a later metadata section.
	 */
	private PackageMetadata metadata = new PackageMetadata();
	/**
	 * Location of the OPF entry, resolved against the EPUB scheme URL; manifest hrefs are resolved
	 * relative to it, but guide hrefs are not.
	 */
	private Url baseUrl;

	public EpubPackage(ArchiveEntry opfSource, HtmlBrowsingContext context)
	{
		baseUrl = new Url(opfSource.getPath(), EpubResourceHandler.EPUB_URL.getHref());
		this.opfSource = opfSource;

		if (this.opfSource != null && this.opfSource.getStream() != null)
		{
			// Takes a delegate from the shared store by its key and calls it with the active
			// document, the context, the OPF stream and true; the disposable it returns is kept
			// until parsing ends and released in the finally block, even when parsing throws.
			IDisposable disposable = (IDisposable)((Func5)StringKeyedStore.get("Func5<Document, BrowsingContext, Stream, Boolean, IDisposable>.System.Int32"))
					.invoke(context.getActiveDocument(), context, this.opfSource.getStream(), Boolean.valueOf(true));
			try
			{
				XmlReader xml = new XmlReader(this.opfSource.getStream());

				// Each pass handles the next element that findElement reports inside package; its
				// name, read by getValue, picks the section parser, and any other element is
				// skipped as a whole so the cursor stays at sibling level.
				while (xml.findElement("package"))
				{
					switch (attributeNames.indexOf(xml.getValue()))
					{
						case 24:
							parseMetadata(xml);
							break;
						case 25:
							parseManifest(xml);
							break;
						case 26:
							parseSpine(xml);
							break;
						case 27:
							parseGuide(xml);
							break;
						default:
							xml.skipToEndOfElement();
							break;
					}
				}
			}
			finally
			{
				if (disposable != null)
				{
					 disposable.dispose();
				}
			}
		}
	}

	public GenericList<ManifestItem> getManifest()
	{
		return manifestItems;
	}

	public GenericList<String> getSpine()
	{
		return spineIds;
	}

	public GenericList<GuideReference> getGuide()
	{
		return guides;
	}

	public PackageMetadata getMetadata()
	{
		return metadata;
	}

	public ArchiveEntry getSource()
	{
		return opfSource;
	}
	public void setSource(ArchiveEntry value)
	{
		opfSource = value;
	}

	/**
	 * Builds one ManifestItem per item element from its id, href, media-type and properties
	 * attributes, ignoring other attributes and skipping other child elements. Every item element
	 * is added, even one without an id or href, and those fields then stay null. An href such as
	 * text/ch1.xhtml is stored as a Url built against baseUrl.
	 */
	private void parseManifest(XmlReader xml)
	{
		while (xml.findElement("manifest"))
		{
			switch (attributeNames.indexOf(xml.getValue()))
			{
				case 0:
				{
					ManifestItem item = new ManifestItem();
					while (xml.hasNextAttribute())
					{
						switch (attributeNames.indexOf(xml.getValue()))
						{
							case 1:
								item.setId(xml.readTextValue());
								break;
							case 2:
								item.setHref(new Url(xml.readTextValue(), baseUrl.getHref()));
								break;
							case 3:
								item.setMediaType(xml.readTextValue());
								break;
							case 4:
								item.setProperties(xml.readTextValue());
								break;
						}
					}
					manifestItems.addItem(item);
				}
				break;
				default:
					xml.skipToEndOfElement();
					break;
			}
		}
	}

	/**
	 * Starts a fresh PackageMetadata, so a second metadata section discards the first one, then
	 * maps each child by name to a setter. Simple fields take the element text from readString,
	 * and a repeated element overwrites the earlier value. creator and contributor first read
	 * their role and file-as attributes and then their text; creator replaces the single creator,
	 * while contributor appends to the contributors list.
	 */
	private void parseMetadata(XmlReader xml)
	{
		metadata = new PackageMetadata();
		while (xml.findElement("metadata"))
		{
			ContentReference item;
			switch (attributeNames.indexOf(xml.getValue()))
			{
				case 5:
					metadata.setTitle(xml.readString());
					break;
				case 6:
					item = new ContentReference();
					while (xml.hasNextAttribute())
					{
						switch (attributeNames.indexOf(xml.getValue()))
						{
							case 19:
								item.setRole(xml.readTextValue());
								break;
							case 20:
								item.setFileAs(xml.readTextValue());
								break;
						}
					}
					item.setValue(xml.readString());
					metadata.setCreator(item);
					break;
				case 7:
					metadata.setSubject(xml.readString());
					break;
				case 8:
					metadata.setDescription(xml.readString());
					break;
				case 9:
					metadata.setPublisher(xml.readString());
					break;
				case 10:
					item = new ContentReference();
					while (xml.hasNextAttribute())
					{
						switch (attributeNames.indexOf(xml.getValue()))
						{
							case 19:
								item.setRole(xml.readTextValue());
								break;
							case 20:
								item.setFileAs(xml.readTextValue());
								break;
						}
					}
					item.setValue(xml.readString());
					metadata.getContributors().addItem(item);
					break;
				case 11:
					metadata.setDate(xml.readString());
					break;
				case 12:
					metadata.setType(xml.readString());
					break;
				case 13:
					metadata.setFormat(xml.readString());
					break;
				case 14:
					metadata.setIdentifier(xml.readString());
					break;
				case 15:
					metadata.setLanguage(xml.readString());
					break;
				case 16:
					metadata.setRelation(xml.readString());
					break;
				case 17:
					metadata.setCoverage(xml.readString());
					break;
				case 18:
					metadata.setRights(xml.readString());
					break;
				default:
					xml.skipToEndOfElement();
					break;
			}
		}
	}

	/**
	 * Collects the idref of each itemref in order. If several idref attributes appear, the last
	 * one wins, and an itemref without an idref adds nothing.
	 */
	private void parseSpine(XmlReader xml)
	{
		while (xml.findElement("spine"))
		{
			switch (attributeNames.indexOf(xml.getValue()))
			{
				case 21:
				{
					String url = null;
					while (xml.hasNextAttribute())
					{
						switch (attributeNames.indexOf(xml.getValue()))
						{
							case 22:
								url = xml.readTextValue();
								break;
						}
					}
					if (url != null)
					{
						spineIds.addItem(url);
					}
				}
				break;
				default:
					xml.skipToEndOfElement();
					break;
			}
		}
	}

	/**
	 * Builds one GuideReference per reference element from its type, title and href attributes.
	 * The href is kept as the raw string and is not resolved against baseUrl. Every reference
	 * element is added, and missing attributes leave nulls.
	 */
	private void parseGuide(XmlReader xml)
	{
		while (xml.findElement("guide"))
		{
			switch (attributeNames.indexOf(xml.getValue()))
			{
				case 23:
				{
					GuideReference item = new GuideReference();
					while (xml.hasNextAttribute())
					{
						switch (attributeNames.indexOf(xml.getValue()))
						{
							case 12:
								item.setType(xml.readTextValue());
								break;
							case 5:
								item.setTitle(xml.readTextValue());
								break;
							case 2:
								item.setHref(xml.readTextValue());
								break;
						}
					}
					guides.addItem(item);
				}
				break;
				default:
					xml.skipToEndOfElement();
					break;
			}
		}
	}

	/** 
	 Returns the manifest item whose properties are "nav", else the one with the id "ncx", else null.
	*/
	public ManifestItem getNavItem()
	{
		// A labelled block: break Outer leaves the nav search once the manifest is used up and
		// falls through to the ncx search below.
		Outer:
		{
			{
				Iterator<ManifestItem> iterator = manifestItems.iterator();

				try
				{
					ManifestItem item;
					do
					{
						if (!iterator.hasNext())
						{
							break Outer;
						}

						item = iterator.next();
					} while (!StringHelper.matches(item.getProperties(), "nav", (short)5));
					return item;
				}
				finally
				{
					// Each finally block disposes its iterator only if that iterator implements
					// IDisposable.
					if (TypeConverter.is(iterator, IDisposable.class))
					{
						((IDisposable)iterator).dispose();
					}
				}
			}
		}

		{
			// This pass runs only when no item has nav properties, so a nav item wins over an ncx
			// item even if the ncx item comes first.
			Iterator<ManifestItem> iterator1 = manifestItems.iterator();
			try
			{
				ManifestItem item;
				do
				{
					if (!iterator1.hasNext())
					{
						return null;
					}

					item = iterator1.next();
				} while (!StringHelper.matches(item.getId(), "ncx", (short)5));
				return item;
			}
			finally
			{
				if (TypeConverter.is(iterator1, IDisposable.class))
				{
					((IDisposable)iterator1).dispose();
				}
			}
		}
	}

	/**
	 * For each spine idref, in spine order, adds the first manifest item whose id equals it and
	 * then stops scanning the manifest for that idref. An idref with no matching item is dropped,
	 * so the array can be shorter than the spine, and a repeated idref yields the same item twice.
	 * For example, spine [c1, x, c1] with manifest ids c1 and c2 gives [c1-item, c1-item]. The
	 * cost is spine length times manifest length.
	 */
	public ManifestItem[] getSpineItems()
	{
		GenericList<ManifestItem> items = new GenericList<ManifestItem>();
		Iterator<String> iterator = spineIds.iterator();

		try
		{
			while (iterator.hasNext())
			{
				String id = iterator.next();
				Iterator<ManifestItem> iterator1 = manifestItems.iterator();

				{
					try
					{
						for (; iterator1.hasNext(); )
						{
							ManifestItem item = iterator1.next();
							if (StringHelper.equals(item.getId(), id))
							{
								items.addItem(item);
								break;
							}
						}
					}
					finally
					{
						if (TypeConverter.is(iterator1, IDisposable.class))
						{
							((IDisposable)iterator1).dispose();
						}
					}
				}
			}
		}
		finally
		{
			if (TypeConverter.is(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}
		return items.toArray(new ManifestItem[0]);
	}

	/**
	 * Writes the current state as an OPF 3.0 package into a new MemoryStream set on the source
	 * entry, replacing its earlier stream, so getSource must be non-null. The unique-identifier
	 * value uid points at the id given to dc:identifier. Metadata gets only title, language,
	 * identifier, subject, description, date, modified, creator and contributors, each only when
	 * non-null; manifest, spine and guide follow in list order.
	 */
	public void write()
	{
		this.getSource().setStream(new MemoryStream());
		XmlWriter xml = new XmlWriter(this.getSource().getStream(), EncodingHelper.getUtf8());

		xml.setIndentation(1);
		xml.writeStartDocument();
		xml.writeStartElement("package", "http://www.idpf.org/2007/opf");
		xml.writeAttribute("xmlns", "dc", null, "http://purl.org/dc/elements/1.1/");
		xml.writeAttribute("xmlns", "dcterms", null, "http://purl.org/dc/terms/");
		xml.writeAttribute("version", "3.0");
		xml.writeAttribute("xml:lang", "en");
		xml.writeAttribute("unique-identifier", "uid");
		xml.writeStartElement("metadata");
		if (metadata.getTitle() != null)
		{
			xml.writeElementString("dc", "title", "http://purl.org/dc/elements/1.1/", metadata.getTitle());
		}
		if (metadata.getLanguage() != null)
		{
			xml.writeStartElement("dc", "language", "http://purl.org/dc/elements/1.1/");
			xml.writeText(metadata.getLanguage());
			xml.writeEndElement();
		}
		if (metadata.getIdentifier() != null)
		{
			xml.writeStartElement("dc", "identifier", "http://purl.org/dc/elements/1.1/");
			xml.writeAttribute("id", "uid");
			xml.writeText(metadata.getIdentifier());
			xml.writeEndElement();
		}
		if (metadata.getSubject() != null)
		{
			xml.writeStartElement("dc", "subject", "http://purl.org/dc/elements/1.1/");
			xml.writeText(metadata.getSubject());
			xml.writeEndElement();
		}
		if (metadata.getDescription() != null)
		{
			xml.writeStartElement("dc", "description", "http://purl.org/dc/elements/1.1/");
			xml.writeText(metadata.getDescription());
			xml.writeEndElement();
		}
		if (metadata.getDate() != null)
		{
			xml.writeStartElement("dc", "date", "http://purl.org/dc/elements/1.1/");
			xml.writeText(metadata.getDate());
			xml.writeEndElement();
		}
		if (metadata.getModified() != null)
		{
			xml.writeStartElement("meta");
			xml.writeAttribute("property", "dcterms:modified");
			xml.writeText(metadata.getModified());
			xml.writeEndElement();
		}
		if (metadata.getCreator() != null)
		{
			xml.writeStartElement("dc", "creator", "http://purl.org/dc/elements/1.1/");
			xml.writeAttribute("p6", "role", "http://www.idpf.org/2007/opf", metadata.getCreator().getRole());
			xml.writeAttribute("p6", "file-as", "http://www.idpf.org/2007/opf", metadata.getCreator().getFileAs());
			xml.writeText(metadata.getCreator().getValue());
			xml.writeEndElement();
		}

		Iterator<ContentReference> iterator = metadata.getContributors().iterator();

		{
			try
			{
				for (; iterator.hasNext(); )
				{
					ContentReference item = iterator.next();
					xml.writeStartElement("dc", "contributor", "http://purl.org/dc/elements/1.1/");
					xml.writeAttribute("p6", "role", "http://www.idpf.org/2007/opf", item.getRole());
					xml.writeAttribute("p6", "file-as", "http://www.idpf.org/2007/opf", item.getFileAs());
					xml.writeText(item.getValue());
					xml.writeEndElement();
				}
			}
			finally
			{
				if (TypeConverter.is(iterator, IDisposable.class))
				{
					((IDisposable)iterator).dispose();
				}
			}
		}

		xml.writeEndElement();
		xml.writeStartElement("manifest");

		Iterator<ManifestItem> iterator1 = this.getManifest().iterator();

		{
			try
			{
				for (; iterator1.hasNext(); )
				{
					ManifestItem item = iterator1.next();
					xml.writeStartElement("item");
					xml.writeAttribute("id", item.getId());
					// Writes the href of the stored Url; for parsed items this is the Url built
					// from the attribute and baseUrl, not the raw attribute text.
					xml.writeAttribute("href", item.getHref().getHref());
					xml.writeAttribute("media-type", item.getMediaType());
					if (item.getProperties() != null)
					{
						xml.writeAttribute("properties", item.getProperties());
					}
					xml.writeEndElement();
				}
			}
			finally
			{
				if (TypeConverter.is(iterator1, IDisposable.class))
				{
					((IDisposable)iterator1).dispose();
				}
			}
		}

		xml.writeEndElement();
		xml.writeStartElement("spine");
		// toc is always written as ncx, whether or not a manifest item has that id.
		xml.writeAttribute("toc", "ncx");

		Iterator<String> iterator2 = this.getSpine().iterator();

		{
			try
			{
				for (; iterator2.hasNext(); )
				{
					String id = iterator2.next();
					xml.writeStartElement("itemref");
					xml.writeAttribute("idref", id);
					xml.writeEndElement();
				}
			}
			finally
			{
				if (TypeConverter.is(iterator2, IDisposable.class))
				{
					((IDisposable)iterator2).dispose();
				}
			}
		}

		xml.writeEndElement();
		// The guide element is written even when there are no references.
		xml.writeStartElement("guide");

		Iterator<GuideReference> iterator3 = this.getGuide().iterator();

		{
			try
			{
				for (; iterator3.hasNext(); )
				{
					GuideReference item = iterator3.next();
					xml.writeStartElement("reference");
					xml.writeAttribute("type", item.getType());
					xml.writeAttribute("title", item.getTitle());
					xml.writeAttribute("href", item.getHref());
					xml.writeEndElement();
				}
			}
			finally
			{
				if (TypeConverter.is(iterator3, IDisposable.class))
				{
					((IDisposable)iterator3).dispose();
				}
			}
		}

		xml.writeEndElement();
		xml.writeEndElement();
		xml.writeEndDocument();
		xml.close();
	}

	/**
	 * Holds one guide reference: its type, title and href as raw attribute strings.
	 */
	public static class GuideReference
	{
		private String type;
		private String title;
		private String href;

		public String getType()
		{
			return type;
		}
		public void setType(String value)
		{
			type = value;
		}

		public String getTitle()
		{
			return title;
		}
		public void setTitle(String value)
		{
			title = value;
		}

		public String getHref()
		{
			return href;
		}
		public void setHref(String value)
		{
			href = value;
		}
	}


	/**
	 * Holds one manifest entry; unlike the string href of GuideReference, its href is a Url
	 * resolved against the package location.
	 */
	public static class ManifestItem
	{
		private String id;
		private Url href;
		private String mediaType;
		/**
		 * Raw properties attribute text; getNavItem matches it against nav, and write leaves the
		 * attribute out when it is null.
		 */
		private String properties;

		public String getId()
		{
			return id;
		}
		public void setId(String value)
		{
			id = value;
		}

		public Url getHref()
		{
			return href;
		}
		public void setHref(Url value)
		{
			href = value;
		}

		public String getMediaType()
		{
			return mediaType;
		}
		public void setMediaType(String value)
		{
			mediaType = value;
		}

		public String getProperties()
		{
			return properties;
		}
		public void setProperties(String value)
		{
			properties = value;
		}
	}
}
