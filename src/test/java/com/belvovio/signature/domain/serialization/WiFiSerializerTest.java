/*
 * Two Wi-Fi payload round trips: one pins the exact serialized string of a hidden WPA network, the
 * other checks that colons inside the network name and password survive serializing and parsing.
 */
package com.belvovio.signature.domain.serialization;

import com.belvovio.signature.domain.extensions.serialization.WiFi;
import com.belvovio.signature.domain.extensions.serialization.WiFiEncryptionType;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** A QR-code payload: a Wi-Fi network written as text and read back into its fields. */
class WiFiSerializerTest {
    @Test
    void aHiddenNetworkReadsBackHidden() {
        WiFi wiFi = new WiFi();
        wiFi.setSSID("Office");
        wiFi.setEncryption(WiFiEncryptionType.WPA);
        wiFi.setPassword("secret");
        wiFi.setHidden(true);

        WiFiSerializer serializer = new WiFiSerializer();
        String text = serializer.serialize(wiFi);
        // Fields come in the order S, T, P, H, each ended by a semicolon, and the hidden flag is
        // written as H:hidden.
        assertEquals("WIFI:S:Office;T:WPA;P:secret;H:hidden;", text);

        WiFi back = serializer.deserialize(text, WiFi.class);
        assertEquals("Office", back.getSSID());
        assertEquals(WiFiEncryptionType.WPA, back.getEncryption());
        assertEquals("secret", back.getPassword());
        assertTrue(back.getHidden());
    }

    @Test
    void aNetworkNameWithAColonReadsBack() {
        WiFi wiFi = new WiFi();
        // A colon also separates each field key from its value in the text, so these values must
        // come back whole after parsing.
        wiFi.setSSID("Guest: Lobby");
        wiFi.setEncryption(WiFiEncryptionType.WEP);
        wiFi.setPassword("Guests:2024");

        WiFiSerializer serializer = new WiFiSerializer();
        WiFi back = serializer.deserialize(serializer.serialize(wiFi), WiFi.class);
        assertEquals("Guest: Lobby", back.getSSID());
        assertEquals(WiFiEncryptionType.WEP, back.getEncryption());
        assertEquals("Guests:2024", back.getPassword());
        // Hidden was never set on this network, so it must read back false.
        assertFalse(back.getHidden());
    }
}
