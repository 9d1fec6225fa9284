/*
 * Moves pane and selection settings between PaneState's string-based fields and two models,
 * ShapeInfo and WorksheetProperties. pane holds one TextAnchorOptions and selections a list of
 * AnchorSettings. The applyTo methods push them into a model, rebuilding its cell record list,
 * while the readFrom methods build a new PaneState from a model. Pane positions travel as names
 * that parseActivePane and formatActivePane map to and from byte codes 0 to 3, and split types are
 * matched by their index in positionNames.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.text.lookup.ElementName;
import com.belvovio.signature.internal.shapes4.platform.system.StringUtil;
import com.belvovio.signature.internal.shapes4.platform.system.collections.ListUtil;

import java.util.ArrayList;

class PaneState {
    /**
     * Null means no pane; applyTo(ShapeInfo) may also set it to null when the settings describe no
     * real split.
     */
    TextAnchorOptions pane = null;
    /**
     * Raw list of AnchorSettings. It starts empty, and the readFrom methods replace it only when
     * the model has records.
     */
    ArrayList selections = new ArrayList();

    /**
     * Indices 0 to 3 are pane positions; applyTo matches split types at index 4 split, 5 frozen
     * and 6 frozensplit.
     */
    private static final ElementName positionNames = new ElementName(
            "bottomLeft", "bottomRight", "topLeft", "topRight",
            "split", "frozen", "frozensplit");

    /**
     * bottomLeft gives 2, bottomRight 0, topLeft 3 and topRight 1. Any name not at indices 0 to 3
     * also gives 3, the topLeft code.
     */
    static byte parseActivePane(String name) {
        switch (positionNames.indexOf(name)) {
            case 0:
                return 2;
            case 1:
                return 0;
            case 2:
                return 3;
            case 3:
                return 1;
            default:
                return 3;
        }
    }

    /**
     * Inverse of parseActivePane; any code outside 0 to 3 falls back to "topLeft", so the four
     * known codes round-trip.
     */
    static String formatActivePane(byte value) {
        switch (value) {
            case 0:
                return "bottomRight";
            case 1:
                return "topRight";
            case 2:
                return "bottomLeft";
            case 3:
                return "topLeft";
            default:
                return "topLeft";
        }
    }

    void applyTo(ShapeInfo info) {
        // First pass discards settings that describe no pane: a split with both offsets zero, or a
        // frozen pane placed at A1.
        if (pane != null && pane.splitType != null) {
            // splitType is lowercased before lookup, so "frozenSplit" as written by readFrom
            // matches "frozensplit".
            switch (positionNames.indexOf(pane.splitType.toLowerCase())) {
                case 4:
                    if (pane.offsetX == 0.0 && pane.offsetY == 0.0) {
                        pane = null;
                    }
                    break;
                case 5:
                    if ("A1".equals(pane.text)) {
                        pane = null;
                        // With more than one selection, only the topLeft ones survive. Walking
                        // from the end keeps the not yet visited indices valid while removing.
                        if (selections != null && selections.size() > 1) {
                            int index = selections.size() - 1;
                            while (true) {
                                if (index < 0) {
                                    break;
                                }

                                if (!"topLeft".equals(((AnchorSettings) selections.get(index)).position)) {
                                    int removeAt = index;

                                    selections.remove(removeAt);
                                }

                                --index;
                            }
                        }
                    }
            }
        }

        int startRow = 0;
        int startColumn = 0;
        PaneCollection collection = null;
        if (pane != null) {
            boolean frozen = false;
            boolean split = false;

            // "frozen" sets both flags and "frozensplit" only frozen; a null or unknown type
            // leaves both false.
            switch (pane.splitType == null ? -1 : positionNames.indexOf(pane.splitType.toLowerCase())) {
                case 5:
                    frozen = true;
                    split = true;
                    break;
                case 6:
                    frozen = true;
            }

            // A pane given by cell name: CellsHelper.a fills the one-element arrays, and that row
            // and column are passed to the collection.
            if (pane.text != null) {
                collection = info.getPaneCollection();
                info.setFrozen(frozen);
                info.setSplit(split);
                int[] rowHolder = new int[1];
                int[] columnHolder = new int[1];
                CellsHelper.a(pane.text, rowHolder, columnHolder);
                int row = rowHolder[0];
                int column = columnHolder[0];
                collection.a(row);
                collection.b(column);
                // A zero offset on an axis overrides the value taken from pane.text with 0 for
                // that axis.
                if (pane.offsetX == 0.0) {
                    collection.b(0);
                }

                if (pane.offsetY == 0.0) {
                    collection.a(0);
                }
            } else if (!frozen && (pane.offsetX > 0.0 || pane.offsetY > 0.0)) {
                collection = info.getPaneCollection();
                if (pane.offsetX > 0.0) {
                    collection.b(8);
                }

                if (pane.offsetY > 0.0) {
                    collection.a(15);
                }

                collection.a = true;
            }
        }

        // collection is only set while pane is non-null, so pane can be read here; offsets are
        // truncated to int.
        if (collection != null) {
            collection.d((int) pane.offsetX);
            collection.c((int) pane.offsetY);
            collection.f();
            collection.a(parseActivePane(pane.anchor));
            if (selections != null) {
                for (int i = 0; i < selections.size(); ++i) {
                    AnchorSettings selection = (AnchorSettings) selections.get(i);
                    // Each selection updates the last existing record of its pane type, with & 255
                    // turning the byte code into an unsigned int. Selections without such a record
                    // are skipped.
                    CellAreaList record = info.cellRecords.findLastByType(parseActivePane(selection.position) & 255);
                    if (record != null) {
                        // When no active pane name was given, the first matched record's flags
                        // stand in for it.
                        if (i == 0 && collection != null && pane != null && pane.anchor == null) {
                            collection.a(record.getFlags());
                        }

                        this.applySelection(selection, record);
                    }
                }
            }
        } else if (selections != null) {
            // With no pane, the record list is rebuilt from scratch. Only topLeft selections, or a
            // lone selection with no position, are kept.
            CellRecordList records;
            info.cellRecords = records = new CellRecordList(info);
            boolean hasTopLeft = false;
            for (int i = 0; i < selections.size(); ++i) {
                AnchorSettings selection = (AnchorSettings) selections.get(i);
                if ("topLeft".equals(selection.position) || selection.position == null && selections.size() == 1) {
                    CellAreaList record = new CellAreaList(parseActivePane("topLeft") & 255);
                    hasTopLeft = true;
                    records.addRecord(record);
                    this.applySelection(selection, record);
                }
            }

            // without a top-left selection a default one on the first cell is added
            if (!hasTopLeft) {
                CellAreaList record;
                (record = new CellAreaList(parseActivePane("topLeft") & 255)).selectCell(0, 0);
                records.addRecord(record);
            }
        }

    }

    /**
     * Replaces all areas of record from one selection, and strips "$" from selection.name itself,
     * so the selection changes too.
     */
    private void applySelection(AnchorSettings selection, CellAreaList record) {
        record.getAreas().clear();
        int startRow = 0;
        int startColumn = 0;
        String value;
        // A null or empty value yields the defaults: cell 0, 0, area index 0 and one default
        // CellArea.
        if ((value = selection.value) != null && value.length() > 0) {
            int activeRow = 0;
            int activeColumn = 0;
            if (selection.name != null) {
                selection.name = StringUtil.replace(selection.name, "$", "");
                int[] rowHolder = new int[1];
                int[] columnHolder = new int[1];
                CellsHelper.a(selection.name, rowHolder, columnHolder);
                activeRow = rowHolder[0];
                activeColumn = columnHolder[0];
            }

            record.setRow(activeRow);
            record.setColumn(activeColumn);
            record.setAreaIndex(selection.index);
            // Each non-blank space-separated token of value goes to CellArea.a and is appended in
            // order, so a value holding two ranges gives two areas.
            String[] parts = StringUtil.split(value, ' ');

            for (int i = 0; i < parts.length; ++i) {
                String part = parts[i].trim();
                if (part.length() > 0) {
                    CellArea area = (CellArea) CellArea.a(part, true);
                    ListUtil.add(record.getAreas(), area);
                }
            }
        } else {
            record.setRow(0);
            record.setColumn(0);
            record.setAreaIndex(0);
            CellArea area = new CellArea();
            ListUtil.add(record.getAreas(), area);
        }

    }

    /**
     * Unlike applyTo(ShapeInfo), this keeps the pane and every selection as given: no discarding,
     * no zeroing of positions by offset and no "$" stripping.
     */
    void applyTo(WorksheetProperties sheet) {
        int startRow = 0;
        int startColumn = 0;
        if (pane != null) {
            PaneCollection collection = sheet.getPaneCollection();

            // Cases 5 and 6 fall through into default after setting frozen, so every pane gets its
            // active pane, position and offsets whatever its split type.
            switch (pane.splitType == null ? -1 : positionNames.indexOf(pane.splitType.toLowerCase())) {
                case 5:
                case 6:
                    sheet.setFrozen(true);
                default:
                    collection.a(parseActivePane(pane.anchor));
                    if (pane.text != null) {
                        int[] rowHolder = new int[1];
                        int[] columnHolder = new int[1];
                        CellsHelper.a(pane.text, rowHolder, columnHolder);
                        int row = rowHolder[0];
                        int column = columnHolder[0];
                        collection.a(row);
                        collection.b(column);
                    }

                    collection.d((int) pane.offsetX);
                    collection.c((int) pane.offsetY);
            }
        }

        // Every selection becomes a new record whatever its position, replacing any earlier list.
        if (selections != null) {
            CellRecordList records;
            sheet.paneSettings.cellRecords = records = new CellRecordList(sheet.paneSettings);

            for (int i = 0; i < selections.size(); ++i) {
                AnchorSettings selection = (AnchorSettings) selections.get(i);
                CellAreaList record = new CellAreaList(parseActivePane(selection.position) & 255);
                records.addRecord(record);
                String value;
                if ((value = selection.value) != null && value.length() > 0) {
                    int activeRow = 0;
                    int activeColumn = 0;
                    if (selection.name != null) {
                        int[] rowHolder = new int[1];
                        int[] columnHolder = new int[1];
                        CellsHelper.a(selection.name, rowHolder, columnHolder);
                        activeRow = rowHolder[0];
                        activeColumn = columnHolder[0];
                    }

                    record.setRow(activeRow);
                    record.setColumn(activeColumn);
                    record.setAreaIndex(selection.index);
                    String[] parts = StringUtil.split(value, ' ');

                    for (int j = 0; j < parts.length; ++j) {
                        String part;
                        if ((part = parts[j].trim()).length() > 0) {
                            CellArea area = (CellArea) CellArea.a(part, true);
                            ListUtil.add(record.getAreas(), area);
                        }
                    }
                } else {
                    record.setRow(0);
                    record.setColumn(0);
                    record.setAreaIndex(0);
                    CellArea area = new CellArea();
                    ListUtil.add(record.getAreas(), area);
                }

                // A record with flags 3, the code parseActivePane gives for "topLeft" and unknown
                // names, supplies sheet.cellArea from its first area. A later such record
                // overwrites an earlier one.
                if (record.getFlags() == 3) {
                    sheet.cellArea = (CellArea) record.getAreas().get(0);
                }
            }
        }

    }

    /**
     * The pane is filled only when info has a pane collection, and selections only when info has a
     * non-empty record list.
     */
    static PaneState readFrom(ShapeInfo info) {
        PaneState state = new PaneState();
        if (info.paneCollection != null) {
            TextAnchorOptions options;
            PaneCollection collection = info.getPaneCollection();
            state.pane = options = new TextAnchorOptions();
            options.anchor = formatActivePane(collection.a());
            String splitType = "frozen";
            // Pane types 0, 1 and 2 map to frozen, frozenSplit and split; any other value keeps
            // the "frozen" default.
            switch (info.getPaneType()) {
                case 0:
                    splitType = "frozen";
                    break;
                case 1:
                    splitType = "frozenSplit";
                    break;
                case 2:
                    splitType = "split";
            }

            options.splitType = splitType;
            // The flag set by applyTo's offset-only branch suppresses the cell name, so such a
            // pane comes back without text.
            if (!collection.a) {
                options.text = CellsHelper.cellIndexToName(collection.b(), collection.c());
            }

            options.offsetX = collection.e();
            options.offsetY = collection.d();
        }

        if (info.cellRecords != null && info.cellRecords.getCount() != 0) {
            state.selections = new ArrayList();

            // One selection per record, in record order, with the active cell name, area index,
            // areas joined by Convert2 and the position name of the flags.
            for (int i = 0; i < info.cellRecords.getCount(); ++i) {
                CellAreaList record = info.cellRecords.getRecord(i);
                AnchorSettings selection = new AnchorSettings();
                ListUtil.add(state.selections, selection);
                selection.name = CellsHelper.cellIndexToName(record.getRow(), record.getColumn());
                selection.index = record.getAreaIndex();
                selection.value = Convert2.toAreaString(record.getAreas(), 0, record.getAreas().size());
                selection.position = formatActivePane(record.getFlags());
            }
        }

        return state;
    }

    static PaneState readFrom(WorksheetProperties sheet) {
        PaneState state = new PaneState();
        if (sheet.paneSettings.paneCollection != null) {
            PaneCollection collection;
            // A pane is written only when d() or e() is non-zero. Its splitType comes from
            // isLocked() rather than a pane type, and the cell name is always written.
            if ((collection = sheet.paneSettings.paneCollection).d() != 0 || collection.e() != 0) {
                TextAnchorOptions options;
                state.pane = options = new TextAnchorOptions();
                options.anchor = formatActivePane(collection.a());
                options.splitType = sheet.isLocked() ? "frozen" : "split";
                options.text = CellsHelper.cellIndexToName(collection.b(), collection.c());
                options.offsetX = collection.e();
                options.offsetY = collection.d();
            }
        }

        if (sheet.paneSettings.cellRecords != null && sheet.paneSettings.cellRecords.getCount() != 0) {
            state.selections = new ArrayList();

            for (int i = 0; i < sheet.paneSettings.cellRecords.getCount(); ++i) {
                CellAreaList record = sheet.paneSettings.cellRecords.getRecord(i);
                AnchorSettings selection = new AnchorSettings();
                ListUtil.add(state.selections, selection);
                selection.name = CellsHelper.cellIndexToName(record.getRow(), record.getColumn());
                selection.index = record.getAreaIndex();
                selection.value = Convert2.toAreaString(record.getAreas(), 0, record.getAreas().size());
                selection.position = formatActivePane(record.getFlags());
            }
        }

        return state;
    }
}
