package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

import com.belvovio.signature.internal.arrayutil.DateTimeOffset;
import com.belvovio.signature.internal.arrayutil.DateTimeValue;
import com.belvovio.signature.internal.arrayutil.Decimal2;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.arrayutil.TimeSpan;
import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;
import com.belvovio.signature.internal.core.port.runtime.internal.xpath.XPathNavigator;
import com.belvovio.signature.internal.core.port.runtime.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.XmlErrorException;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.StringWriter2;
import com.belvovio.signature.internal.c.a.b.internal.io.TextWriter;
import com.belvovio.signature.internal.c.a.b.internal.values.EmptyFacetSet;
import com.belvovio.signature.internal.core.port.runtime.internal.values.SchemaInfo;

/**
 * The base class for all XML writers.
 */
public abstract class XmlWriter implements Releasable {

    /**
     * Returns null unless a subclass overrides it.
     */
    public XmlWriterSettings getSettings(){
        return null;
    }

    public abstract void flush ();

    public abstract void setIndent(boolean value);

     public abstract void writeEndDocument();

	/**
	 * Writes a document type declaration.
	 * 
	 */
    public abstract void writeDocType(String name, String pubid, String sysid, String subset);

    /**
     * Writes a start tag with the given local name and namespace.
     *
     */
    public final void writeStartElement(String localName, String ns) {
        writeStartElement(null, localName, ns);
    }

    public abstract void writeStartElement(String prefix, String localName, String ns);

    public final void writeElementName(String localName) {
        writeStartElement(null, localName, null);
    }

    public abstract void writeEndElement();

    public abstract void writeFullEndElement ();

    /**
     * The writeStartElementNs, writeString, closeStartElement sequence is the same one writeNode
     * and writeNavigator use to emit each attribute with its value.
     */
    public final void writeNamedElement (String localName, String ns, String value) {
        writeStartElementNs(null, localName, ns);
        writeString(value);
        closeStartElement();
    }

    public final void writeStringElement(String localName, String value) {
        writeStartElementNs(null, localName, null);
        writeString(value);
        closeStartElement();
    }

    public final void writeElementString(String prefix, String localName, String ns, String value) {
        writeStartElementNs(prefix, localName, ns);
        writeString(value);
        closeStartElement();
    }

    public final void writeStartElementNoPrefix(String localName, String ns) {
        writeStartElementNs(null, localName, ns);
    }

    public abstract void writeStartElementNs (String prefix, String localName, String ns);

    public final void writeStartElementName(String localName) {
        writeStartElementNs(null, localName, null);
    }

    public abstract void writeCData (String text);

    public abstract void writeComment (String text);

    public abstract void writeEntityRef (String name);

    public abstract void writeChar (char ch);

    public abstract void writeWhitespace (String ws);

    public abstract void writeString (String text);

    public abstract void writeSurrogateChar (char lowChar, char highChar);

    public abstract void writeChars (char[] buffer, int index, int count);

    public abstract void writeRawChars (char[] buffer, int index, int count);

    public abstract void writeRaw (String data);

    public abstract void writeBase64 (byte[] buffer, int index, int count);

    public void writeBinHex(final byte[] buffer, final int index, final int count) {
        // The encoding is delegated and written back through this same writer.
        BitListUtils.encode(buffer, index, count, this);
    }

    public abstract int getWriteState ();

    public void closeOpenElements () {
    }

    public abstract void finish ();

    /**
     * Writes with no namespace. A null or empty value produces only the start and end calls.
     */
    public final void writeEmptyElement(String localName, String value) {
        writeFullElement(localName, null, value);
    }

    /**
     * makes all the necessary calls to open and close the element
     *
     */
    public final void writeFullElement(String localName, String ns, String innerText) {
        writeStartElement(localName, ns);
        // Null and empty text are treated alike: no text call is made between start and end.
        if (null != innerText && 0 != innerText.length()) {
            writeString(innerText);
        }
        writeEndElement();
    }

    public final void writeStartElementWithValue(String prefix, String localName, String ns, String value) {
        writeStartElement(prefix, localName, ns);
        if (null != value && 0 != value.length()) {
            writeString(value);
        }
        writeEndElement();
    }

