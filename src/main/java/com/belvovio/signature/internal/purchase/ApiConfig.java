package com.belvovio.signature.internal.purchase;

/**
 * Represents the client api configuration.
 *
 */
class ApiConfig
{
    private Environment2 environment;


    private String appSid;


    private String appKey;

    private int format = 0;

    /**
     * Gets environment.
     *
     * @return The {@link Environment2} value.
     */
    public Environment2 getEnvironment()
    {
        return environment;
    }


    /**
     * Gets App SID.
     *
     * @return The App SID value.
     */
    public String getAppSid()
    {
        return appSid;
    }

    /**
     * Gets App Key.
     *
     * @return The App Key value.
     */
    public String getAppKey()
    {
        return appKey;
    }

    /**
     * Gets request content format.
     *
     * @return The format value.
     */
    public int getFormat()
    {
        return format;
    }

    /**
     * Initializes a new instance of the ApiConfig class.
     */
    public ApiConfig()
    {
    }

    /**
     * Initializes a new instance of the ApiConfig class.
     *
     * @param environment The environment.
     * @param appSid      The application SID.
     * @param appKey      The application key.
     */
    public ApiConfig(Environment2 environment, String appSid, String appKey)
    {
        this();
        this.environment = environment;
        this.appSid = appSid;
        this.appKey = appKey;
    }
}
