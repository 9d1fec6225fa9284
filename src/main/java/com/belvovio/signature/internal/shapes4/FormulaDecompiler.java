/*
 * Turns a postfix, byte-encoded formula token stream into infix formula text. toFormula reads the
 * tokens once. Operand tokens record the builder length on an operand stack and then append their
 * text. Operator and function tokens insert text at the recorded start offsets of their operands
 * and drop all but the lowest entry, which then marks where the combined expression starts. The
 * reference, array-constant, attribute and function helpers write into the same builder and share
 * that stack, while array elements come from a separate block after the tokens, tracked by a
 * cursor field. The builder and cursor are reset at the start of each toFormula call, and names,
 * sheets and external workbooks are resolved through the worksheet collection given to the
 * constructor.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.system.util.ByteConverter;
import com.belvovio.signature.internal.c.a.c.system.util.StringBuilderUtil;
import com.belvovio.signature.internal.c.a.c.system.util.StringUtil;
import com.belvovio.signature.internal.c.a.c.system.util.collections.ListUtil;
import com.belvovio.signature.internal.dateformat.util.DateFormatter;

import java.util.ArrayList;

/**
 * Turns a binary formula token stream into formula text.
 * Operands are tracked as a stack of their start positions in the builder.
 */
class FormulaDecompiler {
    /**
     * Formula text under construction, reused across calls. Every entry on the operand stack is an
     * offset into it, so an insert must land at or above the offsets that are still needed. An
     * insert below one of them would shift text out from under that recorded offset.
     */
    private StringBuilder builder;
    /**
     * Supplies the defined-name list, the sheet count and the external-workbook data used by name
     * and sheet tokens.
     */
    private final WorksheetCollection worksheets;
    /**
     * True wraps reference text in brackets, as "[." plus a cell or area plus "]" or "[Sheet1."
     * plus a cell plus "]". False writes a same-sheet cell or area without the brackets and
     * without the leading dot, and writes the #REF! forms as ".#REF!". It is package-visible so a
     * caller can set it before calling toFormula.
     */
    boolean bracketReferences = true;
    /**
     * Token-section length for the current call; it is 0 when toFormula is given a start but no
     * size.
     */
    private int formulaSize;
    /**
     * Cursor into the array-constant block that follows the tokens. appendArrayConstant advances
     * it past each array, so several array tokens in one formula read consecutive blocks. A value
     * of 0 means no block position is known yet.
     */
    private int arrayDataPosition;

    /**
     * The builder is created once here and reused by every toFormula call on this instance.
     */
    FormulaDecompiler(WorksheetCollection worksheetCollection) {
        this.builder = new StringBuilder();
        this.worksheets = worksheetCollection;
    }

    /**
     * Appends a defined name read at position. The index is unsigned 16-bit and 1-based into the
     * collection's names, so a stored 1 selects names.get(0). The text is prefixed with "$$",
     * unlike the local names written by the sheet-name token.
     */
    private void appendDefinedName(byte[] data, int position) {
        // Masking with 0xffff keeps the low 16 bits, so the index is read as unsigned, 0 to 65535.
        int nameIndex = ByteConverter.toInt16(data, position) & 0xffff;
        int index = nameIndex - 1;
        this.builder.append("$$");
        this.builder.append(this.worksheets.getNames().get(index).getText());
    }

