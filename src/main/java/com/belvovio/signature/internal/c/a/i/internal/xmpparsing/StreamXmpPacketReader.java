/*
 * Builds an XmpPacketWrapper in a single forward pass over the packet text with an XmlReader,
 * without keeping a document tree. Each element and processing instruction event is inspected in
 * turn: an x:xmpmeta element fills the meta, an rdf:RDF element fills the rdf root, an xpacket
 * instruction seen as the first event becomes the header and a later one the trailer. Header and
 * trailer pseudo-attributes are read through the inherited piAttributeParser from the
 * instruction's text. The reader lives in a field that each createWrapper call overwrites, and
 * unlike the DOM reader no packages are added to the wrapper.
 */
package com.belvovio.signature.internal.c.a.i.internal.xmpparsing;

import com.belvovio.signature.internal.c.a.i.coreexceptions.XmpException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.wmf.internal.io.StringReader;
import com.belvovio.signature.internal.c.a.i.internal.xsd.XmlReader;
import com.belvovio.signature.internal.c.a.i.internal.xsd.XmlReaderSettings;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.xmp.XmpHeaderPi;
import com.belvovio.signature.internal.c.a.i.xmp.XmpMeta;
import com.belvovio.signature.internal.c.a.i.xmp.XmpPacketWrapper;
import com.belvovio.signature.internal.c.a.i.xmp.XmpRdfRoot;
import com.belvovio.signature.internal.c.a.i.xmp.XmpTrailerPi;

/**
 * Implementation of XmpParser that reads the xml with an XmlReader directly
 * from the string instead of loading it as an XmlDocument.
 */
