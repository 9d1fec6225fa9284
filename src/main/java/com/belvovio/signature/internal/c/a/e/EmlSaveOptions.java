/*
 * Save options restricted to the Eml and Emlx save types, with an export flag that callers can
 * set.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentException;

public class EmlSaveOptions extends SaveOptions
{
    private int mode = 0;
    private boolean exportOption;
    private boolean allowAttachments;

    public EmlSaveOptions(MailMessageSaveType saveType)
    {
        // Save types are compared by reference, so any other value, including null, makes the
        // constructor throw ArgumentException before the save type is stored.
        if (saveType != MailMessageSaveType.getEml() && saveType != MailMessageSaveType.getEmlx())
        {
            throw new ArgumentException(StringDecoder.decode(
                    new byte[]{}));
        }
        this.setSaveType(saveType);
    }

    public final int getMode()
    {
        return this.mode;
    }

    public final boolean isExportOption()
    {
        return exportOption;
    }

    public final void setExportOption(boolean value)
    {
        exportOption = value;
    }

    public final boolean isAllowAttachments()
    {
        return allowAttachments;
    }
}
