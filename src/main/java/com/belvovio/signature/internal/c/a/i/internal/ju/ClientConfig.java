/*
 * Holds one ClientSettings that its accessors delegate to and that createClient passes to a new
 * PurchaseClient wrapped in a PurchaseService.
 */
package com.belvovio.signature.internal.c.a.i.internal.ju;

class ClientConfig {
    private ClientSettings settings;

    public Environment getEnvironment() {
        return this.settings.getEnvironment();
    }

    public void setEnvironment(Environment environment) {
        this.settings.setEnvironment(environment);
    }

    public String getClientKey() {
        return this.settings.getClientKey();
    }

    public void setClientKey(String clientKey) {
        this.settings.setClientKey(clientKey);
    }

    public ClientSettings getSettings() {
        return this.settings;
    }

    /**
     * Clients made earlier keep the old instance, whereas setEnvironment and setClientKey change
     * the shared one those clients read on every call.
     */
    public void setSettings(ClientSettings settings) {
        this.settings = settings;
    }

    public ClientConfig(Environment environment, String clientKey, String secret) {
        this.settings = new ClientSettings(environment, clientKey, secret);
    }

    public PurchaseService createClient() {
        return new PurchaseService(new PurchaseClient(this.settings));
    }
}
