package com.belvovio.signature.internal.purchase;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

/**
 * Represents subscription client API.
 *
 */
class SubscriptionClient
{
    private final ApiConnector connector;
    private final String baseUrl;

    /**
     * Initializes a new instance of the SubscriptionClient class.
     *
     * @param connector The connector, requires not null.
     */
    public SubscriptionClient(ApiConnector connector)
    {
        this.connector = connector;
        baseUrl = connector.getEnvironment().getBaseUrl();
    }


    /**
     * Gets product.
     *
     * @param planId The planId.
     * @return The product.
     */
    public Order getProduct(final long planId)
    {
        return this.connector.fetchProduct(StringUtils.format("{0}/products/{1}", this.baseUrl, planId));
    }

    /**
     * Gets a list of subscriptions.
     *
     * @param site       The site value.
     * @param status     The statuses, or null.
     * @param pageIndex  The page index or null.
     * @param pageSize   The page size or null.
     * @param publicApiKey  The public API key.
     * @param privateApiKey The private API key.
     * @return A list of subscriptions.
     */
    public SubscriptionList getSubscriptions(String site, ItemList2<String> status, Integer pageIndex, Integer pageSize, String publicApiKey, String privateApiKey)
    {
        final String statusStr = joinStatuses(status);
        String pk = publicApiKey.toLowerCase();
        if (pk.startsWith("asposeforcloud"))
        {
            site = "asposeforcloud";
        }
        else if (pk.startsWith("groupdocsforcloud2"))
        {
            site = "groupdocsforcloud2";
        }
        else if (pk.startsWith("conholdateforcloud"))
        {
            site = "conholdateforcloud";
        }
        else if (pk.startsWith("conholdate"))
        {
            site = "conholdate";
        }

        return this.connector.fetchSubscriptions(StringUtils.format("{0}/subscriptions/site-{1}?status={2}&pageNumber={3}&pageSize={4}&publicApiKey={5}&privateApiKey={6}", baseUrl, site, statusStr, pageIndex, pageSize, publicApiKey, privateApiKey));
    }

    private String joinStatuses(ItemList2<String> status)
    {
        final String[] joined = new String[] {StringUtils.EMPTY};
        if (status != null)
        {
            status.forEach(new ResultHandler<String>()
            {
                @Override
                public void accept(String value)
                {
                    if (!StringUtils.isNullOrEmpty(joined[0]))
                    {
                        joined[0] = StringUtils.concat(joined[0], "|");
                    }

                    joined[0] = StringUtils.concat(joined[0], value);
                }
            });
        }

        return joined[0];
    }

    /**
     * Puts items.
     *
     * @param subscriptionId The subscription binding id.
     * @param body           The items.
     */
    public void putItems(long subscriptionId, SubscriptionItemList body)
    {
        this.connector.putBody(StringUtils.format("{0}/subscriptions/{1}/items", this.baseUrl, subscriptionId), body);
    }
}
