/*
 * Moves table cell border, fill and 3D settings between a CellBorderData and a TableCellStyle
 * markup element. applyTableCellBorders reads eight border lines and the extension list from the
 * style's border element, then the fill and 3D data. applyTableCellBordersDeferred writes the same
 * data back, creating each border side through a ValueProvider whose invoke adds that side to a
 * new border element. Both methods pair the sides the same way: left, right, top, bottom, inside
 * horizontal, inside vertical, then diagonal down as tl2br and diagonal up as tr2bl.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TableBorders;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TableCellStyle;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ThemeableLineStyle;

class TableCellBorderUtil {
    public static void applyTableCellBorders(CellBorderData targetList, TableCellStyle cell, ConversionContext2 context) {
        // A null cell leaves targetList unchanged. A cell without a border element still has its
        // fill and cell 3D read.
        if (cell != null) {
            if (cell.getBorder() != null) {
                TableBorders border = cell.getBorder();
                LineStyleSerializer.readElement(targetList.getLeftBorder(), border.getLeft());
                LineStyleSerializer.readElement(targetList.getRightBorder(), border.getRight());
                LineStyleSerializer.readElement(targetList.getTopBorder(), border.getTop());
                LineStyleSerializer.readElement(targetList.getBottomBorder(), border.getBottom());
                LineStyleSerializer.readElement(targetList.getInsideHBorder(), border.getInsideH());
                LineStyleSerializer.readElement(targetList.getInsideVBorder(), border.getInsideV());
                LineStyleSerializer.readElement(targetList.getDiagonalDownBorder(), border.getTl2br());
                LineStyleSerializer.readElement(targetList.getDiagonalUpBorder(), border.getTr2bl());
                // The extension items come from the border element, while the cell 3D data below
                // comes from the cell itself.
                targetList.getExtensionList().setExtensionItems(border.getExtLst());
            }
            FillConverter.applyFill(targetList.getGroupProperties(), cell.getFillStyle(), context);
            targetList.getExtensionList().setCell3D(cell.getCell3D());
        }
    }

    /**
     * Nothing is written, and getCell is never invoked, when targetList holds no items.
     */
    public static void applyTableCellBordersDeferred(CellBorderData targetList, ValueProvider<TableCellStyle> getCell, SlideExportContext slideContext) {
        if (targetList.hasAnyItems()) {
            final TableCellStyle tableCellStyle = getCell.invoke();
            // The border element is created only if at least one of the eight border values is
            // non-zero or the extension list has a value. With all eight at 0 and a null extension
            // list, no border element appears, but the fill and cell 3D are still written.
            if (!(targetList.getLeftBorder().getValue() == 0 && targetList.getRightBorder().getValue() == 0 && targetList.getTopBorder().getValue() == 0 && targetList.getBottomBorder().getValue() == 0 && targetList.getInsideHBorder().getValue() == 0 && targetList.getInsideVBorder().getValue() == 0 && targetList.getDiagonalDownBorder().getValue() == 0 && targetList.getDiagonalUpBorder().getValue() == 0 && targetList.getExtensionList().getValue() == null)) {
                final TableBorders border = tableCellStyle.createBorder();
                LineStyleSerializer.writeElement(targetList.getLeftBorder(), new ValueProvider() {
                    public ThemeableLineStyle getValue() {
                        return border.addLeft();
                    }

                    @Override
                    public Object invoke() {
                        return getValue();
                    }

                    @Override
                    public String getDelegateId() {
                        // The id joins the border element's identity hash with a fixed method-name
                        // string naming the side, so each side of each border element gets its own
                        // id.
                        return System.identityHashCode(border) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TableCellBorderStyleElementData.AddLeft()";
                    }
                });
                LineStyleSerializer.writeElement(targetList.getRightBorder(), new ValueProvider() {
                    public ThemeableLineStyle getValue() {
                        return border.addRight();
                    }

                    @Override
                    public Object invoke() {
                        return getValue();
                    }

                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(border) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TableCellBorderStyleElementData.AddRight()";
                    }
                });
                LineStyleSerializer.writeElement(targetList.getTopBorder(), new ValueProvider() {
                    public ThemeableLineStyle getValue() {
                        return border.addTop();
                    }

                    @Override
                    public Object invoke() {
                        return getValue();
                    }

                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(border) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TableCellBorderStyleElementData.AddTop()";
                    }
                });
                LineStyleSerializer.writeElement(targetList.getBottomBorder(), new ValueProvider() {
                    public ThemeableLineStyle getValue() {
                        return border.addBottom();
                    }

                    @Override
                    public Object invoke() {
                        return getValue();
                    }

                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(border) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TableCellBorderStyleElementData.AddBottom()";
                    }
                });
                LineStyleSerializer.writeElement(targetList.getInsideHBorder(), new ValueProvider() {
                    public ThemeableLineStyle getValue() {
                        return border.addInsideH();
                    }

                    @Override
                    public Object invoke() {
                        return getValue();
                    }

                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(border) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TableCellBorderStyleElementData.AddInsideH()";
                    }
                });
                LineStyleSerializer.writeElement(targetList.getInsideVBorder(), new ValueProvider() {
                    public ThemeableLineStyle getValue() {
                        return border.addInsideV();
                    }

                    @Override
                    public Object invoke() {
                        return getValue();
                    }

                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(border) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TableCellBorderStyleElementData.AddInsideV()";
                    }
                });
                LineStyleSerializer.writeElement(targetList.getDiagonalDownBorder(), new ValueProvider() {
                    public ThemeableLineStyle getValue() {
                        // Diagonal down is stored as the top-left to bottom-right line, tl2br.
                        return border.addTl2br();
                    }

                    @Override
                    public Object invoke() {
                        return getValue();
                    }

                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(border) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TableCellBorderStyleElementData.AddTl2br()";
                    }
                });
                LineStyleSerializer.writeElement(targetList.getDiagonalUpBorder(), new ValueProvider() {
                    public ThemeableLineStyle getValue() {
                        // Diagonal up is stored as tr2bl, the top-right to bottom-left line.
                        return border.addTr2bl();
                    }

                    @Override
                    public Object invoke() {
                        return getValue();
                    }

                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(border) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TableCellBorderStyleElementData.AddTr2bl()";
                    }
                });
                // The extension list is set only after all eight sides have been written.
                border.setExtLst(targetList.getExtensionList().getValue());
            }
            // The factory creates a fill style element with the name it is given, on the cell
            // style fetched above; its id uses that style's identity hash.
            FillConverter.writeFill(targetList.getGroupProperties(), new NamedValue.NamedValueFactory() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(tableCellStyle) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TableStyleCellStyleElementData.AddThemeableFillStyle(System.String)";
                }

                @Override
                public NamedValue create(String name) {
                    return tableCellStyle.createFillStyle(name);
                }
            }, slideContext);
            // Cell 3D is written whenever targetList has items, even when no border element was
            // made.
            tableCellStyle.setCell3D(targetList.getExtensionList().getCell3D());
        }
    }
}