    /**
     * Writes out all remaining unclosed elements
     *
     */
    public final void release() {
        // Closes every element still open, except when the write state is 5.
        autoCloseElements(true);
    }

    /**
     * Closes open elements.
     *
     * @param immediate when false, nothing is closed; otherwise open elements
     *            are closed unless the write state is 5
     */
    protected void autoCloseElements(boolean immediate) {
        if (immediate && getWriteState() != 5)
            closeOpenElements();
    }

    /**
     * Gets the Prefix defined for the specified namespace.
     *
     */
    public abstract String lookupPrefix (String ns);

    /**
     * Gets the current nesting level of the xml.
     *
     */
    public int getNestingDepth() {
        // Always 1 here, whatever has been written; only a subclass can report a real depth.
        return 1;
    }

    /**
     * Gets the current default namespace of the Writer.
     *
     */
    public String getDefaultNamespace() {
        // Always empty here unless a subclass overrides it.
        return StringHelper.empty;
    }

    /**
     * Writes the specified XML name after verifying it.
     *
     */
    public void writeName(String name) {
        // Null and empty are rejected here, before the name is checked character by character.
        if (name == null || name.length() == 0) {
            throw new ArgumentException2(XmlMessages.format("The empty string '' is not a valid name."));
        }

        writeString(XmlValueConverter.verifyName(name, 0));
    }

    /**
     * Writes the encoded form of the specified name.
     *
     */
    public void writeEncodedName(String name) {
        writeString(XmlValueConverter.encodeName(name, 0));
    }

    /**
     * Writes a qualified name, using the prefix defined for the namespace.
     *
     */
    public void writeQualifiedName(String localName, String ns) {
        // A null or empty namespace writes the local name unqualified. Otherwise the namespace
        // must already have a prefix, or the call throws before anything is written.
        if (ns != null && ns.length() > 0) {
            String prefix = lookupPrefix(ns);
            if (prefix == null)
                throw new ArgumentException2(XmlMessages.format("The '{0}' namespace is not defined.", ns));
            writeString(prefix);
            writeString(":");
        }
        writeString(localName);
    }

    /**
     * Writes the string representation of the specified Object value.
     *
     */
    public void writeValueObject(Object value) {
        // Null is rejected. Other values are converted by the shared facet-set instance without a
        // namespace resolver.
        if (value == null) {
            throw new ArgumentNullException2("value");
        }

        writeString(EmptyFacetSet.instance.convertToString(value, (NamespaceResolver) null));
    }

    /**
     * Writes the text unless it is null.
     */
    public void writeStringSafe(String value) {
        if (value == null) return;
        writeString(value);
    }


	/**
	 * Writes the string representation of the specified boolean.
	 * 
	 */
    public void writeBoolean(boolean value) {
        writeString(XmlValueConverter.toString(value));
	}

	/**
	 * Writes the string representation of a DateTime value.
	 * 
	 */
    public void writeDateTimeValue(DateTimeValue value) {
        writeString(XmlValueConverter.toString(value.copy(), 3));
	}

	/**
	 * Writes the string representation of a DateTimeOffset value.
	 * 
	 */
    public void writeDateTimeOffset(DateTimeOffset value) {
        // A zero offset writes the UTC date and time; any other offset writes the local date and
        // time. The offset value itself is never passed on.
        if (TimeSpan.areEqual(value.getOffset(), TimeSpan.ZERO)) {
            writeDateTimeValue(value.getUtcDateTime().copy());
        } else {
        	writeDateTimeValue(value.getDateTime().copy());
        }
    }

	/**
	 * Writes the string representation of a double value.
	 * 
	 */
    public void writeDouble(double value) {
        writeString(XmlValueConverter.toString(value));
	}

	/**
	 * Writes the string representation of a float value.
	 * 
	 */
    public void writeFloat(float value) {
        writeString(XmlValueConverter.toString(value));
	}

	/**
	 * Writes the string representation of a decimal value.
	 * 
	 */
    public void writeDecimal(Decimal2 value) {
        writeString(XmlValueConverter.toString(value.getValue()));
	}

