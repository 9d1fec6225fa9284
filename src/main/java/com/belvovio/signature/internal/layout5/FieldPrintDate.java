package com.belvovio.signature.internal.layout5;

/**
 * Represents the {@code PRINTDATE} field.
 */
public class FieldPrintDate extends Field implements zzvD {
    private static final com.belvovio.signature.internal.c.a.w.internal.zzWAp zzYAA = new com.belvovio.signature.internal.c.a.w.internal.zzWAp("\\h", "\\s", "\\u");

    static final class zzX54 implements zzVRk {
        private zzX54() {
        }

        @Override
        public final zzYYJ zzZmG(Document document, zzX0e names) {
            // Computes the value from the document alone; the names argument is not used.
            return FieldPrintDate.zzYUT(document);
        }
    }

    /**
     * One shared instance; it holds no state.
     */
    static zzVRk zzWgz = new zzX54();

    /**
     * The date comes from the built-in document properties, not from the current time, so it is
     * the same on every update until that property changes.
     */
    @Override
    final zzYkr zzZt1() {
        Document document = getStart().zzWzc();
        zzYp6 dateValue = zzYUT(document);
        return new zzXP5(this, dateValue);
    }

    private static zzYp6 zzYUT(Document document) {
        // The stored property is converted by zzWA0.zzX54 before it is wrapped as the field value.
        return new zzYp6(com.belvovio.signature.internal.c.a.w.internal.zzWA0.zzX54(document.getBuiltInDocumentProperties().zzZ9I()));
    }

    /**
     * Gets a value indicating whether the date should be formatted using the Hijri (lunar)
     * calendar.
     *
     * @return Whether to use lunar calendar.
     */

    public boolean getUseLunarCalendar() {
        // Each calendar switch is a plain flag: present means true.
        return zzXet().zzXrH("\\h");
    }


    /**
     * Sets a value indicating whether the date should be formatted using the Hijri (lunar)
     * calendar.
     *
     * @param value True to use lunar calendar.
     */

    public void setUseLunarCalendar(boolean value) throws Exception {
        zzXet().zzZ0("\\h", value);
    }

    /**
     * Gets a value indicating whether the date should be formatted using the Saka calendar.
     *
     * @return Whether to use Saka era calendar.
     */

    public boolean getUseSakaEraCalendar() {
        return zzXet().zzXrH("\\s");
    }


    /**
     * Sets a value indicating whether the date should be formatted using the Saka calendar.
     *
     * @param value True to use Saka era calendar.
     */

    public void setUseSakaEraCalendar(boolean value) throws Exception {
        zzXet().zzZ0("\\s", value);
    }

    /**
     * Gets a value indicating whether the date should be formatted using the Um Al-Qura
     * calendar.
     *
     * @return Whether to use UmAlQura era calendar.
     */

    public boolean getUseUmAlQuraCalendar() {
        return zzXet().zzXrH("\\u");
    }


    /**
     * Sets a value indicating whether the date should be formatted using the Um Al-Qura
     * calendar.
     *
     * @param value True to use UmAlQura era calendar.
     */

    public void setUseUmAlQuraCalendar(boolean value) throws Exception {
        zzXet().zzZ0("\\u", value);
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
        // The three calendar switches are type 1. Any other name, unknown ones included, is type
        // 2, unlike the other fields here, which default to 0.
        switch (zzYAA.zzWz7(name)) {
            case 0:
            case 1:
            case 2:
                return 1;

            default:
                return 2;
        }
    }
}
