package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.core.office.cells.runtime.system.ByteConverter;
import com.belvovio.signature.internal.core.office.cells.runtime.system.StringBuilderUtil;
import com.belvovio.signature.internal.core.office.cells.runtime.system.StringUtil;

class FormulaReference
{
    ExternalFormulaRef source;
    boolean valid;
    boolean hasTarget;
    String sheetName;
    String label;
    String workbookName;
    String address;
    CellArea area;
    String relationType;
    
    int size() {
        int length = 4;
        if (this.valid) {
            length += 6;
        }
        else if (this.address != null) {
            length += 3 + this.address.length();
            if (!CompressedStringReader.isCompressed(this.address)) {
                length += this.address.length();
            }
        }
        length += 2;
        if (this.sheetName != null) {
            length += 1 + this.sheetName.length() + 1;
            if (!CompressedStringReader.isCompressed(this.sheetName)) {
                length += this.sheetName.length() + 1;
            }
        }
        return length;
    }
    
    int writeRecord(final byte[] array, int offset) {
        final int start = offset;
        if (!this.valid) {
            offset += this.writeInternalRef(array, offset);
        }
        else {
            offset += this.writeExternalRef(array, offset);
        }
        return offset - start;
    }
    
    // Record 81: cell range followed by the sheet name
    int writeExternalRef(final byte[] array, final int start) {
        array[start] = 81;
        array[start + 1] = 0;
        final int areaOffset = start + 4;
        System.arraycopy(ByteConverter.toBytes(this.area.StartRow), 0, array, areaOffset, 2);
        System.arraycopy(ByteConverter.toBytes(this.area.EndRow), 0, array, areaOffset + 2, 2);
        array[areaOffset + 4] = (byte)this.area.StartColumn;
        array[areaOffset + 5] = (byte)this.area.EndColumn;
        int offset = areaOffset + 6;
        if (this.sheetName != null) {
            final int nameStart = offset;
            final int[] position = { offset };
            CompressedStringReader.writeString(array, position, this.sheetName);
            offset = position[0];
            if (array[nameStart + 2] == 0) {
                ++offset;
            }
            else {
                offset += 2;
            }
        }
        else {
            offset += 2;
        }
        System.arraycopy(ByteConverter.toBytes((short)(offset - start - 4)), 0, array, start + 2, 2);
        return offset - start;
    }
    
    // Record 82: address text followed by the sheet name
    int writeInternalRef(final byte[] array, final int start) {
        array[start] = 82;
        array[start + 1] = 0;
        int offset = start + 4;
        if (this.address != null) {
            final int[] position = { offset };
            CompressedStringReader.writeString(array, position, this.address);
            offset = position[0];
        }
        if (this.sheetName != null) {
            final int nameStart = offset;
            final int[] position = { offset };
            CompressedStringReader.writeString(array, position, this.sheetName);
            offset = position[0];
            if (array[nameStart + 2] == 0) {
                ++offset;
            }
            else {
                offset += 2;
            }
        }
        else {
            offset += 2;
        }
        System.arraycopy(ByteConverter.toBytes((short)(offset - start - 4)), 0, array, start + 2, 2);
        return offset - start;
    }
    
    FormulaReference(final ExternalFormulaRef source) {
        this.valid = true;
        this.hasTarget = false;
        this.source = source;
        this.parse();
    }
    
    // Wraps the file part before "'!" in brackets, e.g. path/book'!A1 -> path/[book]'!A1
    private String bracketSheetName(final String s) {
        if (s.indexOf("'!") == -1) {
            return s;
        }
        final int index = s.indexOf("'!");
        final char[] charArray = s.substring(0, 0 + index).toCharArray();
        int length;
        for (length = charArray.length - 1; length >= 0; --length) {
            final char c = charArray[length];
            if (c == '\\' || c == '/') {
                break;
            }
        }
        ++length;
        final StringBuilder sb = new StringBuilder();
        sb.append(s.substring(0, 0 + length));
        sb.append("[");
        sb.append(s.substring(length, length + (index - length)));
        sb.append("]");
        sb.append(s.substring(index));
        return StringBuilderUtil.build(sb);
    }
    
