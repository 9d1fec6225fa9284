/*
 * Fixed set of deployment targets, each wrapping a ShapeContext value that getUrl maps to a
 * service base address.
 */
package com.belvovio.signature.internal.c.a.pd.internal.document;

class Environment2 {

    /**
     * Shared static, non-final instances; calling setEnvironment on one changes it for every
     * holder of that instance.
     */
    public static Environment2 DEVELOPMENT = new Environment2(ShapeContext.Development);
    public static Environment2 QA = new Environment2(ShapeContext.QA);
    public static Environment2 STAGE = new Environment2(ShapeContext.Stage);
    public static Environment2 PRODUCTION = new Environment2(ShapeContext.Production);

    private ShapeContext environment;


    private Environment2(ShapeContext environment) {

        this.environment = environment;
    }

    public ShapeContext getEnvironment() {

        return this.environment;
    }

    public void setEnvironment(ShapeContext environment) {

        this.environment = environment;
    }

    public String getUrl() {
        String url;

        // A null environment makes this switch throw NullPointerException before the default
        // branch is reached.
        switch (this.environment) {
            case Development:
                url = getDevelopmentUrl();
                break;
            case Stage:
                url = "https://purchase-api-qa.example/v1.2";
                break;
            case QA:
                url = "https://purchase-api-qa.example/v1.2";
                break;
            case Production:
                url = "https://purchase-api.example/v1.2";
                break;
            default:
                throw new UnsupportedOperationException("Unsupported environment.");
        }

        return url;
    }

    private static String getDevelopmentUrl() {
        String url;
        url = "http://purchase-api-local.example/v1.2";
        return url;
    }
}
