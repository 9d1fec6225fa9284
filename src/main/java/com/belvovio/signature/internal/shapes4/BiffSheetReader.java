package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.ByteWriter;
import com.belvovio.signature.internal.dateformat.util.DateFormatter;
import com.belvovio.signature.internal.thirdparty.office.cells.system.util.BufferUtil;
import com.belvovio.signature.internal.thirdparty.office.cells.system.util.ByteConverter;
import com.belvovio.signature.internal.thirdparty.office.cells.system.util.StringUtil;
import com.belvovio.signature.internal.thirdparty.office.cells.system.util.collections.ListUtil;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

class BiffSheetReader extends BiffRecordReader {
    final ArrayList sheetNames;
    private boolean codePageLocked;
    Encoding encoding;
    private final ArrayList nameSheetIndexes;
    private boolean namesResolved;
    private ArrayList externSheetRefs;
    private int defaultExternSheet;
    int position;
    int endPosition;
    byte[] data;
    final int[] refStack = new int[12];
    int stackTop = -2;

    BiffSheetReader(Workbook workbook, LoadOptions loadOptions) throws Exception {
        super(workbook, loadOptions, 7);
        this.encoding = Encoding.getEncoding(1251);
        this.sheetNames = new ArrayList();
        workbook.getWorksheets().c = 0;
        this.nameSheetIndexes = new ArrayList();
        this.externSheetRefs = new ArrayList();
    }

    @Override
    void readRecordHeader(RecordStream recordStream) throws Exception {
        loadBytes(recordStream, 4);
        loadBytesAt(recordStream, 0);
    }

    @Override
    int getBiffVersion() {
        return 1;
    }

    @Override
    void readCellAreas(byte[] bs, int[] param, int count, ArrayList list) {
        int offset = param[0];
        for (int i = 0; i < count; ++i) {
            CellArea ca = new CellArea();
            ca.StartRow = ByteConverter.toUInt16(bs, offset) & 0xFFFF;
            ca.EndRow = ByteConverter.toUInt16(bs, offset + 2) & 0xFFFF;
            ca.StartColumn = bs[offset + 4] & 0xFF;
            ca.EndColumn = bs[offset + 5] & 0xFF;
            offset += 6;
            ListUtil.add(list, ca);
        }
        param[0] = offset;
    }

    @Override
    void readFormulaRecord(RecordStream stream) {
        if (this.defaultExternSheet == 0) {
            this.defaultExternSheet = this.workbook.r().a(this.workbook.u(), 65535, 65535, true);
        }
        this.externSheetRefs = new ArrayList();
        parseFormulaTokens(stream);
    }

    void parseFormulaTokens(RecordStream stream) {
        try {
            IntList tokenResolved = new IntList();

            // read string
            loadBytes(stream, 1);
            int idx = 0;
            int num = currentBytes()[idx] & 0xFF;
            ++idx;
            int len = (currentLength() & 0xFFFF) - 1;
            String s = this.encoding.a(currentBytes(), idx, len);

            RecordContext rCtxt = new RecordContext();
            int extSheetIdx = this.defaultExternSheet;
            int tableIndex = this.workbook.u();

            if (s.length() > 1) {
                if (s.charAt(0) != '\u0003') {
                    int i1 = s.indexOf(3);
                    int i2 = s.indexOf(93);
                    rCtxt = new RecordContext();
                    if (i1 != -1 && i2 == -1) {
                        rCtxt.fileName = s;
                        rCtxt.setType(3);
                        int firstSheet = 65534;
                        int lastSheet = 65534;
                        int bookIdx = this.workbook.v().b(rCtxt);
                        int tableIdx;
                        if (bookIdx == -1) {
                            this.workbook.v().a(rCtxt);
                            tableIdx = this.workbook.v().getCount() - 1;
                        } else {
                            tableIdx = bookIdx;
                            rCtxt = this.workbook.v().a(bookIdx);
                        }
                        extSheetIdx = this.workbook.r().a(tableIdx, firstSheet, lastSheet, true);
                    } else if (i2 != -1) {
                        int startPos = s.charAt(0) == 39 ? 1 : 0;
                        int endPos = s.indexOf(93);
                        String fileName = StringUtil.replace(s.substring(startPos, startPos + (endPos - startPos)), "[", "");
                        String nameRange = s.substring(endPos + 1, endPos + 1 + (s.length() - endPos - startPos - 1));
                        int tableIdx = this.workbook.v().a(fileName);
                        if (tableIdx == -1) {
                            rCtxt = new RecordContext(0);
                            rCtxt.fileName = fileName;
                            this.workbook.v().a(rCtxt);
                            tableIdx = this.workbook.v().getCount() - 1;
                        } else {
                            rCtxt = this.workbook.v().a(tableIdx);
                        }

                        int sheetIdx = rCtxt.indexOfSheet(nameRange);
                        if (sheetIdx == -1) {
                            int count = rCtxt.getSheetNames() == null ? 0 : rCtxt.getSheetNames().length;
                            String[] arr = new String[count + 1];
                            if (count != 0) {
                                System.arraycopy(rCtxt.getSheetNames(), 0, arr, 0, rCtxt.getSheetNames().length);
                            }

                            arr[count] = nameRange;
                            rCtxt.setSheetNames(arr);
                            sheetIdx = count;
                        }

                        extSheetIdx = this.workbook.r().a(tableIdx, sheetIdx, sheetIdx, true);
                    } else {
                        int[] resolved = SheetRefResolver.resolve(this.workbook, s, false, -1);
                        extSheetIdx = resolved[0];
                        int extBookIdx = resolved[1];
                        rCtxt = this.workbook.v().a(extBookIdx);
                    }
                } else {
                    String sheetName = s.substring(1);
                    Worksheet ws = this.workbook.get(sheetName);
                    if (ws != null) {
                        int sheetIndex = ws.getIndex();
                        extSheetIdx = this.workbook.r().a(tableIndex, sheetIndex, sheetIndex, true);
                        rCtxt = this.workbook.v().a(tableIndex);
                    }
                }
            }

            tokenResolved.add(extSheetIdx);
            this.externSheetRefs.add(tokenResolved);

            while (true) {
                int recordId = this.recordCursor.b() & 0xFFFF;
                if (recordId == 35) {
                    this.recordCursor.d();
                    if (rCtxt != null) {
                        NameDefinition ni = new NameDefinition(rCtxt);
                        ni.setOptions(this.recordCursor.f());
                        ni.setIndex(this.recordCursor.e());
                        if (ni.isBuiltIn()) {
                            this.recordCursor.b(2);
                            ni.builtInCode = this.recordCursor.h() & 0xFF;
                            switch (ni.builtInCode) {
                                case 0:
                                    ni.setText("CONSOLIDATE_AREA");
                                    break;
                                case 1:
                                    ni.setText("AUTO_OPEN");
                                    break;
                                case 2:
                                    ni.setText("AUTO_CLOSE");
                                    break;
                                case 3:
                                    ni.setText("EXTRACT");
                                    break;
                                case 4:
                                    ni.setText("DATABASE");
                                    break;
                                case 5:
                                    ni.setText("CRITERIA");
                                    break;
                                case 6:
                                    ni.setText("PRINT_AREA");
                                    break;
                                case 7:
                                    ni.setText("PRINT_TITLES");
                                    break;
                                case 8:
                                    ni.setText("RECORDER");
                                    break;
                                case 9:
                                    ni.setText("DATA_FORM");
                                    break;
                                case 10:
                                    ni.setText("AUTO_ACTIVATE");
                                    break;
                                case 11:
                                    ni.setText("AUTO_DEACTIVATE");
                                    break;
                                case 12:
                                    ni.setText("SHEET_TITLE");
                                    break;
                                case 13:
                                    ni.setText("_FILTERDATABASE");
                            }
                        } else {
                            readPos[0] = this.recordCursor.e;
                            ni.setText(this.readShortString(this.recordCursor.d, readPos));
                        }

                        int nameIdx = rCtxt.indexOfName(ni.getText(), -1, true);
                        if (nameIdx == -1) {
                            ListUtil.add(rCtxt.getNames(), ni);
                            nameIdx = rCtxt.getNames().size() - 1;
                        }

                        tokenResolved.add(nameIdx);
                    }
                    continue;
                }

                if (recordId == 23) {
                    this.recordCursor.a(-2);
                    this.parseFormulaTokens(stream);
                    continue;
                }

                if (recordId == 89) {
                    this.recordCursor.a(this.recordCursor.b & 0xFFFF);
                    continue;
                }

                if (recordId != 90) {
                    this.recordCursor.a();
                    return;
                }

                this.recordCursor.a(this.recordCursor.b & 0xFFFF);
            }
        } catch (Exception e) {
        }
    }

