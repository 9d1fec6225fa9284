/*
 * Reads an Aps document in two passes over the same stream. The first pass collects resource
 * payloads tagged with an Id and hands them to writeResource. The second pass replays element,
 * text and end events to the handler so it can build nodes. The position is saved before the first
 * pass and restored before the second, so the stream must support seeking. A RuntimeException from
 * either pass is reported to the error listener by its message and then rethrown.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xmlresources;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.DictReader;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.TokenReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 Reader for Aps resources.
*/
public class ResourceParser
{
	private static final String apsTag = "Aps";
	private static final String resourcesTag = "Resources";
	private static final String resourceTag = "Resource";
	private TagHandler handler;
	private ErrorListener errorListener;

	/**
	 Sets error listener.
	 
	 @param value
	*/
	public void setErrorListener(ErrorListener value)
	{
		this.errorListener = value;
	}

	public void setHandler(TagHandler value)
	{
		this.handler = value;
	}

	public void parse(Stream stream)
	{
		long p = stream.getPosition();
		DictReader resources = (DictReader)new TokenReader(stream);
		parseResources(resources);
		stream.setPosition(p);
		TokenReader reader = new TokenReader(stream);
		parseNodes(reader);
	}

	private void parseResources(DictReader reader)
	{
		// Resources are collected only when the handler is also a ShapeContext; otherwise the
		// first pass is skipped entirely.
		ShapeContext shapeContext = TypeConverter.cast(this.handler, ShapeContext.class);

		if (shapeContext == null)
		{
			return;
		}

		try
		{
			byte[] data = null;
			int id = -1;

			while (reader.hasNext())
			{
				switch (reader.nextTokenType())
				{
					case 1:
					{
						String tag = reader.getTagName();

						if (apsTag.equals(tag))
						{
							if (reader.hasNext())
							{
								// Under the Aps root, only a Resources child is accepted; anything
								// else ends the first pass. On a match, the reader descends into
								// that element's children.
								if (!reader.expectElement(resourcesTag))
								{
									return;
								}

								reader = reader.enterChildren();
							}
							else
							{
								break;
							}
						}
						else
						{
							if (resourceTag.equals(tag))
							{
								int[] idOut = new int[] {id};
								// If the Id attribute is missing or not an integer, id becomes -1
								// and that payload is never written. A valid Id clears any earlier
								// payload; for example, Id="7" gives id 7 and data null until its
								// text arrives.
								boolean tmp = reader.seekAttribute("Id") && IntParser.tryParse(reader.getValue(), idOut);
								id = idOut[0];

								if (tmp)
								{
									data = null;
								}
								else
								{
									id = -1;
								}
							}
						}

						break;
					}

					case 3:
					{
						data = ValueConverter.toBytes(reader.getValue());
						break;
					}

					case 15:
					{
						// A resource is written only at its closing tag, and only when it has both
						// a valid id and decoded text.
						if (resourceTag.equals(reader.getTagName()) && id != -1 && data != null)
						{
							shapeContext.writeResource(id, data);
						}

						break;
					}
				}
			}
		}
		catch (RuntimeException ex)
		{
			if (this.errorListener != null)
			{
				this.errorListener.onError(ex.getMessage());
			}
			throw ex;
		}
	}

	private void handleStart(String start, TokenReader reader)
	{
		if (apsTag.equals(reader.getTagName()))
		{
			this.handler.loadNode();
		}
		else
		{
			this.handler.endElement(reader);
		}
	}

	private void handleEnd(String start, TokenReader reader)
	{
		String tag = reader.getTagName();

		if (apsTag.equals(tag))
		{
			this.handler.clearNode();
		}
		else
		{
			this.handler.beginElement(reader);
		}

		if (!reader.hasChildren())
		{
			this.handleStart(tag, reader);
		}
		else if (resourcesTag.equals(tag))
		{
			reader.skip();
		}
	}

	public void parseNodes(TokenReader reader)
	{
		try
		{
			while (reader.hasNext())
			{
				switch (reader.nextTokenType())
				{
					case 1:
					{
						String tag = reader.getTagName();

						if (apsTag.equals(tag))
						{
							this.handler.clearNode();
						}
						else
						{
							this.handler.beginElement(reader);
						}

						// An element without children is closed right away through handleStart:
						// Aps loads the node, and other tags call endElement.
						if (!reader.hasChildren())
						{
							this.handleStart(tag, reader);
						}
						else if (resourcesTag.equals(tag))
						{
							// The content of Resources is handled in the first pass, so here its
							// subtree is skipped instead of being sent to the handler.
							reader.skip();
						}

						break;
					}

					case 15:
					{
						if (apsTag.equals(reader.getTagName()))
						{
							this.handler.loadNode();
						}
						else
						{
							this.handler.endElement(reader);
						}

						break;
					}

					case 3:
					{
						this.handler.writeText(reader.getValue());

						// After the text, the following token type is checked, and the matching
						// element is opened through handleEnd or closed through handleStart.
						if (reader.nextTokenType() == 1)
						{
							this.handleEnd("", reader);
						}
						else if (reader.nextTokenType() == 15)
						{
							this.handleStart("", reader);
						}

						break;
					}

					case 13:
					{
						this.handler.writeText(reader.getValue());
						break;
					}
				}
			}
		}
		catch (RuntimeException ex)
		{
			if (this.errorListener != null)
			{
				this.errorListener.onError(ex.getMessage());
			}
			throw ex;
		}
	}
}
