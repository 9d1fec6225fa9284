package com.belvovio.signature.metered;

import com.belvovio.signature.internal.c.a.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.ms.System.InvalidOperationException;
import com.belvovio.signature.internal.c.g.f.l.aspose.metered.c;
import com.belvovio.signature.licensing.License;
import com.belvovio.signature.utils.common.Public;

// Represents metered API.
public final class Metered   {

    /**
     * The constructor is public, but every other member is static.
     */
    @Public
    public Metered() {
    }

    /**
     * <p>Sets Metered public and private keys to process signatures.</p>
     * @param publicKey public key
     * @param privateKey private key
     */
    @Public
    public static void setMeteredKey(String publicKey, String privateKey) throws Exception {
        // Null and empty keys are treated alike. When both keys are missing, publicKey is the one
        // reported.
        if ((publicKey == null || privateKey == null) || (publicKey.length() == 0 || privateKey.length() == 0)) {
            if (publicKey == null || publicKey.length() == 0) {
                throw new ArgumentNullException("publicKey");
            } else if (privateKey == null || privateKey.length() == 0) {
                throw new ArgumentNullException("privateKey");
            }
        }

        c consumptionMetered = new c();
        // A rejected key pair throws before any license is applied.
        if (!consumptionMetered.iZ(publicKey, privateKey)) {
            throw new InvalidOperationException("Authentication failed.");
        }

        // apply the license once the keys are authenticated
        License.applyDefaultLicense();
    }

    /**
     * Registers the consumption of one job, in metered units (see MeterUtil), with the metering
     * engine. Only an active metered licence counts consumption; without one nothing is registered.
     * @param quantity consumed quantity
     */
    public static void registerUsage(double quantity) {
        if (c.dJg() == 0) {
            return;
        }
        c.nSG().a(quantity);
    }

    /**
     * <p>Gets consumption quantity.</p>
     * @return returns consumption quantity.
     */
    @Public
    public static double getConsumptionQuantity() throws Exception {
        return c.nSG().nSH();
    }

    /**
     * <p>Gets consumption credit.</p>
     * @return returns consumption credit.
     */
    @Public
    public static double getConsumptionCredit() throws Exception {
        return c.nSG().nSI();
    }
}
