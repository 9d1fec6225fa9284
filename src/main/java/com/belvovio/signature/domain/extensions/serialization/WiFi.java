package com.belvovio.signature.domain.extensions.serialization;

import com.belvovio.signature.utils.common.Public;

/**
 * Class represents the settings of a Wi-Fi network, as encoded in a QR code.
 */
public class WiFi {
    /**
     * Network name
     */
    private String ssid;
    /**
     * Encryption type, one of the {@link WiFiEncryptionType} values
     */
    private int encryption;
    /**
     * Network password
     */
    private String password;
    /**
     * Whether the network hides its name
     */
    private boolean hidden;

    /**
     * A new network has no name or password, encryption None and is not hidden.
     */
    @Public
    public WiFi() {
        setEncryption(WiFiEncryptionType.None);
    }

    /**
     * Gets the network name.
     */
    @Public
    public final String getSSID() {
        return ssid;
    }

    /**
     * Sets the network name.
     */
    @Public
    public final void setSSID(String value) {
        ssid = value;
    }

    /**
     * Gets the encryption type ({@link WiFiEncryptionType}).
     */
    @Public
    public final int getEncryption() {
        return encryption;
    }

    /**
     * Sets the encryption type ({@link WiFiEncryptionType}).
     */
    @Public
    public final void setEncryption(int value) {
        encryption = value;
    }

    /**
     * Gets the network password.
     */
    @Public
    public final String getPassword() {
        return password;
    }

    /**
     * Sets the network password.
     */
    @Public
    public final void setPassword(String value) {
        password = value;
    }

    /**
     * Gets whether the network hides its name.
     */
    @Public
    public final boolean getHidden() {
        return hidden;
    }

    /**
     * Sets whether the network hides its name.
     */
    @Public
    public final void setHidden(boolean value) {
        hidden = value;
    }
}