    /**
     * Decodes the tokens of one formula and returns "=" followed by the text, or null when a token
     * cannot be rendered. size and start choose the byte layout, as set up below. rowOffset and
     * columnOffset shift the references decoded by the relative formatters. The operand stack is
     * local, but builder and arrayDataPosition are fields, so one instance decodes one formula at
     * a time.
     */
    String toFormula(int start, int size, byte[] data, int rowOffset, int columnOffset, boolean flag) {
        int end = data.length;
        int position = start;
        // A size of -1 means the caller gives no length. The buffer then either carries the length
        // in a header (start -1) or the tokens run to the end of data.
        if (size == -1) {
            if (position == -1) {
                // Header layout: a 32-bit token length at offset 0, tokens from offset 4, then 4
                // bytes before the array block. Example: a header value of 10 gives tokens at
                // bytes 4 to 13, end 14 and arrayDataPosition 4 + 10 + 4 = 18.
                position = 4;
                this.formulaSize = ByteConverter.toInt32(data, 0);
                this.arrayDataPosition = position + this.formulaSize + 4;
                end = position + this.formulaSize;
            } else {
                // No length and no header: end stays data.length, and the 0 here lets the first
                // array token place the cursor itself.
                this.formulaSize = 0;
                this.arrayDataPosition = 0;
            }
        } else {
            // Caller-given span. Example: start 20 and size 30 give end 50 and an array block
            // starting at 54.
            this.formulaSize = size;
            this.arrayDataPosition = position + size + 4;
            end = position + size;
        }
        // Clears text left by the previous call before any offset is recorded, so the first
        // operand starts at 0.
        this.builder.delete(0, 0 + this.builder.length());
        // Holds the last decoded string literal; it is only read in the same case that sets it.
        String literal = null;
        // Sheet-missing flag from the last sheet-qualified reference. It is passed to
        // resolveSheetName through a one-element array so the helper can report it back.
        boolean sheetMissing = false;
        // Operand stack of Integer start offsets into builder, kept in ascending order. Each
        // rendered operand adds one entry, and each operator or function leaves one entry for its
        // result.
        ArrayList stack = new ArrayList();
        // Each case moves position past its whole token. A wrong size would make every later byte
        // be read as the wrong field. Reaching end stops decoding.
        while (position < end) {
            switch (data[position]) {
                // Codes 1 and 2 give up on the formula and return null.
                case 1:
                case 2:
                    return null;
                // Binary operator, one byte long. The right operand is the top entry, so inserting
                // the symbol at its start places it between the two texts. Popping that entry
                // leaves the left operand's entry as the start of the whole expression. Example:
                // builder "A1B1" with stack [0, 2] becomes "A1+B1" with stack [0].
                case 3: {
                    // Needs two entries. Only the right one is read, because the left one already
                    // marks the start of the result.
                    int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(operand, '+');
                    stack.remove(stack.size() - 1);
                    position++;
                    continue;
                }
                case 4: {
                    int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(operand, '-');
                    stack.remove(stack.size() - 1);
                    position++;
                    continue;
                }
                case 5: {
                    int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(operand, '*');
                    stack.remove(stack.size() - 1);
                    position++;
                    continue;
                }
                case 6: {
                    int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(operand, '/');
                    stack.remove(stack.size() - 1);
                    position++;
                    continue;
                }
                case 7: {
                    int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(operand, '^');
                    stack.remove(stack.size() - 1);
                    position++;
                    continue;
                }
                case 8: {
                    int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(operand, '&');
                    stack.remove(stack.size() - 1);
                    position++;
                    continue;
                }
                case 9: {
                    int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(operand, '<');
                    stack.remove(stack.size() - 1);
                    position++;
                    continue;
                }
                // Two-character operators follow the same insert-and-pop steps; insert(int,
                // String) places the whole symbol at once.
                case 10: {
                    int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(operand, "<=");
                    stack.remove(stack.size() - 1);
                    position++;
                    continue;
                }
                case 11: {
                    int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(operand, '=');
                    stack.remove(stack.size() - 1);
                    position++;
                    continue;
                }
                case 12: {
                    int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(operand, ">=");
                    stack.remove(stack.size() - 1);
                    position++;
                    continue;
                }
                case 13: {
                    int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(operand, '>');
                    stack.remove(stack.size() - 1);
                    position++;
                    continue;
                }
                case 14: {
                    int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(operand, "<>");
                    stack.remove(stack.size() - 1);
                    position++;
                    continue;
                }
                // Code 15 joins its two operands with a single space, using the same
                // insert-and-pop steps.
                case 15: {
                    int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(operand, " ");
                    stack.remove(stack.size() - 1);
                    position++;
                    continue;
                }
                // Code 16 joins two operands with '~' and code 17 with ':'. Both pop the right
                // operand's entry like the arithmetic operators.
                case 16: {
                    int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(operand, "~");
                    stack.remove(stack.size() - 1);
                    position++;
                    continue;
                }
                case 17: {
                    int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(operand, ":");
                    stack.remove(stack.size() - 1);
                    position++;
                    continue;
                }
                // Unary sign, one byte long. It is written before the single top operand, whose
                // entry stays because the signed text still begins there. Example: "A1" with stack
                // [0] becomes "+A1" with stack [0].
                case 18: {
                    int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(operand, "+");
                    position++;
                    continue;
                }
                case 19: {
                    // Unary minus follows the same rule: "A1" becomes "-A1" and the stack is
                    // unchanged.
                    int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(operand, "-");
                    position++;
                    continue;
                }
                // Postfix percent is appended at the end of the builder, right after the most
                // recent operand, so no recorded offset moves.
                case 20:
                    this.builder.append("%");
                    position++;
                    continue;
                // Parenthesises the top operand: '(' goes at its start and ')' at the builder end,
                // where that operand's text ends because it runs to the end. The entry stays.
                // Example: "A1+B1" with stack [0] becomes "(A1+B1)".
                case 21: {
                    int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(operand, "(");
                    this.builder.append(")");
                    position++;
                    continue;
                }
                // Pushes an entry without writing any text. A following operator or function then
                // treats it as an empty operand and places a separator or name right at the
                // current end.
                case 22:
                    ListUtil.add(stack, Integer.valueOf(this.builder.length()));
                    position++;
                    continue;
                // String literal: the code byte, an unsigned 16-bit character count, then two
                // bytes per character. Embedded double quotes are doubled before wrapping, so the
                // text a"b is written as "a""b". Example: a count of 3 moves position 9 bytes in
                // all (1 + 2 + 6); a count of 0 writes "" and moves 3.
                case 23: {
                    position++;
                    int charCount = ByteConverter.toInt16(data, position) & 65535;
                    if (charCount != 0) {
                        // The charCount * 2 bytes that follow the count field are passed to the
                        // Unicode encoding object.
                        literal = StringUtil.replace(Encoding.getUnicode().a(data, position + 2, charCount * 2), "\"", "\"\"");
                    }
                    position = position + (charCount * 2) + 2;
                    // The entry is pushed before the opening quote, so the operand, quotes
                    // included, starts at the recorded offset.
                    ListUtil.add(stack, Integer.valueOf(this.builder.length()));
                    this.builder.append("\"");
                    if (charCount != 0) {
                        this.builder.append(literal);
                    }
                    this.builder.append("\"");
                    continue;
                }
                // Attribute token: processAttribute advances the position through a one-element
                // array. The value is copied back so the loop resumes after the attribute.
                case 25: {
                    position++;
                    int[] positionRef = {position};
                    processAttribute(data, positionRef, stack);
                    position = positionRef[0];
                    continue;
                }
                // Error constant: the byte after the code picks the literal through
                // ErrorValue.toLiteral; 2 bytes in all.
                case 28:
                    ListUtil.add(stack, Integer.valueOf(this.builder.length()));
                    this.builder.append(ErrorValue.toLiteral(data[position + 1]));
                    position += 2;
                    continue;
                // Boolean constant: a zero byte writes FALSE and any other value writes TRUE; 2
                // bytes in all.
                case 29:
                    position++;
                    ListUtil.add(stack, Integer.valueOf(this.builder.length()));
                    if (data[position] == 0) {
                        this.builder.append("FALSE");
                    } else {
                        this.builder.append("TRUE");
                    }
                    position++;
                    continue;
                // Integer constant: the 16-bit value is masked to unsigned (0 to 65535) and
                // formatted by DateFormatter.formatInteger; 3 bytes in all.
                case 30: {
                    int integerValue = ByteConverter.toInt16(data, position + 1);
                    ListUtil.add(stack, Integer.valueOf(this.builder.length()));
                    this.builder.append(DateFormatter.formatInteger(integerValue & 65535));
                    position += 3;
                    continue;
                }
                // Number constant: an 8-byte double after the code, 9 bytes in all.
                case 31: {
                    double number = ByteConverter.toDouble(data, position + 1);
                    ListUtil.add(stack, Integer.valueOf(this.builder.length()));
                    // Values of 1e21 or more, and values whose magnitude is at most 1e-21 (zero
                    // included), are written by DateFormatter.formatDouble. All others, such as
                    // 3.5 or -2e25, go to NumberHelper.format.
                    if (!(number >= 1.0E21d) && !(Math.abs(number) <= 1.0E-21d)) {
                        this.builder.append(NumberHelper.format(number));
                    } else {
                        this.builder.append(DateFormatter.formatDouble(number));
                    }
                    position += 9;
                    continue;
                }
                // Array constant: the three codes are handled alike and the token is 8 bytes long.
                // Its elements are read from the array block, not from the token itself.
                case 32:
                case 64:
                case 96:
                    // When toFormula had no length to locate the block, the first array token sets
                    // the cursor to its own position plus 4. Later array tokens keep the cursor as
                    // advanced by earlier arrays.
                    if (this.arrayDataPosition == 0) {
                        this.arrayDataPosition = position + 4;
                    }
                    // appendArrayConstant both pushes the operand entry and moves the cursor past
                    // this array's elements.
                    appendArrayConstant(data, stack);
                    position += 8;
                    continue;
                // Fixed-arity function: a 16-bit function id after the code, 3 bytes in all. The
                // argument count is implied by the id inside appendFunction.
                case 33:
                case 65:
                case 97:
                    position++;
                    appendFunction(data, position, stack);
                    position += 2;
                    continue;
                // Variable-arity function: a count byte followed by a 16-bit id, 4 bytes in all.
                // appendVarArgFunction reads both starting at position.
                case 34:
                case 66:
                case 98:
                    position++;
                    appendVarArgFunction(data, position, stack);
                    position += 3;
                    continue;
                // Defined name: the entry is pushed before the name is written. The 16-bit index
                // is followed by two bytes that are stepped over, 5 bytes in all.
                case 35:
                case 67:
                case 99:
                    ListUtil.add(stack, Integer.valueOf(this.builder.length()));
                    position++;
                    appendDefinedName(data, position);
                    position += 4;
                    continue;
                // Cell reference, 7 bytes: a 32-bit row, then a two-byte column field whose high
                // byte carries the relative flags. formatCell applies no row or column offset.
                case 36:
                case 68:
                case 100:
                    ListUtil.add(stack, Integer.valueOf(this.builder.length()));
                    position++;
                    // The recorded offset points at '[' when brackets are on, so a later operator
                    // or function inserts its text before the bracket.
                    if (this.bracketReferences) {
                        this.builder.append("[." + formatCell(data, position) + "]");
                    } else {
                        this.builder.append(formatCell(data, position));
                    }
                    position += 6;
                    continue;
                // Area reference, 13 bytes: two 32-bit rows, then two column fields, written by
                // formatArea with the stored values.
                case 37:
                case 69:
                case 101:
                    ListUtil.add(stack, Integer.valueOf(this.builder.length()));
                    position++;
                    if (this.bracketReferences) {
                        this.builder.append("[." + formatArea(data, position, rowOffset, columnOffset) + "]");
                    } else {
                        this.builder.append(formatArea(data, position, rowOffset, columnOffset));
                    }
                    position += 12;
                    continue;
                // Stepped over as 7 bytes without writing text or pushing an entry, so an operator
                // that follows uses the operands before this token.
                case 38:
                case 39:
                case 40:
                case 70:
                case 71:
                case 72:
                case 102:
                case 103:
                case 104:
                    position += 7;
                    continue;
                // Stepped over as 3 bytes with no text and no entry.
                case 41:
                case 73:
                case 105:
                    position += 3;
                    continue;
                // Cell reference that cannot be resolved: writes the #REF! form and still pushes
                // an entry, so operators find an operand. It is 7 bytes, like code 36.
                case 42:
                case 74:
                case 106:
                    ListUtil.add(stack, Integer.valueOf(this.builder.length()));
                    if (this.bracketReferences) {
                        this.builder.append("[.#REF!]");
                    } else {
                        this.builder.append(".#REF!");
                    }
                    position += 7;
                    continue;
                // Area counterpart of the previous case, stepping 13 bytes like code 37.
                case 43:
                case 75:
                case 107:
                    ListUtil.add(stack, Integer.valueOf(this.builder.length()));
                    if (this.bracketReferences) {
                        this.builder.append("[.#REF!]");
                    } else {
                        this.builder.append(".#REF!");
                    }
                    position += 13;
                    continue;
                // Relative cell reference: the 7-byte layout of code 36, but formatRelativeCell
                // applies rowOffset and columnOffset.
                case 44:
                case 76:
                case 108:
                    ListUtil.add(stack, Integer.valueOf(this.builder.length()));
                    position++;
                    if (this.bracketReferences) {
                        this.builder.append("[." + formatRelativeCell(data, position, rowOffset, columnOffset) + "]");
                    } else {
                        this.builder.append(formatRelativeCell(data, position, rowOffset, columnOffset));
                    }
                    position += 6;
                    continue;
                // Relative area reference: 13 bytes like code 37, with the offsets applied by
                // formatRelativeArea.
                case 45:
                case 77:
                case 109:
                    ListUtil.add(stack, Integer.valueOf(this.builder.length()));
                    position++;
                    if (this.bracketReferences) {
                        this.builder.append("[." + formatRelativeArea(data, position, rowOffset, columnOffset) + "]");
                    } else {
                        this.builder.append(formatRelativeArea(data, position, rowOffset, columnOffset));
                    }
                    position += 12;
                    continue;
                // Name reached through a sheet reference, 7 bytes: a 16-bit sheet reference, a
                // 16-bit 1-based name index, then two bytes stepped over. The index obtained from
                // the collection for the sheet reference selects a workbook from v().
                case 57:
                case 89:
                case 121: {
                    ListUtil.add(stack, Integer.valueOf(this.builder.length()));
                    position++;
                    int sheetReference = ByteConverter.toInt16(data, position) & 65535;
                    int workbookIndex = this.worksheets.r().c(sheetReference);
                    ExternalWorkbook workbook = null;
                    // The workbook index is used only when v() gives a non-null list and the index
                    // is below its count; otherwise workbook stays null and the local names list
                    // is read.
                    if (this.worksheets.v() != null && workbookIndex < this.worksheets.v().getCount()) {
                        workbook = this.worksheets.v().a(workbookIndex);
                        // A workbook that refers to the current file is treated as no workbook, so
                        // its names come from the local list.
                        if (workbook.isSelfReference()) {
                            workbook = null;
                        }
                    }
                    position += 2;
                    int nameIndex = ByteConverter.toInt16(data, position) & 65535;
                    // Local names here are written without the "$$" prefix that appendDefinedName
                    // adds.
                    if (workbook == null) {
                        this.builder.append(this.worksheets.getNames().get(nameIndex - 1).getText());
                    } else {
                        // The names of an external workbook that is not loaded cannot be read, so
                        // the whole formula becomes null.
                        if (!workbook.isLoaded()) {
                            return null;
                        }
                        ExternalName externalName = (ExternalName) workbook.getNames().get(nameIndex - 1);
                        // External name text is upper-cased; local names keep their case.
                        this.builder.append(externalName.getName().toUpperCase());
                    }
                    position += 4;
                    continue;
                }
                // Cell on a named sheet, 9 bytes: a 16-bit sheet reference, then the 6-byte cell.
                // With brackets the output is "[Sheet1." plus the cell plus "]", and without them
                // the brackets are left off. An unresolved sheet gives "[.#REF!]" or ".#REF!".
                case 58:
                case 90:
                case 122: {
                    ListUtil.add(stack, Integer.valueOf(this.builder.length()));
                    position++;
                    if (this.bracketReferences) {
                        this.builder.append("[");
                    }
                    // sheetMissing is passed in and read back through a one-element array;
                    // resolveSheetName resets it before it checks the sheet.
                    boolean[] missing = {sheetMissing};
                    String sheetName = resolveSheetName(data, position, missing);
                    sheetMissing = missing[0];
                    // Both branches step 2 bytes for the sheet reference, so the shared +6 below
                    // reaches the next token whether or not the sheet was found.
                    if (sheetMissing) {
                        position += 2;
                        this.builder.append(".#REF!");
                    } else {
                        this.builder.append(sheetName);
                        this.builder.append('.');
                        position += 2;
                        this.builder.append(formatCell(data, position));
                    }
                    if (this.bracketReferences) {
                        this.builder.append(']');
                    }
                    position += 6;
                    continue;
                }
                // Area on a named sheet, 15 bytes: a 16-bit sheet reference, then the 12 area
                // bytes. Unlike code 37, this goes through formatRelativeArea, so relative parts
                // are shifted by the offsets.
                case 59:
                case 91:
                case 123: {
                    ListUtil.add(stack, Integer.valueOf(this.builder.length()));
                    position++;
                    if (this.bracketReferences) {
                        this.builder.append('[');
                    }
                    boolean[] missing = {sheetMissing};
                    String sheetName = resolveSheetName(data, position, missing);
                    sheetMissing = missing[0];
                    if (sheetMissing) {
                        position += 2;
                        this.builder.append(".#REF!");
                    } else {
                        this.builder.append(sheetName);
                        this.builder.append('.');
                        position += 2;
                        this.builder.append(formatRelativeArea(data, position, rowOffset, columnOffset));
                    }
                    if (this.bracketReferences) {
                        this.builder.append(']');
                    }
                    // Both branches already stepped 2 bytes, so 12 more lands on the next token.
                    position += 12;
                    continue;
                }
                // Sheet cell that cannot be resolved: always written as the #REF! form. The 8
                // bytes after the code are stepped over, 9 in all like code 58.
                case 60:
                case 92:
                case 124:
                    ListUtil.add(stack, Integer.valueOf(this.builder.length()));
                    position++;
                    if (this.bracketReferences) {
                        this.builder.append('[');
                    }
                    this.builder.append(".#REF!");
                    if (this.bracketReferences) {
                        this.builder.append(']');
                    }
                    position += 8;
                    continue;
                // Area counterpart of the previous case: 14 bytes after the code, 15 in all like
                // code 59.
                case 61:
                case 93:
                case 125:
                    ListUtil.add(stack, Integer.valueOf(this.builder.length()));
                    position++;
                    if (this.bracketReferences) {
                        this.builder.append('[');
                    }
                    this.builder.append(".#REF!");
                    if (this.bracketReferences) {
                        this.builder.append(']');
                    }
                    position += 14;
                    continue;
                // Any other code, for example 0, 24, 26, 27 or anything from 46 to 56, makes the
                // result null.
                default:
                    return null;
            }
        }
        // '=' goes in last, so no offset recorded during decoding is shifted by it.
        this.builder.insert(0, '=');
        Object value = null;
        return StringBuilderUtil.asString(this.builder);
    }