	/**
	 * Writes the string representation of a 32-bit signed integer.
	 * 
	 */
    public void writeInt(int value) {
        writeString(XmlValueConverter.toString(value));
	}

	/**
	 * Writes the string representation of a 64-bit signed integer.
	 * 
	 */
    public void writeLong(long value) {
        writeString(XmlValueConverter.toString(value));
	}

	/**
	 * Writes the attributes found at the reader's current position.
	 *
	 * @param reader {@link XmlReader} to copy from.
	 * @param defattr <code>true</code> to copy the default attributes from the
	 *            reader; otherwise, <code>false</code>.
	 */
    public void writeNode(XmlReader reader, boolean defattr) {
        if (null == reader) {
            throw new ArgumentNullException2("reader");
        }
		// 1: element, 17: XML declaration
		if (reader.getNodeType() == 1 ||
                reader.getNodeType() == 17) {
			// Nothing is written when the element has no attributes. The recursive call takes the
			// attribute branch. moveToElement then returns the reader to the element, so the
			// caller's position is kept.
			if (reader.moveToFirstAttribute()) {
				writeNode(reader, defattr);
				reader.moveToElement();
			}
        } else if (reader.getNodeType() == 2) {
            // Starts at the current attribute and walks every later one. Default attributes are
            // skipped unless defattr is true.
            do {
                if (defattr || !reader.isDefault()) {
                    writeStartElementNs(reader.getPrefix(), reader.getLocalName(), reader.getNamespaceURI());
                    while (reader.readAttributeValue()) {
                        // Entity references inside the value (type 5) stay references, and every
                        // other part is written as text.
                        if (reader.getNodeType() == 5) {
                            writeEntityRef(reader.getName());
                        } else {
                            writeString(reader.getValue());
                        }
                    }
                    closeStartElement();
                }
            } while (reader.moveToNextAttribute());
        } else {
            // Any other node type, including text, is an error.
            throw new XmlErrorException(
                    "The current position on the Reader is neither an element nor an attribute.",
                    StringHelper.empty);
        }
    }

	/**
	 * Writes out the current node, and any of its children if it has them.
	 * 
	 */
    public void writeCurrent(XmlReader reader, boolean defattr) {
        if (null == reader) {
            throw new ArgumentNullException2("reader");
        }

		// A reader that has not started (type 0) gets base depth -1. Every node it reads
		// afterwards is deeper, so the whole document is copied.
		int iBaseDepth = (reader.getNodeType() == 0) ? -1 : reader.getDepth();
		boolean bIsNotModifiedReader = reader.canReadValueChunk();
        do {
            switch (reader.getNodeType()) {
            case 1:
                writeStartElement(reader.getPrefix(), reader.getLocalName(), reader.getNamespaceURI());
				// Write attributes
				writeNode(reader, defattr);

                // An empty element has no end node to come, so it is closed right away.
                if (reader.isEmptyElement()) {
                    this.writeEndElement();
                }
                break;
            case 3:
				// Chunked copying reuses one buffer, created once per writer, so large text is
				// never held in a single string.
				if (bIsNotModifiedReader) {
					int cRead = 0;
					if (buffer == null)
                        buffer = new char[BUFFER_SIZE];
					while ((cRead = reader.readValueChunk(buffer, 0, buffer.length)) > 0) {
						writeChars(buffer, 0, cRead);
					}
				} else
					writeString(reader.getValue());
                break;
            case 4:
                writeCData(reader.getValue());
                break;
            case 5:
				writeEntityRef(reader.getName());
                break;

            // The DOCTYPE's public and system ids are read as the pseudo-attributes PUBLIC and
            // SYSTEM, and the internal subset as its value.
            case 10:
                String publicId = reader.getAttribute("PUBLIC");
                String systemId = reader.getAttribute("SYSTEM");
                String internalSubset = reader.getValue();
                writeDocType(reader.getName(), publicId, systemId, internalSubset);
                break;

            // Processing instructions and the XML declaration are both written as processing
            // instructions.
            case 7:
            case 17:
                writeProcessingInstruction(reader.getName(), reader.getValue());
                break;

            case 8:
                writeComment(reader.getValue());
                break;

            // Always written in full form, since the element's children came before it.
            case 15:
                writeFullEndElement();
                break;

            // Whitespace and significant whitespace are written the same way. Node types not
            // listed produce no output.
            case 13:
            case 14:
				writeWhitespace(reader.getValue());
                break;
            }
        } while (reader.read()
                && (iBaseDepth < reader.getDepth()
                // On an end element the depth is already down to the new level, so
				// the base depth itself still counts there.
				|| (iBaseDepth == reader.getDepth() && reader.getNodeType() == 15)));
    }

