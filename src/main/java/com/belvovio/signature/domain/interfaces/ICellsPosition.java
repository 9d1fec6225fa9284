package com.belvovio.signature.domain.interfaces;

import com.belvovio.signature.utils.common.Public;

/**
 * ICellsPosition interface
 */
public interface ICellsPosition {

    /**
     * Gets the signature position row.
     */
    @Public
    int getRowNumber();

    /**
     * Sets the signature position row.
     */
    @Public
    void setRowNumber(int value);

    /**
     * Gets the signature position column.
     */
    @Public
    int getColumnNumber();

    /**
     * Sets the signature position column.
     */
    @Public
    void setColumnNumber(int value);
}