    /**
     * Writes one array constant from the block at arrayDataPosition: a 32-bit column count, a
     * 32-bit row count, then the elements row by row, each led by a type byte. Commas separate
     * columns and semicolons separate rows. Example: 2 columns and 2 rows of doubles 1, 2, 3, 4
     * give "{1.0,2.0;3.0,4.0}", since StringBuilder.append(double) uses Java's default double
     * text.
     */
    private void appendArrayConstant(byte[] data, ArrayList stack) {
        // The entry is recorded before '{', so the array's text, braces included, starts at that
        // offset.
        ListUtil.add(stack, Integer.valueOf(this.builder.length()));
        this.builder.append('{');
        // Columns are read before rows, and each read advances the cursor by 4 bytes.
        int columns = ByteConverter.toInt32(data, this.arrayDataPosition);
        this.arrayDataPosition += 4;
        int rows = ByteConverter.toInt32(data, this.arrayDataPosition);
        this.arrayDataPosition += 4;
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                // Element sizes: type 0 is one byte plus an 8-byte double, type 1 is one byte plus
                // a counted string, type 2 is two bytes, and type 4 is five bytes. The cursor must
                // move by exactly these amounts for the next element to line up.
                switch (data[this.arrayDataPosition]) {
                    case 0:
                        this.arrayDataPosition++;
                        this.builder.append(ByteConverter.toDouble(data, this.arrayDataPosition));
                        this.arrayDataPosition += 8;
                        // No comma is written after the last column; the row separator is added
                        // after the inner loop.
                        if (column != columns - 1) {
                            this.builder.append(',');
                            break;
                        } else {
                            break;
                        }
                    case 1:
                        this.arrayDataPosition++;
                        int charCount = ByteConverter.toInt16(data, this.arrayDataPosition) & 65535;
                        // Strings are quoted as stored, without doubling inner quotes. An empty
                        // string writes nothing and only steps past its 2-byte count.
                        if (charCount != 0) {
                            this.builder.append("\"");
                            String text = Encoding.getUnicode().a(data, this.arrayDataPosition + 2, charCount * 2);
                            this.arrayDataPosition += 2 + (charCount * 2);
                            this.builder.append(text);
                            this.builder.append("\"");
                        } else {
                            this.arrayDataPosition += 2;
                        }
                        if (column != columns - 1) {
                            this.builder.append(',');
                            break;
                        } else {
                            break;
                        }
                    case 2:
                        // A byte equal to 1 writes true and any other value writes false, in
                        // Java's lowercase boolean text, unlike the TRUE and FALSE written for
                        // code 29.
                        this.builder.append(data[this.arrayDataPosition + 1] == 1);
                        if (column != columns - 1) {
                            this.builder.append(',');
                        }
                        this.arrayDataPosition += 2;
                        break;
                    case 4:
                        // The error byte follows the type byte; the remaining 3 bytes are stepped
                        // over with it.
                        this.builder.append(ErrorValue.toLiteral(data[this.arrayDataPosition + 1]));
                        if (column != columns - 1) {
                            this.builder.append(',');
                        }
                        this.arrayDataPosition += 5;
                        break;
                }
            }
            // A semicolon goes between rows but not after the last one, so a single row gets no
            // semicolon at all.
            if (row != rows - 1) {
                this.builder.append(';');
            }
        }
        this.builder.append('}');
    }

    /**
     * Handles an attribute whose subtype byte sits at positionRef[0], just after the code. Subtype
     * 4 steps 3 bytes, reads an unsigned 16-bit distance there and adds it. Example: a subtype at
     * 10 with distance 5 stored at 13 resumes at 18. Subtype 16 wraps the top operand in
     * "SUM(...)" and keeps its entry. Any other subtype steps 3 bytes and writes nothing.
     */
    private void processAttribute(byte[] data, int[] positionRef, ArrayList stack) {
        switch (data[positionRef[0]]) {
            case 4:
                positionRef[0] += 3;
                int skip = ByteConverter.toInt16(data, positionRef[0]) & 65535;
                positionRef[0] += skip;
                return;
            // The ')' lands at the builder end, where the top operand's text ends. For example, an
            // operand "X" with stack [0] becomes "SUM(X)" and the entry stays at 0.
            case 16:
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "SUM(");
                this.builder.append(")");
                positionRef[0] += 3;
                return;
            default:
                positionRef[0] += 3;
                return;
        }
    }

    /**
     * Maps a 16-bit sheet reference to a sheet index through the collection. An index below 0, or
     * at or above the sheet count, sets missing[0] and returns "#REF!", and the callers then write
     * ".#REF!" instead of a name. Otherwise SheetNameHelper gives the name for the reference.
     */
    private String resolveSheetName(byte[] data, int position, boolean[] missing) {
        // Reset first, so a missing sheet seen earlier in the formula does not mark this one.
        missing[0] = false;
        int sheetReference = ByteConverter.toInt16(data, position) & 0xffff;
        int sheetIndex = this.worksheets.r().d(sheetReference);
        if (sheetIndex < 0 || sheetIndex >= this.worksheets.getCount()) {
            missing[0] = true;
            return "#REF!";
        }
        return SheetNameHelper.getSheetName(sheetReference, this.worksheets, 0, null);
    }

    /**
     * Formats a 12-byte area with ":." between the two corners. The first row is at +0 and the
     * last row at +4 (32-bit each); the first column field is at +8 and the last at +10. The flag
     * bytes at +9 and +11 use 0x80 for a relative row and 0x40 for a relative column. Absolute
     * parts are preceded by '$'.
     */
    private String formatRelativeArea(byte[] data, int position, int rowOffset, int columnOffset) {
        int firstRow = ByteConverter.toInt32(data, position);
        int firstColumn = CellRefCodec.readColumn(data, position + 8);
        int lastRow = ByteConverter.toInt32(data, position + 4);
        int lastColumn = CellRefCodec.readColumn(data, position + 10);
        StringBuilder sb = new StringBuilder();
        boolean lastColumnAbsolute = true;
        boolean firstColumnAbsolute = true;
        boolean lastRowAbsolute = true;
        boolean firstRowAbsolute = true;
        // A clear flag bit means absolute, so a flag byte with neither 0x80 nor 0x40 set puts '$'
        // before both the column and the row of that corner.
        if (((data[position + 9] & 255) & 128) != 0) {
            firstRowAbsolute = false;
        }
        if (((data[position + 9] & 255) & 64) != 0) {
            firstColumnAbsolute = false;
        }
        if (((data[position + 11] & 255) & 128) != 0) {
            lastRowAbsolute = false;
        }
        if (((data[position + 11] & 255) & 64) != 0) {
            lastColumnAbsolute = false;
        }
        // A first row of 0 with a last row of 1048575 covers every row, so only columns are
        // written. A first column of 0 with a last column of 16383 covers every column, so only
        // rows are written; for example, stored rows 2 and 4 give "3:.5". Neither of these two
        // forms applies the offsets.
        if (firstRow != 0 || lastRow != 1048575) {
            if (firstColumn != 0 || lastColumn != 16383) {
                // relative parts are shifted by the offset and wrap around the sheet bounds
                if (firstColumnAbsolute) {
                    // An absolute column is written unshifted after '$'; the offset applies only
                    // when the column is relative.
                    sb.append('$');
                } else if (firstColumn + columnOffset > 16383) {
                    firstColumn = (firstColumn + columnOffset) - 16383 - 1;
                } else {
                    firstColumn += columnOffset;
                }
                CellsHelper.a(sb, firstColumn);
                if (firstRowAbsolute) {
                    sb.append('$');
                } else if (firstRow + rowOffset > 1048575) {
                    firstRow = (firstRow + rowOffset) - 1048575 - 1;
                } else {
                    firstRow += rowOffset;
                }
                // Rows are stored 0-based and printed 1-based.
                sb.append(firstRow + 1);
                sb.append(':');
                // Together with the caller's "[." prefix, this gives text of the form "[." + first
                // corner + ":." + last corner + "]".
                sb.append('.');
                if (lastColumnAbsolute) {
                    sb.append('$');
                } else if (lastColumn + columnOffset > 16383) {
                    lastColumn = (lastColumn + columnOffset) - 16383 - 1;
                } else {
                    lastColumn += columnOffset;
                }
                CellsHelper.a(sb, lastColumn);
                if (lastRowAbsolute) {
                    sb.append('$');
                } else if (lastRow + rowOffset > 1048575) {
                    lastRow = (lastRow + rowOffset) - 1048575 - 1;
                } else {
                    lastRow += rowOffset;
                }
                sb.append(lastRow + 1);
            } else {
                if (firstRowAbsolute) {
                    sb.append("$");
                }
                sb.append(firstRow + 1);
                sb.append(':');
                sb.append('.');
                if (lastRowAbsolute) {
                    sb.append("$");
                }
                sb.append(lastRow + 1);
            }
        } else {
            if (firstColumnAbsolute) {
                sb.append("$");
            }
            CellsHelper.a(sb, firstColumn);
            sb.append(':');
            sb.append('.');
            if (lastColumnAbsolute) {
                sb.append("$");
            }
            CellsHelper.a(sb, lastColumn);
        }
        return StringBuilderUtil.asString(sb);
    }

    /**
     * Uses the same 12-byte layout and flag bits as formatRelativeArea but writes every part as
     * stored, with no offset shift and no wrap.
     */
    private String formatArea(byte[] data, int position, int rowOffset, int columnOffset) {
        int firstRow = ByteConverter.toInt32(data, position);
        int lastRow = ByteConverter.toInt32(data, position + 4);
        int firstColumn = CellRefCodec.readColumn(data, position + 8);
        int lastColumn = CellRefCodec.readColumn(data, position + 10);
        StringBuilder sb = new StringBuilder();
        boolean firstColumnAbsolute = true;
        boolean firstRowAbsolute = true;
        boolean lastColumnAbsolute = true;
        boolean lastRowAbsolute = true;
        if (((data[position + 9] & 255) & 128) != 0) {
            firstRowAbsolute = false;
        }
        if (((data[position + 9] & 255) & 64) != 0) {
            firstColumnAbsolute = false;
        }
        if (((data[position + 11] & 255) & 128) != 0) {
            lastRowAbsolute = false;
        }
        if (((data[position + 11] & 255) & 64) != 0) {
            lastColumnAbsolute = false;
        }
        // The same whole-row and whole-column tests as formatRelativeArea decide whether rows
        // only, columns only, or both are written.
        if (firstRow != 0 || lastRow != 1048575) {
            if (firstColumn != 0 || lastColumn != 16383) {
                if (firstRow == 0 && lastRow == 1048575) {
                    if (firstColumnAbsolute) {
                        sb.append("$");
                    }
                    CellsHelper.a(sb, firstColumn);
                    sb.append(':');
                    sb.append('.');
                    if (lastColumnAbsolute) {
                        sb.append('$');
                    }
                    CellsHelper.a(sb, lastColumn);
                } else {
                    // A bounded area writes, for each corner, the column text, then the 1-based
                    // row, each preceded by '$' when absolute. Example: stored rows 0 and 1 with
                    // both flag bytes set to 0xC0 give no '$' and row numbers 1 and 2.
                    if (firstColumnAbsolute) {
                        sb.append('$');
                    }
                    CellsHelper.a(sb, firstColumn);
                    if (firstRowAbsolute) {
                        sb.append('$');
                    }
                    sb.append(firstRow + 1);
                    sb.append(':');
                    sb.append('.');
                    if (lastColumnAbsolute) {
                        sb.append('$');
                    }
                    CellsHelper.a(sb, lastColumn);
                    if (lastRowAbsolute) {
                        sb.append('$');
                    }
                    sb.append(lastRow + 1);
                }
            } else {
                if (firstRowAbsolute) {
                    sb.append("$");
                }
                sb.append(firstRow + 1);
                sb.append(':');
                sb.append('.');
                if (lastRowAbsolute) {
                    sb.append("$");
                }
                sb.append(lastRow + 1);
            }
        } else {
            if (firstColumnAbsolute) {
                sb.append("$");
            }
            CellsHelper.a(sb, firstColumn);
            sb.append(':');
            sb.append('.');
            if (lastColumnAbsolute) {
                sb.append("$");
            }
            CellsHelper.a(sb, lastColumn);
        }
        return StringBuilderUtil.asString(sb);
    }

    /**
     * Formats a 6-byte cell (row at +0, column field at +4, flag byte at +5) with offsets applied.
     * CellRefCodec's relative readers receive the offset and the flag byte and return the row and
     * column to print.
     */
    private String formatRelativeCell(byte[] data, int position, int rowOffset, int columnOffset) {
        int row = CellRefCodec.readRelativeRow(data, position, rowOffset, data[position + 5]);
        int column = CellRefCodec.readRelativeColumn(data, position + 4, columnOffset, data[position + 5]);
        byte flags = data[position + 5];
        StringBuilder sb = new StringBuilder();
        // A clear 0x40 bit puts '$' before the column and a clear 0x80 bit puts '$' before the
        // row, so a flag byte of 0xC0 prints no '$' at all.
        if (((flags & 255) & 64) == 0) {
            sb.append('$');
        }
        CellsHelper.a(sb, column);
        if (((flags & 255) & 128) == 0) {
            sb.append('$');
        }
        // The row text comes from CellsHelper.rowIndexToName rather than the plain +1 used by the
        // area formatters.
        sb.append(CellsHelper.rowIndexToName(row));
        return StringBuilderUtil.asString(sb);
    }

    /**
     * Formats a 6-byte cell without offsets: a 32-bit row, a column field at +4 read by
     * CellRefCodec.readColumn, and a flag byte at +5 where 0x40 marks a relative column and 0x80 a
     * relative row. The four values are handed to CellsHelper.a for the text.
     */
    private String formatCell(byte[] data, int position) {
        int row = ByteConverter.toInt32(data, position);
        int column = CellRefCodec.readColumn(data, position + 4);
        boolean rowAbsolute = true;
        boolean columnAbsolute = true;
        byte flags = data[position + 5];
        if ((flags & 255 & 64) != 0) {
            columnAbsolute = false;
        }
        if ((flags & 255 & 128) != 0) {
            rowAbsolute = false;
        }
        return CellsHelper.a(row, column, rowAbsolute, columnAbsolute);
    }

    /**
     * Writes a call whose name is an earlier operand (id 255); the count byte at position includes
     * that name operand. Example: count 3 with stack [0, 4, 6] over "NAMEA1B1" inserts ';' at 6
     * and '(' at 4, drops entries 4 and 6 and appends ')'. The result is "NAME(A1;B1)" with stack
     * [0].
     */
    private void appendCustomFunction(byte[] data, int position, ArrayList stack) {
        int start;
        // One less than the count byte is the number of real arguments, because the name's own
        // entry sits below them.
        int argumentCount = (data[position] & 255) - 1;
        // Separators go in from the top entry downwards, so each insert lands above every offset
        // that is still to be read.
        for (int index = 1; index < argumentCount; index++) {
            this.builder.insert(((Integer) stack.get(stack.size() - index)).intValue(), ';');
        }
        int startIndex = stack.size() - argumentCount;
        // With a count byte of 1 there are no real arguments: startIndex equals the stack size, so
        // '(' goes at the current end and the pushed entry marks it, giving "NAME()".
        if (startIndex < stack.size()) {
            start = ((Integer) stack.get(startIndex)).intValue();
        } else {
            start = this.builder.length();
            ListUtil.add(stack, Integer.valueOf(start));
        }
        this.builder.insert(start, "(");
        // Drops the argument entries, so the name's entry, already at the start of the call,
        // stands for the result.
        if ((data[position] & 255) - 1 > 0) {
            ListUtil.removeRange(stack, stack.size() - (data[position] & 255) + 1, (data[position] & 255) - 1);
        }
        this.builder.append(")");
    }

    /**
     * Writes a variable-arity call from the count byte at position and the 16-bit id at position +
     * 1. Example: count 3 and id 4 with stack [0, 2, 4] over "A1B1C1" insert ';' at 4, then at 2,
     * and "SUM(" at 0. The two upper entries are dropped and ')' is appended, giving
     * "SUM(A1;B1;C1)" with stack [0].
     */
    private void appendVarArgFunction(byte[] data, int position, ArrayList stack) {
        int start;
        int functionId = ByteConverter.toInt16(data, position + 1);
        // Id 255 means the name is supplied by an operand, so the call is handed to
        // appendCustomFunction.
        if ((functionId & 65535) == 255) {
            appendCustomFunction(data, position, stack);
            return;
        }
        // Separators are inserted from the top entry downwards, so the lower offsets read later
        // are not shifted.
        for (int index = 1; index < (data[position] & 255); index++) {
            this.builder.insert(((Integer) stack.get(stack.size() - index)).intValue(), ';');
        }
        int startIndex = stack.size() - (data[position] & 255);
        // A count of 0 makes startIndex equal to the stack size; the call then begins at the
        // current end and pushes its own entry as the result.
        if (startIndex < stack.size()) {
            start = ((Integer) stack.get(startIndex)).intValue();
        } else {
            start = this.builder.length();
            ListUtil.add(stack, Integer.valueOf(start));
        }
        // The switch uses the 16-bit value as returned, while the 255 check and the FunctionInfo
        // lookup use it masked to unsigned.
        switch (functionId) {
            case 0:
                this.builder.insert(start, "COUNT(");
                break;
            case 1:
                this.builder.insert(start, "IF(");
                break;
            case 4:
                this.builder.insert(start, "SUM(");
                break;
            case 5:
                this.builder.insert(start, "AVERAGE(");
                break;
            case 6:
                this.builder.insert(start, "MIN(");
                break;
            case 7:
                this.builder.insert(start, "MAX(");
                break;
            case 8:
                this.builder.insert(start, "ROW(");
                break;
            case 9:
                this.builder.insert(start, "COLUMN(");
                break;
            case 11:
                this.builder.insert(start, "NPV(");
                break;
            case 12:
                this.builder.insert(start, "STDEV(");
                break;
            case 13:
                this.builder.insert(start, "DOLLAR(");
                break;
            case 14:
                this.builder.insert(start, "FIXED(");
                break;
            case 28:
                this.builder.insert(start, "LOOKUP(");
                break;
            case 29:
                this.builder.insert(start, "INDEX(");
                break;
            case 36:
                this.builder.insert(start, "AND(");
                break;
            case 37:
                this.builder.insert(start, "OR(");
                break;
            case 46:
                this.builder.insert(start, "VAR(");
                break;
            case 49:
                this.builder.insert(start, "LINEST(");
                break;
            case 50:
                this.builder.insert(start, "TREND(");
                break;
            case 51:
                this.builder.insert(start, "LOGEST(");
                break;
            case 52:
                this.builder.insert(start, "GROWTH(");
                break;
            case 56:
                this.builder.insert(start, "PV(");
                break;
            case 57:
                this.builder.insert(start, "FV(");
                break;
            case 59:
                this.builder.insert(start, "PMT(");
                break;
            case 62:
                this.builder.insert(start, "IRR(");
                break;
            case 64:
                this.builder.insert(start, "MATCH(");
                break;
            case 70:
                this.builder.insert(start, "WEEKDAY(");
                break;
            case 78:
                this.builder.insert(start, "OFFSET(");
                break;
            case 82:
                this.builder.insert(start, "SEARCH(");
                break;
            case 100:
                this.builder.insert(start, "CHOOSE(");
                break;
            case 101:
                this.builder.insert(start, "HLOOKUP(");
                break;
            case 102:
                this.builder.insert(start, "VLOOKUP(");
                break;
            case 109:
                this.builder.insert(start, "LOG(");
                break;
            case 115:
                this.builder.insert(start, "LEFT(");
                break;
            case 116:
                this.builder.insert(start, "RIGHT(");
                break;
            case 120:
                this.builder.insert(start, "SUBSTITUTE(");
                break;
            case 124:
                this.builder.insert(start, "FIND(");
                break;
            case 125:
                this.builder.insert(start, "CELL(");
                break;
            case 144:
                this.builder.insert(start, "DDB(");
                break;
            case 148:
                this.builder.insert(start, "INDIRECT(");
                break;
            case 169:
                this.builder.insert(start, "COUNTA(");
                break;
            case 183:
                this.builder.insert(start, "PRODUCT(");
                break;
            case 193:
                this.builder.insert(start, "STDEVP(");
                break;
            case 194:
                this.builder.insert(start, "VARP(");
                break;
            case 197:
                this.builder.insert(start, "TRUNC(");
                break;
            case 204:
                this.builder.insert(start, "DOLLAR(");
                break;
            case 216:
                this.builder.insert(start, "RANK(");
                break;
            case 219:
                this.builder.insert(start, "ADDRESS(");
                break;
            case 220:
                this.builder.insert(start, "DAYS360(");
                break;
            case 227:
                this.builder.insert(start, "MEDIAN(");
                break;
            case 228:
                this.builder.insert(start, "SUMPRODUCT(");
                break;
            case 269:
                this.builder.insert(start, "AVEDEV(");
                break;
            case 270:
                this.builder.insert(start, "BETADIST(");
                break;
            case 272:
                this.builder.insert(start, "BETAINV(");
                break;
            case 317:
                this.builder.insert(start, "PROB(");
                break;
            case 318:
                this.builder.insert(start, "DEVSQ(");
                break;
            case 319:
                this.builder.insert(start, "GEOMEAN(");
                break;
            case 320:
                this.builder.insert(start, "HARMEAN(");
                break;
            case 321:
                this.builder.insert(start, "SUMSQ(");
                break;
            case 322:
                this.builder.insert(start, "KURT(");
                break;
            case 323:
                this.builder.insert(start, "SKEW(");
                break;
            case 324:
                this.builder.insert(start, "ZTEST(");
                break;
            case 329:
                this.builder.insert(start, "PERCENTRANK(");
                break;
            case 330:
                this.builder.insert(start, "MODE(");
                break;
            case 336:
                this.builder.insert(start, "CONCATENATE(");
                break;
            case 344:
                this.builder.insert(start, "SUBTOTAL(");
                break;
            case 345:
                this.builder.insert(start, "SUMIF(");
                break;
            case 354:
                this.builder.insert(start, "ROMAN(");
                break;
            case 358:
                this.builder.insert(start, "GETPIVOTDATA(");
                break;
            case 359:
                this.builder.insert(start, "HYPERLINK(");
                break;
            case 361:
                this.builder.insert(start, "AVERAGEA(");
                break;
            case 363:
                this.builder.insert(start, "MINA(");
                break;
            case 364:
                this.builder.insert(start, "STDEVPA(");
                break;
            case 366:
                this.builder.insert(start, "STDEVA(");
                break;
            case 367:
                this.builder.insert(start, "VARA(");
                break;
            default:
                // Unlisted ids are looked up in FunctionInfo. When none is found, the method
                // returns before the name, the removal and the ')', so the separators already
                // inserted stay and the stack is unchanged.
                FunctionInfo info = FunctionInfo.find(functionId & 65535);
                if (info != null) {
                    this.builder.insert(start, info.name + "(");
                    break;
                } else {
                    return;
                }
        }
        // Drops every argument entry except the lowest, whose offset is where the name now begins,
        // so one entry stands for the whole call. With a count of 0 or 1, nothing is dropped.
        if ((data[position] & 255) - 1 > 0) {
            ListUtil.removeRange(stack, stack.size() - (data[position] & 255) + 1, (data[position] & 255) - 1);
        }
        // The closing parenthesis goes at the builder end, right after the last argument, which
        // was written last.
        this.builder.append(")");
    }

    /**
     * Writes a fixed-arity call from the 16-bit id at position. One-argument functions insert
     * "NAME(" at the top entry and keep it; no-argument functions push the current length and
     * append "NAME(". Calls with two to four arguments first check the stack depth and return
     * untouched when it is too small. They then insert ';' before each later argument and the name
     * before the first, leaving one entry at the first argument's start. The final ')' closes
     * every case that does not return early.
     */
    private void appendFunction(byte[] data, int position, ArrayList stack) {
        // The raw 16-bit value selects the case; only the default lookup masks it to unsigned.
        int functionId = ByteConverter.toInt16(data, position);
        switch (functionId) {
            // One argument: "A1" with stack [0] becomes "ISNA(A1" here and "ISNA(A1)" after the
            // final append, and the entry stays at 0. Like every one-argument case, this needs at
            // least one entry on the stack.
            case 2: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "ISNA(");
                break;
            }
            case 3: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "ISERROR(");
                break;
            }
            // No arguments: nothing is consumed, the new entry is the result, and the final ')'
            // completes "NA()".
            case 10:
                ListUtil.add(stack, Integer.valueOf(this.builder.length()));
                this.builder.append("NA(");
                break;
            case 15: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "SIN(");
                break;
            }
            case 16: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "COS(");
                break;
            }
            case 17: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "TAN(");
                break;
            }
            case 18: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "ATAN(");
                break;
            }
            case 19:
                ListUtil.add(stack, Integer.valueOf(this.builder.length()));
                this.builder.append("PI(");
                break;
            case 20: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "SQRT(");
                break;
            }
            case 21: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "EXP(");
                break;
            }
            case 22: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "LN(");
                break;
            }
            case 23: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "LOG10(");
                break;
            }
            case 24: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "ABS(");
                break;
            }
            case 25: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "INT(");
                break;
            }
            case 26: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "SIGN(");
                break;
            }
            // Two arguments: "A12" with stack [0, 2] gets ';' at 2 and "ROUND(" at 0. After the
            // pop and the final ')', it reads "ROUND(A1;2)" with stack [0].
            case 27: {
                // With fewer than two entries, the method returns before any insert, so neither
                // the name nor the ')' is written.
                if (stack.size() >= 2) {
                    int last = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(last, ';');
                    int first = ((Integer) stack.get(stack.size() - 2)).intValue();
                    this.builder.insert(first, "ROUND(");
                    stack.remove(stack.size() - 1);
                    if (stack.size() > 0) {
                        // After the pop, the top entry already equals first, so this set leaves
                        // the value as it is.
                        stack.set(stack.size() - 1, first);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 30: {
                if (stack.size() >= 2) {
                    int last = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(last, ';');
                    int first = ((Integer) stack.get(stack.size() - 2)).intValue();
                    this.builder.insert(first, "REPT(");
                    stack.remove(stack.size() - 1);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, first);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            // Three arguments: separators go in at the top entry, then at the one below it.
            // Example: "A1B1C1" with stack [0, 2, 4] becomes "MID(A1;B1;C1)" with stack [0].
            case 31: {
                if (stack.size() >= 3) {
                    for (int index = 1; index < 3; index++) {
                        this.builder.insert(((Integer) stack.get(stack.size() - index)).intValue(), ';');
                    }
                    int start = ((Integer) stack.get(stack.size() - 3)).intValue();
                    this.builder.insert(start, "MID(");
                    // Drops the two upper entries, leaving the first argument's entry, which
                    // already holds start.
                    ListUtil.removeRange(stack, stack.size() - 2, 2);
                    break;
                } else {
                    return;
                }
            }
            case 32: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "LEN(");
                break;
            }
            case 33: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "VALUE(");
                break;
            }
            case 34:
                ListUtil.add(stack, Integer.valueOf(this.builder.length()));
                this.builder.append("TRUE(");
                break;
            case 35:
                ListUtil.add(stack, Integer.valueOf(this.builder.length()));
                this.builder.append("FALSE(");
                break;
            case 38: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "NOT(");
                break;
            }
            case 39: {
                if (stack.size() >= 2) {
                    int last = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(last, ';');
                    int first = ((Integer) stack.get(stack.size() - 2)).intValue();
                    this.builder.insert(first, "MOD(");
                    // This removal drops the first argument's entry rather than the second. The
                    // entry left on top holds the second argument's offset until the set below
                    // replaces it with first.
                    ListUtil.removeRange(stack, stack.size() - 2, 1);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, first);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 40: {
                if (stack.size() >= 3) {
                    for (int index = 1; index < 3; index++) {
                        this.builder.insert(((Integer) stack.get(stack.size() - index)).intValue(), ';');
                    }
                    int start = ((Integer) stack.get(stack.size() - 3)).intValue();
                    this.builder.insert(start, "DCOUNT(");
                    // The removal starts one position lower than in MID: the first and second
                    // entries go, and the third's entry is left on top. That entry is then
                    // overwritten with start, so the final stack matches the MID case.
                    ListUtil.removeRange(stack, stack.size() - 3, 2);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, start);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 41: {
                if (stack.size() >= 3) {
                    for (int index = 1; index < 3; index++) {
                        this.builder.insert(((Integer) stack.get(stack.size() - index)).intValue(), ';');
                    }
                    int start = ((Integer) stack.get(stack.size() - 3)).intValue();
                    this.builder.insert(start, "DSUM(");
                    ListUtil.removeRange(stack, stack.size() - 3, 2);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, start);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 42: {
                if (stack.size() >= 3) {
                    for (int index = 1; index < 3; index++) {
                        this.builder.insert(((Integer) stack.get(stack.size() - index)).intValue(), ';');
                    }
                    int start = ((Integer) stack.get(stack.size() - 3)).intValue();
                    this.builder.insert(start, "DAVERAGE(");
                    ListUtil.removeRange(stack, stack.size() - 3, 2);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, start);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 43: {
                if (stack.size() >= 3) {
                    for (int index = 1; index < 3; index++) {
                        this.builder.insert(((Integer) stack.get(stack.size() - index)).intValue(), ';');
                    }
                    int start = ((Integer) stack.get(stack.size() - 3)).intValue();
                    this.builder.insert(start, "DMIN(");
                    ListUtil.removeRange(stack, stack.size() - 2, 2);
                    break;
                } else {
                    return;
                }
            }
            case 44: {
                if (stack.size() >= 3) {
                    for (int index = 1; index < 3; index++) {
                        this.builder.insert(((Integer) stack.get(stack.size() - index)).intValue(), ';');
                    }
                    int start = ((Integer) stack.get(stack.size() - 3)).intValue();
                    this.builder.insert(start, "DMAX(");
                    ListUtil.removeRange(stack, stack.size() - 2, 2);
                    // At least one entry remains after two of three are dropped, so this branch
                    // runs and rewrites the top entry with start, which it already holds.
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, start);
                        break;
                    } else {
                        ListUtil.add(stack, Integer.valueOf(start));
                        break;
                    }
                } else {
                    return;
                }
            }
            case 45: {
                if (stack.size() >= 3) {
                    for (int index = 1; index < 3; index++) {
                        this.builder.insert(((Integer) stack.get(stack.size() - index)).intValue(), ';');
                    }
                    int start = ((Integer) stack.get(stack.size() - 3)).intValue();
                    this.builder.insert(start, "DSTDEV(");
                    ListUtil.removeRange(stack, stack.size() - 3, 2);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, start);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 47: {
                if (stack.size() >= 3) {
                    for (int index = 1; index < 3; index++) {
                        this.builder.insert(((Integer) stack.get(stack.size() - index)).intValue(), ';');
                    }
                    int start = ((Integer) stack.get(stack.size() - 3)).intValue();
                    this.builder.insert(start, "DVAR(");
                    ListUtil.removeRange(stack, stack.size() - 3, 2);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, start);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 48: {
                if (stack.size() >= 2) {
                    int last = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(last, ';');
                    int first = ((Integer) stack.get(stack.size() - 2)).intValue();
                    this.builder.insert(first, "TEXT(");
                    stack.remove(stack.size() - 1);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, first);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            // No-argument call, as with NA(): only a new entry is pushed before the name.
            case 63:
                ListUtil.add(stack, Integer.valueOf(this.builder.length()));
                this.builder.append("RAND(");
                break;
            case 65: {
                if (stack.size() >= 3) {
                    for (int index = 1; index < 3; index++) {
                        this.builder.insert(((Integer) stack.get(stack.size() - index)).intValue(), ';');
                    }
                    int start = ((Integer) stack.get(stack.size() - 3)).intValue();
                    this.builder.insert(start, "DATE(");
                    ListUtil.removeRange(stack, stack.size() - 2, 2);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, start);
                        break;
                    } else {
                        ListUtil.add(stack, Integer.valueOf(start));
                        break;
                    }
                } else {
                    return;
                }
            }
            // Same removal as DCOUNT: the first two entries go and the remaining top entry is
            // reset to start.
            case 66: {
                if (stack.size() >= 3) {
                    for (int index = 1; index < 3; index++) {
                        this.builder.insert(((Integer) stack.get(stack.size() - index)).intValue(), ';');
                    }
                    int start = ((Integer) stack.get(stack.size() - 3)).intValue();
                    this.builder.insert(start, "TIME(");
                    ListUtil.removeRange(stack, stack.size() - 3, 2);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, start);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 67: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "DAY(");
                break;
            }
            case 68: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "MONTH(");
                break;
            }
            case 69: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "YEAR(");
                break;
            }
            case 71: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "HOUR(");
                break;
            }
            case 72: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "MINUTE(");
                break;
            }
            case 73: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "SECOND(");
                break;
            }
            case 74:
                ListUtil.add(stack, Integer.valueOf(this.builder.length()));
                this.builder.append("NOW(");
                break;
            case 75: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "AREAS(");
                break;
            }
            case 76: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "ROWS(");
                break;
            }
            case 77: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "COLUMNS(");
                break;
            }
            case 83: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "TRANSPOSE(");
                break;
            }
            case 97: {
                if (stack.size() >= 2) {
                    int last = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(last, ';');
                    int first = ((Integer) stack.get(stack.size() - 2)).intValue();
                    this.builder.insert(first, "ATAN2(");
                    stack.remove(stack.size() - 1);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, first);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 98: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "ASIN(");
                break;
            }
            case 99: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "ACOS(");
                break;
            }
            case 105: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "ISREF(");
                break;
            }
            case 111: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "CHAR(");
                break;
            }
            case 112: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "LOWER(");
                break;
            }
            case 113: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "UPPER(");
                break;
            }
            case 114: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "PROPER(");
                break;
            }
            case 117: {
                if (stack.size() >= 2) {
                    int last = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(last, ';');
                    int first = ((Integer) stack.get(stack.size() - 2)).intValue();
                    this.builder.insert(first, "EXACT(");
                    stack.remove(stack.size() - 1);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, first);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 118: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "TRIM(");
                break;
            }
            // Four arguments: separators go in at the top three entries, highest first. Example:
            // "A1B1C1D1" with stack [0, 2, 4, 6] becomes "REPLACE(A1;B1;C1;D1)" with stack [0].
            case 119: {
                if (stack.size() >= 4) {
                    for (int index = 1; index < 4; index++) {
                        this.builder.insert(((Integer) stack.get(stack.size() - index)).intValue(), ';');
                    }
                    int start = ((Integer) stack.get(stack.size() - 4)).intValue();
                    this.builder.insert(start, "REPLACE(");
                    // Drops the three upper entries and keeps the first argument's, so the call
                    // counts as one operand.
                    ListUtil.removeRange(stack, stack.size() - 3, 3);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, start);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 121: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "CODE(");
                break;
            }
            case 127: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "ISTEXT(");
                break;
            }
            case 128: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "ISNUMBER(");
                break;
            }
            case 129: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "ISBLANK(");
                break;
            }
            case 130: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "T(");
                break;
            }
            case 131: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "N(");
                break;
            }
            case 140: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "DATEVALUE(");
                break;
            }
            case 141: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "TIMEVALUE(");
                break;
            }
            case 142: {
                if (stack.size() >= 3) {
                    for (int index = 1; index < 3; index++) {
                        this.builder.insert(((Integer) stack.get(stack.size() - index)).intValue(), ';');
                    }
                    int start = ((Integer) stack.get(stack.size() - 3)).intValue();
                    this.builder.insert(start, "SLN(");
                    ListUtil.removeRange(stack, stack.size() - 2, 2);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, start);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 143: {
                if (stack.size() >= 4) {
                    for (int index = 1; index < 4; index++) {
                        this.builder.insert(((Integer) stack.get(stack.size() - index)).intValue(), ';');
                    }
                    int start = ((Integer) stack.get(stack.size() - 4)).intValue();
                    this.builder.insert(start, "SYD(");
                    ListUtil.removeRange(stack, stack.size() - 3, 3);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, start);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 163: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "MDETERM(");
                break;
            }
            case 164: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "MINVERSE(");
                break;
            }
            case 165: {
                if (stack.size() >= 2) {
                    int last = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(last, ';');
                    int first = ((Integer) stack.get(stack.size() - 2)).intValue();
                    this.builder.insert(first, "MMULT(");
                    stack.remove(stack.size() - 1);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, first);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 184: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "FACT(");
                break;
            }
            case 189: {
                if (stack.size() >= 3) {
                    for (int index = 1; index < 3; index++) {
                        this.builder.insert(((Integer) stack.get(stack.size() - index)).intValue(), ';');
                    }
                    int start = ((Integer) stack.get(stack.size() - 3)).intValue();
                    this.builder.insert(start, "DPRODUCT(");
                    ListUtil.removeRange(stack, stack.size() - 3, 2);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, start);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 190: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "ISNONTEXT(");
                break;
            }
            case 195: {
                if (stack.size() >= 3) {
                    for (int index = 1; index < 3; index++) {
                        this.builder.insert(((Integer) stack.get(stack.size() - index)).intValue(), ';');
                    }
                    int start = ((Integer) stack.get(stack.size() - 3)).intValue();
                    this.builder.insert(start, "DSTDEVP(");
                    ListUtil.removeRange(stack, stack.size() - 3, 2);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, start);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 196: {
                if (stack.size() >= 3) {
                    for (int index = 1; index < 3; index++) {
                        this.builder.insert(((Integer) stack.get(stack.size() - index)).intValue(), ';');
                    }
                    int start = ((Integer) stack.get(stack.size() - 3)).intValue();
                    this.builder.insert(start, "DVARP(");
                    ListUtil.removeRange(stack, stack.size() - 3, 2);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, start);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 198: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "ISLOGICAL(");
                break;
            }
            case 199: {
                if (stack.size() >= 3) {
                    for (int index = 1; index < 3; index++) {
                        this.builder.insert(((Integer) stack.get(stack.size() - index)).intValue(), ';');
                    }
                    int start = ((Integer) stack.get(stack.size() - 3)).intValue();
                    this.builder.insert(start, "DCOUNTA(");
                    ListUtil.removeRange(stack, stack.size() - 3, 2);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, start);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 212: {
                if (stack.size() >= 2) {
                    int last = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(last, ';');
                    int first = ((Integer) stack.get(stack.size() - 2)).intValue();
                    this.builder.insert(first, "ROUNDUP(");
                    stack.remove(stack.size() - 1);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, first);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 213: {
                if (stack.size() >= 2) {
                    int last = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(last, ';');
                    int first = ((Integer) stack.get(stack.size() - 2)).intValue();
                    this.builder.insert(first, "ROUNDDOWN(");
                    stack.remove(stack.size() - 1);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, first);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 214: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "ASC(");
                break;
            }
            case 215: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "WIDECHAR(");
                break;
            }
            // Same effect as the other no-argument cases: the length is read before the append and
            // pushed after it, so the entry points at the first letter of the name.
            case 221: {
                int length = this.builder.length();
                this.builder.append("TODAY(");
                ListUtil.add(stack, Integer.valueOf(length));
                break;
            }
            case 229: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "SINH(");
                break;
            }
            case 230: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "COSH(");
                break;
            }
            case 231: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "TANH(");
                break;
            }
            case 232: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "ASINH(");
                break;
            }
            case 233: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "ACOSH(");
                break;
            }
            case 234: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "ATANH(");
                break;
            }
            case 235: {
                if (stack.size() >= 3) {
                    for (int index = 1; index < 3; index++) {
                        this.builder.insert(((Integer) stack.get(stack.size() - index)).intValue(), ';');
                    }
                    int start = ((Integer) stack.get(stack.size() - 3)).intValue();
                    this.builder.insert(start, "DGET(");
                    ListUtil.removeRange(stack, stack.size() - 3, 2);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, start);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            // Two arguments without the set step: the pop alone leaves the first argument's entry,
            // which holds first, on top.
            case 252: {
                if (stack.size() >= 2) {
                    int last = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(last, ';');
                    int first = ((Integer) stack.get(stack.size() - 2)).intValue();
                    this.builder.insert(first, "FREQUENCY(");
                    stack.remove(stack.size() - 1);
                    break;
                } else {
                    return;
                }
            }
            case 273: {
                if (stack.size() >= 4) {
                    for (int index = 1; index < 4; index++) {
                        this.builder.insert(((Integer) stack.get(stack.size() - index)).intValue(), ';');
                    }
                    int start = ((Integer) stack.get(stack.size() - 4)).intValue();
                    this.builder.insert(start, "BINOMDIST(");
                    ListUtil.removeRange(stack, stack.size() - 3, 3);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, start);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 274: {
                if (stack.size() >= 2) {
                    int last = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(last, ';');
                    int first = ((Integer) stack.get(stack.size() - 2)).intValue();
                    this.builder.insert(first, "CHIDIST(");
                    stack.remove(stack.size() - 1);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, first);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 275: {
                if (stack.size() >= 2) {
                    int last = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(last, ';');
                    int first = ((Integer) stack.get(stack.size() - 2)).intValue();
                    this.builder.insert(first, "CHIINV(");
                    stack.remove(stack.size() - 1);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, first);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 276: {
                if (stack.size() >= 2) {
                    int last = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(last, ';');
                    int first = ((Integer) stack.get(stack.size() - 2)).intValue();
                    this.builder.insert(first, "COMBIN(");
                    stack.remove(stack.size() - 1);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, first);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 277: {
                if (stack.size() >= 3) {
                    for (int index = 1; index < 3; index++) {
                        this.builder.insert(((Integer) stack.get(stack.size() - index)).intValue(), ';');
                    }
                    int start = ((Integer) stack.get(stack.size() - 3)).intValue();
                    this.builder.insert(start, "CONFIDENCE(");
                    ListUtil.removeRange(stack, stack.size() - 2, 2);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, start);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 278: {
                if (stack.size() >= 3) {
                    for (int index = 1; index < 3; index++) {
                        this.builder.insert(((Integer) stack.get(stack.size() - index)).intValue(), ';');
                    }
                    int start = ((Integer) stack.get(stack.size() - 3)).intValue();
                    this.builder.insert(start, "CRITBINOM(");
                    ListUtil.removeRange(stack, stack.size() - 2, 2);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, start);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 279: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "EVEN(");
                break;
            }
            case 280: {
                if (stack.size() >= 3) {
                    for (int index = 1; index < 3; index++) {
                        this.builder.insert(((Integer) stack.get(stack.size() - index)).intValue(), ';');
                    }
                    int start = ((Integer) stack.get(stack.size() - 3)).intValue();
                    this.builder.insert(start, "EXPONDIST(");
                    ListUtil.removeRange(stack, stack.size() - 2, 2);
                    break;
                } else {
                    return;
                }
            }
            case 281: {
                if (stack.size() >= 3) {
                    for (int index = 1; index < 3; index++) {
                        this.builder.insert(((Integer) stack.get(stack.size() - index)).intValue(), ';');
                    }
                    int start = ((Integer) stack.get(stack.size() - 3)).intValue();
                    this.builder.insert(start, "FDIST(");
                    ListUtil.removeRange(stack, stack.size() - 2, 2);
                    break;
                } else {
                    return;
                }
            }
            case 282: {
                if (stack.size() >= 3) {
                    for (int index = 1; index < 3; index++) {
                        this.builder.insert(((Integer) stack.get(stack.size() - index)).intValue(), ';');
                    }
                    int start = ((Integer) stack.get(stack.size() - 3)).intValue();
                    this.builder.insert(start, "FINV(");
                    ListUtil.removeRange(stack, stack.size() - 2, 2);
                    break;
                } else {
                    return;
                }
            }
            case 283: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "FISHER(");
                break;
            }
            case 284: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "FISHERINV(");
                break;
            }
            case 285: {
                if (stack.size() >= 2) {
                    int last = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(last, ';');
                    int first = ((Integer) stack.get(stack.size() - 2)).intValue();
                    this.builder.insert(first, "FLOOR(");
                    stack.remove(stack.size() - 1);
                    break;
                } else {
                    return;
                }
            }
            // Four arguments without the set step: once the three upper entries are dropped, the
            // first argument's entry is already on top.
            case 286: {
                if (stack.size() >= 4) {
                    for (int index = 1; index < 4; index++) {
                        this.builder.insert(((Integer) stack.get(stack.size() - index)).intValue(), ';');
                    }
                    int start = ((Integer) stack.get(stack.size() - 4)).intValue();
                    this.builder.insert(start, "GAMMADIST(");
                    ListUtil.removeRange(stack, stack.size() - 3, 3);
                    break;
                } else {
                    return;
                }
            }
            case 287: {
                if (stack.size() >= 3) {
                    for (int index = 1; index < 3; index++) {
                        this.builder.insert(((Integer) stack.get(stack.size() - index)).intValue(), ';');
                    }
                    int start = ((Integer) stack.get(stack.size() - 3)).intValue();
                    this.builder.insert(start, "GAMMAINV(");
                    ListUtil.removeRange(stack, stack.size() - 2, 2);
                    break;
                } else {
                    return;
                }
            }
            case 288: {
                if (stack.size() >= 2) {
                    int last = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(last, ';');
                    int first = ((Integer) stack.get(stack.size() - 2)).intValue();
                    this.builder.insert(first, "CEILING(");
                    stack.remove(stack.size() - 1);
                    break;
                } else {
                    return;
                }
            }
            case 289: {
                if (stack.size() >= 4) {
                    for (int index = 1; index < 4; index++) {
                        this.builder.insert(((Integer) stack.get(stack.size() - index)).intValue(), ';');
                    }
                    int start = ((Integer) stack.get(stack.size() - 4)).intValue();
                    this.builder.insert(start, "HYPGEOMDIST(");
                    ListUtil.removeRange(stack, stack.size() - 3, 3);
                    break;
                } else {
                    return;
                }
            }
            case 290: {
                if (stack.size() >= 3) {
                    for (int index = 1; index < 3; index++) {
                        this.builder.insert(((Integer) stack.get(stack.size() - index)).intValue(), ';');
                    }
                    int start = ((Integer) stack.get(stack.size() - 3)).intValue();
                    this.builder.insert(start, "LOGNORMDIST(");
                    ListUtil.removeRange(stack, stack.size() - 2, 2);
                    break;
                } else {
                    return;
                }
            }
            case 291: {
                if (stack.size() >= 3) {
                    for (int index = 1; index < 3; index++) {
                        this.builder.insert(((Integer) stack.get(stack.size() - index)).intValue(), ';');
                    }
                    int start = ((Integer) stack.get(stack.size() - 3)).intValue();
                    this.builder.insert(start, "LOGINV(");
                    ListUtil.removeRange(stack, stack.size() - 2, 2);
                    break;
                } else {
                    return;
                }
            }
            case 292: {
                if (stack.size() >= 3) {
                    for (int index = 1; index < 3; index++) {
                        this.builder.insert(((Integer) stack.get(stack.size() - index)).intValue(), ';');
                    }
                    int start = ((Integer) stack.get(stack.size() - 3)).intValue();
                    this.builder.insert(start, "NEGBINOMDIST(");
                    ListUtil.removeRange(stack, stack.size() - 2, 2);
                    break;
                } else {
                    return;
                }
            }
            case 293: {
                if (stack.size() >= 4) {
                    for (int index = 1; index < 4; index++) {
                        this.builder.insert(((Integer) stack.get(stack.size() - index)).intValue(), ';');
                    }
                    int start = ((Integer) stack.get(stack.size() - 4)).intValue();
                    this.builder.insert(start, "NORMDIST(");
                    ListUtil.removeRange(stack, stack.size() - 3, 3);
                    break;
                } else {
                    return;
                }
            }
            case 294: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "NORMSDIST(");
                break;
            }
            case 295: {
                if (stack.size() >= 3) {
                    for (int index = 1; index < 3; index++) {
                        this.builder.insert(((Integer) stack.get(stack.size() - index)).intValue(), ';');
                    }
                    int start = ((Integer) stack.get(stack.size() - 3)).intValue();
                    this.builder.insert(start, "NORMINV(");
                    ListUtil.removeRange(stack, stack.size() - 2, 2);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, start);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 296: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "NORMSINV(");
                break;
            }
            case 297: {
                if (stack.size() >= 3) {
                    for (int index = 1; index < 3; index++) {
                        this.builder.insert(((Integer) stack.get(stack.size() - index)).intValue(), ';');
                    }
                    int start = ((Integer) stack.get(stack.size() - 3)).intValue();
                    this.builder.insert(start, "STANDARDIZE(");
                    ListUtil.removeRange(stack, stack.size() - 2, 2);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, start);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 298: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "ODD(");
                break;
            }
            case 299: {
                if (stack.size() >= 2) {
                    int last = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(last, ';');
                    int first = ((Integer) stack.get(stack.size() - 2)).intValue();
                    this.builder.insert(first, "PERMUT(");
                    stack.remove(stack.size() - 1);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, first);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 300: {
                if (stack.size() >= 3) {
                    for (int index = 1; index < 3; index++) {
                        this.builder.insert(((Integer) stack.get(stack.size() - index)).intValue(), ';');
                    }
                    int start = ((Integer) stack.get(stack.size() - 3)).intValue();
                    this.builder.insert(start, "POISSON(");
                    ListUtil.removeRange(stack, stack.size() - 2, 2);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, start);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 301: {
                if (stack.size() >= 3) {
                    for (int index = 1; index < 3; index++) {
                        this.builder.insert(((Integer) stack.get(stack.size() - index)).intValue(), ';');
                    }
                    int start = ((Integer) stack.get(stack.size() - 3)).intValue();
                    this.builder.insert(start, "TDIST(");
                    ListUtil.removeRange(stack, stack.size() - 2, 2);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, start);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 302: {
                if (stack.size() >= 4) {
                    for (int index = 1; index < 4; index++) {
                        this.builder.insert(((Integer) stack.get(stack.size() - index)).intValue(), ';');
                    }
                    int start = ((Integer) stack.get(stack.size() - 4)).intValue();
                    this.builder.insert(start, "WEIBULL(");
                    ListUtil.removeRange(stack, stack.size() - 3, 3);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, start);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 303: {
                if (stack.size() >= 2) {
                    int last = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(last, ';');
                    int first = ((Integer) stack.get(stack.size() - 2)).intValue();
                    this.builder.insert(first, "SUMXMY2(");
                    stack.remove(stack.size() - 1);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, first);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 304: {
                if (stack.size() >= 2) {
                    int last = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(last, ';');
                    int first = ((Integer) stack.get(stack.size() - 2)).intValue();
                    this.builder.insert(first, "SUMX2MY2(");
                    stack.remove(stack.size() - 1);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, first);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 305: {
                if (stack.size() >= 2) {
                    int last = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(last, ';');
                    int first = ((Integer) stack.get(stack.size() - 2)).intValue();
                    this.builder.insert(first, "SUMX2PY2(");
                    stack.remove(stack.size() - 1);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, first);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 306: {
                if (stack.size() >= 2) {
                    int last = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(last, ';');
                    int first = ((Integer) stack.get(stack.size() - 2)).intValue();
                    this.builder.insert(first, "CHITEST(");
                    stack.remove(stack.size() - 1);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, first);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 307: {
                if (stack.size() >= 2) {
                    int last = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(last, ';');
                    int first = ((Integer) stack.get(stack.size() - 2)).intValue();
                    this.builder.insert(first, "CORREL(");
                    stack.remove(stack.size() - 1);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, first);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 308: {
                if (stack.size() >= 2) {
                    int last = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(last, ';');
                    int first = ((Integer) stack.get(stack.size() - 2)).intValue();
                    this.builder.insert(first, "COVAR(");
                    stack.remove(stack.size() - 1);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, first);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 309: {
                if (stack.size() >= 3) {
                    for (int index = 1; index < 3; index++) {
                        this.builder.insert(((Integer) stack.get(stack.size() - index)).intValue(), ';');
                    }
                    int start = ((Integer) stack.get(stack.size() - 3)).intValue();
                    this.builder.insert(start, "FORECAST(");
                    ListUtil.removeRange(stack, stack.size() - 2, 2);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, start);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 310: {
                if (stack.size() >= 2) {
                    int last = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(last, ';');
                    int first = ((Integer) stack.get(stack.size() - 2)).intValue();
                    this.builder.insert(first, "FTEST(");
                    stack.remove(stack.size() - 1);
                    break;
                } else {
                    return;
                }
            }
            case 311: {
                if (stack.size() >= 2) {
                    int last = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(last, ';');
                    int first = ((Integer) stack.get(stack.size() - 2)).intValue();
                    this.builder.insert(first, "INTERCEPT(");
                    stack.remove(stack.size() - 1);
                    break;
                } else {
                    return;
                }
            }
            case 312: {
                if (stack.size() >= 2) {
                    int last = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(last, ';');
                    int first = ((Integer) stack.get(stack.size() - 2)).intValue();
                    this.builder.insert(first, "PEARSON(");
                    stack.remove(stack.size() - 1);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, first);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 313: {
                if (stack.size() >= 2) {
                    int last = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(last, ';');
                    int first = ((Integer) stack.get(stack.size() - 2)).intValue();
                    this.builder.insert(first, "RSQ(");
                    stack.remove(stack.size() - 1);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, first);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 314: {
                if (stack.size() >= 2) {
                    int last = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(last, ';');
                    int first = ((Integer) stack.get(stack.size() - 2)).intValue();
                    this.builder.insert(first, "STEYX(");
                    stack.remove(stack.size() - 1);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, first);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 315: {
                if (stack.size() >= 2) {
                    int last = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(last, ';');
                    int first = ((Integer) stack.get(stack.size() - 2)).intValue();
                    this.builder.insert(first, "SLOPE(");
                    stack.remove(stack.size() - 1);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, first);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            // Four arguments with a set step, which rewrites the top entry with the start value it
            // already holds after the drop.
            case 316: {
                if (stack.size() >= 4) {
                    for (int index = 1; index < 4; index++) {
                        this.builder.insert(((Integer) stack.get(stack.size() - index)).intValue(), ';');
                    }
                    int start = ((Integer) stack.get(stack.size() - 4)).intValue();
                    this.builder.insert(start, "TTEST(");
                    ListUtil.removeRange(stack, stack.size() - 3, 3);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, start);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 325: {
                if (stack.size() >= 2) {
                    int last = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(last, ';');
                    int first = ((Integer) stack.get(stack.size() - 2)).intValue();
                    this.builder.insert(first, "LARGE(");
                    stack.remove(stack.size() - 1);
                    break;
                } else {
                    return;
                }
            }
            case 326: {
                if (stack.size() >= 2) {
                    int last = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(last, ';');
                    int first = ((Integer) stack.get(stack.size() - 2)).intValue();
                    this.builder.insert(first, "SMALL(");
                    stack.remove(stack.size() - 1);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, first);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 327: {
                if (stack.size() >= 2) {
                    int last = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(last, ';');
                    int first = ((Integer) stack.get(stack.size() - 2)).intValue();
                    this.builder.insert(first, "QUARTILE(");
                    stack.remove(stack.size() - 1);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, first);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 328: {
                if (stack.size() >= 2) {
                    int last = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(last, ';');
                    int first = ((Integer) stack.get(stack.size() - 2)).intValue();
                    this.builder.insert(first, "PERCENTILE(");
                    stack.remove(stack.size() - 1);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, first);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 331: {
                if (stack.size() >= 2) {
                    int last = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(last, ';');
                    int first = ((Integer) stack.get(stack.size() - 2)).intValue();
                    this.builder.insert(first, "TRIMMEAN(");
                    stack.remove(stack.size() - 1);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, first);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 332: {
                if (stack.size() >= 2) {
                    int last = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(last, ';');
                    int first = ((Integer) stack.get(stack.size() - 2)).intValue();
                    this.builder.insert(first, "TINV(");
                    stack.remove(stack.size() - 1);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, first);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 337: {
                if (stack.size() >= 2) {
                    int last = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(last, ';');
                    int first = ((Integer) stack.get(stack.size() - 2)).intValue();
                    this.builder.insert(first, "POWER(");
                    stack.remove(stack.size() - 1);
                    break;
                } else {
                    return;
                }
            }
            case 342: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "RADIANS(");
                break;
            }
            case 343: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "DEGREES(");
                break;
            }
            case 346: {
                if (stack.size() >= 2) {
                    int last = ((Integer) stack.get(stack.size() - 1)).intValue();
                    this.builder.insert(last, ';');
                    int first = ((Integer) stack.get(stack.size() - 2)).intValue();
                    this.builder.insert(first, "COUNTIF(");
                    stack.remove(stack.size() - 1);
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, first);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
            case 347: {
                int operand = ((Integer) stack.get(stack.size() - 1)).intValue();
                this.builder.insert(operand, "COUNTBLANK(");
                break;
            }
            // Ids not listed use FunctionInfo for the name and the argument count, with the count
            // masked to 0..255. Unknown ids return before anything is written.
            default: {
                FunctionInfo info = FunctionInfo.find(functionId & 65535);
                if (info != null) {
                    // When there are too few entries for the declared count, the method returns
                    // with the builder and the stack unchanged.
                    if (stack.size() < (info.argumentCount & 255)) {
                        return;
                    }
                    // Same separator, name and removal steps as the listed cases, driven by the
                    // declared count. Example: count 2 with "A1B1" at [0, 2] gives the name, then
                    // "(A1;B1)", and stack [0].
                    for (int index = 1; index < (info.argumentCount & 255); index++) {
                        this.builder.insert(((Integer) stack.get(stack.size() - index)).intValue(), ';');
                    }
                    int start = ((Integer) stack.get(stack.size() - (info.argumentCount & 255))).intValue();
                    this.builder.insert(start, info.name + "(");
                    // A one-argument function removes nothing, since its single entry already
                    // holds start.
                    if ((info.argumentCount & 255) > 1) {
                        ListUtil.removeRange(stack, stack.size() - (info.argumentCount & 255) + 1, (info.argumentCount & 255) - 1);
                    }
                    if (stack.size() > 0) {
                        stack.set(stack.size() - 1, start);
                        break;
                    }
                } else {
                    return;
                }
                break;
            }
        }
        // Closes the call opened above. The early returns skip this line, so no ')' is written for
        // a call that was never opened.
        this.builder.append(")");
    }
}