    @Override
    void readSupBook(RecordStream stream) throws Exception {
        this.resetState();
        loadBytes(stream, 1);
        int idx = 0;
        int num = currentBytes()[idx] & 0xFF;
        ++idx;
        int len = (currentLength() & 0xFFFF) - 1;
        String s = this.encoding.a(currentBytes(), idx, len);
        this.sheetNames.add(s);
        if ("\u0000".equals(s)) {
            this.workbook.r().b(0, 65534, 65534);
        } else {
            this.workbook.r().b(0, 0, 0);
        }
    }

    @Override
    void readDefinedNames(RecordStream stream) throws Exception {
        super.readDefinedNames(stream);

        for (int i = 0; i < this.workbook.getNames().getCount(); ++i) {
            Name n = this.workbook.getNames().get(i);
            int sheetPos = n.getSheetIndex() - 1;
            int storedIndex = ByteWriter.toInt(this.nameSheetIndexes.get(i));
            if (storedIndex >= 1) {
                sheetPos = storedIndex - 1;
            }

            if (sheetPos >= 0 && sheetPos < this.sheetNames.size()) {
                String sheetName = (String) this.sheetNames.get(sheetPos);
                char first = sheetName.charAt(0);
                if (first == '\u0003') {
                    sheetName = sheetName.substring(1);
                }

                Worksheet ws = this.workbook.get(sheetName);
                if (ws != null) {
                    n.c.e = ws.getIndex() + 1;
                }
            }
        }

    }

    @Override
    void addNameSheetIndex() {
        this.nameSheetIndexes.add(ByteConverter.toUInt16(recordData, 6) & '\uFFFF');
    }

    @Override
    void resolveNameSheetIndexes() {
        if (!this.namesResolved) {
            SheetReference2 sr2;
            for (int i = 0; i < this.sheetNames.size(); ++i) {
                String s = (String) this.sheetNames.get(i);
                int index = 0;
                if (s.charAt(index) == 39) {
                    ++index;
                }

                if (s.charAt(index) == 3) {
                    String sheetName = s.substring(1);
                    Worksheet ws = this.workbook.get(sheetName);
                    if (ws != null) {
                        SheetReference2 sr = this.workbook.r().b(i);
                        sr.firstSheet = ws.getIndex();
                        sr.lastSheet = sr.firstSheet;
                    }
                } else if (s.charAt(index) == 1 && s.indexOf(93) != -1) {
                    int endPos = s.indexOf(93);
                    String fileName = StringUtil.replace(s.substring(index, index + (endPos - index)), "[", "");
                    String nameRange = s.substring(endPos + 1, endPos + 1 + (s.length() - endPos - index - 1));
                    int tableIdx = this.workbook.v().a(fileName);
                    RecordContext rCtxt;
                    if (tableIdx == -1) {
                        rCtxt = new RecordContext(0);
                        rCtxt.fileName = fileName;
                        this.workbook.v().a(rCtxt);
                        tableIdx = this.workbook.v().getCount() - 1;
                    } else {
                        rCtxt = this.workbook.v().a(tableIdx);
                    }

                    int sheetIdx = rCtxt.indexOfSheet(nameRange);
                    if (sheetIdx == -1) {
                        int count = rCtxt.getSheetNames() == null ? 0 : rCtxt.getSheetNames().length;
                        String[] arr = new String[count + 1];
                        if (count != 0) {
                            System.arraycopy(rCtxt.getSheetNames(), 0, arr, 0, rCtxt.getSheetNames().length);
                        }

                        arr[count] = nameRange;
                        rCtxt.setSheetNames(arr);
                        sheetIdx = count;
                    }

                    sr2 = this.workbook.r().b(i);
                    sr2.bookIndex = tableIdx;
                    sr2.firstSheet = sheetIdx;
                    sr2.lastSheet = sr2.firstSheet;
                }
            }

            for (int i = 0; i < this.nameSheetIndexes.size(); ++i) {
                int storedIndex = ByteWriter.toInt(this.nameSheetIndexes.get(i));
                Name n = this.workbook.getNames().get(i);
                if (n.getSheetIndex() == 0 && storedIndex > 0) {
                    sr2 = this.workbook.r().b(storedIndex - 1);
                    if (sr2 != null) {
                        n.setSheetIndex((sr2.firstSheet & '\uFFFF') + 1);
                    }
                }
            }

            this.namesResolved = true;
        }

    }

    @Override
    void setCodePage(int codePage, boolean terminatorWithinStream) {
        if (terminatorWithinStream) {
            if (this.codePageLocked) {
                return;
            }

            codePage = 1251;
        }

        this.encoding = Encoding.getEncoding(codePage);
        this.codePageLocked = true;
    }

    @Override
    void readDrawingObject(RecordStream stream) throws Exception {
        loadBytes(stream, 4);
        int offset = 0;
        offset += 4;
        short objType = ByteConverter.toInt16(recordData, offset);
        offset += 2;
        offset += 2;
        short flags = ByteConverter.toInt16(recordData, offset);
        offset += 2;
        short leftColumn = ByteConverter.toInt16(recordData, offset);
        offset += 2;
        short leftOffset = ByteConverter.toInt16(recordData, offset);
        offset += 2;
        short topRow = ByteConverter.toInt16(recordData, offset);
        offset += 2;
        short topOffset = ByteConverter.toInt16(recordData, offset);
        offset += 2;
        short rightColumn = ByteConverter.toInt16(recordData, offset);
        offset += 2;
        short rightOffset = ByteConverter.toInt16(recordData, offset);
        offset += 2;
        short bottomRow = ByteConverter.toInt16(recordData, offset);
        offset += 2;
        short bottomOffset = ByteConverter.toInt16(recordData, offset);
        offset += 2;
        short macroSize = ByteConverter.toInt16(recordData, offset);
        offset += 2;
        offset += 6;

        Shape shape = this.createShape(objType);
        if (shape == null)
            return;

        if (shape.getMsoDrawingType() == 20 && this.worksheet.hasAutofilter()) {
            Range afRange = new Range(this.worksheet.getAutoFilter().a, this.worksheet.getCells());
            short firstColumn = leftColumn;
            short lastColumn = rightColumn;
            if (firstColumn == 255 && lastColumn == 0) {
                lastColumn = 256;
            }

            // the drop-down of the sheet's own auto filter is not kept as a shape
            if (topRow == afRange.a().StartRow && bottomRow == afRange.a().StartRow + 1 && lastColumn - firstColumn >= 1 && lastColumn <= afRange.a().EndColumn + 1 && firstColumn >= afRange.a().StartColumn) {
                return;
            }
        }

        shape.a(2, topRow, topOffset, leftColumn, leftOffset, bottomRow, bottomOffset, rightColumn, rightOffset);
        this.worksheet.getShapes().c(shape);
        if ((flags & 16) != 0) {
            shape.setLocked(true);
        }

        if ((flags & 512) == 0) {
            shape.setHidden(true);
        }

        if ((flags & 1024) != 0) {
            shape.setPrintable(true);
        }

        switch (objType) {
            case 1:
                this.readLineStyle(shape, offset);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                this.readTextBody(shape, offset, false, true, macroSize);
                break;
            case 6:
                this.readTextBody(shape, offset, true, true, macroSize);
                break;
            case 7:
            case 14:
                this.readTextBody(shape, offset, true, true, macroSize);
                break;
            case 8:
                this.readOleOrPicture(shape, offset, stream, macroSize);
                break;
            case 9:
                this.readTextBody(shape, offset, false, true, macroSize);
                break;
            case 11:
            case 12:
            case 19:
                this.readShapeText(shape, offset, true, true, macroSize);
                break;
            case 17:
                this.readShapeText(shape, offset, false, true, macroSize);
                break;
            default:
                break;
        }

        if (objType == 5) {
            (new ChartAreaBuilder(this, stream, this.workbook, this.worksheet, ((ChartShape) shape).getChart())).build();
        }

    }

