package com.belvovio.signature.internal.c.a.t;

/**
 Represents relationship types between tasks.

 */
public final class TaskLinkType extends com.belvovio.signature.internal.c.a.t.private_.ms.System.EnumBase {
    /**
     Successor finish date is determined by predecessor finish date.

     */
    public static final int FinishToFinish = 0;
    /**
     Successor start date is determined by predecessor finish date.

     */
    public static final int FinishToStart = 1;
    /**
     Successor finish date is determined by predecessor start date.

     */
    public static final int StartToFinish = 2;
    /**
     Successor start date is determined by predecessor start date.

     */
    public static final int StartToStart = 3;

    static {
        com.belvovio.signature.internal.c.a.t.private_.ms.System.EnumBase.register(new com.belvovio.signature.internal.c.a.t.private_.ms.System.EnumBase.Descriptor(com.belvovio.signature.internal.c.a.t.TaskLinkType.class, java.lang.Integer.class) {
            {
                addValue(StringDecoder.decode(new byte[]{}), 0L);
                addValue(StringDecoder.decode(new byte[]{}), 1L);
                addValue(StringDecoder.decode(new byte[]{}), 2L);
                addValue(StringDecoder.decode(new byte[]{}), 3L);
            }
        });
    }

    private TaskLinkType() {
    }
}
