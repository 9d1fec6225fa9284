/*
 * Maps a deployment target to the base URL of the purchase API. Four shared instances are created
 * once in the static block and the constructor is private, but setEnvironment is public and
 * changes a shared instance for every holder of it.
 */
package com.belvovio.signature.internal.c.a.i.internal.ju;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;

public class Environment {
    public static final Environment DEVELOPMENT;
    public static final Environment QA;
    public static final Environment STAGE;
    public static final Environment PRODUCTION;

    private EnvironmentType environment;

    public EnvironmentType getEnvironment() {
        return this.environment;
    }

    public void setEnvironment(EnvironmentType environment) {
        this.environment = environment;
    }

    /**
     * QA and STAGE resolve to the same address and DEVELOPMENT goes through localUrl; any other
     * EnvironmentType value throws NotSupportedException.
     */
    public String getBaseUrl() {
        switch(this.environment) {
            case DEVELOPMENT:
                return localUrl();
            case QA:
            case STAGE:
                return "https://purchase-api-qa.billing.example/v1.2";
            case PRODUCTION:
                return "https://purchase-api.billing.example/v1.2";
            default:
                throw new NotSupportedException("Unsupported environment.");
        }
    }

    private Environment(EnvironmentType environment) {
        this.environment = environment;
    }

    private static String localUrl() {
        return "http://purchase-api-local.billing.example/v1.2";
    }

    static {
        DEVELOPMENT = new Environment(EnvironmentType.DEVELOPMENT);
        QA = new Environment(EnvironmentType.QA);
        STAGE = new Environment(EnvironmentType.STAGE);
        PRODUCTION = new Environment(EnvironmentType.PRODUCTION);
    }
}
