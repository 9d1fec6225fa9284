/*
 * Parses a schema date-time string into a FileTime and returns any failure instead of throwing it.
 * The text first passes the lexical facets, which may replace it. It is then parsed by
 * SchemaDateTime in mode 2, converted to FileTime, and finally checked against the value facets on
 * its DateTime. The first step that fails ends the method.
 */
package com.belvovio.signature.internal.xmlschema;

import com.belvovio.signature.internal.c.a.s.exceptions.XmlSchemaException;
import com.belvovio.signature.internal.compat.runtime.shared.ms.System.FileTime;
import com.belvovio.signature.internal.compat.runtime.shared.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.runtime.shared.ms.System.Xml.XmlNameTable;
import com.belvovio.signature.internal.compat.runtime.shared.ms.System.Xml.XmlNamespaceResolver;

// XmlSchema value parser for DateTime type
public class ValueParser extends DatatypeDefinition {
    public ValueParser() {
        super();
    }

    @Override
    public RuntimeException parseValueWithErrors(String value, XmlNameTable nameTable, XmlNamespaceResolver resolver, Object[] result) {
        // Cleared first, so every early return leaves no partial result.
        result[0] = null;
        // Null and empty text are rejected before any facet check runs.
        if (value == null || value.length() == 0) {
            return new XmlSchemaException("The attribute value cannot be empty.", StringHelper.Empty);
        }
        {
            FileTime schemaDt;

            String[] tempVar4 = new String[]{value};
            RuntimeException tempVar5 = facetsChecker.checkLexicalFacets(tempVar4, this);
            // The lexical check can hand back a changed string, and every later step parses that
            // string.
            value = tempVar4[0];
            if (tempVar5 != null) {
                return tempVar5;
            }
            {
                SchemaDateTime tempVar6 = new SchemaDateTime();
                SchemaDateTime[] tempVar7 = new SchemaDateTime[]{tempVar6};
                RuntimeException tempVar8 = SchemaDateTime.tryParse(value, 2, tempVar7);
                // The parsed form is copied into tempVar6 before the error test, so on success
                // tempVar6 holds the result.
                tempVar7[0].copyTo(tempVar6);
                if (tempVar8 != null) {
                    return tempVar8;
                }
                {
                    FileTime tempVar9 = new FileTime();
                    FileTime[] tempVar10 = new FileTime[]{tempVar9};
                    RuntimeException tempVar11 = tempVar6.tryConvert(2, tempVar10);
                    tempVar10[0].copyTo(tempVar9);
                    schemaDt = tempVar9;
                    if (tempVar11 != null) {
                        return tempVar11;
                    }
                }
            }
            // The value facets see the converted date-time, not the original text.
            RuntimeException tempVar13 = facetsChecker.validateFacets(schemaDt.getDateTime(), this);
            if (tempVar13 != null) {
                return tempVar13;
            }
            // Set only after every check has passed.
            result[0] = schemaDt;
        }
        return null;
    }

    @Override
    public int getTypeCode() {
        return 54;
    }
}
