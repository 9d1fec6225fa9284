package com.belvovio.signature.internal.c.a.e;

/**
 Describes the sensitivity of a mail message.
*/
public enum MailSensitivity
{
    /**
     No specified sensitivity.
    */
    None(0),
    /**
     The mail message is normal.
    */
    Normal(1),
    /**
     The mail message is personal.
    */
    Personal(2),
    /**
     The mail message is private.
    */
    Private(3),
    /**
     The mail message is company-confidential.
    */
    CompanyConfidential(4);

    private int value;

    public static MailSensitivity[] getAll()
    {
        return MailSensitivity.values().clone();
    }

    /**
     Creates a sensitivity with the given numeric value.
     @param value The numeric MailSensitivity value.
    */
    MailSensitivity(int value)
    {
        this.value = value;
    }

    /**
     Gets the numeric value of the sensitivity.<br/>
     @return Returns the MailSensitivity value.
    */
    public int getValue()
    {
        return value;
    }
}
