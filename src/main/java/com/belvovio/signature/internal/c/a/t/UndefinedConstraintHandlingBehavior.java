package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.modules.project.private_.ms.System.EnumBase;

/**
  Defines constants for behavior in case when it is not possible to calculate constraint for a task.
*/
public final class UndefinedConstraintHandlingBehavior extends EnumBase
{
    
    /// <summary>Handling of tasks with undefined constraints is not defined.</summary>
    public static final int None = 0;
    
    /// <summary>Sets start of task to time as close as it is possible to the schedule end.</summary>
    public static final int SubstituteWithStartNoEarlierThan = 1;
    
    private UndefinedConstraintHandlingBehavior()
    {
    }
    
    static { 
        EnumBase.register(new EnumBase.Definition(UndefinedConstraintHandlingBehavior.class, Integer.class){
            {
                addConstant(EncodedStrings.decode(new byte[]{}), 0L);
                addConstant(EncodedStrings.decode(new byte[]{}), 1L);
            }
        });
    }
}
