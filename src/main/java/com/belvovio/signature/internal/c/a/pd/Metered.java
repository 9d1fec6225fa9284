package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.rest.MeteredBillingService;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Decimal2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

/**
 * Sets the metered key and reads consumption credit and quantity.
 */
public class Metered {

	/**
	 * Sets the metered public and private key.
	 */
	public void setMeteredKey(String publicKey, String privateKey) {
		// A null or empty key throws ArgumentNullException2 that names the parameter. The public
		// key is checked first.
		if (publicKey == null || privateKey == null || publicKey.length() == 0 || privateKey.length() == 0) {
			if (publicKey == null || publicKey.length() == 0) {
				throw new ArgumentNullException2("publicKey");
			}
			if (privateKey == null || privateKey.length() == 0) {
				throw new ArgumentNullException2("privateKey");
			}
		}
		MeteredBillingService meteredBillingService = new MeteredBillingService();
		// A failed authentication throws InvalidOperationException2. The service created here is
		// not kept by this object.
		if (!meteredBillingService.authenticate(publicKey, privateKey)) {
			throw new InvalidOperationException2("Authentication failed.");
		}
	}

	/**
	 * Gets the consumption quantity.
	 */
	public static Decimal2 getConsumptionQuantity() throws Exception {
		return fetchConsumptionQuantity();
	}

	/**
	 * Fetches the consumption quantity.
	 */
	static Decimal2 fetchConsumptionQuantity() throws Exception {
		// Reads from the shared MeteredBillingService instance, not from any Metered object.
		return MeteredBillingService.getInstance().getProcessedVolume();
	}

	/**
	 * Gets the consumption credit.
	 */
	public static Decimal2 getConsumptionCredit() throws Exception {
		return fetchConsumptionCredit();
	}

	/**
	 * Fetches the consumption credit.
	 */
	static Decimal2 fetchConsumptionCredit() throws Exception {
		return MeteredBillingService.getInstance().getCreditsUsed();
	}
}