    private void parse() {
        final WorksheetCollection sheets = this.source.owner.book.sheets;
        final boolean notBiff = !sheets.getWorkbook().isBiff();
        this.area = new CellArea();
        final byte[] formulaBytes = this.source.getFormulaBytes();
        if (formulaBytes == null) {
            String target = this.source.target;
            if (StringUtil.isNullOrEmpty(target)) {
                return;
            }
            if (notBiff) {
                final int lastIndex = target.lastIndexOf(33);
                if (lastIndex > -1) {
                    this.sheetName = ReferenceParser.normalizeSheetName(target.substring(0, 0 + lastIndex));
                    this.sheetName = RecordContext.encodeName(this.sheetName, 0);
                }
                this.address = target.substring(lastIndex + 1);
            }
            else {
                if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/externalLinkPath".equals(this.source.relationshipType) && target.indexOf(91) == -1) {
                    target = this.bracketSheetName(target);
                }
                final String[] splitReference = ReferenceParser.splitReference(target, false);
                if (splitReference == null) {
                    this.valid = false;
                    return;
                }
                this.workbookName = splitReference[0];
                this.sheetName = splitReference[1];
                this.address = splitReference[2];
                this.relationType = this.source.relationshipType;
            }
            if (this.address.indexOf(58) == -1) {
                final int[] indices = CellsHelper.parseCellIndices(this.address.toCharArray(), 0, this.address.length() - 1, true, 1048575, 16383);
                if (indices != null) {
                    if (indices[0] != -1) {
                        this.area.StartRow = indices[0];
                        this.area.EndRow = this.area.StartRow;
                    }
                    if (indices[1] != -1) {
                        this.area.StartColumn = indices[1];
                        this.area.EndColumn = this.area.StartColumn;
                    }
                }
                else {
                    this.valid = false;
                }
            }
            else {
                this.area = CellArea.parse(this.address);
                if (notBiff) {
                    if (this.area.StartRow > 65535) {
                        this.area.StartRow = 65535;
                    }
                    if (this.area.EndRow > 65535) {
                        this.area.EndRow = 65535;
                    }
                    if (this.area.StartColumn > 255) {
                        this.area.StartColumn = 255;
                    }
                    if (this.area.EndColumn > 255) {
                        this.area.EndColumn = 255;
                    }
                }
            }
        }
        else {
            int offset = notBiff ? 2 : 4;
            if (formulaBytes[offset] == 25) {
                switch (formulaBytes[offset + 1]) {
                    case 1:
                    case 64:
                    case 65: {
                        offset += 4;
                        break;
                    }
                }
            }
            short sheetRefIndex = -1;
            switch (formulaBytes[offset]) {
                case 24:
                case 35:
                case 67:
                case 99: {
                    this.valid = false;
                    break;
                }
                case 57:
                case 89:
                case 121: {
                    this.valid = false;
                    sheetRefIndex = ByteConverter.readShort(formulaBytes, offset + 1);
                    break;
                }
            }
            boolean singleSheetRef = false;
            boolean currentSheet = false;
            if (sheetRefIndex != -1) {
                final SheetReference2 sheetReference = sheets.getSheetRefs().getSheetReference(sheetRefIndex);
                singleSheetRef = (sheetReference.firstIndex == sheetReference.lastIndex && (sheetReference.firstIndex & 0xFFFF) == 0xFFFE);
                if (singleSheetRef) {
                    currentSheet = ((sheetReference.sheetIndex & 0xFFFF) == sheets.getCurrentSheetIndex());
                }
            }
            final String formatText = this.source.formatText(new FormatOptions(sheets.getWorkbook(), 0));
            if (formatText == null) {
                return;
            }
            final int lastIndex = formatText.lastIndexOf(33);
            if (lastIndex == -1) {
                this.address = formatText;
            }
            else if (lastIndex == formatText.length() - 1) {
                this.sheetName = "#REF!";
                if (!notBiff) {
                    this.sheetName = this.source.owner.book.sheets.get(0).getName();
                }
                this.address = "A1";
            }
            else {
                this.sheetName = formatText.substring(0, 0 + lastIndex);
                if (!StringUtil.isNullOrEmpty(this.sheetName) && this.sheetName.charAt(0) == '\'') {
                    this.sheetName = this.sheetName.substring(1, 1 + (this.sheetName.length() - 2));
                }
                this.address = StringUtil.replace(formatText.substring(lastIndex + 1), "$", "");
                final int closeBracket = this.sheetName.indexOf(93);
                if (!notBiff) {
                    if (closeBracket != -1) {
                        final int openBracket = this.sheetName.indexOf(91);
                        if (openBracket == 0) {
                            this.workbookName = this.sheetName.substring(1, 1 + (closeBracket - 1));
                        }
                        else {
                            this.workbookName = this.sheetName.substring(0, 0 + openBracket) + this.sheetName.substring(openBracket + 1, openBracket + 1 + (closeBracket - openBracket - 1));
                        }
                        this.workbookName = StringUtil.replace(this.workbookName, "''", "'");
                        this.sheetName = this.sheetName.substring(closeBracket + 1);
                    }
                    else if (singleSheetRef) {
                        if (currentSheet) {
                            this.workbookName = sheets.getWorkbook().getFileName();
                            this.sheetName = null;
                        }
                        else {
                            this.workbookName = this.sheetName;
                            this.sheetName = null;
                        }
                    }
                }
                if (!this.valid && this.workbookName == null && (this.sheetName == null || "".equals(this.sheetName))) {
                    final Name name = sheets.getNames().get(this.address);
                    if (name != null && name.getSheetIndex() != 0) {
                        this.sheetName = sheets.get(name.getSheetIndex() - 1).getName();
                    }
                }
                if (notBiff) {
                    if (closeBracket != -1) {
                        this.sheetName = RecordContext.encodeName(this.sheetName, 0);
                    }
                    else {
                        this.sheetName = '\u0002' + this.sheetName;
                    }
                }
                if (!notBiff && "#REF!".equals(this.sheetName)) {
                    this.sheetName = this.source.owner.book.sheets.get(0).getName();
                }
                if (this.valid) {
                    this.area = CellArea.parse(this.address);
                }
            }
        }
    }
}