    private void readOleOrPicture(Shape shape, int offset, RecordStream recordStream, int datSize) throws Exception {
        int pos = this.readTextBody(shape, offset, false, false, datSize);
        if (shape.getMsoDrawingType() == 8) {
            int datId = ByteConverter.toInt32(this.recordData, pos + 6);
            this.worksheet.getPictures().a((Picture) shape);
            pos += 16;
            if (pos < this.recordData.length) {
                int nameLenChars = this.recordData[pos] & 255;
                if (nameLenChars != 0) {
                    if (pos + nameLenChars + 1 > (this.recordLength & '\uFFFF')) {
                        return;
                    }

                    this.readPos[0] = pos;
                    String pictName = this.readShortString(this.recordData, this.readPos);
                    shape.setName(pictName);
                    pos = this.readPos[0];
                    if (!StringUtil.isNullOrEmpty(pictName)) {
                        nameLenChars = pictName.length() + 1;
                        if (nameLenChars <= 4) {
                            pos += 4 - nameLenChars;
                        } else {
                            pos += nameLenChars % 2;
                        }
                    }
                }
            }

            if (datId != 0 && pos + 2 < (this.recordLength & '\uFFFF')) {
                short formulaLength = ByteConverter.toInt16(this.recordData, pos);
                if (formulaLength + 6 + pos <= (this.recordLength & '\uFFFF')) {
                    byte[] formula = new byte[formulaLength + 2];
                    BufferUtil.blockCopy(this.recordData, pos, formula, 0, 2);
                    BufferUtil.blockCopy(this.recordData, pos + 6, formula, 2, formulaLength);
                    byte[] converted = this.transformRecords(formula);
                    byte[] tokens = new byte[converted.length - 2];
                    System.arraycopy(converted, 2, tokens, 0, tokens.length);
                    ((Picture) shape).J = tokens;
                    ((Picture) shape).b = true;
                }
            }
        } else {
            this.worksheet.getOleObjects().a((OleObject) shape);
            pos += 6;
            ByteConverter.toInt32(this.recordData, pos);
            pos += 6;
            pos += 4;
            if (ByteConverter.toInt32(this.recordData, pos) != 5 && (this.recordData[pos] & 255) != 0) {
                this.readPos[0] = pos;
                String objName = this.readShortString(this.recordData, this.readPos);
                if (!StringUtil.isNullOrEmpty(objName) && objName.charAt(0) != 0) {
                    shape.setName(objName);
                }

                pos = this.readPos[0];
            }

            pos += 12;
            if (pos < (this.recordLength & '\uFFFF')) {
                short progIdLength = ByteConverter.toInt16(this.recordData, pos);
                if (progIdLength != 0 && progIdLength + pos > (this.recordLength & '\uFFFF')) {
                    if (shape.isHidden()) {
                        shape.setHidden(false);
                    }

                    pos -= 6;
                    progIdLength = ByteConverter.toInt16(this.recordData, pos);
                }

                pos += 2;
                if (progIdLength != 0 && progIdLength + pos < (this.recordLength & '\uFFFF')) {
                    this.readPos[0] = pos;
                    String progId = this.readSizedString(this.recordData, this.readPos, progIdLength);
                    ((OleObject) shape).setProgID(progId);
                    pos = this.readPos[0];
                }
            }

            int imgStorageId = ByteConverter.toInt32(this.recordData, (this.recordLength & '\uFFFF') - 4);
            ((OleObject) shape).f(imgStorageId);
        }

        byte[] header = new byte[2];
        int recordId = recordStream.readRecordId(header) & '\uFFFF';
        if (recordId != 127) {
            recordStream.skip(-2);
        } else {
            this.loadBytes(recordStream, 8);
            int src = 0;
            short format = ByteConverter.toInt16(this.recordData, src);
            src += 2;
            ByteConverter.toInt16(this.recordData, src);
            src += 2;
            int dataSize = ByteConverter.toInt32(this.recordData, src);
            src += 4;
            ByteArrayOutputStream image = new ByteArrayOutputStream();
            if (format == 9) {
                // prepend a 54-byte bitmap file header to the device independent bitmap
                byte[] bitmapHeader = new byte[54];
                int imageLength = dataSize - 12 + 54;
                bitmapHeader[0] = 66;
                bitmapHeader[1] = 77;
                System.arraycopy(ByteConverter.getBytes(imageLength), 0, bitmapHeader, 2, 4);
                int headerPos = 10;
                bitmapHeader[headerPos] = 54;
                headerPos += 4;
                bitmapHeader[headerPos] = 40;
                headerPos += 4;
                System.arraycopy(this.recordData, 12, bitmapHeader, headerPos, 2);
                headerPos += 4;
                System.arraycopy(this.recordData, 14, bitmapHeader, headerPos, 2);
                headerPos += 4;
                bitmapHeader[headerPos] = 1;
                headerPos += 2;
                bitmapHeader[headerPos] = 24;
                headerPos += 2;
                headerPos += 4;
                System.arraycopy(ByteConverter.getBytes(imageLength - 54), 0, bitmapHeader, headerPos, 4);
                headerPos += 4;
                image.write(bitmapHeader, 0, bitmapHeader.length);
                dataSize -= 12;
                src += 12;
            } else if (format == 2) {
                short skip = ByteConverter.toInt16(this.recordData, src);
                if (skip == 0 && src + 12 < (this.recordLength & '\uFFFF') && ByteConverter.toInt64(this.recordData, src) == 0L) {
                    int marker = ByteConverter.toInt32(this.recordData, src + 8);
                    if (marker == 589825 || marker == 589824) {
                        skip = 8;
                    }
                }

                src += skip;
                dataSize -= skip;
            }

            // the image data may continue in the following records
            while (dataSize > 0) {
                int chunk = (this.recordLength & '\uFFFF') - src;
                if (chunk > dataSize) {
                    chunk = dataSize;
                }

                if (chunk > 0 && src >= 0) {
                    image.write(this.recordData, src, chunk);
                    dataSize -= chunk;
                }

                if (dataSize > 0) {
                    recordId = recordStream.readRecordId(header) & '\uFFFF';
                    this.loadBytes(recordStream, 0);
                    src = 0;
                }
            }

            byte[] imageData = image.toByteArray();
            if (shape.getMsoDrawingType() == 8) {
                ((Picture) shape).b(imageData);
            } else {
                ((OleObject) shape).setImageData(imageData);
            }
        }

    }

