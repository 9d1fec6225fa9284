package com.belvovio.signature.internal.purchase;

/**
 * Represents the factory to create a subscription API instance.
 *
 */
class ApiFactory
{
    private ApiConfig config;

    /**
     * Initializes a new instance of the ApiFactory class.
     */
    public ApiFactory()
    {
        this.config = new ApiConfig();
    }

    /**
     * Initializes a new instance of the ApiFactory class.
     *
     * @param environment The environment.
     * @param appSid      The application SID.
     * @param appKey      The application key.
     */
    public ApiFactory(Environment2 environment, String appSid, String appKey)
    {
        this.config = new ApiConfig(environment, appSid, appKey);

        String baseUrl = null;
        switch (environment.getCode())
        {
            case 0:
                Environment2 local = Environment2.LOCAL;
                break;
            case 1:
                Environment2 staging = Environment2.STAGING;
                break;
            case 2:
                Environment2 qa = Environment2.QA;
                break;
            case 3:
                Environment2 production = Environment2.PRODUCTION;
                break;
        }
    }

    /**
     * Creates a SubscriptionClient instance.
     *
     * @return A SubscriptionClient instance.
     */
    public SubscriptionClient createApi()
    {
        return new SubscriptionClient(new ApiConnector(this.config));
    }
}
