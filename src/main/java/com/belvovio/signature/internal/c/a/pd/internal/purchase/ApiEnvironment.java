/*
 * Maps each deployment tier to the base address of the purchase API. Four shared constants each
 * wrap an EnvironmentType, and getUrl switches on that type to pick the address that request URLs
 * are built from.
 */
package com.belvovio.signature.internal.c.a.pd.internal.purchase;

class ApiEnvironment {
    public static ApiEnvironment DEVELOPMENT = new ApiEnvironment(EnvironmentType.Development);
    public static ApiEnvironment QA = new ApiEnvironment(EnvironmentType.QA);
    public static ApiEnvironment STAGE = new ApiEnvironment(EnvironmentType.Stage);
    public static ApiEnvironment PRODUCTION = new ApiEnvironment(EnvironmentType.Production);
    private EnvironmentType environment;

    private ApiEnvironment(EnvironmentType environmentType) {
        this.environment = environmentType;
    }

    public EnvironmentType getEnvironment() {
        return this.environment;
    }

    /**
     * The four constants are shared static instances. Changing the type here changes what getUrl
     * returns for every holder of that constant.
     */
    public void setEnvironment(EnvironmentType environmentType) {
        this.environment = environmentType;
    }

    public String getUrl() {
        // QA and Stage resolve to the same address. Any enum value without a case falls through to
        // the exception.
        switch (this.environment) {
            case Development:
                return getLocalUrl();
            case QA:
                return "https://purchase-api-qa.billing.example/v1.2";
            case Stage:
                return "https://purchase-api-qa.billing.example/v1.2";
            case Production:
                return "https://purchase-api.billing.example/v1.2";
            default:
                throw new UnsupportedOperationException("Unsupported environment.");
        }
    }

    private static String getLocalUrl() {
        return "http://purchase-api-local.billing.example/v1.2";
    }
}