    private Shape createShape(int idx) {
        switch (idx) {
            case 0:
                return new GroupShape(this.worksheet.getShapes());
            case 1:
                return new LineShape(this.worksheet.getShapes());
            case 2:
                return new RectangleShape(this.worksheet.getShapes());
            case 3:
                return new Oval(this.worksheet.getShapes());
            case 4:
                return new ArcShape(this.worksheet.getShapes());
            case 5:
                Chart chart = new Chart(this.worksheet);
                this.worksheet.getCharts().a(chart);
                return chart.getChartObject();
            case 6:
                return new TextBox(this.worksheet.getShapes());
            case 7:
                return new Button(this.worksheet.getShapes());
            case 8:
                if (54 > (this.currentLength() & '\uFFFF')) {
                    return null;
                } else {
                    if (ByteConverter.toInt32(this.recordData, 50) != 0) {
                        int stgId = ByteConverter.toInt32(this.recordData, (this.recordLength & '\uFFFF') - 4);
                        String stgName = "MBD" + DateFormatter.format(stgId);
                        if (this.applyCameraDefaults.a().b(stgName) != null) {
                            return new OleObject(this.worksheet.getShapes());
                        }
                    }

                    return new Picture(this.worksheet.getShapes());
                }
            case 9:
                return new PolygonShape(this.worksheet.getShapes());
            case 11:
                return new CheckBox(this.worksheet.getShapes());
            case 12:
                return new RadioButton(this.worksheet.getShapes());
            case 13:
                return new TextBox(this.worksheet.getShapes());
            case 14:
                return new Label(this.worksheet.getShapes());
            case 15:
                return new DialogBox(this.worksheet.getShapes());
            case 16:
                return new Spinner(this.worksheet.getShapes());
            case 17:
                return new ScrollBar(this.worksheet.getShapes());
            case 18:
                return new ListBox(this.worksheet.getShapes());
            case 19:
                return new GroupBox(this.worksheet.getShapes());
            case 20:
                return new ComboBox(this.worksheet.getShapes());
            default:
                return new CellsDrawing(this.worksheet.getShapes());
        }
    }

    private int readLineStyle(Shape sp, int offset) {
        offset = this.readLineFormat(sp, offset);
        if (offset + 2 > (this.recordLength & '\uFFFF')) {
            return this.recordLength;
        } else {
            int datPatWeight = ByteConverter.toInt16(this.recordData, offset);
            offset += 2;
            MsoLineFormat lf = sp.getLineFormat();
            int arrowLength = 0;
            int lineStyle = 0;
            switch ((datPatWeight & 240) >> 4) {
                case 0:
                    lineStyle = 0;
                    break;
                case 1:
                    lineStyle = 1;
                    break;
                case 2:
                    lineStyle = 2;
            }

            switch ((datPatWeight & 3840) >> 8) {
                case 0:
                    arrowLength = 0;
                    break;
                case 1:
                    arrowLength = 1;
                    break;
                case 2:
                    arrowLength = 2;
            }

            switch (datPatWeight & 15) {
                case 1:
                    lf.d(5);
                    lf.f(arrowLength);
                    lf.e(lineStyle);
                    break;
                case 2:
                    lf.d(1);
                    lf.f(arrowLength);
                    lf.e(lineStyle);
                    break;
                case 3:
                    lf.a(5);
                    lf.d(5);
                    lf.f(arrowLength);
                    lf.e(lineStyle);
                    lf.c(arrowLength);
                    lf.b(lineStyle);
                    break;
                case 4:
                    lf.a(1);
                    lf.d(1);
                    lf.f(arrowLength);
                    lf.e(lineStyle);
                    lf.c(arrowLength);
                    lf.b(lineStyle);
            }

            switch (this.recordData[offset] & 255) {
                case 1:
                    sp.setFlippedHorizontally(true);
                    break;
                case 2:
                    sp.setFlippedHorizontally(true);
                    sp.setFlippedVertically(true);
                    break;
                case 3:
                    sp.setFlippedVertically(true);
            }

            ++offset;
            ++offset;
            return offset;
        }
    }

    private int readLineFormat(Shape sp, int offset) {
        int lineBgColor = this.recordData[offset] & 255;
        ++offset;
        int lineFgColor = this.recordData[offset] & 255;
        ++offset;
        int linePattern = this.recordData[offset] & 255;
        ++offset;
        int lineWeight = this.recordData[offset] & 255;
        ++offset;
        if ((lineWeight & 1) != 0) {
            sp.getLine().setFillType(0);
            return offset;
        } else {
            LineFormat lf = sp.getLine();
            if (lineFgColor == 255) {
                lf.setFillType(1);
                return offset;
            } else {
                lf.setFillType(2);
                lf.getSolidFill().a.a(3, lineBgColor);
                switch (lineFgColor) {
                    case 1:
                        lf.setDashStyle(0);
                        break;
                    case 2:
                        lf.setDashStyle(5);
                        break;
                    case 3:
                        lf.setDashStyle(1);
                        break;
                    case 4:
                        lf.setDashStyle(2);
                }

                switch (linePattern) {
                    case 0:
                        lf.setWeight(0.25D);
                        break;
                    case 1:
                        lf.setWeight(1.0D);
                        break;
                    case 2:
                        lf.setWeight(2.0D);
                        break;
                    case 3:
                        lf.setWeight(3.0D);
                }

                return offset;
            }
        }
    }

    private int readFillFormat(Shape sp, int offset) {
        int lineBgColor = this.recordData[offset] & 255;
        ++offset;
        int lineFgColor = this.recordData[offset] & 255;
        ++offset;
        int datFillPatternType = this.recordData[offset] & 255;
        ++offset;
        int datFillPatternColor = this.recordData[offset] & 255;
        ++offset;
        if ((datFillPatternColor & 1) != 0) {
            return offset;
        } else {
            FillFormat fill = sp.getFill();
            switch (datFillPatternType) {
                case 0:
                    break;
                case 1:
                    fill.setFillType(2);
                    fill.getSolidFill().a.a(3, lineFgColor);
                    break;
                default:
                    int pattern = mapPatternType(datFillPatternType);
                    if (pattern != 50) {
                        fill.setFillType(5);
                        fill.getPatternFill().setPattern(pattern);
                        fill.getPatternFill().c.a(3, lineFgColor);
                        fill.getPatternFill().b.a(3, lineBgColor);
                    }
            }

            return offset;
        }
    }

    private static int mapPatternType(int patternType) {
        switch (patternType) {
            case 2:
                return 7;
            case 3:
                return 9;
            case 4:
                return 13;
            case 5:
                return '\u0019';
            case 6:
                return 24;
            case 7:
                return 16;
            case 8:
                return '\u0011';
            case 9:
                return '.';
            case 10:
                return 42;
            case 11:
                return 21;
            case 12:
                return 20;
            case 13:
                return 14;
            case 14:
                return 15;
            case 15:
                return ',';
            case 16:
                return '\u0005';
            case 17:
                return 4;
            case 18:
                return 3;
            default:
                return 50;
        }
    }

