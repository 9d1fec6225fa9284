/*
 * Loads a license from a stream through LicenseProvider, records the provider's resulting state in
 * EvaluationState, and turns any nonzero restriction code into an exception. The exception message
 * is either a predefined text chosen by codes 1 to 5 or a subscription cutoff date decoded from
 * the code's digits.
 */
package com.belvovio.signature.internal.drawing.text;

import com.belvovio.signature.internal.drawing.cad.core.errors.OneBppIndexedSource;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DateTime2;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.drawing.cad.core.system.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.drawing.cad.core.system.imaging2.Edition;
import com.belvovio.signature.internal.c.a.a.g.imaging2.EvaluationState;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LicenseProvider;

import java.io.InputStream;

public class LicenseLoader {
    /**
     * Messages keyed by restriction code 1 to 5; codes 2 and 5 share the same text.
     */
    private final static Dictionary2<Byte, String> messages = new Dictionary2<Byte, String>();

    static {
        messages.addItem((byte) 0x1, "This license is disabled, please contact Acme Software to obtain a new license.");
        messages.addItem((byte) 0x2, "Invalid license signature. Please make sure the license file was not modified.");
        messages.addItem((byte) 0x3, "The license is not valid for this product.");
        messages.addItem((byte) 0x4, "The license has expired.");
        messages.addItem((byte) 0x5, "Invalid license signature. Please make sure the license file was not modified.");
    }

    static Dictionary2<Byte, String> getMessages() {
        return messages;
    }

    public LicenseLoader() {

    }

    public void setLicense(InputStream stream) {
        String edition;
        {
            switch (Edition.Professional) {
                case Professional:
                    edition = "Professional";
                    break;
                case Enterprise:
                    edition = "Enterprise";
                    break;
                default:
                    throw new InvalidOperationException2("Invalid edition type.");
            }
        }

        String edition2;
        {
            switch (Edition.Professional) {
                case Professional:
                    edition2 = "Professional";
                    break;
                case Enterprise:
                    edition2 = "Enterprise";
                    break;
                default:
                    throw new InvalidOperationException2("Invalid edition type.");
            }
        }

        // The null check runs after the edition selection and throws NullPointerException naming
        // the parameter.
        if (stream == null) {
            throw new NullPointerException("stream");
        }

        int productRestrictions;
        LicenseProvider provider = LicenseProvider.getInstance();
        try {
            // Any failure while parsing is rethrown as OneBppIndexedSource carrying only the
            // cause's message.
            productRestrictions = provider.parse2(stream);
        } catch (Throwable e) {
            throw new OneBppIndexedSource("Failed to set license. Details: " + e.getMessage());
        }

        // Stored before checkExpiry, which compares this field against the provider's current
        // state again.
        EvaluationState.licenseType = LicenseProvider.getCurrentState();

        // setLicense returns normally only when the restriction code is 0.
        new ExpiryChecker().checkExpiry(productRestrictions);

    }

    private static class ExpiryChecker {


        void checkExpiry(int productRestrictions) {
            String edition;
            {
                switch (Edition.Enterprise) {
                    case Professional:
                        edition = "Professional";
                        break;
                    case Enterprise:
                        edition = "Enterprise";
                        break;
                    default:
                        throw new InvalidOperationException2("Invalid edition type.");
                }
            }

            String edition2;
            {
                switch (Edition.Professional) {
                    case Professional:
                        edition2 = "Professional";
                        break;
                    case Enterprise:
                        edition2 = "Enterprise";
                        break;
                    default:
                        throw new InvalidOperationException2("Invalid edition type.");
                }
            }

            // A code of 0 means there is no restriction, and the method returns without throwing.
            if (productRestrictions != 0) {
                if (EvaluationState.licenseType != LicenseProvider.getCurrentState()) {
                    // If the stored state no longer matches the provider, the code becomes 4,
                    // which selects the expired message.
                    productRestrictions = 4;
                }

                String msg;
                if (productRestrictions > 0 && productRestrictions <= 5) {
                    // predefined messages
                    msg = getMessages().get_Item((byte) productRestrictions);
                } else {
                    // expiry code
                    StringBuilder sb = new StringBuilder();
                    // The code is read as an unsigned 32-bit value, so -1 becomes 4294967295.
                    long s = (0xFFFFFFFFL & productRestrictions);
                    // Each low digit d is replaced by 9 - d and prepended, and the loop stops once
                    // s is 10 or less. For example, 123 gives 6, then 7 in front of it, producing
                    // "76"; the leading 1 is dropped.
                    while (s > 10) {
                        sb.insert(0, 9 - (s % 10));
                        s /= 10;
                    }

                    // The decoded digits must parse in ddMMyyyy form.
                    DateTime2 fromDate = DateTime2.parseExact(sb.toString(), "ddMMyyyy", Culture.getInvariant());
                    // The release date is a fixed literal parsed in yyyy.MM.dd form.
                    DateTime2 toDate = DateTime2.parseExact("2023.11.14", "yyyy.MM.dd", Culture.getInvariant());
                    msg = String.format("The subscription included in this license allows " +
                                    "free upgrades until %s, but this version of the product was released on %s. " +
                                    "Please renew the subscription or use a previous version of the product.",
                            fromDate.format("dd MMM yyyy", Culture.getInvariant()),
                            toDate.format("dd MMM yyyy", Culture.getInvariant()));
                }

                // Every nonzero code ends here with an exception.
                throw new OneBppIndexedSource(msg);
            }
        }
    }
}
