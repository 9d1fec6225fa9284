/*
 * Reads the mail merge data source settings from RTF into a fresh Odso object that the constructor
 * attaches to the document. Every callback reads the reader's current context type and switches on
 * it. Starting a field-map or recipient group creates a new record, keyword and text callbacks
 * fill it, and end adds it to the matching Odso list. createChild returns this same parser for
 * nested types 245 to 255, so nested groups share its record fields.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

/**
 * Parses the mail merge data source (ODSO) settings.
 */
final class OdsoDataParser extends XmlElementHandler
{

    /**
     * Keyword positions matter: the readers below switch on the index, with 0 to 2 for the data
     * source, 3 to 5 for recipients and 6 to 14 for field maps.
     */
    private static final KeywordTable odsoKeywords = new KeywordTable("\\mmodsocoldelim", "\\mmjdsotype", "\\mmodsofhdr", "\\mmodsocolumn", "\\mmodsoactive", "\\mmodsohash", "\\mmfttypenull", "\\mmfttypedbcolumn", "\\mmfttypeaddress",
            "\\mmfttypesalutation", "\\mmfttypemapped", "\\mmfttypebarcode", "\\mmodsofmcolumn", "\\mmodsodynaddr", "\\mmodsolid");

    private OdsoFieldMapData fieldMapData;
    private OdsoRecipientData recipientData;

    OdsoDataParser(RtfReaderContext context)
    {
        super(context);
        // Creating a parser replaces any Odso already stored in the document settings.
        this.owner.getDocument().getDocumentInfo().odsoSettings.setOdso(new Odso());
    }

    /**
     * Process Mail Merge Data Source Attribute based on type
     */
    @Override
    final void process(RtfAttribute attribute) throws Exception
    {
        int type = currentType();
        switch (type)
        {
        // A new record is created here; handleNode, visitNode and end for this type rely on it, so
        // this must run first.
        case 251: // field map data
            this.fieldMapData = new OdsoFieldMapData();
            break;
        case 254: // recipient data
            this.recipientData = new OdsoRecipientData();
            break;
        default:
            super.process(attribute);
            break;
        }
    }

    @Override
    final void end() throws Exception
    {
        int type = currentType();
        switch (type)
        {
        // Adds the record completed by this group's keyword and text callbacks.
        case 251:
            this.getOdso().getFieldMapDatas().add(this.fieldMapData);
            break;
        case 254:
            this.getOdso().getRecipientDatas().add(this.recipientData);
            break;
        default:
            super.end();
            break;
        }
    }

    /**
     * Dispatches keyword attributes to the reader for the current type.
     */
    @Override
    final void handleNode(RtfAttribute attribute) throws Exception
    {
        int type = currentType();
        switch (type)
        {
        case 244:
            readDataSourceAttributes(attribute);
            break;
        case 251:
            readFieldMapAttributes(attribute);
            break;
        case 254:
            readRecipientAttributes(attribute);
            break;
        default:
            super.handleNode(attribute);
            break;
        }
    }

    /**
     * Stores text values into the ODSO settings.
     */
    @Override
    final void visitNode(RtfAttribute attribute) throws Exception
    {
        int type = currentType();
        switch (type)
        {
        case 245:
            // Text of type 245 is kept only while no connect string has been stored yet.
            if (StringUtil.isEmptyOr(getOdso().getUdlConnectString(), ""))
            {
                getOdso().setUdlConnectString(attribute.getText());
            }
            break;
        case 246:
            // Type 246 always overwrites, decoding the raw bytes, so it wins over any 245 value,
            // whichever comes first.
            getOdso().setUdlConnectString(TextEncoding.getInstance().decodeBytes(attribute.getTextBytes()));
            break;
        case 247:
            getOdso().setTableName(attribute.getText());
            break;
        case 248:
            getOdso().setDataSource(attribute.getText());
            break;
        // Text for these types is dropped.
        case 249:
        case 250:
            break;
        case 251:
        case 252:
        case 253:
            readFieldMapText(attribute);
            break;
        case 255:
            // Writes into the record created by the enclosing 254 group, so a 255 outside such a
            // group would find recipientData unset.
            recipientData.setUniqueTag(TextEncoding.getInstance().normalizeText(attribute.getText()));
            break;
        default:
            super.visitNode(attribute);
            break;
        }
    }

    /**
     * This checks if a valid node is detected while reading the RTF file
     */
    @Override
    final FormFieldHandlerBase createChild(RtfElement element) throws Exception
    {
        switch (element.getType())
        {
        case 245:
        case 246:
        case 247:
        case 248:
        case 249:
        case 250:
        case 251:
        case 252:
        case 253:
        case 254:
        case 255:
            return this;
        default:
            return super.createChild(element);
        }
    }

    /**
     * Read Data Source Attributes for key
     */
    private void readDataSourceAttributes(RtfAttribute attribute) throws Exception
    {
        int index = odsoKeywords.indexOf(attribute.getName());
        switch (index)
        {
        case 0:
            // The integer value becomes a char: a value of 44 gives ','.
            getOdso().setColumnDelimiter((char) attribute.getInt());
            break;
        case 1:
            getOdso().setDataSourceType(attribute.getInt());
            break;
        case 2:
            getOdso().setFirstRowContainsColumnNames(attribute.isNotZeroDigit());
            break;
        }
    }

    /**
     * Read Recipient Data Information using Keyword index
     */
    private void readRecipientAttributes(RtfAttribute attribute) throws Exception
    {
        int index = odsoKeywords.indexOf(attribute.getName());
        // Keywords at indexes other than 3 to 5 are ignored for recipient data.
        switch (index)
        {
        case 3:
            this.recipientData.setColumn(attribute.getInt());
            break;
        case 4:
            this.recipientData.setActive(attribute.isNotZeroDigit());
            break;
        case 5:
            this.recipientData.setHash(attribute.getInt());
            break;
        }
    }

    /**
     * Reads the name and mapped name of a field map entry.
     */
    private void readFieldMapText(RtfAttribute attribute)
    {
        // Type 251 also arrives here but matches neither case, so text directly inside the
        // field-map group is ignored.
        int type = currentType();
        switch (type)
        {
        case 252:
            fieldMapData.setName(attribute.getText());
            break;
        case 253:
            fieldMapData.setMappedName(attribute.getText());
            break;
        }
    }

    /**
     * Read Attributes for Field display and data text
     */
    private void readFieldMapAttributes(RtfAttribute attribute) throws Exception
    {
        int index = odsoKeywords.indexOf(attribute.getName());
        switch (index)
        {
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
            // Indexes 6 to 11 set the type from the keyword name itself through FieldValueMaps,
            // not from a numeric value.
            this.fieldMapData.setType(FieldValueMaps.getMailFieldTypeCode(attribute.getName()));
            break;
        case 12:
            this.fieldMapData.setRowCode(attribute.getInt());
            break;
        case 13:
            this.fieldMapData.setMapped(attribute.isNotZeroDigit());
            break;
        case 14:
            this.fieldMapData.setMappingIndex(attribute.getInt());
            break;
        }
    }

    private int currentType()
    {
        // Every switch in this class uses this type, taken from the reader's layout context at the
        // time of the call.
        return this.owner.getReader().getLayout().getContext().getType();
    }

    private Odso getOdso()
    {
        return this.owner.getDocument().getDocumentInfo().odsoSettings.getOdso();
    }

}
