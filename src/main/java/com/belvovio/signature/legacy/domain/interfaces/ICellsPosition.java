package com.belvovio.signature.legacy.domain.interfaces;

import com.belvovio.signature.utils.common.Public;

/**
 * Interface for working with position of signature on Excel or Word
 */
public interface ICellsPosition {
    /**
     * Row number
     * @return - Row number
     */
    @Public
    int getRowNumber();

    /**
     * Set Row number
     * @param value - Row number
     */
    @Public
    void setRowNumber(int value);

    /**
     * Column number
     * @return - Column number
     */
    @Public
    int getColumnNumber();

    /**
     * Set Column number
     * @param value - Column number
     */
    @Public
    void setColumnNumber(int value);
}
