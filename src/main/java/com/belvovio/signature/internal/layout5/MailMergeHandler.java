/*
 * Reads the mail merge control words and text destinations of an RTF document into the document's
 * mail merge settings. The constructor fetches those settings once, and every later call updates
 * them. handleNode maps flag and value control words through KEYWORDS. createChild decides which
 * nested destinations come back to this same handler, and visitNode stores their text according to
 * the current context type. Destination 244 goes to a separate OdsoDataParser, and anything
 * unrecognized falls through to the base handler.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

final class MailMergeHandler extends XmlElementHandler
{
    /**
     * This is the document's own settings object, so every change made here lands directly in the
     * document.
     */
    private MailMergeSettings settings;
    private static final KeywordTable KEYWORDS;
    
    MailMergeHandler(final RtfReaderContext rtfReaderContext) {
        super(rtfReaderContext);
        this.settings = this.getDocument().getDocumentSettings().mailMergeSettings;
    }
    
    @Override
    final void handleNode(final TokenBuffer tokenBuffer) throws Exception {
        // The case groups follow KEYWORDS order. Positions 0 to 5 are main document types, 6 to 11
        // data types and 12 to 15 destinations, each translated from the control word's own name
        // by FieldValueMaps. Positions 16 to 22 are single flags or integers.
        switch (MailMergeHandler.KEYWORDS.indexOf(tokenBuffer.getName())) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5: {
                this.settings.setMainDocumentType(FieldValueMaps.getMailMainTypeCode(tokenBuffer.getName()));
                break;
            }
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11: {
                this.settings.setDataType(FieldValueMaps.getMailDataTypeCode(tokenBuffer.getName()));
                break;
            }
            case 12:
            case 13:
            case 14:
            case 15: {
                this.settings.setDestination(FieldValueMaps.getMailDestinationCode(tokenBuffer.getName()));
                break;
            }
            case 16: {
                this.settings.setLinkToQuery(true);
                break;
            }
            case 17: {
                // \mmdefaultsql is accepted but ignored.
                break;
            }
            case 18: {
                this.settings.setDoNotSupressBlankLines(true);
                break;
            }
            case 19: {
                // \mmreccur and \mmerrors carry an integer parameter, which parseInt reads.
                this.settings.setActiveRecord(tokenBuffer.parseInt());
                break;
            }
            case 20: {
                this.settings.setCheckErrors(tokenBuffer.parseInt());
                break;
            }
            case 21: {
                this.settings.setMailAsAttachment(true);
                break;
            }
            case 22: {
                this.settings.setViewMergedData(true);
                break;
            }
            default: {
                super.handleNode(tokenBuffer);
                break;
            }
        }
    }
    
    @Override
    final void visitNode(final TokenBuffer tokenBuffer) throws Exception {
        // Switches on the type of the current layout context, matching the 237 to 243 types for
        // which createChild returned this handler.
        switch (this.currentType()) {
            case 237: {
                // This connect string is decoded from the raw token bytes with the default text
                // encoding, not taken as text.
                this.settings.setConnectString(TextEncoding.getDefault().getString(tokenBuffer.getTextBytes()));
                break;
            }
            case 238: {
                // The 238 string is kept only when no connect string has been stored yet, so a 237
                // value wins in either order: if 238 comes first, 237 later overwrites it.
                if (StringUtil.areEqual(this.settings.getConnectString(), "")) {
                    this.settings.setConnectString(tokenBuffer.getText());
                    break;
                }
                break;
            }
            case 239: {
                this.settings.setQuery(tokenBuffer.getText());
                break;
            }
            case 240: {
                this.settings.setDataSource(tokenBuffer.getText());
                break;
            }
            case 241: {
                this.settings.setHeaderSource(tokenBuffer.getText());
                break;
            }
            case 242: {
                this.settings.setAddressFieldName(tokenBuffer.getText());
                break;
            }
            case 243: {
                this.settings.setMailSubject(tokenBuffer.getText());
                break;
            }
            default: {
                super.visitNode(tokenBuffer);
                break;
            }
        }
    }
    
    @Override
    final FormFieldHandlerBase createChild(final NameTypePair nameTypePair) throws Exception {
        // Returning this keeps the text of destinations 237 to 243 in this handler for visitNode.
        // Destination 244 gets its own OdsoDataParser with the same owner.
        switch (nameTypePair.getType()) {
            default: {
                return super.createChild(nameTypePair);
            }
            case 237:
            case 238:
            case 239:
            case 240:
            case 241:
            case 242:
            case 243: {
                return this;
            }
            case 244: {
                return new OdsoDataParser(this.owner);
            }
        }
    }
    
    private int currentType() {
        return this.owner.getObjectReader().getLayoutContext().getContext().getType();
    }
    
    static {
        KEYWORDS = new KeywordTable("\\mmmaintypecatalog", "\\mmmaintypeenvelopes", "\\mmmaintypelabels", "\\mmmaintypeletters", "\\mmmaintypeemail", "\\mmmaintypefax", "\\mmdatatypeaccess", "\\mmdatatypeexcel", "\\mmdatatypeqt", "\\mmdatatypeodbc", "\\mmdatatypeodso", "\\mmdatatypefile", "\\mmdestnewdoc", "\\mmdestprinter", "\\mmdestemail", "\\mmdestfax", "\\mmlinktoquery", "\\mmdefaultsql", "\\mmblanklines", "\\mmreccur", "\\mmerrors", "\\mmattach", "\\mmshowdata");
    }
}
