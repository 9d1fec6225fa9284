/*
 * Builds a ColorSpace2 from a parsed shading dictionary. The ShadingType name chooses the axial or
 * radial builder; other types throw. Then the ColorSpace entry is applied: a plain name only sets
 * the name. An array sets the name and, for DeviceN or Separation with more entries, also the
 * component count, the alternate space name and the tint transform. A non-empty Background array
 * is passed to setDomain.
 */
package com.belvovio.signature.internal.c.a.pd.internal.function;

import com.belvovio.signature.internal.c.a.pd.internal.eps.postscript.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.eps.postscript.MatrixObject;
import com.belvovio.signature.internal.c.a.pd.internal.eps.postscript.NameObject;
import com.belvovio.signature.internal.c.a.pd.internal.eps.postscript.StackCommand;
import com.belvovio.signature.internal.c.a.pd.internal.eps.postscript.PdfArray;
import com.belvovio.signature.internal.c.a.pd.internal.eps.postscript.StringObject;

public class ShadingFactory
{   
    public static ColorSpace2 create(Dictionary2 dictionary)
    {
        // Matched by exact constant name, such as "Axial". Enum.valueOf throws
        // IllegalArgumentException for an unknown name and NullPointerException for a null one.
        ShadingType shadingType = ShadingType.fromName(dictionary.getString("ShadingType"));

        ColorSpace2 shading = null;
        
        switch (shadingType)
        {
            case Axial:
                shading = createAxial(dictionary);
                break;
            case Radial:
                shading = createRadial(dictionary);
                break;
            default:
                throw new RuntimeException(shadingType.toString() + " shading pattern instanceof not implemented");
        }

        if (shading != null)
        {
            StackCommand cs = dictionary.get("ColorSpace");

            // These start empty, so a missing part leaves an empty name rather than null.
            String csName = "", icsName = "", alterCsName = "";
            
            if (cs instanceof NameObject)                                            
                shading.setName(((NameObject)cs).getValue());                                                
            else if (cs instanceof PdfArray)
            {
                PdfArray arr = (PdfArray)cs;
                
                if (arr.size() > 0) 
                {
                    // The first element is cast to NameObject; any other type throws
                    // ClassCastException.
                    csName = ((NameObject)arr.get(0)).getValue();
                    shading.setName(csName); 
                }

                // A single-entry array such as [/DeviceRGB] passes; a longer one must be DeviceN
                // or Separation.
                if (arr.size() > 1) 
                {
                    if (!csName.equals("DeviceN") && !csName.equals("Separation"))
                        throw new RuntimeException("Unsupported colorspace " + csName + " in shading pattern");

                    if (csName.equals("DeviceN"))
                    {
                        if (!(arr.get(1) instanceof MatrixObject))
                            throw new RuntimeException("DeviceN colorspace doesn't contain components array.");

                        MatrixObject ifns = (MatrixObject) arr.get(1);
                        // DeviceN gets one component per colorant name.
                        shading.setComponentCount(ifns.size());
                    }
                    else
                    {
                        StringObject colorantName = (StringObject)arr.get(1);
                        colorantName.length();
                        shading.setComponentCount(1);
                    }

                    if (arr.size() < 3) 
                        throw new RuntimeException(csName + " colorspace without alternative colorspace is not supported.");                    
                    
                    // The alternate may be a name or an array whose first name is used; any other
                    // type leaves alterCsName empty.
                    StackCommand obj = arr.get(2);
                    if (obj instanceof NameObject)
                        alterCsName = ((NameObject)obj).getValue();
                    else if (obj instanceof MatrixObject)
                        alterCsName = ((MatrixObject)obj).getName(0).getValue();

                    shading.setAlternateName(alterCsName);

                    // The fourth element must be an array; it becomes the tint transform.
                    if (arr.size() < 4 || !(arr.get(3) instanceof PdfArray)) 
                        throw new RuntimeException(csName + " colorspace with alternative colorspace "
                                + shading.getAlternateName() + " without tint transform function." );
                    
                    shading.setTintTransform((PdfArray)arr.get(3));                    
                }
            }

            PdfArray bgArray = dictionary.getArray("Background"); 
            PdfArray bboxArray = null;

            // The Background values become the shading's domain.
            if (bgArray != null && bgArray.size() > 0) 
                shading.setDomain(bgArray.toFloatArray());
        }

        return shading;
    }
  
    private static RadialShading createRadial(Dictionary2 dict)
    {
        float[] coords = dict.getArray("Coords").toFloatArray();
        
        Function function = FunctionFactory.createFunction(dict.getEntry("Function"));

        // Domain and Extend become null when absent or empty, so the shading classes receive null
        // arrays in that case.
        PdfArray domainsArray = dict.getArray("Domain");                    

        float[] domains = null;            

        if (domainsArray != null && domainsArray.size() > 0) 
            domains = domainsArray.toFloatArray();                            

        PdfArray extendsArray = dict.getArray("Extend");                    

        boolean[] extends2 = null;            

        if (extendsArray != null && extendsArray.size() > 0) 
            extends2 = extendsArray.toBooleanArray();

        return new RadialShading(coords, function, domains, extends2);
    }

    private static AxialShading createAxial(Dictionary2 dict)
    {
        // Same reading as createRadial, with Coords holding four values for the axis instead of
        // six.
        float[] coords = dict.getArray("Coords").toFloatArray();
        Function function = FunctionFactory.createFunction(dict.getEntry("Function"));

        PdfArray domainsArray = dict.getArray("Domain");                    

        float[] domains = null;            

        if (domainsArray != null && domainsArray.size() > 0) 
            domains = domainsArray.toFloatArray();                   
        
        PdfArray extendsArray = dict.getArray("Extend");                    

        boolean[] extends2 = null;            

        if (extendsArray != null && extendsArray.size() > 0) 
            extends2 = extendsArray.toBooleanArray();        

        return new AxialShading(coords, function, domains, extends2);
    }
}