	/**
	 * Writes out the whole subtree of the current node. If the navigator is
	 * positioned on the root node, this method writes out the whole document.
	 * The method works on a copy, so the navigator stays where it is.
	 * 
	 */
    public void writeNavigator(XPathNavigator nav, boolean defattr) {
        if (nav == null) {
            throw new ArgumentNullException2("navigator");
        }

        // Depth below the starting node. Reaching 0 while climbing ends the walk, so siblings of
        // the starting node are never written.
        int iLevel = 0;
        boolean canWriteNode;
        XPathNavigator navClone = nav.copy();

		while (true) {
			canWriteNode = false;

   			switch (navClone.getNodeType()) {
   				// The root writes nothing itself but is descended into like an element.
   				case 0:
   					canWriteNode = true;
   					break;
   				case 1:
   					this.writeStartElement(navClone.getPrefix(), navClone.getLocalName(), navClone.getNamespaceURI());
   					if (navClone.moveToFirstAttribute()) {
   						do {
   							SchemaInfo settings = navClone.getSchemaInfo();
   							if (defattr == true || settings == null || !settings.isDefault()) {
                                writeStartElementNs(navClone.getPrefix(), navClone.getLocalName(), navClone.getNamespaceURI());
                                writeString(navClone.getValue());
                                closeStartElement();
   							}
   						} while (navClone.moveToNextAttribute());

   						// Returns from the last attribute to the element, so the child walk below
   						// starts from the element.
   						navClone.moveToParent();
   					}
                    // The namespace declarations of this element are written as xmlns attributes,
                    // then the navigator goes back to the element.
                    if (navClone.moveToFirstNamespace(2)) {
                        writeXmlnsAttribute(navClone);
                        navClone.moveToParent();
                    }
                    canWriteNode = true;
   					break;
   				case 4:
   					this.writeString(navClone.getValue());
   					break;
   				case 5:
   				case 6:
   					this.writeWhitespace(navClone.getValue());
   					break;
   				case 7:
   					this.writeProcessingInstruction(navClone.getLocalName(), navClone.getValue());
   					break;
   				case 8:
   					this.writeComment(navClone.getValue());
   					break;
   				default:
   					break;
   			}

            // Root and element nodes may have children to descend into.
            if (canWriteNode) {
                if (navClone.moveToFirstChild()) {
					iLevel++;
					continue;
				}
   				// A childless element is closed with the short form only if it is empty; otherwise
   				// it gets a full end tag.
   				if (navClone.getNodeType() == 1) {
   					if (navClone.isEmptyElement()) {
                        writeEndElement();
   					} else {
   						writeFullEndElement();
   					}
   				}
            }

			while (true) {
				if (iLevel == 0) {
					return;
				}
                // A sibling stays at the same level; with no sibling the loop climbs one level.
                if (navClone.moveToNext()) {
				    break;
			    }

				iLevel--;
				navClone.moveToParent();

				// A parent element reached by climbing had children written, so it gets a full end
				// tag.
				if (navClone.getNodeType() == 1) {
                    writeFullEndElement();
				}
			}
		}
	}

	/**
	 * Closes a start element.
	 * 
	 */
    public abstract void closeStartElement();

	/**
	 * Writes out the specified name and the text within the processing
	 * instruction element.
	 * 
	 */
    public abstract void writeProcessingInstruction(String name, String text);

