/*
 * Supplies the User-Agent value for ApiConnector, built from the license name and version that the
 * static block writes into the shared EvaluationState fields.
 */
package com.belvovio.signature.internal.purchase;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.EvaluationState;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Version;

/**
 * Represents the product information.
 *
 */
public final class ProductInfo
{
    static
    {
        // Runs at class load and overwrites these fields for the whole program.
        EvaluationState.licenseName = "Aspose.CAD for Java";
        EvaluationState.licenseKey = Version.VERSION;
    }

    /**
     * Gets the default user agent.
     *
     * @return The default user agent value.
     */
    public static String getUserAgent()
    {
        String defaultUserAgent = "Aspose.Metered 1.0";
        // Falls back to the default agent when the name or key is empty, or when the name lacks
        // the expected prefix. Otherwise it returns the name and key separated by a space.
        return StringUtils.isNullOrEmpty(EvaluationState.licenseName) || !StringUtils.startsWith(EvaluationState.licenseName, "Aspose.CAD", (short) 2) || StringUtils.isNullOrEmpty(EvaluationState.licenseKey) ? defaultUserAgent : StringUtils.concatAll(new String[] {EvaluationState.licenseName, " ", EvaluationState.licenseKey});
    }
}
