/*
 * Converts between a WiFi object and a one-line "WIFI:" text with S, T, P and H fields separated
 * by semicolons. serialize writes the fields in a fixed order. deserialize strips the header,
 * splits the rest on ';' and tests each piece against every key. Encryption is written as a name
 * and read back to a numeric type through WiFiEncryptionType, with WPA-EAP handled by its own
 * string in both directions.
 */
package com.belvovio.signature.domain.serialization;

import com.belvovio.signature.domain.extensions.serialization.IDataSerializer;
import com.belvovio.signature.domain.extensions.serialization.WiFi;
import com.belvovio.signature.domain.extensions.serialization.WiFiEncryptionType;
import com.belvovio.signature.internal.c.a.ms.System.Activator;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;

public class WiFiSerializer extends LineSerializer implements IDataSerializer {
    /**
     * The separator is also handed to LineSerializer by the constructor.
     */
    static String header = "WIFI";
    static String separator = ";";

    public WiFiSerializer() {
        super(separator);
    }

    @Override
    public final String serialize(Object obj) {
        String result = StringExtensions.Empty;
        WiFi wiFi = Operators.as(obj, WiFi.class);
        if (wiFi != null) {
            String enc = getEncryptionName(wiFi);

            // SSID "Home", password "pw" and hidden true give "WIFI:S:Home;T:" plus the encryption
            // name plus ";P:pw;H:hidden;". When the network is not hidden, H is still written but
            // empty, and every field ends with ';'.
            String hidden = wiFi.getHidden() ? "hidden" : StringExtensions.Empty;
            result = header + (":S:" + wiFi.getSSID() + separator + "T:" + enc + separator + "P:" + wiFi.getPassword() + separator + "H:" + hidden + separator);
        }
        return result;
    }

    @Override
    public final <T> T deserialize(String data, Class<T> cls) {
        Object receiver = Activator.createInstance(Operators.typeOf(cls));
        if (Operators.is(receiver, WiFi.class)) {
            WiFi wiFi = (WiFi) receiver;
            // Text without the "WIFI" prefix leaves the new instance at its defaults.
            if (StringExtensions.startsWith(data, header)) {
                data = StringExtensions.replace(data, header + ":", StringExtensions.Empty);
                String[] array = StringExtensions.split(data, new char[]{';'});
                // Defaults to the first name in the table, so a text without a T: item resolves
                // encryption to that entry once any non-empty item is read.
                String encName = WiFiEncryptionType.getWiFiEncryptionTypes()[0];
                String hidden = StringExtensions.Empty;
                // Every item is tried against every key. A key the item does not start with keeps
                // the previous value. Encryption is re-resolved after each item.
                for (String item : array) {
                    if (!StringExtensions.isNullOrEmpty(item)) {
                        wiFi.setSSID(extractValue("S:", item, wiFi.getSSID()));
                        encName = extractValue("T:", item, encName);
                        wiFi.setEncryption(resolveEncryption(encName, wiFi.getEncryption()));
                        wiFi.setPassword(extractValue("P:", item, wiFi.getPassword()));
                        hidden = extractValue("H:", item, hidden);
                    }
                }
                // Only a non-empty H: value equal to "hidden" or "h" sets hidden to true,
                // ignoring case and surrounding spaces. An empty H: value leaves hidden
                // unchanged.
                if (!StringExtensions.isNullOrEmpty(hidden)) {
                    String hiddenValue = StringExtensions.toLower(StringExtensions.trim(hidden));
                    wiFi.setHidden("hidden".equals(hiddenValue) || "h".equals(hiddenValue));
                }
            }
        }
        return (T) (receiver);
    }

    /**
     * Returns the current value unchanged unless the item, lower-cased and with line breaks
     * removed, starts with the lower-cased key, so the key test ignores case. On a match the value
     * after the key, up to the next ';', comes from getProperty.
     */
    private String extractValue(String pattern, String item, String value) {
        String resultValue = value;
        if (!StringExtensions.isNullOrEmpty(item)) {
            String lowerPattern = StringExtensions.toLower(pattern);
            if (StringExtensions.startsWith(StringExtensions.replace(StringExtensions.toLower(item), "\n",
                    StringExtensions.Empty), lowerPattern))
                resultValue = getProperty(item.replace("\n", ""), pattern + "(?<DATA>[^;]*)");
        }
        return resultValue;
    }

    /**
     * A null or empty name keeps the default; "WPA-EAP" maps to WPAEAP, and any other name is
     * looked up in the table from getWiFiEncryption.
     */
    private int resolveEncryption(String encName, int defaultValue) {
        int resultValue = defaultValue;
        if (!StringExtensions.isNullOrEmpty(encName))
            if ("WPA-EAP".equals(encName))
                resultValue = WiFiEncryptionType.WPAEAP;
            else
                resultValue = WiFiEncryptionType.getWiFiEncryption().get(encName);
        return resultValue;
    }

    /**
     * The encryption value indexes the name table before the WPAEAP check, so it must be in range
     * for that array even for WPAEAP. For WPAEAP the name is then replaced by "WPA-EAP" to match
     * resolveEncryption.
     */
    private String getEncryptionName(WiFi wiFi) {
        String enc = WiFiEncryptionType.getWiFiEncryptionTypes()[wiFi.getEncryption()];
        if (wiFi.getEncryption() == WiFiEncryptionType.WPAEAP)
            enc = "WPA-EAP";
        return enc;
    }
}
