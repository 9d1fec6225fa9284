/*
 * Checks a LicenseProvider.LicenseData and returns an int result code.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

interface ContentChecker {
    int check(LicenseProvider.LicenseData info);
}
