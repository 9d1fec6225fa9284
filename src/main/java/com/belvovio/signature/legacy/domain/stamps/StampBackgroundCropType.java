/*
 * Holds integer codes for the stamp background crop choices, numbered 0 to 3, in a class that
 * cannot be instantiated.
 */
package com.belvovio.signature.legacy.domain.stamps;

import com.belvovio.signature.utils.common.Public;

/**
 * Stamp background crop type.
 */
@Public
public final class StampBackgroundCropType {

    public static final int None = 0;
    public static final int OuterArea = 1;
    public static final int MiddleArea = 2;
    public static final int InnerArea = 3;

    private StampBackgroundCropType(){
    }
}
