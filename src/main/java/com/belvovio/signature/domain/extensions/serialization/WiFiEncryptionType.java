package com.belvovio.signature.domain.extensions.serialization;

import com.belvovio.signature.utils.common.Public;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Encryption types of a Wi-Fi network. A value is the index of its name in
 * {@link #getWiFiEncryptionTypes()}; the name is what the Wi-Fi QR code text carries after "T:".
 */
@Public
public final class WiFiEncryptionType {
    /**
     * Open network, no password.
     */
    @Public
    public static final int None = 0;
    /**
     * WEP.
     */
    @Public
    public static final int WEP = 1;
    /**
     * WPA enterprise (EAP). Its code text name is "WPA-EAP".
     */
    @Public
    public static final int WPAEAP = 2;
    /**
     * WPA/WPA2 personal.
     */
    @Public
    public static final int WPA = 3;

    private static final String[] wiFiEncryptionTypes = {"None", "WEP", "WPAEAP", "WPA"};

    private static final Map<String, Integer> wiFiEncryption;

    static {
        Map<String, Integer> map = new HashMap<String, Integer>();
        for (int i = 0; i < wiFiEncryptionTypes.length; i++) {
            map.put(wiFiEncryptionTypes[i], i);
        }
        // names other writers use for the same types
        map.put("nopass", None);
        map.put("WPA2", WPA);
        wiFiEncryption = Collections.unmodifiableMap(map);
    }

    private WiFiEncryptionType() {
    }

    /**
     * Gets the names of the types, indexed by type value.
     */
    public static String[] getWiFiEncryptionTypes() {
        return wiFiEncryptionTypes.clone();
    }

    /**
     * Gets the type value of each name.
     */
    public static Map<String, Integer> getWiFiEncryption() {
        return wiFiEncryption;
    }
}