    private int readShapeText(Shape sp, int offset, boolean isCellsDrawing, boolean readTerminator, int baseRefSize) {
        offset = this.readFillFormat(sp, offset);
        offset = this.readLineFormat(sp, offset);
        ByteConverter.toInt16(this.recordData, offset);
        offset += 2;
        if (sp.getMsoDrawingType() == 12) {
            offset += 10;
            ByteConverter.toInt32(this.recordData, offset);
        }

        if (sp.getMsoDrawingType() == 11) {
            offset += 32;
        } else if (sp.getMsoDrawingType() == 19) {
            offset += 38;
        } else if (sp.getMsoDrawingType() == 17) {
            ScrollBar bar = (ScrollBar) sp;
            offset += 4;
            bar.a(ByteConverter.toUInt16(this.recordData, offset) & '\uFFFF');
            offset += 2;
            bar.b = ByteConverter.toUInt16(this.recordData, offset) & '\uFFFF';
            offset += 2;
            bar.c = ByteConverter.toUInt16(this.recordData, offset) & '\uFFFF';
            offset += 2;
            bar.d = ByteConverter.toUInt16(this.recordData, offset) & '\uFFFF';
            offset += 2;
            bar.e = ByteConverter.toUInt16(this.recordData, offset) & '\uFFFF';
            offset += 2;
            bar.setHorizontal((ByteConverter.toUInt16(this.recordData, offset) & '\uFFFF') == 1);
            offset += 2;
            bar.f = ByteConverter.toUInt16(this.recordData, offset) & '\uFFFF';
            offset += 2;
            offset += 2;
        } else {
            offset += 34;
        }

        int shapeNameLenChars = 0;
        if (readTerminator) {
            this.readPos[0] = offset;
            shapeNameLenChars = this.recordData[offset] & 255;
            if (sp.getMsoDrawingType() == 12 && this.worksheet.getType() == 6 && shapeNameLenChars != 0 && this.recordData[offset + 1] == 0) {
                readTerminator = false;
            }

            if (readTerminator) {
                String shapeName = this.readShortString(this.recordData, this.readPos);
                offset = this.readPos[0];
                if (offset < this.recordData.length) {
                    if (!StringUtil.isNullOrEmpty(shapeName)) {
                        sp.setName(shapeName);
                        int padLength = shapeNameLenChars + 1;
                        if (padLength <= 4) {
                            offset += 4 - padLength;
                        } else {
                            offset += padLength % 2;
                        }
                    } else {
                        ++offset;
                    }
                }
            }
        }

        if (shapeNameLenChars == 0) {
            offset -= 2;
        }

        offset += ByteConverter.toInt16(this.recordData, offset);
        offset += 2;
        if (sp.getMsoDrawingType() != 19) {
            if (offset >= (this.recordLength & '\uFFFF')) {
                return offset;
            }

            short macroLength = ByteConverter.toInt16(this.recordData, offset);
            int next = offset + macroLength + 2;
            if (macroLength != 0) {
                offset += 2;
                short formulaLength = ByteConverter.toInt16(this.recordData, offset);
                offset += 6;
                byte[] formula = new byte[formulaLength + 2];
                BufferUtil.blockCopy(this.recordData, offset - 6, formula, 0, 2);
                BufferUtil.blockCopy(this.recordData, offset, formula, 2, formulaLength);
                formula = this.transformRecords(formula);
                byte[] tokens = new byte[formula.length - 2];
                BufferUtil.blockCopy(formula, 2, tokens, 0, tokens.length);
                sp.F = tokens;
            }

            offset = next;
        }

        if (isCellsDrawing) {
            short textLength = ByteConverter.toInt16(this.recordData, offset);
            offset += 2;
            this.readPos[0] = offset;
            String text = this.readSizedString(this.recordData, this.readPos, textLength);
            offset = this.readPos[0] + (textLength % 2);
            sp.getTextBody().d = text;
            sp.getFont().setName("Microsoft YaHei UI");
            sp.getFont().setSize(9);
            switch (sp.getMsoDrawingType()) {
                case 11:
                case 12:
                    sp.setTextVerticalAlignment(1802);
                    break;
                case 19:
            }
        }

        if (sp.getMsoDrawingType() == 12) {
            this.readRadioButton(sp, offset);
        }

        return offset;
    }

    private void readRadioButton(Shape sp, int offset) {
        ((RadioButton) sp).a = this.recordData[offset] != 0;
        offset += 2;
        offset += 4;
        if ((ByteConverter.toInt16(this.recordData, offset) & 1) == 0) {
            sp.n(true);
        }

    }

    private int readTextBody(Shape sp, int offset, boolean hasFontDef, boolean hasName, int baseRefSize) {
        offset = this.readFillFormat(sp, offset);
        offset = this.readLineFormat(sp, offset);
        short autoShapeFlags = ByteConverter.toInt16(this.recordData, offset);
        switch (sp.getMsoDrawingType()) {
            case 2:
            case 6:
                if ((autoShapeFlags & 1) != 0) {
                    sp.setAutoShapeType(2);
                }

                if ((autoShapeFlags & 2) != 0) {
                    sp.n(true);
                }
            case 3:
            case 5:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            default:
                break;
            case 4:
                switch (this.recordData[offset] & 255) {
                    case 1:
                        sp.setFlippedHorizontally(true);
                        break;
                    case 2:
                        sp.setFlippedHorizontally(true);
                        sp.setFlippedVertically(true);
                        break;
                    case 3:
                        sp.setFlippedVertically(true);
                }
        }

        offset += 2;
        short baseRefCount = 0;
        if (hasFontDef) {
            baseRefCount = ByteConverter.toInt16(this.recordData, offset);
            offset += 2;
            offset += 2;
            ByteConverter.toInt16(this.recordData, offset);
            offset += 2;
            ByteConverter.toInt16(this.recordData, offset);
            offset += 2;
            offset += 2;
            short datShapeTextFormatFlags = ByteConverter.toInt16(this.recordData, offset);
            offset += 2;
            ByteConverter.toInt16(this.recordData, offset);
            offset += 2;
            offset += 12;
            if (sp.getMsoDrawingType() == 6 && (datShapeTextFormatFlags & 14) >> 1 == 1) {
                sp.getTextBody().getTextAlignment().setLeftMarginPt(2.88D);
                sp.getTextBody().getTextAlignment().setRightMarginPt(0.0D);
            }

            ShapeTextAlignment textAlignment = sp.getTextBody().getTextAlignment();
            switch ((datShapeTextFormatFlags & 14) >> 1) {
                case 1:
                    textAlignment.f(257);
                    break;
                case 2:
                    textAlignment.f(1802);
                    sp.getTextBody().m().setAlignmentType(1802);
                    break;
                case 3:
                    textAlignment.f(259);
                    sp.getTextBody().m().setAlignmentType(259);
                    break;
                case 4:
                    textAlignment.f(1821);
            }

            switch ((datShapeTextFormatFlags & 112) >> 4) {
                case 1:
                    textAlignment.g(257);
                    break;
                case 2:
                    textAlignment.g(1802);
                    break;
                case 3:
                    textAlignment.g(259);
                    break;
                case 4:
                    textAlignment.g(1821);
            }
        }

        if (sp.getMsoDrawingType() == 9) {
            offset += 22;
        }

        if (hasName) {
            if (sp.getMsoDrawingType() == 5) {
                offset += 18;
            }

            if (offset < (this.recordLength & '\uFFFF') && offset + (this.recordData[offset] & 255) < (this.recordLength & '\uFFFF')) {
                short nameField = ByteConverter.toInt16(this.recordData, offset);
                if (nameField + 6 + nameField % 2 != baseRefSize) {
                    this.readPos[0] = offset;
                    int shapeNameLenChars = this.recordData[offset] & 255;
                    String localName = this.readShortString(this.recordData, this.readPos);
                    offset = this.readPos[0];
                    if (offset < this.recordData.length) {
                        if (!StringUtil.isNullOrEmpty(localName)) {
                            sp.setName(localName);
                            shapeNameLenChars = shapeNameLenChars + 1;
                            if (shapeNameLenChars <= 4) {
                                offset += 4 - shapeNameLenChars;
                            } else {
                                offset += shapeNameLenChars % 2;
                            }
                        } else {
                            ++offset;
                        }
                    }
                }
            }
        }

        if (baseRefSize > 0 && offset + 6 < (this.recordLength & '\uFFFF')) {
            short macroLength = ByteConverter.toInt16(this.recordData, offset);
            offset = this.alignPadding(offset + (6 + macroLength), macroLength, 0);
        }

        if (hasFontDef && offset + baseRefCount < (this.recordLength & '\uFFFF')) {
            this.readPos[0] = offset;
            String text = this.readSizedString(this.recordData, this.readPos, baseRefCount);
            offset = this.readPos[0];
            if (text.length() % 2 != 0) {
                ++offset;
            }

            sp.getTextBody().d = text;
            TextParagraphCollection paragraphs = sp.getTextBody().getTextParagraphs();
            int paragraphCount = paragraphs.getCount();

            for (int i = 1; i < paragraphCount; ++i) {
                paragraphs.get(i).setAlignmentType(paragraphs.get(0).getAlignmentType());
            }

            // font runs: start character and font index, 8 bytes each
            while (offset + 8 <= (this.recordLength & '\uFFFF')) {
                short runStart = ByteConverter.toInt16(this.recordData, offset);
                int fontIndex = ByteConverter.toInt16(this.recordData, offset + 2);
                if (fontIndex > 4) {
                    --fontIndex;
                }

                short runEnd = runStart;
                if (offset + 10 < (this.recordLength & '\uFFFF')) {
                    runEnd = ByteConverter.toInt16(this.recordData, offset + 8);
                }

                offset += 8;
                if (runStart < text.length() && runStart != runEnd && fontIndex < this.workbook.z().getCount() && fontIndex >= 0) {
                    if (runStart == 0 && runEnd - runStart == text.length()) {
                        sp.getFont().a(this.workbook.z().a(fontIndex), null);
                        continue;
                    }

                    sp.getTextBody().a(runStart, runEnd - runStart).getFont().a(this.workbook.z().a(fontIndex), null);
                }
            }
        }

        return offset;
    }

