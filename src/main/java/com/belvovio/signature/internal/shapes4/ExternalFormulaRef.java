/*
 * Keeps an external-link target as text together with its encoded formula bytes, and caches the
 * Range those bytes evaluate to. parseFormula records the text and encodes it; evaluate first
 * creates an encoder when none is given and may mark a bare file name as a missing path, then
 * parses the target and refreshes the range. Row insert, remove and move steps save the current
 * range as previousRange and clear range. Insert and move also rewrite the bytes. getRange later
 * re-evaluates on demand. buildExternalReference assembles the quoted book and sheet prefix of a
 * reference.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.ported.system.StringBuilderUtil;
import com.belvovio.signature.internal.shapes4.ported.system.StringUtil;
import java.util.HashMap;

class ExternalFormulaRef extends FormulaHolder
{
    StyleInfo owner;
    String target;
    /**
     * A null value means only the target text is known; updateRange and formatText then do nothing
     * or fall back to target.
     */
    byte[] formulaBytes = null;

    Range range = null;
    /**
     * Holds the range as it was just before the last invalidation or re-evaluation.
     */
    Range previousRange;
    String relationshipType;


    @Override
    void updateRange()
    {
        if (formulaBytes == null)
        {
            return;
        }
        previousRange = range;
        // Evaluated against the first worksheet; the result is cast to Range.
        range = (Range) CellRangeLocator.evaluateFormula(owner.workbook.worksheets.get(0), 12, this, getFormulaBytes(), 0, -1, 0, 0, true);
    }

    @Override
    void copyFrom(FormulaHolder val, CopyOptions options)
    {
        // The caller must pass an ExternalFormulaRef, or the cast throws.
        ExternalFormulaRef v = (ExternalFormulaRef) val;

        // If the source has no bytes, this object's existing bytes are kept rather than cleared.
        if (v.formulaBytes != null)
        {
            setFormulaBytes(RecordDecoder.copyFormula(v.getFormulaBytes(), -1, options));
        }

        previousRange = options.adjustRange(v.previousRange);
        range = options.adjustRange(v.range);
        if (options.isCopyingText())
        {
            // Without text copying, this object keeps its own target.
            target = v.target;
        }
    }


    @Override
    void adjustForInsert(int row, int count, Worksheet worksheet)
    {
        // The range is only invalidated here; getRange re-evaluates it lazily from the rewritten
        // bytes.
        previousRange = range;
        range = null;

        if (formulaBytes != null)
        {
            setFormulaBytes(SheetBinaryUtil.readCellRange(worksheet, false, row, 0, true, count, true, 0x3fff, -1, -1, getFormulaBytes()));
        }
    }


    @Override
    void onRemove(int row, int count, Worksheet worksheet)
    {
        // Removal clears the range but leaves the formula bytes as they are.
        previousRange = range;
        range = null;
    }


    @Override
    void adjustForMove(int r0, int r1, Worksheet worksheet)
    {
        previousRange = range;
        range = null;

        if (formulaBytes != null)
        {
            byte[] v = getFormulaBytes();
            // The return value is not used and the same array is stored back, so any change must
            // be made within v itself.
            SheetBinaryUtil.writeRows(worksheet, false, r0, r1, 0, 0, -1, -1, v);
            setFormulaBytes(v);
        }
    }


    void bindToContext(CellFilter context)
    {
        if (formulaBytes != null)
        {
            if (context.needsHolder())
            {
                // Registers this holder on the context's range only when the context asks for it.
                context.getRange().holder = this;
            }

            if (context.matchesBytes(formulaBytes, 0, -1))
            {
                // When the context matches the current bytes, they are replaced by the context's
                // data.
                formulaBytes = context.getData();
            }
        }
    }

    @Override
    byte getKind()
    {
        return 1;
    }


    @Override
    TextRecordEncoder evaluate(TextRecordEncoder encoder, int variationScheme)
    {
        // With a null target nothing is parsed; a null encoder is then returned as null after the
        // range update.
        if (target != null)
        {
            if (encoder == null)
            {
                encoder = new TextRecordEncoder(owner.workbook.worksheets.getSettings(),
                        variationScheme,
                        false);

                // Scheme 1 switches extended mode off before initialize runs, so initialization
                // sees the reduced mode.
                if (variationScheme == 1)
                {
                    encoder.extendedMode = false;
                }

                encoder.initialize();

            }
            // a bare file name without any folder is marked as a missing link path
            if (StringUtil.isNullOrEmpty(relationshipType))
            {
                // Applies only when no type is set yet and paths are not resolved; for example
                // "report.xlsx" is marked, while "dir/report.xlsx" keeps an empty type.
                if (!owner.workbook.worksheets.getSettings().isPathResolved())
                {
                    if (target.indexOf('/') == -1)
                    {
                        if (target.indexOf('\\') == -1)
                        {
                            relationshipType = "http://schemas.microsoft.com/office/2006/relationships/xlExternalLinkPath/xlPathMissing";
                        }
                    }
                }
            }

            parseFormula(target, relationshipType, encoder);
        }

        // Runs even without a target; with null bytes it returns at once.
        updateRange();
        return encoder;
    }


    byte[] getFormulaBytes()
    {
        return formulaBytes;
    }


    void setFormulaBytes(byte[] b)
    {
        formulaBytes = b;
    }


    Range getRange()
    {
        // Lazy: if the bytes are null, updateRange leaves range null and null is returned.
        if (range == null)
        {
            updateRange();
        }
        return range;
    }


    ExternalFormulaRef(StyleInfo owner)
    {
        this.owner = owner;
    }


    @Override
    String[] formatArray(FormatOptions options)
    {
        String[] r = new String[1];
        r[0] = formatText(options);
        return r;
    }

    @Override
    void parseFrom(String[] f, TextRecordEncoder ent)
    {
        // Only the first element is used, and the relationship type is reset to null.
        parseFormula(f[0], null, ent);
    }


    String formatText(FormatOptions options)
    {
        if (formulaBytes == null)
        {
            return target;
        }

        options.holder = this;
        StringBuilder b = new StringBuilder();
        // The formula text is written into b; under two characters counts as no result and target
        // is used.
        options.appendFormula(formulaBytes, 0, -1, b);

        if (b.length() < 2)
        {
            return target;
        }
        else
        {
            // Drops the first character: a builder holding three characters yields its last two.
            return b.substring(1, 1 + (b.length() - 1));
        }
    }


    /**
     * Returns the reference text in slot 0 and the link type in slot 1; slot 1 is set only when
     * bookRef is given and stays null otherwise.
     */
    static String[] buildExternalReference(Workbook workbook, HashMap externalBooks, String bookRef, String sbl, String s)
    {
        String[] r = new String[2];
        StringBuilder b = new StringBuilder();

        // With neither bookRef nor sbl, s is returned unchanged and unquoted.
        if (bookRef != null || sbl != null)
        {
            b.append('\'');


            String p = null;
            String t = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/externalLinkPath";

            if (bookRef != null)
            {
                // bookRef must be a key of externalBooks.
                ListStyle value = (ListStyle) externalBooks.get(bookRef);
                p = value.fileName;
                t = value.linkType;
                r[1] = t;
            }
            else
            {
                // A sheet name that is not in this workbook makes the book part this workbook's
                // own file name, or "book1.xlsx" when that is empty; a known sheet leaves p null,
                // so no book part is written.
                if (workbook.getWorksheets().get(sbl) == null)
                {
                    p = workbook.getFileName();
                    if (StringUtil.isNullOrEmpty(p))
                    {
                        p = "book1.xlsx";
                    }
                }
            }

            if (p != null)
            {
                if (p.startsWith("file:///"))
                {
                    p = p.substring(8);
                }
                else
                {
                    if ("http://schemas.microsoft.com/office/2006/relationships/xlExternalLinkPath/xlPathMissing".equals(t)
                            || StringUtil.isNullOrEmpty(workbook.getAbsolutePath()))
                    {
                        ;
                    }
                    else
                    {
                        if (p.startsWith("/"))
                        {
                            // A leading slash takes only the drive part of the absolute path, up
                            // to and including its first ':'; with no ':' the prefix is empty.
                            p = workbook.getAbsolutePath().substring(0, 0 + (workbook.getAbsolutePath().indexOf(":") + 1)) + p;
                        }
                        else
                        {
                            p = workbook.getAbsolutePath() + p;
                        }
                    }
                }

                char[] charArray = p.toCharArray();
                // position where the '[' before the book name is inserted
                int bookStart = b.length();

                for (int i = 0; i < charArray.length; i++)
                {
                    switch (charArray[i])
                    {
                        case '\'':

                            b.append(charArray[i]);
                            b.append(charArray[i]);
                            break;


                        case ':':

                            b.append(charArray[i]);
                            // A ':' at index 1, such as in "C:", moves the book start past the
                            // drive letter.
                            if (i == 1)
                            {
                                bookStart = b.length();
                            }
                            break;

                        case '\\':
                        case '/':

                            // Both separators become '\' and the book start moves past the last
                            // one, so "C:/a/b.xlsx" becomes 'C:\a\[b.xlsx]'.
                            b.append('\\');
                            bookStart = b.length();
                            break;


                        // decode %XX escapes that stay within ASCII
                        case '%':
                            // Needs two characters after '%'; "%41" becomes 'A'.
                            if (i + 2 < charArray.length)
                            {
                                int hex = (NumberHelper.hexDigitValue(charArray[i + 1]) << 4) + NumberHelper.hexDigitValue(charArray[i + 2]);

                                // A value above 127 keeps the '%', and the next two characters are
                                // then handled as ordinary ones.
                                if (hex > 127)
                                {
                                    b.append(charArray[i]);
                                    continue;
                                }

                                b.append((char) hex);
                                i += 2;
                            }
                            else
                            {
                                b.append(charArray[i]);
                            }
                            break;


                        default:
                            b.append(charArray[i]);
                            break;
                    }
                }
                b.insert(bookStart, '[');
                b.append(']');
            }
            if (sbl != null)
            {
                // Quotes in the sheet name are doubled to fit inside the quoted prefix.
                b.append(StringUtil.replace(sbl, "'", "''"));
            }
            b.append('\'');
            b.append('!');
        }

        b.append(s);
        r[0] = StringBuilderUtil.asString(b);
        return r;
    }


    void parseFormula(String formulaStr, String t, TextRecordEncoder fp)
    {
        // Target and type are stored and the range invalidated before parsing, so they stay set
        // even if parsing fails.
        target = formulaStr;
        relationshipType = t;
        previousRange = range;
        range = null;

        fp.holder = this;
        char[] chars = formulaStr.toCharArray();
        // A leading '=' is skipped; formulaStr must be non-empty, because chars[0] is read.
        TokenInterface token = fp.parse(chars, chars[0] == '=' ? 1 : 0, chars.length);
        if (token == null)
        {
            return;
        }

        TokenInterface next = token.resolve(chars, fp);
        if (next == null)
        {
            return;
        }

        ExternalToken customToken = TokenHelper.asExternalToken(next);
        // For an external token with book index 0, an empty type gets the default external link
        // type.
        if (customToken != null && customToken.getBookIndex(fp) == 0)
        {
            if (StringUtil.isNullOrEmpty(relationshipType))
            {
                this.relationshipType = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/externalLinkPath";
            }

            if (customToken.getBookName((FormulaContext) fp) == null)
            {
                target = StringUtil.replace(StringUtil.replace(formulaStr, "file:///", ""), "file:\\\\\\", "");
                return;
            }
        }

        // Reached only when parsing and resolving both returned a token.
        this.formulaBytes = fp.encode(next, chars, false);
    }


}
