/*
 * Registers six named integer constants, -1 through 4, with Enum so that image format codes can be
 * shown by name, for example in MapiContactPhoto's error message. The private constructor means
 * the class is never instantiated.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.system.Enum;

public final class MapiContactPhotoImageFormat extends Enum
{
    static
    {
        Enum.register(new Enum.SimpleEnum(MapiContactPhotoImageFormat.class, Integer.class)
        {
            {
                // -1 is the code toImageFormat returns for an unknown photo type.
                addConstant(ResourceStrings.decode(new byte[]{}), -1L);
                addConstant(ResourceStrings.decode(new byte[]{}), 0L);
                addConstant(ResourceStrings.decode(new byte[]{}), 1L);
                addConstant(ResourceStrings.decode(new byte[]{}), 2L);
                addConstant(ResourceStrings.decode(new byte[]{}), 3L);
                addConstant(ResourceStrings.decode(new byte[]{}), 4L);
            }
        });
    }

    private MapiContactPhotoImageFormat()
    {
    }
}
