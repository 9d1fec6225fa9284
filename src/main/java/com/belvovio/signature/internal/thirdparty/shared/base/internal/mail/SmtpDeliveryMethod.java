/*
 * Registers the three SMTP delivery methods as named int constants with EnumBase, linking each
 * value to its display name.
 */
package com.belvovio.signature.internal.thirdparty.shared.base.internal.mail;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class SmtpDeliveryMethod extends EnumBase {
    /**
     * There are no instances, because callers use the static int values directly.
     */
    private SmtpDeliveryMethod() {
    }

    /**
     * SMTP is used.
     */
    public static final int NETWORK = 0;
    /**
     * A specified pickup directory is used.
     */
    public static final int SPECIFIED_PICKUP_DIRECTORY = 1;
    /**
     * The IIS pickup directory is used.
     */
    public static final int PICKUP_DIRECTORY_FROM_IIS = 2;

    static {
        // Registration runs in the static initializer, so the name table exists once the class has
        // been initialized.
        register(new EnumBase.ValueEnumInfo(SmtpDeliveryMethod.class, Integer.class) {
            {
                addValue("Network", NETWORK);
                addValue("SpecifiedPickupDirectory", SPECIFIED_PICKUP_DIRECTORY);
                addValue("PickupDirectoryFromIis", PICKUP_DIRECTORY_FROM_IIS);
            }
        });
    }
}
