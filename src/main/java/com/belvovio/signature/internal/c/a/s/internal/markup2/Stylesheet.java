/*
 * Models a spreadsheet stylesheet as eleven optional sections, each held as one object that stays
 * null until it is read, set or added. The reader constructor parses each known child into its
 * field by name, and a repeated child replaces the earlier one. writeContent emits the sections
 * that are present in a fixed order under the ssml prefix and the SpreadsheetML main namespace,
 * whatever order they were read in. Sections are filled by plain setters, except numFmts and
 * cellXfs, whose add methods create the section once and throw on a second call.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.core.api.shared.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.core.api.shared.ms.System.Xml.XmlReader;

public class Stylesheet extends ElementBase {
    private NumberFormats numberFormats;
    private FontCollection2 fonts;
    private FillList fills;
    private CellBorders borders;
    private CellFormats cellStyleFormats;
    private OdfSequence cellFormats;
    private CellStyleList cellStyles;
    private DifferentialFormats dxfs;
    private TableStyles tableStyles;
    private ColorPalette2 colors;
    private ExtensionList2 extensionList;

    /**
     * There is no initialize step: every field stays null unless its child element appears.
     */
    public Stylesheet(XmlReader reader) {
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handleChild(XmlReader child) {
                // Lookup uses the local name; cellXfs, for example, gives index 5 and is parsed as
                // an OdfSequence into cellFormats.
                switch (Stylesheet.childNameTable.indexOf(reader.getLocalName())) {
                    case 0:
                        Stylesheet.this.numberFormats = new NumberFormats(reader);
                        return true;
                    case 1:
                        Stylesheet.this.fonts = new FontCollection2(reader);
                        return true;
                    case 2:
                        Stylesheet.this.fills = new FillList(reader);
                        return true;
                    case 3:
                        Stylesheet.this.borders = new CellBorders(reader);
                        return true;
                    case 4:
                        Stylesheet.this.cellStyleFormats = new CellFormats(reader);
                        return true;
                    case 5:
                        Stylesheet.this.cellFormats = new OdfSequence(reader);
                        return true;
                    case 6:
                        Stylesheet.this.cellStyles = new CellStyleList(reader);
                        return true;
                    case 7:
                        Stylesheet.this.dxfs = new DifferentialFormats(reader);
                        return true;
                    case 8:
                        Stylesheet.this.tableStyles = new TableStyles(reader);
                        return true;
                    case 9:
                        Stylesheet.this.colors = new ColorPalette2(reader);
                        return true;
                    case 10:
                        Stylesheet.this.extensionList = new ExtensionList2(reader);
                        return true;
                }
                return false;
            }
        });
    }

    public Stylesheet() {
    }

    @Override
    public void writeContent(String prefix, XmlWriter writer, String name) {
        // The element is always written with prefix ssml and the SpreadsheetML main namespace URI;
        // only the name comes from the caller.
        writer.writeStartElement("ssml", name, "http://schemas.openxmlformats.org/spreadsheetml/2006/main");
        // Sections are written in this fixed order and skipped when null, so an empty Stylesheet
        // writes only its start and end tags.
        if (this.numberFormats != null) {
            this.numberFormats.writeElement("ssml", writer, "numFmts");
        }
        if (this.fonts != null) {
            this.fonts.writeElement("ssml", writer, "fonts");
        }
        if (this.fills != null) {
            this.fills.writeElement("ssml", writer, "fills");
        }
        if (this.borders != null) {
            this.borders.writeElement("ssml", writer, "borders");
        }
        if (this.cellStyleFormats != null) {
            // cellStyleXfs and dxfs are written with writeXml and cellXfs with writeTo; each case
            // calls the write method of its section type.
            this.cellStyleFormats.writeXml("ssml", writer, "cellStyleXfs");
        }
        if (this.cellFormats != null) {
            this.cellFormats.writeTo("ssml", writer, "cellXfs");
        }
        if (this.cellStyles != null) {
            this.cellStyles.writeElement("ssml", writer, "cellStyles");
        }
        if (this.dxfs != null) {
            this.dxfs.writeXml("ssml", writer, "dxfs");
        }
        if (this.tableStyles != null) {
            this.tableStyles.writeElement("ssml", writer, "tableStyles");
        }
        if (this.colors != null) {
            this.colors.writeElement("ssml", writer, "colors");
        }
        if (this.extensionList != null) {
            this.extensionList.writeElement("ssml", writer, "extLst");
        }
        // Closes the ssml element after the last present section.
        writer.writeEndElement();
    }

    /**
     * Child names at indices 0 to 10 follow the field order; the constructor's switch depends on
     * these positions, while writeContent uses its own literal names.
     */
    private static final KeywordTable childNameTable = new KeywordTable("numFmts",
            "fonts", "fills", "borders", "cellStyleXfs", "cellXfs", "cellStyles", "dxfs",
            "tableStyles", "colors", "extLst");

    public final NumberFormats addNumberFormats() {
        // Throws if numFmts already exists, whether it came from reading or from an earlier call.
        if (this.numberFormats != null) {
            throw new Exception("Only one <numFmts> element can be added.");
        }
        this.numberFormats = new NumberFormats();
        return this.numberFormats;
    }

    /**
     * Each setter replaces its section outright, and passing null removes that section from the
     * output.
     */
    public final void setFonts(FontCollection2 value) {
        this.fonts = value;
    }

    public final void setFills(FillList value) {
        this.fills = value;
    }

    public final void setBorders(CellBorders value) {
        this.borders = value;
    }

    public final void setCellStyleFormats(CellFormats value) {
        this.cellStyleFormats = value;
    }

    public final OdfSequence addCellFormats() {
        // Like addNumberFormats, this throws if cellXfs is already present, so cellFormats is
        // created at most once.
        if (this.cellFormats != null) {
            throw new Exception("Only one <cellXfs> element can be added.");
        }
        this.cellFormats = new OdfSequence();
        return this.cellFormats;
    }

    public final void setCellStyles(CellStyleList value) {
        this.cellStyles = value;
    }

    public final void setDxfs(DifferentialFormats value) {
        this.dxfs = value;
    }

    public final void setTableStyles(TableStyles value) {
        this.tableStyles = value;
    }

    public final void setColors(ColorPalette2 value) {
        this.colors = value;
    }

    public final void setExtensionList(ExtensionList2 value) {
        this.extensionList = value;
    }

    /**
     * Each getter returns the held section, or null when it was never read, set or added.
     */
    public final NumberFormats getNumberFormats() {
        return this.numberFormats;
    }

    public final FontCollection2 getFonts() {
        return this.fonts;
    }

    public final FillList getFills() {
        return this.fills;
    }

    public final CellBorders getBorders() {
        return this.borders;
    }

    public final CellFormats getCellStyleFormats() {
        return this.cellStyleFormats;
    }

    public final OdfSequence getCellFormats() {
        return this.cellFormats;
    }

    public final CellStyleList getCellStyles() {
        return this.cellStyles;
    }

    public final DifferentialFormats getDxfs() {
        return this.dxfs;
    }

    public final TableStyles getTableStyles() {
        return this.tableStyles;
    }

    public final ColorPalette2 getColors() {
        return this.colors;
    }

    public final ExtensionList2 getExtensionList() {
        return this.extensionList;
    }
}
