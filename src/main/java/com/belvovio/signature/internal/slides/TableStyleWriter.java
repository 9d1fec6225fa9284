/*
 * Builds table-style data in both directions between a TableStyle2 and a
 * PresentationChildComponent. writeTableStyle reads the style and writes into the component its
 * background, then the borders and text font of each of thirteen table parts the style defines,
 * and finally the extension list. writeTableStyleParts works the other way. It copies the parent's
 * name and extension list onto the style, then hands each part to writeTablePartStyle along with a
 * ValueProvider whose invoke adds that part to the style, so a part is added only when the
 * component has content for it. Both methods visit the parts in the same order.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.FontProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TableCellStyle;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TableCellStyles;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TableStyle2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ThemeableStyle;

class TableStyleWriter {
    /**
     * A null style returns at once and leaves the component untouched. Otherwise each part getter
     * is called up to three times: once for the null test, then for its cell style and its text
     * style. A part that returns null is skipped as a whole, so the component's border and text
     * holders for that part receive nothing from this call.
     */
    public static void writeTableStyle(PresentationChildComponent component, TableStyle2 style,
                                       PresentationContext4 context) {
        if (style == null)
            return;

        final PresentationContext4 context2 = context;

        {
            // The background is applied before any part and has no null check of its own, so
            // FillApplier receives whatever the style returns for it, null included.
            final ThemeableStyle tempVar = style.getTableBackground();
            FillApplier.applyTableBackground(component.getPresentationComponent(), tempVar, context2);
        }


        // Whole table
        if (style.getWholeTable() != null) {
            // For every present part the borders come from the part's cell style and the font from
            // its text style. The targets are the component's border holder and text holder for
            // the same part.
            TableCellBorderUtil.applyTableCellBorders(component.getWholeTableBorders(),
                    style.getWholeTable().getCellStyle(), context2);

            // Text comes after borders within a part; the two write to separate holders of the
            // component.
            FontReferenceSerializer.writeFont(component.getWholeTableText(),
                    style.getWholeTable().getTextStyle());
        }

        // Horizontal band 1
        if (style.getBand1Horizontal() != null) {
            TableCellBorderUtil.applyTableCellBorders(component.getBand1HorizontalBorders(),
                    style.getBand1Horizontal().getCellStyle(), context2);

            FontReferenceSerializer.writeFont(component.getBand1HorizontalText(),
                    style.getBand1Horizontal().getTextStyle());
        }

        // Horizontal band 2
        if (style.getBand2Horizontal() != null) {
            TableCellBorderUtil.applyTableCellBorders(component.getBand2HorizontalBorders(),
                    style.getBand2Horizontal().getCellStyle(), context2);

            FontReferenceSerializer.writeFont(component.getBand2HorizontalText(),
                    style.getBand2Horizontal().getTextStyle());
        }

        // Vertical band 1
        if (style.getBand1Vertical() != null) {
            TableCellBorderUtil.applyTableCellBorders(component.getBand1VerticalBorders(),
                    style.getBand1Vertical().getCellStyle(), context2);

            FontReferenceSerializer.writeFont(component.getBand1VerticalText(), style.getBand1Vertical().getTextStyle());
        }

        // Vertical band 2
        if (style.getBand2Vertical() != null) {
            TableCellBorderUtil.applyTableCellBorders(component.getBand2VerticalBorders(),
                    style.getBand2Vertical().getCellStyle(), context2);

            FontReferenceSerializer.writeFont(component.getBand2VerticalText(), style.getBand2Vertical().getTextStyle());
        }

        // Last column
        if (style.getLastColumn() != null) {
            // Last column is handled before first column, and first row only after the two south
            // corner cells. writeTableStyleParts walks the parts in the same sequence, so keep the
            // two methods in step when adding or moving a part.
            TableCellBorderUtil.applyTableCellBorders(component.getLastColumnBorders(),
                    style.getLastColumn().getCellStyle(), context2);

            FontReferenceSerializer.writeFont(component.getLastColumnText(), style.getLastColumn().getTextStyle());
        }

        // First column
        if (style.getFirstColumn() != null) {
            TableCellBorderUtil.applyTableCellBorders(component.getFirstColumnBorders(),
                    style.getFirstColumn().getCellStyle(), context2);

            FontReferenceSerializer.writeFont(component.getFirstColumnText(), style.getFirstColumn().getTextStyle());
        }

        // Last row
        if (style.getLastRow() != null) {
            TableCellBorderUtil.applyTableCellBorders(component.getLastRowBorders(),
                    style.getLastRow().getCellStyle(), context2);

            FontReferenceSerializer.writeFont(component.getLastRowText(), style.getLastRow().getTextStyle());
        }

        // South-East cell
        if (style.getSouthEastCell() != null) {
            TableCellBorderUtil.applyTableCellBorders(component.getSouthEastCellBorders(),
                    style.getSouthEastCell().getCellStyle(), context2);

            FontReferenceSerializer.writeFont(component.getSouthEastCellText(),
                    style.getSouthEastCell().getTextStyle());
        }

        // South-West cell
        if (style.getSouthWestCell() != null) {
            TableCellBorderUtil.applyTableCellBorders(component.getSouthWestCellBorders(),
                    style.getSouthWestCell().getCellStyle(), context2);

            FontReferenceSerializer.writeFont(component.getSouthWestCellText(),
                    style.getSouthWestCell().getTextStyle());
        }

        // First row
        if (style.getFirstRow() != null) {
            TableCellBorderUtil.applyTableCellBorders(component.getFirstRowBorders(), style.getFirstRow().getCellStyle(),
                    context2);

            FontReferenceSerializer.writeFont(component.getFirstRowText(), style.getFirstRow().getTextStyle());
        }

        // North-East cell
        if (style.getNorthEastCell() != null) {
            TableCellBorderUtil.applyTableCellBorders(component.getNorthEastCellBorders(),
                    style.getNorthEastCell().getCellStyle(), context2);

            FontReferenceSerializer.writeFont(component.getNorthEastCellText(),
                    style.getNorthEastCell().getTextStyle());
        }

        // North-West cell
        if (style.getNorthWestCell() != null) {
            TableCellBorderUtil.applyTableCellBorders(component.getNorthWestCellBorders(),
                    style.getNorthWestCell().getCellStyle(), context2);

            FontReferenceSerializer.writeFont(component.getNorthWestCellText(),
                    style.getNorthWestCell().getTextStyle());
        }

        // Runs even when every part was absent, so the parent's extension list is replaced by
        // whatever the style returns, null included.
        component.getParent().setExtensionList(style.getExtensionList());

    }

    /**
     * Requires a non-null style: unlike writeTableStyle there is no null guard, so a null style
     * fails with a NullPointerException at the first setter. style is final because every
     * anonymous provider below captures it.
     */
    public static void writeTableStyleParts(PresentationChildComponent component, final TableStyle2 style,
                                            PptxExportContext exportContext) {
        final PptxExportContext exportContext2 = exportContext;

        // Name and extension list are copied from the component's parent before any part is
        // written, whether or not any part ends up being added.
        style.setStyleName(component.getParent().getStyleSet().getStyleName());
        style.setExtensionList(component.getParent().getExtensionList());

        // Unlike the thirteen parts, the background is not gated by a content check here. The
        // provider is always passed to FillApplier, and addTableBackground runs only if that call
        // invokes it.
        FillApplier.applyTableBackgroundDeferred(component.getPresentationComponent(), new ValueProvider() {
            @Override
            public String getDelegateId() {
                // The id joins the style's identity hash code with fixed text that names the part.
                // The fourteen providers built for one style therefore get distinct ids, and
                // providers built for different style objects usually differ in their hash part as
                // well.
                return System.identityHashCode(style)
                        + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TableStyleElementData.AddTblBg()";
            }

            public ThemeableStyle provideValue() {
                // Reached only through invoke below, so the background is added to the style only
                // at the moment the callee asks for it.
                return style.addTableBackground();
            }

            @Override
            public Object invoke() {
                // invoke is the entry point the callee uses through the ValueProvider interface;
                // it returns the typed value from provideValue as an Object.
                return provideValue();
            }
        }, exportContext2);

        // Whole table
        writeTablePartStyle(component.getWholeTableText(), component.getWholeTableBorders(), new ValueProvider() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(style)
                        + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TableStyleElementData.AddWholeTbl()";
            }

            public TableCellStyles provideValue() {
                // Runs only if writeTablePartStyle finds text or border content for the whole
                // table, and then exactly once.
                return style.addWholeTable();
            }

            @Override
            public Object invoke() {
                return provideValue();
            }
        }, exportContext2);

        // Horizontal band 1
        writeTablePartStyle(component.getBand1HorizontalText(), component.getBand1HorizontalBorders(),
                new ValueProvider() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(style)
                                + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TableStyleElementData.AddBand1H()";
                    }

                    public TableCellStyles provideValue() {
                        // Same pattern as the whole-table provider; only the add method and the id
                        // text change.
                        return style.addBand1Horizontal();
                    }

                    @Override
                    public Object invoke() {
                        return provideValue();
                    }
                }, exportContext2);

        // Horizontal band 2
        writeTablePartStyle(component.getBand2HorizontalText(), component.getBand2HorizontalBorders(),
                new ValueProvider() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(style)
                                + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TableStyleElementData.AddBand2H()";
                    }

                    public TableCellStyles provideValue() {
                        return style.addBand2Horizontal();
                    }

                    @Override
                    public Object invoke() {
                        return provideValue();
                    }
                }, exportContext2);

        // Vertical band 1
        writeTablePartStyle(component.getBand1VerticalText(), component.getBand1VerticalBorders(), new ValueProvider() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(style)
                        + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TableStyleElementData.AddBand1V()";
            }

            public TableCellStyles provideValue() {
                return style.addBand1Vertical();
            }

            @Override
            public Object invoke() {
                return provideValue();
            }
        }, exportContext2);

        // Vertical band 2
        writeTablePartStyle(component.getBand2VerticalText(), component.getBand2VerticalBorders(), new ValueProvider() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(style)
                        + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TableStyleElementData.AddBand2V()";
            }

            public TableCellStyles provideValue() {
                return style.addBand2Vertical();
            }

            @Override
            public Object invoke() {
                return provideValue();
            }
        }, exportContext2);

        // Last column
        writeTablePartStyle(component.getLastColumnText(), component.getLastColumnBorders(), new ValueProvider() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(style)
                        + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TableStyleElementData.AddLastCol()";
            }

            public TableCellStyles provideValue() {
                // Each part provider differs from the others only in its add call and its id text.
                // A new part needs both a new add call and id text of its own, so that its
                // provider's id differs from every other provider's for the same style.
                return style.addLastColumn();
            }

            @Override
            public Object invoke() {
                return provideValue();
            }
        }, exportContext2);

        // First column
        writeTablePartStyle(component.getFirstColumnText(), component.getFirstColumnBorders(), new ValueProvider() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(style)
                        + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TableStyleElementData.AddFirstCol()";
            }

            public TableCellStyles provideValue() {
                return style.addFirstColumn();
            }

            @Override
            public Object invoke() {
                return provideValue();
            }
        }, exportContext2);

        // Last row
        writeTablePartStyle(component.getLastRowText(), component.getLastRowBorders(), new ValueProvider() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(style)
                        + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TableStyleElementData.AddLastRow()";
            }

            public TableCellStyles provideValue() {
                return style.addLastRow();
            }

            @Override
            public Object invoke() {
                return provideValue();
            }
        }, exportContext2);

        // South-East cell
        writeTablePartStyle(component.getSouthEastCellText(), component.getSouthEastCellBorders(), new ValueProvider() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(style)
                        + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TableStyleElementData.AddSeCell()";
            }

            public TableCellStyles provideValue() {
                // The corner-cell parts follow the same gate as the rows and columns: no border or
                // text content, no added cell.
                return style.addSouthEastCell();
            }

            @Override
            public Object invoke() {
                return provideValue();
            }
        }, exportContext2);

        // South-West cell
        writeTablePartStyle(component.getSouthWestCellText(), component.getSouthWestCellBorders(), new ValueProvider() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(style)
                        + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TableStyleElementData.AddSwCell()";
            }

            public TableCellStyles provideValue() {
                return style.addSouthWestCell();
            }

            @Override
            public Object invoke() {
                return provideValue();
            }
        }, exportContext2);

        // First row
        writeTablePartStyle(component.getFirstRowText(), component.getFirstRowBorders(), new ValueProvider() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(style)
                        + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TableStyleElementData.AddFirstRow()";
            }

            public TableCellStyles provideValue() {
                return style.addFirstRow();
            }

            @Override
            public Object invoke() {
                return provideValue();
            }
        }, exportContext2);

        // North-East cell
        writeTablePartStyle(component.getNorthEastCellText(), component.getNorthEastCellBorders(), new ValueProvider() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(style)
                        + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TableStyleElementData.AddNeCell()";
            }

            public TableCellStyles provideValue() {
                return style.addNorthEastCell();
            }

            @Override
            public Object invoke() {
                return provideValue();
            }
        }, exportContext2);

        // North-West cell
        writeTablePartStyle(component.getNorthWestCellText(), component.getNorthWestCellBorders(), new ValueProvider() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(style)
                        + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TableStyleElementData.AddNwCell()";
            }

            public TableCellStyles provideValue() {
                return style.addNorthWestCell();
            }

            @Override
            public Object invoke() {
                return provideValue();
            }
        }, exportContext2);

        // Runs after all parts, so the guid is copied last regardless of which parts were added.
        // The target is the guid holder returned by the component's parent.
        style.copyStyleGuidTo(component.getParent().getStyleGuid());
    }

    /**
     * Example: for a last-row part whose text properties are not defined and whose border
     * properties have no items, the whole block is skipped, addLastRow is never called and the
     * style gets no last-row part. If either has content, the part is added once and shared by the
     * border and font steps below.
     */
    private static void writeTablePartStyle(TextRunProperties textProperties, SlideElementProperties elementProperties,
                                            ValueProvider<TableCellStyles> provider,
                                            PptxExportContext exportContext) {

        // The part style is only created when there is text or cell formatting to write
        if (textProperties.isDefined() || elementProperties.hasAnyItems()) {
            // invoke is called eagerly and only once, so the part exists before its borders and
            // text are handled; its identity then keys both nested providers.
            final TableCellStyles cellStyles = provider.invoke();

            // The cell style inside the part is created only if the border call invokes this
            // provider, so a part that has text but no borders may end up without a cell style.
            TableCellBorderUtil.applyTableCellBordersDeferred(elementProperties, new ValueProvider() {
                @Override
                public String getDelegateId() {
                    // Keyed on the part object rather than the table style, so the providers for
                    // different parts of the same table get different ids.
                    return System.identityHashCode(cellStyles)
                            + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TablePartStyleElementData.AddTcStyle()";
                }

                public TableCellStyle provideValue() {
                    // Each invocation asks the part for a cell style; nothing here calls it
                    // directly.
                    return cellStyles.createCellStyle();
                }

                @Override
                public Object invoke() {
                    return provideValue();
                }
            }, exportContext);

            // Last step for the part: the component's text properties are passed with a provider
            // that creates the part's text style only when invoked.
            FontReferenceSerializer.readFontLazily(textProperties, new ValueProvider() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(cellStyles)
                            + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TablePartStyleElementData.AddTcTxStyle()";
                }

                public FontProperties provideValue() {
                    // Each invocation asks the part for a text style, in the same way as the
                    // cell-style provider above.
                    return cellStyles.createTextStyle();
                }

                @Override
                public Object invoke() {
                    return provideValue();
                }
            });
        }

    }
}
