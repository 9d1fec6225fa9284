/*
 * Moves table cell formatting between a parsed markup cell and a cell object. applyCellStyle reads
 * the text body, borders, fill, margins, text direction, anchoring and extra style values from a
 * TableCell2 into the cell. applyDeferredCellStyle writes the same properties into a TableCell2
 * obtained from a provider, and also records merge spans. In the writing path, the text body, the
 * border lines and the fill are handed to serializers as providers whose IDs pair an identity hash
 * with a fixed suffix. Each provider creates its element only when invoked. The four slots of the
 * TextStyleSet (mode, main, end and start) carry raw values from the reading path to the writing
 * path.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TableCell2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextBodyProperties2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextBody;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LineProperties;

class CellStyler {
    public static void applyCellStyle(ICell cell, TableCell2 cellIn, int indexRow, int indexCell, int colSpan, int rowSpan, ConversionContext2 context) {
        // A null source leaves the cell untouched.
        if (cellIn == null)
            return;

        Cell slidesCell = (Cell) cell;
        TextStyleSet cellStyles = slidesCell.getTextStyleSet();

        // The text frame is applied first, and word wrap is then forced on, overriding whatever
        // the text body set.
        TextFrameSerializer.applyTextFrame(cell.getTextFrame(), cellIn.getTxBody(), context);
        cell.getTextFrame().getTextFrameFormat().setWrapText((byte) 1);

        TextBodyProperties2 props = cellIn.getTcPr();

        // Without cell properties, the borders, fill, margins, anchoring and three style slots
        // keep their current values.
        if (props != null) {
            ((CellFormat) slidesCell.getCellFormat()).addBorderListeners();
            LineFormatSerializer.readLineProperties(slidesCell.getCellFormat().getBorderLeft(), props.getLeftLine());
            LineFormatSerializer.readLineProperties(slidesCell.getCellFormat().getBorderTop(), props.getTopLine());
            LineFormatSerializer.readLineProperties(slidesCell.getCellFormat().getBorderDiagonalDown(), props.getTopLeftToBottomRightLine());
            LineFormatSerializer.readLineProperties(slidesCell.getCellFormat().getBorderDiagonalUp(), props.getBottomLeftToTopRightLine());
            LineFormatSerializer.readLineProperties(slidesCell.getCellFormat().getBorderRight(), props.getRightLine());
            LineFormatSerializer.readLineProperties(slidesCell.getCellFormat().getBorderBottom(), props.getBottomLine());

            FillFormatHelper.readFill(slidesCell.getCellFormat().getFillFormat(), props.getFillProperties(), context);

            cell.setMarginLeft(props.getMarginLeft());
            cell.setMarginRight(props.getMarginRight());
            cell.setMarginTop(props.getMarginTop());
            cell.setMarginBottom(props.getMarginBottom());
            // A value of -1 marks an unset vertical type or anchor, and it is stored as 0.
            cell.setTextVerticalType(props.getVertical() == -1 ? (byte) 0 : props.getVertical());
            cell.setTextAnchorType(props.getAnchor() == -1 ? (byte) 0 : props.getAnchor());
            cell.setAnchorCenter(props.isAnchorCenter());
            // Horizontal overflow, 3D settings and the properties' extension list are kept as they
            // are in the style set, to be written back later.
            cellStyles.setMode(props.getHorizontalOverflow());
            cellStyles.setMainStyle(props.getCell3D());
            cellStyles.setEndStyle(props.getExtensionList());

            ((CellFormat) slidesCell.getCellFormat()).removeBorderListeners();
        }

        // This runs after the block, so the frame's vertical type follows the cell even when there
        // are no properties.
        cell.getTextFrame().getTextFrameFormat().setTextVerticalType(cell.getTextVerticalType());
        // The cell's own extension list goes in the start slot, separate from the properties'
        // extension list kept in the end slot.
        cellStyles.setStartStyle(cellIn.getExtLst());
    }

    public static void applyDeferredCellStyle(ICell cell, final ValueProvider<TableCell2> tableCell, ExportContext context) {
        // The provider is invoked once, so every write below targets the same TableCell2.
        final TableCell2 cellLazy = tableCell.invoke();

        Cell csCell = (Cell) cell;
        TextStyleSet cellStyles = csCell.getTextStyleSet();

        // The ID pairs the identity hash of the target cell with a fixed suffix for the text body.
        TextFrameSerializer.applyTextFrameDeferred(cell.getTextFrame(), new ValueProvider() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(cellLazy) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TableCellElementData.AddTxBody()";
            }

            // invoke calls this, so each invoke calls createTxBody again.
            public TextBody getTextBody() {

                return cellLazy.createTxBody();
            }

            @Override
            public Object invoke() {
                return getTextBody();
            }
        }, context);

        // Only merged parts have an origin. Ordinary cells get null and write their own spans
        // below.
        Cell spanCell = csCell.isMergePart() ? csCell.getMergeOrigin() : null;

        // Properties are always requested when writing, unlike reading, where they are optional.
        final TextBodyProperties2 propsLazy = cellLazy.createTcPr();

        // Each of the six borders gets its own provider that calls the matching create method. The
        // suffix tells the IDs apart, since all of them hash the same properties object.
        LineFormatSerializer.readLinePropertiesLazy(csCell.getCellFormat().getBorderLeft(),
                new ValueProvider() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(propsLazy) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TableCellPropertiesElementData.AddLnL()";
                    }

                    public LineProperties getLineProperties() {

                        return propsLazy.createLeftLine();
                    }

                    @Override
                    public Object invoke() {
                        return getLineProperties();
                    }
                });
        LineFormatSerializer.readLinePropertiesLazy(csCell.getCellFormat().getBorderRight(),
                new ValueProvider() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(propsLazy) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TableCellPropertiesElementData.AddLnR()";
                    }

                    public LineProperties getLineProperties() {

                        return propsLazy.createRightLine();
                    }

                    @Override
                    public Object invoke() {
                        return getLineProperties();
                    }
                });
        LineFormatSerializer.readLinePropertiesLazy(csCell.getCellFormat().getBorderTop(),
                new ValueProvider() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(propsLazy) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TableCellPropertiesElementData.AddLnT()";
                    }

                    public LineProperties getLineProperties() {

                        return propsLazy.createTopLine();
                    }

                    @Override
                    public Object invoke() {
                        return getLineProperties();
                    }
                });
        LineFormatSerializer.readLinePropertiesLazy(csCell.getCellFormat().getBorderBottom(),
                new ValueProvider() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(propsLazy) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TableCellPropertiesElementData.AddLnB()";
                    }

                    public LineProperties getLineProperties() {

                        return propsLazy.createBottomLine();
                    }

                    @Override
                    public Object invoke() {
                        return getLineProperties();
                    }
                });
        LineFormatSerializer.readLinePropertiesLazy(csCell.getCellFormat().getBorderDiagonalDown(),
                new ValueProvider() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(propsLazy) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TableCellPropertiesElementData.AddLnTlToBr()";
                    }

                    public LineProperties getLineProperties() {
                        return propsLazy.createTopLeftToBottomRightLine();
                    }

                    @Override
                    public Object invoke() {
                        return getLineProperties();
                    }
                });
        LineFormatSerializer.readLinePropertiesLazy(csCell.getCellFormat().getBorderDiagonalUp(),
                new ValueProvider() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(propsLazy) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TableCellPropertiesElementData.AddLnBlToTr()";
                    }

                    public LineProperties getLineProperties() {
                        return propsLazy.createBottomLeftToTopRightLine();
                    }

                    @Override
                    public Object invoke() {
                        return getLineProperties();
                    }
                });

        // writeFill chooses the name passed to create, and the factory uses it to create the fill
        // element.
        FillFormatHelper.writeFill(csCell.getCellFormat().getFillFormat(), new NamedValue.NamedValueFactory() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(propsLazy) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TableCellPropertiesElementData.AddFillProperties(System.String)";
            }

            @Override
            public NamedValue create(String name) {
                return propsLazy.createFillProperties(name);
            }
        }, context);

        // These mirror the reading block, writing margins, text direction, anchoring and the three
        // style slots back into the properties.
        propsLazy.setMarginLeft(cell.getMarginLeft());
        propsLazy.setMarginRight(cell.getMarginRight());
        propsLazy.setMarginTop(cell.getMarginTop());
        propsLazy.setMarginBottom(cell.getMarginBottom());
        propsLazy.setVertical(cell.getTextVerticalType());
        propsLazy.setAnchor(cell.getTextAnchorType());
        propsLazy.setAnchorCenter(cell.getAnchorCenter());
        propsLazy.setHorizontalOverflow(cellStyles.getMode());
        propsLazy.setCell3D(cellStyles.getMainStyle());
        propsLazy.setExtensionList(cellStyles.getEndStyle());
        // A merged part that lies in a different column from its origin is marked as a horizontal
        // continuation. In the origin's column it takes the origin's column span instead. The row
        // works the same way: for example, a cell in row 0, column 2 whose origin is in row 0,
        // column 1 gets hMerge and the origin's row span.
        if (spanCell != null) {
            if (spanCell.getOwnerColumn().getIndex() != csCell.getOwnerColumn().getIndex())
                cellLazy.setHMerge(true);
            else
                cellLazy.setGridSpan(spanCell.getColSpan());

            if (spanCell.getOwnerRow().getIndex() != csCell.getOwnerRow().getIndex())
                cellLazy.setVMerge(true);
            else
                cellLazy.setRowSpan(spanCell.getRowSpan());
        } else {
            cellLazy.setGridSpan(cell.getColSpan());
            cellLazy.setRowSpan(cell.getRowSpan());
        }

        cellLazy.setExtLst(cellStyles.getStartStyle());
    }
}
