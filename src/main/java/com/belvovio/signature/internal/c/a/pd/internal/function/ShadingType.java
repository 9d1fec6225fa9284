/*
 * Lists the seven shading types with their numeric codes 1 to 7. fromCode maps a number to its
 * constant and throws RuntimeException for any other value. fromName needs the exact constant
 * name, which is how ShadingFactory.create reads the ShadingType entry; of these types, only Axial
 * and Radial are built there.
 */
package com.belvovio.signature.internal.c.a.pd.internal.function;

enum ShadingType
{
    FunctionBased(1),
    Axial(2),
    Radial(3),
    FreeFormGouraudShadedTriangleMesh(4),
    LatticeFormGouraudShadedTriangleMesh(5),
    CoonsPatchMesh(6),
    TenzorProductPatchMesh(7);

    /**
     * The numeric type given to each constant.
     */
    int code;
    
    public static ShadingType[] copyValues() 
    {
        return values().clone();
    }

    public static ShadingType fromName(String enumName) 
    {
        return ShadingType.valueOf(ShadingType.class, enumName);            
    }

    ShadingType(int code)
    {
        this.code = code;
    }

    /**
     * Example: fromCode(2) returns Axial, while 0 or 8 throws.
     */
    public static ShadingType fromCode(int code)
    {
        switch(code) 
    	{
    		case 1: 
    			return FunctionBased;
            case 2: 
            	return Axial;
            case 3: 
            	return Radial;
            case 4: 
            	return FreeFormGouraudShadedTriangleMesh;
            case 5: 
            	return LatticeFormGouraudShadedTriangleMesh;
            case 6: return CoonsPatchMesh;
            case 7: return TenzorProductPatchMesh;
            default: throw new RuntimeException("Shading pattern of type " + code + " instanceof not supported.");                
        }            
    }    
}
