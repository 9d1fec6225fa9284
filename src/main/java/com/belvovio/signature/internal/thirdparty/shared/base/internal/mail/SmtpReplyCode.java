/*
 * Lists SMTP reply codes as int constants and registers each one with EnumBase under a PascalCase
 * name. Apart from GENERAL_FAILURE, the values are standard three-digit SMTP codes, and the first
 * digit gives the class: 2xx success, 3xx waiting for more input, 4xx temporary failure, 5xx
 * permanent failure.
 */
package com.belvovio.signature.internal.thirdparty.shared.base.internal.mail;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class SmtpReplyCode extends EnumBase {
    private SmtpReplyCode() {
    }

    /**
     * The constants are in alphabetical order by name, except the last one, not in numeric order.
     */
    public static final int BAD_COMMAND_SEQUENCE = 503;
    public static final int CANNOT_VERIFY_USER_WILL_ATTEMPT_DELIVERY = 252;
    public static final int CLIENT_NOT_PERMITTED = 454;
    public static final int COMMAND_NOT_IMPLEMENTED = 502;
    public static final int COMMAND_PARAMETER_NOT_IMPLEMENTED = 504;
    public static final int COMMAND_UNRECOGNIZED = 500;
    public static final int EXCEEDED_STORAGE_ALLOCATION = 552;
    /**
     * -1 is outside the three-digit SMTP range, so it cannot come from a server and marks a
     * failure with no reply code.
     */
    public static final int GENERAL_FAILURE = -1;
    public static final int HELP_MESSAGE = 214;
    public static final int INSUFFICIENT_STORAGE = 452;
    public static final int LOCAL_ERROR_IN_PROCESSING = 451;
    public static final int MAILBOX_BUSY = 450;
    public static final int MAILBOX_NAME_NOT_ALLOWED = 553;
    public static final int MAILBOX_UNAVAILABLE = 550;
    /**
     * 250 is the standard reply for a command that completed, such as an accepted recipient.
     */
    public static final int OK = 250;
    public static final int SERVICE_CLOSING_TRANSMISSION_CHANNEL = 221;
    public static final int SERVICE_NOT_AVAILABLE = 421;
    public static final int SERVICE_READY = 220;
    /**
     * 354 is the only 3xx code here: after DATA, the server waits for the message body, which ends
     * with a line holding a single dot.
     */
    public static final int START_MAIL_INPUT = 354;
    public static final int SYNTAX_ERROR = 501;
    public static final int SYSTEM_STATUS = 211;
    public static final int TRANSACTION_FAILED = 554;
    public static final int USER_NOT_LOCAL_TRY_ALTERNATE_PATH = 551;
    public static final int USER_NOT_LOCAL_WILL_FORWARD = 251;
    /**
     * 530 is a permanent-class code asking the client to secure the connection with STARTTLS
     * before retrying the command.
     */
    public static final int MUST_ISSUE_START_TLS_FIRST = 530;

    static {
        // Every constant needs its own addValue line in this block to be registered; the names
        // match the constant names written in PascalCase.
        register(new EnumBase.ValueEnumInfo(SmtpReplyCode.class, Integer.class) {
            {
                addValue("BadCommandSequence", BAD_COMMAND_SEQUENCE);
                addValue("CannotVerifyUserWillAttemptDelivery", CANNOT_VERIFY_USER_WILL_ATTEMPT_DELIVERY);
                addValue("ClientNotPermitted", CLIENT_NOT_PERMITTED);
                addValue("CommandNotImplemented", COMMAND_NOT_IMPLEMENTED);
                addValue("CommandParameterNotImplemented", COMMAND_PARAMETER_NOT_IMPLEMENTED);
                addValue("CommandUnrecognized", COMMAND_UNRECOGNIZED);
                addValue("ExceededStorageAllocation", EXCEEDED_STORAGE_ALLOCATION);
                addValue("GeneralFailure", GENERAL_FAILURE);
                addValue("HelpMessage", HELP_MESSAGE);
                addValue("InsufficientStorage", INSUFFICIENT_STORAGE);
                addValue("LocalErrorInProcessing", LOCAL_ERROR_IN_PROCESSING);
                addValue("MailboxBusy", MAILBOX_BUSY);
                addValue("MailboxNameNotAllowed", MAILBOX_NAME_NOT_ALLOWED);
                addValue("MailboxUnavailable", MAILBOX_UNAVAILABLE);
                addValue("Ok", OK);
                addValue("ServiceClosingTransmissionChannel", SERVICE_CLOSING_TRANSMISSION_CHANNEL);
                addValue("ServiceNotAvailable", SERVICE_NOT_AVAILABLE);
                addValue("ServiceReady", SERVICE_READY);
                addValue("StartMailInput", START_MAIL_INPUT);
                addValue("SyntaxError", SYNTAX_ERROR);
                addValue("SystemStatus", SYSTEM_STATUS);
                addValue("TransactionFailed", TRANSACTION_FAILED);
                addValue("UserNotLocalTryAlternatePath", USER_NOT_LOCAL_TRY_ALTERNATE_PATH);
                addValue("UserNotLocalWillForward", USER_NOT_LOCAL_WILL_FORWARD);
                addValue("MustIssueStartTlsFirst", MUST_ISSUE_START_TLS_FIRST);
            }
        });
    }
}