    private int alignPadding(int offset, int length, int extra) {
        if (length != 0) {
            int total = length + extra;
            if (total <= 4) {
                offset += 4 - total;
            } else {
                offset += total % 2;
            }
        } else {
            ++offset;
        }

        return offset;
    }

    @Override
    void ignoreRecord(RecordStream stream) {
    }

    @Override
    String readStringOfLength(int count) {
        String s = this.encoding.a(this.currentBytes(), this.readPos[0], count);
        this.readPos[0] += count;
        return s;
    }

    @Override
    String readString() {
        return this.readShortString(this.currentBytes(), this.readPos);
    }

    @Override
    String readShortString(byte[] recordData, int[] readPos) {
        int start = readPos[0];
        int length = recordData[start] & 255;
        ++start;
        readPos[0] = start + length;
        return this.encoding.a(recordData, start, length);
    }

    @Override
    String readUnicodeAt(byte[] bs, int i) {
        int length = this.recordData[i] & 255;
        if (length == 0) {
            return null;
        } else {
            this.readPos[0] = i;
            String s = this.readShortString(bs, this.readPos);
            char first = s.charAt(0);
            if (first == 2) {
                s = s.substring(1);
            }

            return RecordContext.unescape(s);
        }
    }

    @Override
    void readPageBreaks(RecordStream stream, HorizontalPageBreakCollection horBreaks, VerticalPageBreakCollection verBreaks) throws Exception {
        this.loadBytes(stream, 2);
        int breakCount = ByteConverter.toUInt16(this.currentBytes(), 0);

        for (int i = 0; i < (breakCount & '\uFFFF') && i < 1024; ++i) {
            int index = ByteConverter.toUInt16(this.currentBytes(), i * 2 + 2) & '\uFFFF';
            if (horBreaks != null) {
                horBreaks.add(index);
            } else {
                verBreaks.add(index);
            }
        }

    }

    @Override
    void readComment(RecordStream stream) throws Exception {
        this.loadBytes(stream, 4);

        try {
            short row = ByteConverter.toInt16(this.currentBytes(), 0);
            int col = this.currentBytes()[2] & 255;
            this.readPos[0] = 4;
            String note = this.readCountedString(this.currentBytes(), this.readPos);
            int index = this.worksheet.getComments().add(row, col);
            this.worksheet.getComments().get(index).setNote(note);
        } catch (Exception e) {
        }

    }

    @Override
    void readUnknownRecord(RecordStream recordStream) throws Exception {
        this.skipRecordBody(recordStream);
    }

    @Override
    String readStringAtOffset(byte[] recordData) {
        int[] offset = this.readPos;
        offset[0] = 2;
        return this.readShortString(recordData, offset);
    }

    @Override
    String readStringRecord(RecordStream st) throws Exception {
        this.loadBytes(st, 2);
        this.readPos[0] = 0;
        return this.readCountedString(this.currentBytes(), this.readPos);
    }

    @Override
    void readFlagsRecord(RecordStream st) throws Exception {
        this.skipBytes(st, 2);
    }

    @Override
    void readEmptyRecord(RecordStream st) throws Exception {
        this.loadBytes(st, 0);
    }

    @Override
    void readPlaceholderRecord(RecordStream st) throws Exception {
        this.loadBytes(st, 0);
    }

    @Override
    boolean readScenarioCell(int[] params, RecordStream st, ScenarioInputCell sic) {
        sic.c = this.readShortString(this.recordData, params);
        return true;
    }

    @Override
    String readSizedString(byte[] data, int[] param, int length) {
        int start = param[0];
        param[0] = start + length;
        return this.encoding.a(data, start, length);
    }

    @Override
    void readFormulaText(RecordStream st, ExternalFormulaRef externFormula) throws Exception {
        this.loadBytes(st, 0);
        this.readPos[0] = 0;
        String formula = this.readShortString(this.recordData, this.readPos);
        String expr = formula.startsWith("=") ? formula.substring(1) : formula;
        externFormula.formula = this.createFormula(this.readUnicodeAt(this.recordData, this.readPos[0]), expr);
    }

    @Override
    String readSkippedString(byte[] bs, int[] is, int i) {
        return this.readShortString(bs, this.readPos);
    }

    @Override
    String readStringUntil(byte[] data, int[] param, int maxSize, int terminator) {
        int startOffset = param[0];
        int length = maxSize;

        for (int i = startOffset + maxSize; i < (this.recordLength & '\uFFFF'); ++i) {
            if ((data[i] & 255) == terminator) {
                length = i - startOffset;
                break;
            }
        }

        String s = this.readSizedString(data, this.readPos, length);
        return s;
    }

    @Override
    String readCountedString(byte[] data, int[] param) {
        int offset = param[0];
        if (offset + (data[offset] & 255) > (this.currentLength() & '\uFFFF')) {
            return "";
        } else {
            int length = ByteConverter.toInt16(data, offset);
            offset += 2;
            param[0] = offset + length;
            if (offset + length > (this.currentLength() & '\uFFFF')) {
                length = (this.currentLength() & '\uFFFF') - offset;
            }

            String s = this.encoding.a(data, offset, length);
            return s;
        }
    }

