/*
 * Single shared loader that reads a class-relative resource into a MemoryStream2 through the
 * type's runtime class. It also reports a fixed platform string and provides attributes through
 * AnnotationCollector.
 */
package com.belvovio.signature.internal.reflection.members;

import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.MemoryStream2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.logging.DebugLog;

import java.io.IOException;

/// <summary>
/// Resource I/O provider that should be obtained with the ResourceLoader.
/// getInstance() method.
/// </summary>
@Metadata
public class ResourceLoader implements AttributeProvider
{
    /**
     * Created eagerly at class initialisation; the private constructor leaves getInstance as the
     * only way to obtain it.
     */
    private static ResourceLoader instance = new ResourceLoader();

    private ResourceLoader()
    {
    }

    public static ResourceLoader getInstance()
    {
        return instance;
    }

    public ColorSpace2 loadResource(RuntimeType type, String resourceName)
    {
        try
        {
            // Resolution follows Class.getResourceAsStream: a name without a leading slash is
            // looked up relative to the class's package.
            return MemoryStream2.fromStream(type.getRuntimeClass().getResourceAsStream(resourceName));
        }
        catch (IOException e)
        {
            // An IOException is logged at debug level and turned into a null result, so callers
            // must check for null.
            DebugLog.debug(e.toString());
        }
        return null;
    }

    public String getPlatform()
    {
        // A constant; no lookup is done.
        return "MS";
    }

    @Override
    public Object[] getAttributes(boolean inherit)
    {
        return AnnotationCollector.emptyTypeArray(this, TypeUtils.getTypeDescriptor(Object.class));
    }
}
