package com.belvovio.signature.internal.layout5;

/**
 * Represents the {@code PRINT} field.
 */
public class FieldPrint extends Field implements zzvD {
    /**
     * Only \p is listed, at index 0.
     */
    private static final com.belvovio.signature.internal.c.a.w.internal.zzWAp zzYAA = new com.belvovio.signature.internal.c.a.w.internal.zzWAp("\\p");

    /**
     * Gets a printer instructions.
     *
     * @return Printer instructions.
     */

    public String getPrinterInstructions() {
        // The printer instructions are argument 0 of the field code.
        return zzXet().zzYia(0);
    }


    /**
     * Sets a printer instructions.
     *
     * @param value Printer instructions.
     */

    public void setPrinterInstructions(String value) throws Exception {
        zzXet().zzYUT(0, value);
    }

    /**
     * Gets a PostScript commands.
     *
     * @return PostScript commands.
     */

    public String getPostScriptGroup() {
        // \p carries its own text, unlike the flag switches of the other fields.
        return zzXet().zzWLA("\\p", false);
    }

    /**
     * Sets a PostScript commands.
     *
     * @param value PostScript commands.
     */

    public void setPostScriptGroup(String value) throws Exception {
        // Stores the text as the value of \p, not as a positional argument.
        zzXet().zzYhq("\\p", value);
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
        // \p is type 2; every other name is type 0.
        switch (zzYAA.zzWz7(name)) {
            case 0:
                return 2;

            default:
                return 0;
        }
    }
}
