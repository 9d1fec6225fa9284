package com.belvovio.signature.internal.c.a.pd.internal.document;

/**
 * Authenticates with a public and private key pair and reports quota values.
 */
public class Authenticator
{
    /**
     * public key private key pair authentication 
     * @param cPublicKey public key
     * @param cPrivateKey private key
     * @throws Exception if a key is empty or authentication fails
     */
    public void authenticate(String cPublicKey, String cPrivateKey) throws Exception {
        if (cPublicKey == null || cPrivateKey == null || cPublicKey.length() == 0 || cPrivateKey.length() == 0) {
            throw new Exception("Public key and private key should not be empty.");
        }
        MeterRegistry reg = new MeterRegistry();
        if (!reg.authenticate(cPublicKey, cPrivateKey)) {
            throw new Exception("Authentication failed.");
        }
    }
    public static double getQuotaUsed() throws Exception
    {
        return MeterRegistry.getInstance().getUsed();
    }
    public static double getQuotaLimit() throws Exception
    {
        return MeterRegistry.getInstance().getLimit();
    }
}
