/*
 * Writes the EPUB META-INF/container.xml entry. It writes an XML declaration and then a container
 * element in the OASIS container namespace, version 1.0. A single rootfile inside it points at the
 * path returned by getOpfPath with the OEBPS package media type. The writer then ends the document
 * and closes itself.
 */
package com.belvovio.signature.internal.layout5;

final class ContainerXmlWriter extends EpubPackageWriter
{
    ContainerXmlWriter(final String s, final SaveContext saveContext) throws Exception
    {
        super("META-INF/container.xml", s, saveContext);
    }

    final void writeXml()
    {
        this.writeXmlDeclaration();
        this.writeStartElement("container");
        this.writeAttribute("xmlns", "urn:oasis:names:tc:opendocument:xmlns:container");
        this.writeAttribute("version", "1.0");
        this.writeStartElement("rootfiles");
        this.writeStartElement("rootfile");
        this.writeAttribute("full-path", this.getOpfPath());
        this.writeAttribute("media-type", "application/oebps-package+xml");
        this.writeEndElement();
        this.endDocument();
        this.close();
    }
}
