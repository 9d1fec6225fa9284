/*
 * Writes a workbook as one single-file OpenDocument spreadsheet XML document to a binary stream.
 * The constructor builds an XmlExportContext from the workbook and the save options. writeTo then
 * opens a UTF-8 XmlWriter, gives it to the context and writes, in a fixed order, the root element,
 * namespaces, mimetype, styles, content, row declarations and definitions, automatic styles with
 * fonts, settings and body, then closes the writer. flush and dispose both release the context.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.spreadsheet.engine.platform.system.io.BinaryStream;

class OdsDocumentWriter implements RecordWriter3 {
    private XmlWriter xmlWriter;
    private XmlExportContext context;

    OdsDocumentWriter(Workbook workbook, SaveOptions options) throws Exception {
        this.context = new XmlExportContext(workbook, options);
    }

    @Override
    public void flush() {
        // flush does no flushing of its own; it releases the context exactly as dispose does.
        this.dispose();
    }

    @Override
    public void dispose() {
        this.context.dispose();
    }

    @Override
    public void writeTo(BinaryStream stream) throws Exception {
        this.xmlWriter = new XmlWriter(stream, Encoding.getUTF8());
        this.writeContent();
    }

    private void writeContent() throws Exception {
        // The context gets this writer before any of its write calls below.
        this.context.writer = this.xmlWriter;
        this.xmlWriter.writeStartDocument();
        this.xmlWriter.writeStartElement("office:document");
        this.context.writeNamespaces();
        this.xmlWriter.writeAttributeString("office:mimetype", "application/vnd.oasis.opendocument.spreadsheet");
        OdsStylesWriter stylesWriter = new OdsStylesWriter(this.context.document);
        stylesWriter.write(this.xmlWriter);
        OdsContentWriter contentWriter = new OdsContentWriter(this.context.document);
        contentWriter.write(this.xmlWriter);
        OdsRowWriter rowWriter = new OdsRowWriter(this.context.document);
        rowWriter.writeDeclarations(this.xmlWriter);
        rowWriter.writeDefinitions(this.xmlWriter);
        OdsAutoStyleWriter autoStyleWriter = new OdsAutoStyleWriter(this.context.document);
        OdsFontWriter fontWriter = new OdsFontWriter(this.context.document);
        // Automatic styles and fonts share one office:automatic-styles element, which is closed
        // before the settings are written.
        this.xmlWriter.writeStartElement("office:automatic-styles");
        autoStyleWriter.write(this.xmlWriter);
        fontWriter.write(this.xmlWriter);
        this.xmlWriter.writeEndElement();
        OdsSettingsWriter settingsWriter = new OdsSettingsWriter(this.context.document);
        settingsWriter.write(this.xmlWriter);
        this.context.writeBody();
        // Closes the office:document root opened at the start.
        this.xmlWriter.writeEndElement();
        this.xmlWriter.writeEndDocument();
        this.xmlWriter.close();
    }
}
