/*
 * Exposes metered licensing by delegating to MeteredLicense and MeteredState. The two static
 * getters report consumption figures. resetMeteredKey clears the shared metered state.
 * setMeteredKey registers a product name and then passes the key pair to this instance's own
 * MeteredLicense.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.metering.MeteredLicense;
import com.belvovio.signature.internal.c.a.t.private_.metering.MeteredState;
import com.belvovio.signature.internal.c.a.t.private_.metering.ProductRegistry;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.StringHelper;

import java.math.BigDecimal;

public class Metered
{
    private final MeteredLicense meter = new MeteredLicense();

    public static BigDecimal getConsumptionCredit() throws Exception
    {
        return MeteredLicense.getConsumptionCredit();
    }

    public static BigDecimal getConsumptionQuantity() throws Exception
    {
        return MeteredLicense.getConsumptionQuantity();
    }

    public final void resetMeteredKey()
    {
        MeteredState.reset();
    }

    /**
     * The product name is built from ProductInfo's prefix and suffix around a decoded middle part.
     * It is registered before the keys are applied.
     */
    public final void setMeteredKey(String publicKey, String privateKey) throws Exception
    {
        ProductRegistry.register(StringHelper.concat(new String[]{ProductInfo.PREFIX, StringDecoder.decode(new byte[]{120}), ProductInfo.SUFFIX}));
        this.meter.setMeteredKey(publicKey, privateKey);
    }
}
