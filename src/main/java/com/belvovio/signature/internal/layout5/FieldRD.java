package com.belvovio.signature.internal.layout5;

/**
 * Represents the {@code RD} field.
 */
public class FieldRD extends Field implements zzvD {
    /**
     * Only \f is listed, at index 0.
     */
    private static final com.belvovio.signature.internal.c.a.w.internal.zzWAp zzYAA = new com.belvovio.signature.internal.c.a.w.internal.zzWAp("\\f");


    /**
     * Gets a file name of the file to be merged to a field bearing document.
     *
     * @return File name.
     */

    public String getFileName() {
        // The file name is argument 0 of the field code.
        return zzXet().zzYia(0);
    }


    /**
     * Sets a file name of the file to be merged to a field bearing document.
     *
     * @param value File name.
     */

    public void setFileName(String value) throws Exception {
        zzXet().zzYUT(0, value);
    }


    /**
     * Gets a value indicating whether the path to the file is relative to that of the host
     * field bearing document.
     *
     * @return Is relative path flag.
     */

    public boolean isPathRelative() {
        // True only when the \f switch is present.
        return zzXet().zzXrH("\\f");
    }


    /**
     * Sets a value indicating whether the path to the file is relative to that of the host
     * field bearing document.
     *
     * @param value Is relative path flag.
     */

    public void isPathRelative(boolean value) throws Exception {
        // Adds or removes \f; it carries no value of its own.
        zzXet().zzZ0("\\f", value);
    }

    /**
     * Gets switch type using which it should be parsed.
     *
     * @param name Switch name.
     * @return Switch type for given switch name.
     */

    @Override
    @ReservedForInternalUse
    @Deprecated
    public int getSwitchType(String name) {
        // \f is type 1; every other name is type 0.
        switch (zzYAA.zzWz7(name)) {
            case 0:
                return 1;

            default:
                return 0;
        }
    }
}
