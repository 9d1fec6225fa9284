/*
 * Mutable holder for the environment, client key and secret that PurchaseClient reads on each
 * request, plus a data format that is fixed at construction.
 */
package com.belvovio.signature.internal.c.a.i.internal.ju;

class ClientSettings {
    private Environment environment;

    public Environment getEnvironment() {
        return this.environment;
    }

    public void setEnvironment(Environment environment) {
        this.environment = environment;
    }

    private String clientKey;

    public String getClientKey() {
        return this.clientKey;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    private String secret;

    public String getSecret() {
        return this.secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    /**
     * Both constructors set Xml and there is no setter, so PurchaseClient.createRequest always
     * takes its application/xml branch.
     */
    private final DataFormat format;

    public DataFormat getFormat() {
        return this.format;
    }

    /**
     * Leaves environment, client key and secret null until the setters run.
     */
    public ClientSettings() {
        this.format = DataFormat.Xml;
    }

    public ClientSettings(Environment environment, String clientKey, String secret) {
        this.format = DataFormat.Xml;
        this.environment = environment;
        this.clientKey = clientKey;
        this.secret = secret;
    }
}
