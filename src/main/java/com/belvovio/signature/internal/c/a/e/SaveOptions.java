package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.libs.messaging.email.internal.runtime.FormatLookup;
import com.belvovio.signature.internal.libs.messaging.email.internal.runtime.TypeCast;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentException;

/// <summary>
/// Defines the save options of a mail message.
/// </summary>
public abstract class SaveOptions {
    /**
     * Shared format lookup.
     */
    private static final FormatLookup defaultSettings;

    /**
     * The delegate used to report conversion progress.
     */
    private ConversionProgressEventHandler progressHandler;

    /**
     * The type in which the message is saved.
     */
    private MailMessageSaveType saveType;

    /**
     * Initializes a new instance of the @see SaveOptions class.
     */
    protected SaveOptions() {
        this.saveType = MailMessageSaveType.getEmlFormat();
    }

    /**
     * Gets the delegate used to report conversion progress.
     *
     * @return The progress handler.
     */
    public final ConversionProgressEventHandler getProgressHandler() {
        return progressHandler;
    }

    /**
     * Sets the delegate used to report conversion progress.
     *
     * @param value The progress handler.
     */
    public final void setProgressHandler(ConversionProgressEventHandler value) {
        progressHandler = value;
    }

    /**
     * Gets the type in which the message should be saved.
     *
     * @return The save type.
     */
    public final MailMessageSaveType getSaveType() {
        return saveType;
    }

    /**
     * Sets the type in which the message should be saved.
     * MSG options accept only MSG types and EML options only EML types.
     *
     * @param value The save type.
     */
    public final void setSaveType(MailMessageSaveType value) {
        if ((TypeCast.is(this, MsgSaveOptions.class) && value != MailMessageSaveType.getMsgFormat() && value != MailMessageSaveType.getAlternateMsgFormat())
                ||
                (TypeCast.is(this, EmlSaveOptions.class) && value != MailMessageSaveType.getEmlFormat() && value != MailMessageSaveType.getAlternateEmlFormat())) {
            throw new ArgumentException(StringDecoder.decode(new byte[]{}));
        }

        saveType = value;
    }

    /**
     * SaveOptions factory method for EML output.
     *
     * @return The SaveOptions for EML.
     */
    public static EmlSaveOptions createEmlSaveOptions() {
        return new EmlSaveOptions(MailMessageSaveType.getEmlFormat());
    }

    /**
     * SaveOptions factory method for MSG output.
     *
     * @return The SaveOptions for MSG.
     */
    public static MsgSaveOptions createMsgSaveOptions() {
        return new MsgSaveOptions(MailMessageSaveType.getMsgFormat());
    }

    static {
        defaultSettings = new FormatLookup(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
    }
}
