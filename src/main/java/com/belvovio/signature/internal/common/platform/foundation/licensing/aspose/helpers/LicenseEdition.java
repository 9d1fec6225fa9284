/*
 * Lists the two license editions; getValues returns a fresh copy of them.
 */
package com.belvovio.signature.internal.common.platform.foundation.licensing.aspose.helpers;

enum LicenseEdition {
    Professional,
    Enterprise;

    public static LicenseEdition[] getValues() {
        return values().clone();
    }
}
