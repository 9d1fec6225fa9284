package com.belvovio.signature.internal.c.a.pd.internal.rest;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;

/**
 * Both values are fixed at construction, since the setters are private.
 */
class ProductInfo {
    /**
     * product name
     */
    private String productName;

    /**
     * evaluation
     */
    private boolean evaluation;

    /**
     * @param productName - string
     * @throws ArgumentNullException2 if productName is null
     */
    ProductInfo(String productName, boolean evaluation) {
        // Rejected here, so getProductName never returns null.
        if (productName == null)
            throw new ArgumentNullException2("productName");

        setProductName(productName);
        setEvaluation(evaluation);
    }

    /**
     * @return productName
     */
    final String getProductName() {
        return productName;
    }

    /**
     * @param productName - string
     */
    private void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * @return evaluation
     */
    final boolean isEvaluation() {
        return evaluation;
    }

    /**
     * @param evaluation - boolean
     */
    private void setEvaluation(boolean evaluation) {
        this.evaluation = evaluation;
    }
}
