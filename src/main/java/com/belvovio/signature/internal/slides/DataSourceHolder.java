/*
 * Holds one replaceable CopyableElement as a data source on top of the AbstractFormatBase state.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;

class DataSourceHolder extends AbstractFormatBase {
    
    private CopyableElement dataSource;

    public CopyableElement getDataSource() {
        return dataSource;
    }

    public void setDataSource(CopyableElement dataSource) {
        this.dataSource = dataSource;
    }

}
