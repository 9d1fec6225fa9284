package com.belvovio.signature.internal.codec.core.pd.internal.enums;

import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.EnumBase;

/**
* 
Specifies the level of compression. 
*/
public final class CompressionLevel extends EnumBase
{

    /**
    * 
    No compression. 
    */
    public static final int none = 0;

    /**
    * 
    No compression. 
    */
    public static final int level0 = 0;

    /**
    * 
    The compression is optimized for best speed. 
    */
    public static final int bestSpeed = 1;

    /**
    * 
    The compression is optimized for best speed. 
    */
    public static final int level1 = 1;

    /**
    * 
    Compression level 2. 
    */
    public static final int level2 = 2;

    /**
    * 
    Compression level 3. 
    */
    public static final int level3 = 3;

    /**
    * 
    Compression level 4. 
    */
    public static final int level4 = 4;

    /**
    * 
    Compression level 5. 
    */
    public static final int level5 = 5;

    /**
    * 
    Default compression. 
    */
    public static final int defaultLevel = 6;

    /**
    * 
    Default compression. 
    */
    public static final int level6 = 6;

    /**
    * 
    Compression level 7. 
    */
    public static final int level7 = 7;

    /**
    * 
    Compression level 8. 
    */
    public static final int level8 = 8;

    /**
    * 
    The compression is optimized for best compression. 
    */
    public static final int bestCompression = 9;

    /**
    * 
    The compression is optimized for best compression. 
    */
    public static final int level9 = 9;

    static
    {
        // Aliases such as None and Level0, or Default and Level6, are registered as separate names
        // with one shared value. Values therefore run 0 to 9, several with two names.
        EnumBase.register(new EnumBase.EnumDefinition(CompressionLevel.class, Integer.class){
            {
                addConstant("None", (long)0);
                addConstant("Level0", (long)0);
                addConstant("BestSpeed", (long)1);
                addConstant("Level1", (long)1);
                addConstant("Level2", (long)2);
                addConstant("Level3", (long)3);
                addConstant("Level4", (long)4);
                addConstant("Level5", (long)5);
                // Default is 6, like defaultLevel and level6. A change here must be mirrored in
                // both fields.
                addConstant("Default", (long)6);
                addConstant("Level6", (long)6);
                addConstant("Level7", (long)7);
                addConstant("Level8", (long)8);
                addConstant("BestCompression", (long)9);
                addConstant("Level9", (long)9);
            }
        });
    }
    /**
     * Only a holder of int constants; never instantiated.
     */
    private CompressionLevel()
    {
    }

}
