/*
 * Plain holder for a package entry: an id, type and target with accessors, sheet and row
 * positions, and package-visible children, name and payload fields.
 */
package com.belvovio.signature.internal.vendor.cells.shapes4;

import java.util.ArrayList;

class PackageEntry {
    private String id;
    private String type;
    private String target;
    private int sheetIndex;
    private int rowIndex;
    /**
     * children is not created here, so it stays null until a caller assigns it.
     */
    ArrayList children;
    String name;
    byte[] payload;

    String getId() {
        return id;
    }

    void setId(String id) {
        this.id = id;
    }

    void setType(String type) {
        this.type = type;
    }

    String getTarget() {
        return target;
    }

    void setTarget(String target) {
        this.target = target;
    }

    void setSheetIndex(int sheet) {
        this.sheetIndex = sheet;
    }

    void setRowIndex(int row) {
        this.rowIndex = row;
    }
}