	/**
	 * Writes namespace attribute declarations.
	 * 
	 */
    private void writeXmlnsAttribute(XPathNavigator nav) {
		String prefix = nav.getLocalName();
		String ns = nav.getValue();
        // Recurses before writing, so the declarations come out in reverse order of the
        // navigator's namespace walk.
        if (nav.moveToNextNamespace(2)) {
            writeXmlnsAttribute(nav);
        }
		// An empty prefix is the default namespace and is written as plain "xmlns"; any other
		// prefix becomes xmlns:prefix.
		if (prefix.length() == 0) {
            writeElementString(StringHelper.empty, "xmlns", "http://www.w3.org/2000/xmlns/", ns);
		} else {
            writeElementString("xmlns", prefix, "http://www.w3.org/2000/xmlns/", ns);
		}
	}

	/**
	 * Creates a new Writer instance using the specified output URI.
	 *
	 * @return A Writer instance.
	 * @param uriOutput The output to write to.
	 */
	public static XmlWriter create (String uriOutput) {
        return create(uriOutput, null);
	}

	/**
	 * Creates a new XmlWriter instance using the specified
	 * output URI and {@link XmlWriterSettings} object.
	 * @return A {@link XmlWriter} instance.
	 * @param uriOutput The output to write to.
	 * @param settings The settings to use; defaults are used when null.
	 */
    public static XmlWriter create (String uriOutput, XmlWriterSettings settings) {
		// A null settings argument is replaced by default settings; the same holds for every
		// create overload.
		if (settings == null) {
			settings = new XmlWriterSettings();
		}
		return settings.createFileWriter(uriOutput);
	}

	/**
	 * Creates a new Writer instance using the specified Stream.
	 * 
	 */
    public static XmlWriter create (AsyncStream output) {
        return create(output, null);
	}

  	/**
	 * Creates a new XmlWriter instance using the specified
	 * {@link AsyncStream} and the {@link XmlWriterSettings}
     *
     */
    public static XmlWriter create (AsyncStream output,
                                    XmlWriterSettings settings)
  	{
  		if (settings == null)
  		{
  			settings = new XmlWriterSettings();
  		}
  		return settings.createWriter(output);
	}

  	/**
	 * Creates a new Writer instance using the specified
	 * TextWriter.
     *
     */
    public static XmlWriter create (TextWriter output) {
        return create(output, null);
	}

  	/**
	 * Creates a new XmlWriter instance using the specified
	 * TextWriter and {@link XmlWriterSettings}.
     *
     */
    public static XmlWriter create (TextWriter output,
                                    XmlWriterSettings settings)
  	{
  		if (settings == null)
  		{
  			settings = new XmlWriterSettings();
  		}
  		return settings.createWriter(output);
	}

	/**
	 * Creates a new XmlWriter instance with the specified string builder.
     *
     */
    public static XmlWriter create(StringBuilderHelper output) {
        return create(output, null);
	}
	
	/**
	 * Creates a new XmlWriter instance with the specified string builder.
     *
     */
    public static XmlWriter create(StringBuilderHelper output,
                                   XmlWriterSettings settings) {
		if (settings == null) {
			settings = new XmlWriterSettings();
		}

        // The null check comes after the settings default, so a null output throws regardless of
        // settings.
        if (output == null) {
            throw new ArgumentNullException2("output");
        }

        // The builder is wrapped in a string writer using the current culture.
        return settings.createWriter(new StringWriter2(output, CultureHelper.getCulture()));
    }

	/**
	 * Creates a new Writer instance using the specified
	 * Writer.
     *
     */
    public static XmlWriter create (XmlWriter w) {
        return create(w, null);
	}

  	/**
	 * Creates a new Writer instance using the specified
	 * Writer.
     *
     */
    public static XmlWriter create (XmlWriter w,
                                    XmlWriterSettings settings)
  	{
  		if (settings == null)
  		{
  			settings = new XmlWriterSettings();
  		}
  		return settings.createWriter(w);
	}

    /**
     * Chunk size for copying text nodes in writeCurrent.
     */
    private static final int BUFFER_SIZE = 1024;
    private char[] buffer;
}
