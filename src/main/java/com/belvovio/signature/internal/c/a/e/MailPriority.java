package com.belvovio.signature.internal.c.a.e;

/**
 Specifies the priority of a mail message.
*/
public enum MailPriority
{
    /**
     The mail message has normal priority.
    */
    Normal(0),
    /**
     The mail message has low priority.
    */
    Low(1),
    /**
     The mail message has high priority.
    */
    High(2);

    private int value;

    public static MailPriority[] getAll()
    {
        return MailPriority.values().clone();
    }

    /**
     Creates a priority with the given numeric value.
     @param value The numeric MailPriority value.
    */
    MailPriority(int value)
    {
        this.value = value;
    }

    /**
     Gets the numeric value of the priority.<br/>
     @return Returns the MailPriority value.
    */
    public int getValue()
    {
        return value;
    }
}
