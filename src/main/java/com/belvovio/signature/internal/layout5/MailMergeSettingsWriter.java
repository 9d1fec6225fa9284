/*
 * Writes mail-merge settings into a DOCX part by filling in the output hooks of a shared base
 * writer. writeSettings must run first, because it stores the writer context that every hook
 * reads, and then the base writeMailMerge calls the hooks. Source paths become relationships on
 * the current part, and the relationship ids are written as attributes. Recipient data goes into
 * its own recipientData.xml part, which is linked back through a relationship id.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.core.engine.words.internal.UriUtil;
import com.belvovio.signature.internal.core.engine.words.ref.Ref;

final class MailMergeSettingsWriter extends MailMergeSettingsWriterBase
{
    /**
     * Set by writeSettings and read by every hook, so the hooks depend on writeSettings having set
     * it first.
     */
    private DocxWriterContext writer;
    
    final void writeSettings(final MailMergeSettings settings, final DocxWriterContext writer) throws Exception {
        this.writer = writer;
        this.writeMailMerge(settings, (WriterContext)writer);
    }
    
    @Override
    protected final void writeDataSource(final String path) {
        this.writeRelationshipAttribute("w:dataSource", this.writer.getRelationshipTypes().getMailMergeSource(), path);
    }
    
    @Override
    protected final void writeHeaderSource(final String path) {
        this.writeRelationshipAttribute("w:headerSource", this.writer.getRelationshipTypes().getMailMergeHeaderSource(), path);
    }
    
    @Override
    protected final void writeOdsoSource(final String path) {
        // The ODSO source path is first converted to a URI, while the data and header sources use
        // the path unchanged. It shares its relationship type with the data source.
        this.writeRelationshipAttribute("w:src", this.writer.getRelationshipTypes().getMailMergeSource(), UriUtil.fromPath(path));
    }
    
    private void writeRelationshipAttribute(final String attributeName, final String relationshipType, final String target) {
        // A target without text adds no relationship and writes no attribute. Otherwise the new
        // relationship id becomes the attribute value.
        if (StringUtil2.hasText(target)) {
            final XmlPartWriter xml = this.writer.getXmlWriter();
            xml.writeAttribute(attributeName, xml.getPart().getRelationships().add(relationshipType, target, true));
        }
    }
    
    @Override
    protected final void writeRecipientData(final Odso odso) throws Exception {
        final String relationshipId = this.createRecipientDataPart(odso);
        // createRecipientDataPart returns null when there are no entries, so the attribute is left
        // out.
        if (StringUtil2.hasText(relationshipId)) {
            this.writer.getXmlWriter().writeAttribute("w:recipientData", relationshipId);
        }
    }
    
    @Override
    protected final void writeOdsoProperties(final Odso odso) {
        this.writer.getXmlWriter().writeValElement("w:type", MailMergeEnums.dataSourceTypeToXml(odso.getDataSourceType(), true));
        this.writer.getXmlWriter().writeOnOffElement("w:fHdr", odso.getFirstRowContainsColumnNames());
    }
    
    // Writes the recipient data part and returns the id of the relationship to it.
    private String createRecipientDataPart(final Odso odso) throws Exception {
        // No entries means no part is created and no relationship is added.
        if (odso.getRecipientDatas().getCount() == 0) {
            return null;
        }
        // createPartWriter fills this holder with the id of the relationship from the current part
        // to the new part. That id is read before any content is written.
        final Ref relationshipIdRef = new Ref<>(null);
        final XmlPartWriter xml = this.writer.createPartWriter(this.writer.getXmlWriter().getPart(), "recipientData.xml",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.mailMergeRecipientData+xml",
                this.writer.getRelationshipTypes().getRecipientData(), relationshipIdRef);
        final String relationshipId = (String)relationshipIdRef.get();
        xml.writeStartDocument("w:recipients");
        // Writes one w:recipientData element per entry, in collection order, holding the active
        // flag, the column index and the unique tag as binary data.
        for (final OdsoRecipientData data : odso.getRecipientDatas()) {
            xml.writeStartElement("w:recipientData");
            xml.writeBoolElement("w:active", data.getActive());
            xml.writeIntElement("w:column", data.getColumn());
            xml.writeBinaryElement("w:uniqueTag", data.getUniqueTag());
            xml.writeEndElement();
        }
        xml.writeEndDocument();
        return relationshipId;
    }
}