    @Override
    ArrayFormula readArrayFormula(RecordStream st) throws Exception {
        this.loadBytes(st, 3);
        ArrayFormula af = new ArrayFormula();
        int sharedFormulaCount = ByteConverter.toUInt16(this.currentBytes(), 0);
        this.readPos[0] = 2;
        af.setFormula(this.readShortString(this.currentBytes(), this.readPos), sharedFormulaCount);
        return af;
    }

    @Override
    int readXf(Style style, byte[] data) {
        int result = readXfBase(style, data);
        switch (data[7] & 255 & 3) {
            case 1:
                style.setRotationAngle(255);
                break;
            case 2:
                style.setRotationAngle((byte) 90);
                break;
            case 3:
                style.setRotationAngle((byte) -90);
        }

        int datBordersBackground2 = ByteConverter.toInt32(data, 8);
        int borderFgColor = datBordersBackground2 >> 16 & 63;
        style.d = borderFgColor;
        readBackground(style, datBordersBackground2);
        this.applyBorder(style, 8, datBordersBackground2, 22, 25);
        int datBordersBackground3 = ByteConverter.toInt32(data, 12);
        this.applyBorder(style, 4, datBordersBackground3, 0, 9);
        this.applyBorder(style, 1, datBordersBackground3, 3, 16);
        this.applyBorder(style, 2, datBordersBackground3, 6, 23);
        readXfAttributes(style, data, 7);
        return result;
    }

    private void applyBorder(Style style, int borderType, int bordersBackground, int borderTypeOffset, int colorOffset) {
        int borderT = bordersBackground >> borderTypeOffset & 7;
        int borderCol = bordersBackground >> colorOffset & 127;
        setBorderLineStyle(style, borderT, borderType);
        if (borderCol >= 0 && borderCol < 64) {
            style.getBorders().getByBorderType(borderType).a.a(3, borderCol);
        } else {
            style.getBorders().getByBorderType(borderType).a.a(1, borderCol);
        }

    }

    void writeRecordRange(BinaryWriter wr, BinaryWriter bw) {
        wr.write(this.data, this.position, 5);
        this.position += 5;
    }


    void writeSkip11(BinaryWriter wr, BinaryWriter bw) {
        this.position += 11;
    }


    void writeSkip5(BinaryWriter wr, BinaryWriter bw) {
        this.position += 5;
    }

    void writeCellRange(BinaryWriter wr, BinaryWriter bw) {
        wr.write(this.data, this.position, 8);
        this.position += 8;
        int columns = this.data[this.endPosition] & 255;
        short rows = ByteConverter.toInt16(this.data, this.endPosition + 1);
        this.endPosition += 3;
        if (rows == 0) {
            rows = 256;
        }

        bw.writeByte((byte) (columns - 1));
        bw.writeShort((short) (rows - 1));

        for (int row = 0; row < rows; ++row) {
            for (int col = 0; col < columns; ++col) {
                switch (this.data[this.endPosition]) {
                    case 0:
                    case 1:
                    case 4:
                    case 16:
                        bw.write(this.data, this.endPosition, 9);
                        this.endPosition += 9;
                        break;
                    case 2:
                        bw.writeByte(this.data[this.endPosition++]);
                        this.readPos[0] = this.endPosition;
                        String value = this.readShortString(this.data, this.readPos);
                        this.endPosition = this.readPos[0];
                        bw.writeString(value, true);
                        break;
                    default:
                        break;
                }
            }
        }

    }

    void writeSkip3(BinaryWriter wr, BinaryWriter bw) {
        wr.write(this.data, this.position, 3);
        this.position += 3;
    }

    void writeSkip4(BinaryWriter wr, BinaryWriter bw) {
        wr.write(this.data, this.position, 4);
        this.position += 4;
    }

    private void writeFormulaRef(BinaryWriter wr, BinaryWriter bw) {
        wr.writeByte(this.data[this.position]);
        short withinSheetIdx = ByteConverter.toInt16(this.data, this.position + 1);
        int extSheetIdx = ByteConverter.toInt16(this.data, this.position + 11);
        int newExtSheetIdx = this.defaultExternSheet;
        int field;
        int refRecordIndex;
        if (withinSheetIdx < 0) {
            field = Math.abs(withinSheetIdx) - 1;
            newExtSheetIdx = this.workbook.r().a(this.workbook.u(), field, field, true);
            refRecordIndex = extSheetIdx - 1;
        } else {
            field = Math.abs(withinSheetIdx) - 1;
            if (field >= 0 && field < this.externSheetRefs.size()) {
                IntList count = (IntList) this.externSheetRefs.get(field);
                if (extSheetIdx <= count.size()) {
                    newExtSheetIdx = count.get(0);
                    refRecordIndex = count.get(extSheetIdx);
                } else {
                    refRecordIndex = extSheetIdx;
                }
            } else {
                refRecordIndex = extSheetIdx;
            }
        }

        wr.write(ByteConverter.getBytes(newExtSheetIdx), 0, 2);
        wr.write(ByteConverter.getBytes(refRecordIndex + 1), 0, 2);
        wr.skip(2);
        this.position += 25;
    }

    private int resolveExternRef(int target, int position) {
        int externSheet = this.defaultExternSheet;
        if (target >= 0 && target < this.externSheetRefs.size()) {
            IntList sr = (IntList) this.externSheetRefs.get(target);
            externSheet = sr.get(0);
            if (target != position) {
                SheetReference2 first = this.workbook.r().b(externSheet);
                SheetReference2 last = this.workbook.r().b(position);
                if (first != null && last != null) {
                    externSheet = this.workbook.r().a(first.bookIndex & '\uFFFF', first.firstSheet & '\uFFFF', last.firstSheet & '\uFFFF', true);
                }
            }
        }

        return externSheet;
    }

    private void writeRefWithFlags(boolean row, boolean column, BinaryWriter wr, BinaryWriter bw) {
        wr.writeByte(this.data[this.position]);
        ++this.position;
        if (row) {
            int extSheetValidationCount = ByteConverter.toInt16(this.data, this.position);
            int lastSheet = ByteConverter.toInt16(this.data, this.position + 12);
            if (extSheetValidationCount < 0) {
                int firstSheet = ByteConverter.toInt16(this.data, this.position + 10);
                int sheetRef = this.workbook.r().a(this.workbook.u(), firstSheet, lastSheet, true);
                wr.write(ByteConverter.getBytes(sheetRef), 0, 2);
            } else {
                extSheetValidationCount = Math.abs(extSheetValidationCount) - 1;
                int sheetRef = this.resolveExternRef(extSheetValidationCount, lastSheet);
                wr.write(ByteConverter.getBytes(sheetRef), 0, 2);
            }

            this.position += 14;
        }

        if (column) {
            this.position += 3;
            wr.skip(4);
        } else {
            wr.writeByte(this.data[this.position]);
            ++this.position;
            wr.writeByte((byte) (this.data[this.position] & 255 & 63));
            int extSheetValidationCount = this.data[this.position] & 255 & 192;
            ++this.position;
            wr.writeByte(this.data[this.position]);
            wr.writeByte((byte) extSheetValidationCount);
            ++this.position;
        }

    }

