/*
 * Defines four fixed deployment targets, each with an integer code from 0 to 3 that getBaseUrl
 * maps to a service root URL. Because the constructor is private, instances exist only as the
 * constants created in the static block.
 */
package com.belvovio.signature.internal.purchase;

import com.belvovio.signature.internal.shared.vendor.runtime.system.errors.NotSupportedException3;

/**
 * Represents the Environment list.
 *
 */
public class Environment2
{
    /**
     * Local enviroment.
     */
    public static final Environment2 LOCAL;


    /**
     * QA enviroment.
     */
    public static final Environment2 STAGING;


    public static final Environment2 QA;


    public static final Environment2 PRODUCTION;

    /**
     * The code alone decides the URL. setCode changes what getBaseUrl returns for every holder of
     * that shared instance.
     */
    private int code;

    public int getCode()
    {
        return code;
    }

    public void setCode(int value)
    {
        code = value;
    }

    /**
     * Gets the base url.
     *
     * @return The base url.
     */
    public String getBaseUrl()
    {
        // Codes 1 and 2 return the same URL. Any code outside 0 to 3 throws
        // NotSupportedException3.
        switch (getCode())
        {
            case 0:
                return getLocalUrl();
            case 1:
                return "https://purchase-api-qa.billing.example/v1.2";
            case 2:
                return "https://purchase-api-qa.billing.example/v1.2";
            case 3:
                return "https://purchase-api.billing.example/v1.2";
            default:
                throw new NotSupportedException3("Unsupported environment.");
        }
    }

    /**
     * Initializes a new instance of the Environment2 class.
     *
     * @param code The code.
     */
    private Environment2(int code)
    {
        setCode(code);
    }

    private static String getLocalUrl()
    {
        return "http://purchase-api-local.billing.example/v1.2";
    }

    /**
     * Runs once when the class loads.
     */
    static
    {
        LOCAL = new Environment2(0);
        STAGING = new Environment2(1);
        QA = new Environment2(2);
        PRODUCTION = new Environment2(3);
    }
}
