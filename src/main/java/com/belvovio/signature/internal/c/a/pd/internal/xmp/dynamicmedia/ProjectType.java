/*
 * Defines four integer project-type constants. When the class is initialized, it registers a
 * binding with EnumBase that maps the names Movie, Still, Audio and Custom to the values 0 to 3.
 * The private constructor prevents instances.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xmp.dynamicmedia;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

public final class ProjectType extends EnumBase {
    public static final int MOVIE = 0;
    public static final int STILL = 1;
    public static final int AUDIO = 2;
    public static final int CUSTOM = 3;

    static {
        EnumBase.register(new ProjectTypeBinding());
    }

    private ProjectType() {
    }


    private static final class ProjectTypeBinding extends EnumBase.ConstantBinding {
        ProjectTypeBinding() {
            super(ProjectType.class, Integer.class);
            // These long values must match the int constants above; for example, Still is 1 in
            // both places.
            addConstant("Movie", 0L);
            addConstant("Still", 1L);
            addConstant("Audio", 2L);
            addConstant("Custom", 3L);
        }
    }
}
