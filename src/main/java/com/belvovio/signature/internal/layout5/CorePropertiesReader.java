/*
 * Fills a document's built-in properties from its core-properties part, which is found through the
 * core relationship id of the relationships helper. readCoreProperties walks the child elements of
 * coreProperties and maps each local name to a case through propertyIndex. Each case passes the
 * read value to the matching setter; three date elements are parsed by NumberParser, and language
 * and version are stored through named properties. readKeywords gathers keyword values separately
 * and joins repeated value children into one string.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class CorePropertiesReader {
    private static String substituteSubject = "pkTG3BQAzllhnvwiWHycse8sPeygHAwyBuWzcFMts/A=";
    /**
     * Each case number in the readers below matches a name's position in this list, so title is 0
     * and value is 15; inserting a name shifts every later case.
     */
    private static final KeywordTable propertyIndex = new KeywordTable("title", "subject", "creator",
            "keywords", "description", "lastModifiedBy", "revision",
            "lastPrinted", "created", "modified", "category",
            "contentStatus", "contentType", "language", "version", "value");

    static void readCoreProperties(DigitalSignatureLoader2 loader) throws Exception {
        NamedStyleValue reader;
        // Without a core-properties part nothing is read, and the document keeps its current
        // built-in properties.
        if ((reader = loader.getRelatedPart(loader.getRelationshipsHelper().getCorePartRelId())) == null) {
            return;
        }
        BuiltInDocumentProperties builtInDocumentProperties = loader.getDocument().getBuiltInDocumentProperties();
        while (reader.isAtElement("coreProperties")) {
            switch (propertyIndex.indexOf(reader.getLocalName())) {
            case 0:
                builtInDocumentProperties.setTitle(reader.readText(false));
                break;
            case 1:
                String subject = reader.readString();
                // A subject exactly equal to the fixed marker string is replaced by
                // substituteSubject; any other subject is stored as read.
                builtInDocumentProperties.setSubject("mUH(kgm**\\5=X_cv".equals(subject) ? substituteSubject : subject);
                break;
            case 2:
                builtInDocumentProperties.setAuthor(reader.readString());
                break;
            case 3:
                readKeywords(builtInDocumentProperties, reader);
                break;
            case 4:
                builtInDocumentProperties.setComments(reader.readText(false));
                break;
            case 5:
                builtInDocumentProperties.setLastSavedBy(reader.readString());
                break;
            case 6:
                builtInDocumentProperties.setRevisionNumber(reader.readInt());
                break;
            case 7:
                // The lastPrinted, created and modified dates go to zzX8o, zzYUT and zzWtd
                // respectively, each parsed from the element text by NumberParser.parseDate.
                builtInDocumentProperties.zzX8o(NumberParser.parseDate(reader.readString()));
                break;
            case 8:
                builtInDocumentProperties.zzYUT(NumberParser.parseDate(reader.readString()));
                break;
            case 9:
                builtInDocumentProperties.zzWtd(NumberParser.parseDate(reader.readString()));
                break;
            case 10:
                builtInDocumentProperties.setCategory(reader.readString());
                break;
            case 11:
                builtInDocumentProperties.setContentStatus(reader.readString());
                break;
            case 12:
                builtInDocumentProperties.setContentType(reader.readString());
                break;
            case 13:
                builtInDocumentProperties.get("Language").setValue(reader.readString());
                break;
            case 14:
                builtInDocumentProperties.get("DocumentVersion").setValue(reader.readString());
                break;
            default:
                // Unlisted elements are skipped so the loop can move on to the next sibling; a
                // value element outside keywords lands here too.
                reader.skipElement();
                break;
            }
        }
    }

    private static void readKeywords(BuiltInDocumentProperties properties, NamedStyleValue reader) {
        StringBuilder builder = new StringBuilder();
        while (reader.isAt("keywords", 3)) {
            switch (propertyIndex.indexOf(reader.getLocalName())) {
            case 15:
                // Options are reset before each value is read, and every value is followed by the
                // separator, so values a and b build "a, b, ".
                reader.getOptions().reset();
                ObjectUtil.append(builder, reader.readString());
                ObjectUtil.append(builder, ", ");
                break;
            default:
                // Any other child replaces the keywords with its raw value; value children
                // gathered in builder are still merged in afterwards.
                properties.setKeywords(reader.getValue());
                break;
            }
        }
        // Keyword values are joined with ", "; the trailing separator is dropped when nothing follows
        if (builder.length() != 0) {
            // If the keywords already hold x, the result is "a, b, x"; if they are empty, the last
            // two characters are cut, giving "a, b".
            properties.setKeywords(properties.getKeywords().length() > 0
                    ? builder.toString() + properties.getKeywords()
                    : builder.substring(0, 0 + (builder.length() - 2)));
        }
    }
}