public final class StreamXmpPacketReader extends XmpPacketReaderBase
	{
		
		private XmlReader xmlReader;
		
		/**
		 * parseTrailer maps the trimmed end value through this table: index 0 for "r", index 1 for
		 * "w", and it treats every other index as invalid.
		 */
		private static final StringIndexMap booleanLookup = new StringIndexMap("r",
				"w");
		
		public StreamXmpPacketReader(byte[] bytes)
		{
			super(bytes);
		}
		
		public StreamXmpPacketReader(String xml)
		{
			super(xml);
		}
		
		@Override
		protected XmpPacketWrapper createWrapper()
		{
			// Whitespace and comments are skipped so they do not count as events, which lets a
			// leading header instruction be event 1; processing instructions must stay visible
			// because header and trailer are instructions.
			XmlReaderSettings settings = new XmlReaderSettings();
			settings.setCheckCharacters(false);
			settings.setIgnoreWhitespace(true);
			settings.setIgnoreComments(true);
			settings.setIgnoreProcessingInstructions(false);
			xmlReader = XmlReader.create(new StringReader(xml), settings);
			
			XmpHeaderPi header = null;
			XmpTrailerPi trailer = null;
			XmpMeta meta = null;
			XmpRdfRoot rdfRoot = null;
			
			int insideElement = 0;
			// Counts every node the reader returns, starting at 1, so only an xpacket instruction
			// at the very start of the text is taken as the header.
			int eventIndex = 0;
			
			while (xmlReader.read())
			{
				eventIndex++;
				
				// Taken before the switch while the reader is still on the node itself, since
				// later attribute moves change what getName reports.
				final String localName = xmlReader.getName();
				switch (xmlReader.getNodeType())
				{
					// element
					case 1:
					{
						if (StringFormatter.equals(xmlReader.getName(), "x:xmpmeta",
								(short) 5))
						{
							meta = parseMeta(xmlReader);
						}
						if (StringFormatter.equals(xmlReader.getName(), "rdf:RDF", (short) 5))
						{
							// A second rdf:RDF element aborts the whole parse rather than
							// replacing the first.
							if (rdfRoot != null)
							{
								throw new XmpException(
										StringFormatter.format
												(
														"Only one rdf:RDF element should be presented. XMP: {0}",
														new Object[]{xml}
												)
								);
							}
							rdfRoot = parseRdfRoot(xmlReader);
						}
						if (insideElement == 0)
						{
							insideElement = 1;
						}
						if (xmlReader.hasAttributes())
						{
							for (int i = 0; i < xmlReader.getAttributeCount(); i++)
							{
								xmlReader.moveToAttribute(i);
							}
						}
						break;
					}
					// end element
					case 15:
					{
						insideElement = 0;
						break;
					}
					// processing instruction
					case 7:
					{
						if (StringFormatter.equals(localName, "xpacket", (short) 5))
						{
							// Any xpacket instruction after the first event is treated as the
							// trailer, and only one is accepted; a null header means the begin
							// pseudo-attribute could not be read.
							if (eventIndex == 1)
							{
								header = parseHeader(xmlReader);
								if (header == null)
								{
									throw new XmpException(
											StringFormatter.concat(
													new String[]{"XMP header not found. Xmp: ", xml}
											)
									);
								}
							}
							else if (trailer == null)
							{
								trailer = parseTrailer(xmlReader);
							}
							else
							{
								throw new XmpException(StringFormatter.concat(new String[]{
										"Invalid XMP structure. The second trailer found. Xmp: ", this
										.xml}));
							}
						}
						break;
					}
					// xml declaration
					case 17:
					{
						// Any XML declaration node in the text aborts the parse.
						throw new XmpException(StringFormatter.concat(new String[]{
								"Invalid XMP structure. Invalid header. Xmp: ", this.xml}));
					}
					
					default:
						break;
				}
			}
			
			// Header, trailer and meta may remain null, but the rdf root is required.
			if (rdfRoot == null)
			{
				throw new XmpException(
						StringFormatter.format("Invalid XMP structure. Rdf root not found. XMP: {0}",
								new Object[]{xml})
				);
			}
			
			XmpPacketWrapper wrapper = new XmpPacketWrapper();
			wrapper.setHeaderPi(header);
			wrapper.setMeta(meta);
			wrapper.setTrailerPi(trailer);
			wrapper.setRdfRoot(rdfRoot);
			return wrapper;
		}
		
		/**
		 * Reads begin and id from the current instruction's text; returns null when begin cannot
		 * be read, and throws when begin is read but id is missing.
		 */
		private XmpHeaderPi parseHeader(XmlReader xmlReader)
		{
			String[] attributeValue = {null};
			boolean success = piAttributeParser
					.readPiAttributeFromText(xmlReader.getText(), "begin", attributeValue);
			String begin = attributeValue[0];
			if (success)
			{
				// With requireByteOrderMark false, a begin value other than the single character
				// U+FEFF throws; with it true, any begin value passes.
				if (!requireByteOrderMark && !"\ufeff".equals(begin))
				{
					throw new XmpException(
							StringFormatter.format("Invalid XMP header. Byte order marker is not correct. XMP: {0}",
									new Object[]{xml})
					);
				}
				
				String[] idValue = {null};
				success = piAttributeParser.readPiAttributeFromText(xmlReader
						.getText(), "id", idValue);
				if (!success)
				{
					throw new XmpException(
							StringFormatter.format("Invalid XMP header. Guid not found. XMP: {0}", new Object[]{xml})
					);
				}
				return new XmpHeaderPi(idValue[0]);
			}
			return null;
		}
		
		/**
		 * Returns null when the end pseudo-attribute cannot be read, so a trailer without it is
		 * treated as absent rather than as an error.
		 */
		private XmpTrailerPi parseTrailer(XmlReader xmlReader)
		{
			String[] attributeValue = {null};
			boolean success = piAttributeParser
					.readPiAttributeFromText(xmlReader.getText(), "end", attributeValue);
			String end = attributeValue[0];
			if (success)
			{
				boolean readOnly;
				// Example: end=" w " trims to "w", index 1, giving a read-only trailer; end="r"
				// gives index 0 and readOnly false; any other value throws.
				switch (booleanLookup.indexOf(StringFormatter.trim(end)))
				{
					case 0:
						readOnly = false;
						break;
					
					case 1:
						readOnly = true;
						break;
					default:
						throw new XmpException(
								StringFormatter.format("Invalid XMP trailer. Rights not found. Xmp: {0}",
										new Object[]{this.xml})
						);
				}
				return new XmpTrailerPi(readOnly);
			}
			return null;
		}
		
		/**
		 * Copies every attribute of the current element into a new XmpMeta, routing x:xmptk to the
		 * toolkit setter and leaving the reader on the last attribute. Unlike the DOM reader, an
		 * empty toolkit value is stored as is and the namespace is not checked.
		 */
		private static XmpMeta parseMeta(XmlReader xmlReader)
		{
			XmpMeta meta = new XmpMeta();
			if (xmlReader.hasAttributes())
			{
				for (int i = 0; i < xmlReader.getAttributeCount(); i++)
				{
					xmlReader.moveToAttribute(i);
					String name = xmlReader.getName();
					String value = xmlReader.getValue();
					if ("x:xmptk".equals(name))
					{
						meta.setAdobeXmpToolkit(value);
					}
					else
					{
						meta.addAttribute(name, value);
					}
				}
			}
			return meta;
		}
		
		/**
		 * Requires the element to be in the RDF syntax namespace and copies each attribute by
		 * qualified name with addAttribute.
		 */
		private XmpRdfRoot parseRdfRoot(XmlReader xmlReader)
		{
			if (!"http://www.w3.org/1999/02/22-rdf-syntax-ns#".equals(xmlReader.getNamespaceUri()))
			{
				throw new XmpException(StringFormatter.concat(new String[]{
						"Invalid XMP rdf:RDF. Xmp: ", this.xml}));
			}
			XmpRdfRoot rdfRoot = new XmpRdfRoot();
			if (xmlReader.hasAttributes())
			{
				for (int i = 0; i < xmlReader.getAttributeCount(); i++)
				{
					xmlReader.moveToAttribute(i);
					rdfRoot.addAttribute(xmlReader.getName(), xmlReader.getValue());
				}
			}
			return rdfRoot;
		}
		
	}
