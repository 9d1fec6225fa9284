package com.belvovio.signature.internal.c.a.a.g.imaging2;

/**
 * All internal content checkers in one specific order for checking.
 */
public class DefaultContentCheckers extends CompositeLicenseChecker {
    /**
     * Checkers are added in this order, which the composite keeps.
     */
    public DefaultContentCheckers() {
        this.add(new LicenseChecker2());
        this.add(new Utf8ContentChecker());
        this.add(new LicenseChecker3());
    }
}
