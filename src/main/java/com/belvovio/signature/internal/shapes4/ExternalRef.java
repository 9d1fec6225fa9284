/*
 * Holds a reference's index, sheet name, cell name and hidden flag, plus a display name built from
 * the two names.
 */
package com.belvovio.signature.internal.shapes4;

class ExternalRef extends TextToken
{
    private int index = 0 ;
    private String sheetName;
    private String cellName;
    private String fullName;
    private boolean hidden;

    /**
     * Builds the name once and caches it. With both names it gives sheet:cell (for example, "Data"
     * and "B2" give "Data:B2"), and one name alone is used as is. Changing the parts later does
     * not refresh a cached name. setFullName replaces it, and setting null makes the next call
     * rebuild it.
     */
    public String getFullName()
    {
        if (fullName == null)
            if (sheetName == null)
                fullName = cellName;
            else
                if (cellName == null)
                    fullName = sheetName;
                else
                    fullName = sheetName + ':'  + cellName;

        return fullName;
    }
    
    public void setFullName(String value)
    {
        fullName = value;
    }

    
    public int getIndex() {
        return index;
    }
    public void setIndex(int value) {
        this.index = value;
    }

    
    public String getSheetName() {
        return sheetName;
    }
    public void setSheetName(String value) {
        this.sheetName = value;
    }

    
    public String getCellName() {
        return cellName;
    }
    public void setCellName(String value) {
        this.cellName = value;
    }

    
    public boolean isHidden() {
        return hidden;
    }
    public void setHidden(boolean value) {
        this.hidden = value;
    }

    public ExternalRef() {}

}
