package com.belvovio.signature.internal.document.layout.internal;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Encapsulates the XmlWriter object for external class instances based on it.
 */
public class XmlStreamWriterWrapper extends XmlWriterBase implements XmlWriter
{

	// The XmlWriter instance used as a base
	protected XmlWriter delegate;

	/**
	 * Creates the instance of the object.
	 */
	public XmlStreamWriterWrapper(XmlWriter writer)
	{
		// In this class delegate is assigned only in setWriter, and every forwarding method below
		// writes through it.
		super(writer);
	}


	/**
	* Sets the underlying writer, which must also be an XmlWriter.
	*
	* @param writer        Specifies the XML writer to use for all output.
	*/
	@Override
	public final void setWriter(XMLStreamWriter writer)
	{
		super.setWriter(writer);
		// super.setWriter runs first; the cast then throws ClassCastException if the writer is not
		// also an XmlWriter, leaving the base writer already replaced.
		delegate = (XmlWriter)writer;
	}

	/**
	 * Encapsulates writeStartElement of XmlWriter.
	 *
	 * @param prefix        Specifies the namespace prefix.
	 * @param namespaceUri  Specifies the namespace for the element.
	 * @param local         Specifies the element name.
	 * @param lang          Specifies the language code to write with the element.
	 * @exception   XMLStreamException.
	 */
	@Override
	public void writeStartElement(String prefix, String namespaceUri, String local, String lang)
		throws XMLStreamException
	{
		// Forwarded unchanged, including lang.
		delegate.writeStartElement(prefix, namespaceUri, local, lang);
	}

	/**
	 * Encapsulates writeElementEnd of XmlWriter object.
	 *
	 *
	 * @exception   XMLStreamException.
	 */
	@Override
	public void writeElementEnd() throws XMLStreamException
	{
		delegate.writeElementEnd();
	}

	/**
	 * Encapsulates writeText of XmlWriter class.
	 *
	 * @param text          Specifies the text to write.
	 * @exception   XMLStreamException.
	 */
	@Override
	public void writeText(String text) throws XMLStreamException
	{
		delegate.writeText(text);
	}


	/**
	 * Encapsulates writeAttribute of the XmlWriter object.
	 * <param name='name'>Specifies the attribute name.</param>
	 * <param name='value'>Specifies the attribute value.</param>
	 * <param name='convert'>Specifies if the value should be converted or not.</param>
	 */
	@Override
	public final void writeAttribute(String name, String value, boolean convert)
		throws XMLStreamException
	{
		// Final, so subclasses cannot alter attribute forwarding, unlike the other write methods.
		delegate.writeAttribute(name, value, convert);
	}

}
