package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlConvert;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 Represents non-visual properties of shape, picture, or group.
*/
public class NvPr extends XmlElementBase
{
	private boolean hasPhoto;
	private boolean userDrawn;
	private PlaceholderProperties placeholder;
	private NamedValue media;
	private CustomDataList customData;
	private ExtensionListNode extensionList;

	/**
	 * Positions in this table drive every switch in the class. Indices 0–1 are attributes and 2–9
	 * are child elements; 3–7 are the media kinds. Reordering the names silently changes which
	 * branch handles which tag.
	 */
	private static final KeywordTable nvPrNames = new KeywordTable("isPhoto", "userDrawn", "ph", "audioCd",
		"wavAudioFile", "audioFile", "videoFile", "quickTimeFile", "custDataLst", "extLst");

	public NvPr(XmlReader reader)
	{
		initFields();

		readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handle(String name, String value)
			{
				// Unrecognized attribute names return false, so the handler reports them as not
				// consumed.
				switch (nvPrNames.indexOf(name))
				{
					case 0:
						hasPhoto = XmlConvert.toBoolean(value);
						return true;

					case 1:
						userDrawn = XmlConvert.toBoolean(value);
						return true;

				}
				return false;
			}
		});


		readChildren(reader, new ChildHandler()
		{
			@Override
			public boolean handle(XmlReader child)
			{
				// All five media kinds share the single media field, so when more than one appears
				// the last one read is the one kept.
				switch (nvPrNames.indexOf(reader.getLocalName()))
				{
					case 2:
						//element <ph>
						placeholder = new PlaceholderProperties(reader);
						break;

					case 3:
						//element <audioCd>
						media = new NamedValue("audioCd", new RangeElement(reader));
						break;

					case 4:
						// element <wavAudioFile>
						media = new NamedValue("wavAudioFile", new EmbeddedPictureRef(reader));
						break;

					case 5:
						// element <audioFile>
						media = new NamedValue("audioFile", new LinkedImage(reader));
						break;

					case 6:
						//element <videoFile>
						media = new NamedValue("videoFile", new LinkReference(reader));
						break;

					case 7:
						// element <quickTimeFile>
						media = new NamedValue("quickTimeFile", new ImageLink(reader));
						break;

					case 8:
						// element <custDataLst>
						customData = new CustomDataList(reader);
						break;

					case 9:
						// element <extLst>
						extensionList = new ExtensionListNode(reader);
						break;

					default:
						return false;
				}
				return true;
			}
		});
	}

	/**
	 Initializes a new instance of the NvPr class.
	*/
	public NvPr()
	{
		initFields();
	}

	/**
	 * Both flags default to false, which matches how writeTo omits them.
	 */
	private void initFields()
	{
		hasPhoto = false;
		userDrawn = false;
	}


	@Override
	public void writeTo(String nodeName, XmlWriter writer, String nsPrefix)
	{
		writer.writeStartElement(nodeName, nsPrefix, null);

		// Attributes are written only when true, so a false flag round-trips as an absent
		// attribute.
		if (hasPhoto)
		{
			writer.writeAttribute("isPhoto", hasPhoto ? "1" : "0");
		}
		if (userDrawn)
		{
			writer.writeAttribute("userDrawn", userDrawn ? "1" : "0");
		}

		if (placeholder != null)
		{
			placeholder.writeTo("p", writer, "ph");
		}

		if (media != null)
		{
			// The stored name picks the cast. It must be one of the five media names, indices 3–7.
			// Any other name set through setMedia writes no media child.
			switch (nvPrNames.indexOf(media.getName()))
			{
				case 3:
					((RangeElement) media.getValue()).writeTo("a", writer, media.getName());
					break;

				case 4:
					((EmbeddedPictureRef) media.getValue()).writeTo("a", writer, media.getName());
					break;

				case 5:
					((LinkedImage) media.getValue()).writeTo("a", writer, media.getName());
					break;

				case 6:
					((LinkReference) media.getValue()).writeTo("a", writer, media.getName());
					break;

				case 7:
					((ImageLink) media.getValue()).writeTo("a", writer, media.getName());
					break;

			}
		}

		if (customData != null)
		{
			customData.writeTo("p", writer, "custDataLst");
		}

		if (extensionList != null)
		{
			extensionList.writeTo("p", writer, "extLst");
		}

		writer.writeEndElement();
	}

	/**
	 Creates a <ph> element.

	@return A class representing <ph> element.
	*/
	public final PlaceholderProperties createPlaceholder()
	{
		// Only one placeholder is allowed; a second call throws rather than replacing the existing
		// one.
		if (placeholder != null)
		{
			throw new Exception("Only one <ph> element can be added.");
		}

		placeholder = new PlaceholderProperties();
		return placeholder;
	}

	/**
	 Creates a <custDataLst> element.

	@return A class representing <custDataLst> element.
	*/
	public final CustomDataList createCustomData()
	{
		// Same single-instance rule as the placeholder: a second call throws.
		if (customData != null)
		{
			throw new Exception("Only one <custDataLst> element can be added.");
		}

		customData = new CustomDataList();
		return customData;
	}

	/**
	 Creates a <extLst> element.

	@return A class representing <extLst> element.
	*/
	public final CopyableElement createExtensionList()
	{
		// Same single-instance rule: a second call throws.
		if (extensionList != null)
		{
			throw new Exception("Only one <extLst> element can be added.");
		}

		extensionList = new ExtensionListNode();
		return extensionList;
	}

	public final void setExtensionList(CopyableElement list)
	{
		// The argument must be an ExtensionListNode or null; any other CopyableElement fails the
		// cast with a ClassCastException. Passing null removes the list from output.
		extensionList = (ExtensionListNode) list;
	}

	/**
	 Creates a <audioCd>, <wavAudioFile>, <audioFile>, <videoFile> or <quickTimeFile> element.

	@param media Name of a child element.
	@return A value of the child element.
	*/
	public final NamedValue createMedia(String media)
	{
		// Media can be created only once; use setMedia to replace or clear it.
		if (this.media != null)
		{
			throw new Exception("Media already is initialized.");
		}

		// Only the five media names are accepted; for example "ph" or "extLst" throws "Wrong
		// element".
		switch (nvPrNames.indexOf(media))
		{
			case 3:
				this.media = new NamedValue("audioCd", new RangeElement());
				break;

			case 4:
				this.media = new NamedValue("wavAudioFile", new EmbeddedPictureRef());
				break;

			case 5:
				this.media = new NamedValue("audioFile", new LinkedImage());
				break;

			case 6:
				this.media = new NamedValue("videoFile", new LinkReference());
				break;

			case 7:
				this.media = new NamedValue("quickTimeFile", new ImageLink());
				break;

			default:
				throw new Exception(StringExtensions.concat(new String[]{"Wrong element: ", media}));

		}

		return this.media;
	}

	/**
	 Gets or sets an attribute value specifying whether the shape has been previously created from a picture.
	*/
	public final boolean isPhoto()
	{
		return hasPhoto;
	}
	public final void setPhoto(boolean value)
	{
		hasPhoto = value;
	}

	/**
	 Gets or sets an attribute value specifying whether the shape was produced by user modifications. The default
	 value for this property is <c>false</c>.
	*/
	public final boolean isUserDrawn()
	{
		return userDrawn;
	}
	public final void setUserDrawn(boolean value)
	{
		userDrawn = value;
	}

	/**
	 Gets a <c>PlaceholderProperties</c> structure corresponding to the &lt;ph&gt; element.
	*/
	public final PlaceholderProperties getPlaceholder()
	{
		return placeholder;
	}

	/**
	 Gets or sets a <c>NamedValue</c> class corresponding to one of the &lt;audio&gt;, &lt;video&gt; children
	 elements.
	*/
	public final NamedValue getMedia()
	{
		return media;
	}
	public final void setMedia(NamedValue value)
	{
		media = value;
	}

	/**
	 Gets a <c>CustomDataList</c> structure corresponding to the &lt;custDataLst&gt; element.
	*/
	public final CustomDataList getCustomData()
	{
		return customData;
	}

	/**
	 Gets a <c>ExtensionListNode</c> structure corresponding to the &lt;extLst&gt; element.
	*/
	public final CopyableElement getExtensionList()
	{
		return extensionList;
	}
}
