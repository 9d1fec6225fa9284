/*
 * Converts between LINK field codes and a plain record of their parts: program id, source name,
 * source item, auto-update flag, format type and result type. toFieldCode writes a code string
 * from an OleFormat, parse reads one from text, and fromField reads one from a field's node range.
 * Both readers share resolveType and the static switch tables. The string setters turn null into
 * an empty string, so the getters never return null.
 */
package com.belvovio.signature.internal.layout5;

import java.util.Collection;

import com.belvovio.signature.internal.document.layout.internal.DocumentContext2;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class OleLinkField
{
    private String progId = "";
    private String sourceFullName = "";
    private String sourceItem = "";
    private boolean autoUpdate;
    private int formatType;
    private int resultType;

    final String getProgId()
    {
        return this.progId;
    }

    private void setProgId(String value)
    {
        this.progId = value == null ? "" : value;
    }

    final String getSourceFullName()
    {
        return this.sourceFullName;
    }

    private void setSourceFullName(String value)
    {
        this.sourceFullName = value == null ? "" : value;
    }

    final String getSourceItem()
    {
        return this.sourceItem;
    }

    private void setSourceItem(String value)
    {
        this.sourceItem = value == null ? "" : value;
    }

    final boolean getAutoUpdate()
    {
        return this.autoUpdate;
    }

    final int getFormatType()
    {
        return formatType;
    }

    final int getResultType()
    {
        return resultType;
    }

    static String toFieldCode(OleFormat oleFormat) throws Exception
    {
        StringBuilder code = new StringBuilder();
        // The code begins and ends with a space. The source name and item go through
        // FieldCodeUtil.quote, but the program id does not.
        ObjectUtil.appendFormat(code, " LINK {0} {1} {2} ", new Object[]{oleFormat.getProgId(), FieldCodeUtil.quote(oleFormat.getSourceFullName()), FieldCodeUtil.quote(oleFormat.getSourceItem())});
        if (oleFormat.getAutoUpdate())
        {
            ObjectUtil.appendFormat(code, "{0} ", new Object[]{"\\a"});
        }

        // A link type of 0 leaves out the \f switch entirely.
        if (oleFormat.getLinkType() != 0)
        {
            ObjectUtil.appendFormat(code, "{0} {1} ", new Object[]{"\\f", oleFormat.getLinkType()});
        }

        // Always ends with one result switch: the update mode is mapped back through codeTable,
        // with \p as the fallback.
        ObjectUtil.append(code, encodeCode(oleFormat.getLinkUpdateMode()));
        return code.toString();
    }

    static OleLinkField parse(String fieldCode)
    {
        OleLinkField field = new OleLinkField();

        FieldSwitches fields = new FieldSwitches(fieldCode, new FieldLink());
        // Positional arguments 0, 1 and 2 are the program id, source name and item. A null result
        // is stored as an empty string by the setter.
        field.setProgId(fields.getText(0, true, true));
        field.setSourceFullName(fields.getText(1, true, true));
        field.setSourceItem(fields.getText(2, true, true));

        field.autoUpdate = fields.containsName("\\a");

        // Integer.MIN_VALUE marks a value that did not parse, and in that case formatType stays at
        // 0.
        int formatType = NumberParser.parseInt(fields.getStringValue("\\f", true));
        if (formatType != Integer.MIN_VALUE)
        {
            field.formatType = formatType;
        }

        field.resultType = resolveType(fields.getItems());
        return field;
    }

    static OleLinkField fromField(FieldRange4 field)
    {
        field.getFieldType();

        // Merges the start, separator and end nodes into one field code node. The cast throws
        // ClassCastException if the result is not a FieldLink.
        FieldLink fieldCodeNode = (FieldLink) TableUtil.merge(field.getStart(), field.getSeparator(), field.getEnd());

        OleLinkField info = new OleLinkField();
        info.setProgId(fieldCodeNode.getProgId());
        info.setSourceFullName(fieldCodeNode.getSourceFullName());
        info.setSourceItem(fieldCodeNode.getSourceItem());
        info.autoUpdate = fieldCodeNode.getAutoUpdate();

        int formatType = NumberParser.parseInt(fieldCodeNode.getFormatUpdateType());
        if (formatType != Integer.MIN_VALUE)
        {
            info.formatType = formatType;
        }

        info.resultType = resolveType(fieldCodeNode.getArgs().getItems());
        return info;
    }

    // The last recognised result switch wins; unknown switches are skipped.
    private static int resolveType(Collection<ScopedName> args)
    {
        int resultType = 0;
        for (ScopedName node : args)
        {
            // Lowercasing makes \R and \r match alike. For example, switches \h then \R give 3,
            // because the last match wins.
            String nameUncase = node.getName().toLowerCase();

            // Any index from 0 to 5 means the name is listed in codeNames. The index order does
            // not matter, because every listed name is looked up again in codeTable.
            switch (codeNames.indexOf(nameUncase))
            {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    resultType = lookupCode(nameUncase);
                    break;
            }
        }

        return resultType;
    }

    private static DocumentContext2 codeTable;
    private static final KeywordTable codeNames;

    static
    {
        codeTable = new DocumentContext2();
        codeTable.put("\\p", 0);
        codeTable.put("\\b", 1);
        codeTable.put("\\h", 2);
        codeTable.put("\\r", 3);
        codeTable.put("\\t", 4);
        codeTable.put("\\u", 5);

        // Lists the same six switches as codeTable; only membership is used.
        codeNames = new KeywordTable("\\b", "\\h", "\\p", "\\r", "\\t", "\\u");
    }

    private static int lookupCode(String code)
    {
        // Unknown codes fall back to 0, the value stored for \p.
        return codeTable.lookup(code, 0);
    }

    private static String encodeCode(int type)
    {
        return codeTable.getKeyword(type, "\\p");
    }
}
