package com.belvovio.signature.internal.core.licensing.model;

import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;

public abstract class ProductInfo {
    /**
     * Process-wide: setCurrent replaces it for every caller, and getCurrent returns null until it
     * is first set.
     */
    private static ProductInfo current;

    /**
     * Set current product info
     *
     * @param productInfo the product info
     */
    public static void setCurrent(ProductInfo productInfo) {
        current = productInfo;
    }

    /**
     * Get current product info
     *
     * @return product info
     */
    public static ProductInfo getCurrent() {
        return current;
    }

    /**
     * Gets product name
     * @return the name of the product
     */
    public abstract String getProductName();

    /**
     * Gets the family of products to which this product belongs
     * @return product family
     */
    public abstract String getFamily();

    /**
     * Gets the product edition
     * @return the product edition
     */
    public abstract String getEdition();

    /**
     * Gets product name based on family and product name
     * @return product name
     */
    public String getProduct() {
        // Family comes first: family "A" and product name "B" give "A for B".
        return StringExtensions.format("{0} for {1}", getFamily(), getProductName());
    }
}