    private void writeRefWithFlags2(boolean row, boolean column, BinaryWriter wr, BinaryWriter bw) {
        wr.writeByte(this.data[this.position]);
        ++this.position;
        if (row) {
            int extSheetValidationCount = ByteConverter.toInt16(this.data, this.position);
            int lastSheet = ByteConverter.toInt16(this.data, this.position + 12);
            if (extSheetValidationCount < 0) {
                int firstSheet = ByteConverter.toInt16(this.data, this.position + 10);
                int sheetRef = this.workbook.r().a(this.workbook.u(), firstSheet, lastSheet, true);
                wr.write(ByteConverter.getBytes(sheetRef), 0, 2);
            } else {
                extSheetValidationCount = Math.abs(extSheetValidationCount) - 1;
                int sheetRef = this.resolveExternRef(extSheetValidationCount, lastSheet);
                wr.write(ByteConverter.getBytes(sheetRef), 0, 2);
            }

            this.position += 14;
        }

        if (column) {
            this.position += 6;
            wr.skip(8);
        } else {
            wr.writeByte(this.data[this.position]);
            ++this.position;
            wr.writeByte((byte) (this.data[this.position] & 255 & 63));
            int extSheetValidationCount = this.data[this.position] & 255 & 192;
            ++this.position;
            wr.writeByte(this.data[this.position]);
            ++this.position;
            wr.writeByte((byte) (this.data[this.position] & 255 & 63));
            int lastFlags = this.data[this.position] & 255 & 192;
            ++this.position;
            wr.writeByte(this.data[this.position]);
            wr.writeByte((byte) extSheetValidationCount);
            ++this.position;
            wr.writeByte(this.data[this.position]);
            wr.writeByte((byte) lastFlags);
            ++this.position;
        }

    }


    void writeFixed15(BinaryWriter wr, BinaryWriter bw) {
        wr.write(this.data, this.position, 3);
        wr.skip(2);
        this.position += 15;
    }

    void writeOffsetRecord(boolean extractFlag, BinaryWriter wr, BinaryWriter bw) {
        byte dataLengthMinus1 = 0;
        if (extractFlag) {
            dataLengthMinus1 = 4;
        }

        wr.write(this.data, this.position, dataLengthMinus1 + 1);
        this.position += dataLengthMinus1 + 1;
        this.stackTop += 2;
        // remember the remaining length and where the rewritten length goes
        this.refStack[this.stackTop] = ByteConverter.toInt16(this.data, this.position);
        this.refStack[this.stackTop + 1] = wr.getPosition();
        wr.skip(2);
        this.position += 2;
    }

    // Rewrites the formula tokens, resolving external sheet references; extra token data is appended after them.
    @Override
    byte[] transformRecords(byte[] addressField) {
        this.stackTop = -2;
        this.data = addressField;
        BinaryWriter wr = new BinaryWriter(addressField.length);
        wr.skip(2);
        BinaryWriter array = new BinaryWriter(addressField.length);
        this.position = 0;
        short length = ByteConverter.toInt16(addressField, this.position);
        this.position += 2;
        this.endPosition = this.position + length;
        int end = this.position + length;

        while (this.position < end) {
            int isOffsetRecord = 0;
            byte hasHighByte = 0;
            int recordLength = this.position;
            switch (addressField[this.position]) {
                case 1:
                case 2:
                    this.writeRecordRange(wr, array);
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                    hasHighByte = 1;
                    break;
                case 23:
                    wr.writeByte(addressField[this.position]);
                    this.readPos[0] = this.position + 1;
                    String text = this.readShortString(this.data, this.readPos);
                    this.position = this.readPos[0];
                    wr.writeString(text, false);
                    break;
                case 24:
                    hasHighByte = 1;
                    if (addressField[this.position + 1] == 25) {
                        hasHighByte = 14;
                    } else if (addressField[this.position + 1] == 29) {
                        hasHighByte = 6;
                    }
                    break;
                case 25:
                    hasHighByte = 4;
                    switch (addressField[this.position + 1]) {
                        case 1:
                        case 16:
                        case 32:
                        case 64:
                            hasHighByte = 4;
                            break;
                        case 2:
                            hasHighByte = 0;
                            this.position += 4;
                            break;
                        case 4:
                            hasHighByte = 0;
                            int skip = (ByteConverter.toUInt16(addressField, this.position + 2) & '\uFFFF') * 2 + 6;
                            this.position += skip;
                            break;
                        case 8:
                            hasHighByte = 0;
                            this.position += 4;
                    }
                    break;
                case 26:
                    this.writeSkip11(wr, array);
                    break;
                case 27:
                    this.writeSkip5(wr, array);
                    break;
                case 28:
                case 29:
                    hasHighByte = 2;
                    break;
                case 30:
                    hasHighByte = 3;
                    break;
                case 31:
                    hasHighByte = 9;
                    break;
                case 32:
                case 64:
                case 96:
                    this.writeCellRange(wr, array);
                    break;
                case 33:
                case 65:
                case 97:
                    this.writeSkip3(wr, array);
                    break;
                case 34:
                case 66:
                case 98:
                    this.writeSkip4(wr, array);
                    break;
                case 35:
                case 67:
                case 99:
                    this.writeFixed15(wr, array);
                    break;
                case 36:
                case 44:
                case 68:
                case 76:
                case 100:
                case 108:
                    this.writeRefWithFlags(false, false, wr, array);
                    break;
                case 37:
                case 45:
                case 69:
                case 77:
                case 101:
                case 109:
                    this.writeRefWithFlags2(false, false, wr, array);
                    break;
                case 38:
                case 39:
                case 40:
                case 70:
                case 71:
                case 72:
                case 102:
                case 103:
                case 104:
                    isOffsetRecord = 1;
                    this.writeOffsetRecord(true, wr, array);
                    break;
                case 41:
                case 73:
                case 105:
                    isOffsetRecord = 1;
                    this.writeOffsetRecord(false, wr, array);
                    break;
                case 42:
                case 74:
                case 106:
                    this.writeRefWithFlags(false, true, wr, array);
                    break;
                case 43:
                case 75:
                case 107:
                    this.writeRefWithFlags2(false, true, wr, array);
                    break;
                case 56:
                case 88:
                case 120:
                    wr.writeByte((byte) (34 | addressField[this.position] & 255 & 63));
                    wr.writeByte(addressField[this.position + 1]);
                    wr.writeByte(addressField[this.position + 2]);
                    wr.writeByte((byte) -128);
                    this.position += 3;
                    break;
                case 57:
                case 89:
                case 121:
                    this.writeFormulaRef(wr, array);
                    break;
                case 58:
                case 90:
                case 122:
                    this.writeRefWithFlags(true, false, wr, array);
                    break;
                case 59:
                case 91:
                case 123:
                    this.writeRefWithFlags2(true, false, wr, array);
                    break;
                case 60:
                case 92:
                case 124:
                    this.writeRefWithFlags(true, true, wr, array);
                    break;
                case 61:
                case 93:
                case 125:
                    this.writeRefWithFlags2(true, true, wr, array);
                    break;
                default:
                    ++this.position;
            }

            if (hasHighByte != 0) {
                wr.write(this.data, this.position, hasHighByte);
                this.position += hasHighByte;
            }

            if (this.stackTop >= 0 && isOffsetRecord == 0) {
                int consumed = this.position - recordLength + 1;
                this.refStack[this.stackTop] -= consumed;
                if (this.refStack[this.stackTop] <= 0) {
                    wr.writeAt(this.refStack[this.stackTop + 1], ByteConverter.getBytes(wr.getPosition() - this.refStack[this.stackTop + 1] - 2), 0, 2);
                    this.stackTop -= 2;
                }
            }
        }

        wr.writeAt(0, ByteConverter.getBytes(wr.getPosition() - 2), 0, 2);
        if (array.getPosition() != 0) {
            wr.write(array.buffer, 0, array.getPosition());
        }

        return wr.toArray();
    }
}
