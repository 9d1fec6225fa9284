package com.belvovio.signature.internal.c.a.t;

/**
 Determines the date a task starts from in a project.

 */
public final class TaskStartDateType extends com.belvovio.signature.internal.c.a.t.private_.ms.System.EnumBase {
    public static final int Undefined = -1;
    /**
     A task starts according to the start date of the project it belongs to.

     */
    public static final int ProjectStartDate = 0;
    /**
     A task starts according to the current date
     */
    public static final int CurrentDate = 1;

    private TaskStartDateType() {
    }

    static {
        com.belvovio.signature.internal.c.a.t.private_.ms.System.EnumBase.register(new com.belvovio.signature.internal.c.a.t.private_.ms.System.EnumBase.Descriptor(com.belvovio.signature.internal.c.a.t.TaskStartDateType.class, java.lang.Integer.class) {
            {
                addValue(StringDecoder.decode(new byte[]{}), -1L);
                addValue(StringDecoder.decode(new byte[]{}), 0L);
                addValue(StringDecoder.decode(new byte[]{}), 1L);
            }
        });
    }
}
