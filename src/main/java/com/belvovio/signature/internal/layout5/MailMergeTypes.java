/*
 * Converts mail-merge settings between keyword strings and integer codes in both directions.
 * Parsing methods find a string's index in the shared keyword table and switch on that index;
 * naming methods switch on the code and, where two spellings exist, return the first one when
 * excel is true, such as "mailingLabels" against "mailing-labels". Each parser inverts one namer,
 * so both sides must change together. Address-block field names use a separate two-way table of
 * names and numbers built when the class loads.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DocumentContext2;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;

final class MailMergeTypes {

    static {
        // Parsers switch on positions in this list, from 0 ("catalog") to 35 ("barcode"), so
        // inserting, removing or reordering an entry changes what every parser returns.
        keywords = new KeywordTable("catalog", "email", "envelopes", "fax", "formLetters", "form-letters", "mailingLabels", "mailing-labels", "newDocument", "new-document", "printer", "database", "Access", "native", "ODSO", "odbc", "ODBC", "query", "QT", "spreadsheet", "Excel", "textFile", "file", "addressBook", "document1", "document2", "legacy", "master", "text", "dbColumn", "db-column", "null", "address-block", "salutation", "mapped", "barcode");
    }

    /**
     * Both spellings of a type share a code, e.g. "mailing-labels" at index 7 gives 2; codes are
     * single bits that mainDocumentTypeName turns back into names, and any index not listed gives
     * 1, the form-letters code.
     */
    static int getMainDocumentTypeFlag(String typeName) {
        int n;
        switch (MailMergeTypes.keywords.indexOf(typeName)) {
            // An empty case falls through to the next, so the pair shares one result.
            case 6: {
            }
            case 7: {
                n = 2;
                break;
            }
            case 0: {
                n = 8;
                break;
            }
            case 1: {
                n = 16;
                break;
            }
            case 2: {
                n = 4;
                break;
            }
            case 3: {
                n = 32;
                break;
            }
            case 4: {
            }
            case 5: {
                n = 1;
                break;
            }
            default: {
                n = 1;
            }
        }
        return n;
    }

    /**
     * Only the six single-bit codes are accepted; a combined value such as 3 throws.
     */
    static String mainDocumentTypeName(int flag, boolean excel) {
        switch (flag) {
            case 1: {
                return excel ? "formLetters" : "form-letters";
            }
            case 2: {
                return excel ? "mailingLabels" : "mailing-labels";
            }
            case 8: {
                return "catalog";
            }
            case 16: {
                return "email";
            }
            case 32: {
                return "fax";
            }
            case 4: {
                return "envelopes";
            }
        }
        throw new IllegalStateException("Unknown mail merge main document type.");
    }

    /**
     * Codes agree with newDocumentName: "email" (index 1) gives 2, "printer" 1 and "fax" 4, while
     * "newDocument", "new-document" and any other keyword give 0.
     */
    static int getDataSourceTypeCode(String keyword) {
        switch (MailMergeTypes.keywords.indexOf(keyword)) {
            case 1: {
                return 2;
            }
            case 3: {
                return 4;
            }
            case 8: {
            }
            case 9: {
                return 0;
            }
            case 10: {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Accepts only codes 0 through 5; getAddressFieldIndex reads either spelling back to the same
     * code.
     */
    static String dataSourceTypeName(int type, boolean excel) {
        switch (type) {
            case 0: {
                return excel ? "textFile" : "file";
            }
            case 1: {
                return excel ? "database" : "Access";
            }
            case 2: {
                return excel ? "spreadsheet" : "Excel";
            }
            case 3: {
                return excel ? "query" : "QT";
            }
            case 4: {
                return excel ? "odbc" : "ODBC";
            }
            case 5: {
                return excel ? "native" : "ODSO";
            }
        }
        throw new IllegalStateException("Unknown mail merge data source type.");
    }

    /**
     * Inverse of dataTypeName's excel spellings: "addressBook" at index 23 gives 2, and
     * dataTypeName(2, true) returns "addressBook" again.
     */
    static int getMailMergeTypeCode(String keyword) {
        int code;
        switch (MailMergeTypes.keywords.indexOf(keyword)) {
            case 1: {
                return 6;
            }
            case 11: {
                return 1;
            }
            case 13: {
                return 5;
            }
            case 23: {
                return 2;
            }
            case 24: {
                return 3;
            }
            case 25: {
                return 4;
            }
            case 26: {
                return 8;
            }
            case 27: {
                return 9;
            }
            case 28: {
                return 0;
            }
        }
        // Unknown keywords may be numeric codes; anything else maps to 7.
        if ((code = NumberParser.tryParseInt(keyword)) == Integer.MIN_VALUE) {
            return 7;
        }
        return code;
    }

    /**
     * Reads both spellings of a data source name back to the code dataSourceTypeName writes, e.g.
     * "query" (index 17) and "QT" (18) both give 3; any keyword outside those six pairs gives -1.
     */
    static int getAddressFieldIndex(String keyword) {
        switch (MailMergeTypes.keywords.indexOf(keyword)) {
            case 19: {
            }
            case 20: {
                return 2;
            }
            case 15: {
            }
            case 16: {
                return 4;
            }
            case 17: {
            }
            case 18: {
                return 3;
            }
            case 11: {
            }
            case 12: {
                return 1;
            }
            case 13: {
            }
            case 14: {
                return 5;
            }
            case 21: {
            }
            case 22: {
                return 0;
            }
        }
        return -1;
    }

    /**
     * Flag 0 returns the empty string at once; apart from 1, 2 and 4, every other flag also gives
     * the empty string.
     */
    static String newDocumentName(int flag, boolean excel) {
        if (flag == 0) {
            return "";
        }
        switch (flag) {
            case 2: {
                return "email";
            }
            case 1: {
                return "printer";
            }
            case 4: {
                return "fax";
            }
            case 0: {
                return excel ? "newDocument" : "new-document";
            }
        }
        return "";
    }

    /**
     * Code 7, the parse fallback for unknown keywords, writes nothing; without excel every other
     * code is written as its decimal number, e.g. 9 becomes "9" rather than "master".
     */
    static String dataTypeName(int type, boolean excel) {
        if (type == 7) {
            return "";
        }
        if (excel) {
            switch (type) {
                case 0: {
                    return "text";
                }
                case 1: {
                    return "database";
                }
                case 2: {
                    return "addressBook";
                }
                case 3: {
                    return "document1";
                }
                case 4: {
                    return "document2";
                }
                case 5: {
                    return "native";
                }
                case 6: {
                    return "email";
                }
                case 8: {
                    return "legacy";
                }
                case 9: {
                    return "master";
                }
                default: {
                    return "";
                }
            }
        }
        return Integer.toString(type);
    }

    /**
     * Only "dbColumn" and "db-column" give 0; cases 31 to 35 fall into default, so they and every
     * other keyword give 1.
     */
    static int getLinkFlag(String keyword) {
        int flag;
        switch (MailMergeTypes.keywords.indexOf(keyword)) {
            case 29: {
            }
            case 30: {
                flag = 0;
                break;
            }
            case 31: {
            }
            case 32: {
            }
            case 33: {
            }
            case 34: {
            }
            case 35: {
            }
            default: {
                flag = 1;
            }
        }
        return flag;
    }

    /**
     * Type 1 returns the empty string before the switch, so only type 0 produces a name, the one
     * getLinkFlag reads back as 0.
     */
    static String dbColumnName(int type, boolean excel) {
        if (type == 1) {
            return "";
        }
        switch (type) {
            case 0: {
                return excel ? "dbColumn" : "db-column";
            }
            case 1: {
                return "null";
            }
        }
        return "";
    }

    /**
     * Looks the name up in addressFieldCodes, e.g. "City" gives 11, passing -1 as the fallback for
     * a name not in the table.
     */
    static int lookupAddressField(String keyword) {
        return MailMergeTypes.addressFieldCodes.getValue(keyword, -1);
    }

    /**
     * Reverse lookup, e.g. 13 gives "Postal Code", with the empty string passed as the fallback.
     */
    static String addressFieldName(int index) {
        return MailMergeTypes.addressFieldCodes.getKey(index, "");
    }

    private static DocumentContext2 addressFieldCodes;
    private static final KeywordTable keywords;

    static {
        // Names are registered with codes 0 to 29 in order; lookupAddressField and
        // addressFieldName read this table in opposite directions.
        MailMergeTypes.addressFieldCodes = new DocumentContext2();
        MailMergeTypes.addressFieldCodes.add("Unique Identifier", 0);
        MailMergeTypes.addressFieldCodes.add("Courtesy Title", 1);
        MailMergeTypes.addressFieldCodes.add("First Name", 2);
        MailMergeTypes.addressFieldCodes.add("Middle Name", 3);
        MailMergeTypes.addressFieldCodes.add("Last Name", 4);
        MailMergeTypes.addressFieldCodes.add("Suffix", 5);
        MailMergeTypes.addressFieldCodes.add("Nickname", 6);
        MailMergeTypes.addressFieldCodes.add("Job Title", 7);
        MailMergeTypes.addressFieldCodes.add("Company", 8);
        MailMergeTypes.addressFieldCodes.add("Address 1", 9);
        MailMergeTypes.addressFieldCodes.add("Address 2", 10);
        MailMergeTypes.addressFieldCodes.add("City", 11);
        MailMergeTypes.addressFieldCodes.add("State", 12);
        MailMergeTypes.addressFieldCodes.add("Postal Code", 13);
        MailMergeTypes.addressFieldCodes.add("Country or Region", 14);
        MailMergeTypes.addressFieldCodes.add("Business Phone", 15);
        MailMergeTypes.addressFieldCodes.add("Business Fax", 16);
        MailMergeTypes.addressFieldCodes.add("Home Phone", 17);
        MailMergeTypes.addressFieldCodes.add("Home Fax", 18);
        MailMergeTypes.addressFieldCodes.add("E-mail Address", 19);
        MailMergeTypes.addressFieldCodes.add("Web Page", 20);
        MailMergeTypes.addressFieldCodes.add("Spouse Courtesy Title", 21);
        MailMergeTypes.addressFieldCodes.add("Spouse First Name", 22);
        MailMergeTypes.addressFieldCodes.add("Spouse Middle Name", 23);
        MailMergeTypes.addressFieldCodes.add("Spouse Last Name", 24);
        MailMergeTypes.addressFieldCodes.add("Spouse Nickname", 25);
        MailMergeTypes.addressFieldCodes.add("Phonetic Guide for First Name", 26);
        MailMergeTypes.addressFieldCodes.add("Phonetic Guide for Last Name", 27);
        MailMergeTypes.addressFieldCodes.add("Address 3", 28);
        MailMergeTypes.addressFieldCodes.add("Department", 29);
    }
}
