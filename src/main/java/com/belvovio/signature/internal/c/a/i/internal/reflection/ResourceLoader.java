package com.belvovio.signature.internal.c.a.i.internal.reflection;

import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.IO.FileNotFoundException;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.logging.DebugLogger;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.SerializableAttribute;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.LinkedHashSet;

/**
 * Loads embedded resources.
 */
@SerializableAttribute
public class ResourceLoader implements CustomAttributeProvider {


    /**
     * The single shared loader. It is created eagerly in the static initializer, so getInstance
     * needs no locking.
     */
    private static ResourceLoader instance;

    static {
        instance = new ResourceLoader();
    }

    /**
     * Private, so getInstance is the only way to obtain a loader.
     */
    private ResourceLoader() {
    }

    /**
     * Returns the shared ResourceLoader.
     *
     * @return a ResourceLoader Object.
     */
    public static ResourceLoader getInstance() {
        return instance;
    }

    /**
     * Returns the resource stream specified by the name.
     *
     * @param s Name of the resource.
     */
    public Stream getResourceStream(String s) {
        try {
            // Uses the context class loader of the current thread. Names are full classpath paths
            // with no leading slash. An IOException is logged and turns into a null result.
            return MemoryStream.fromInputStream(Thread.currentThread().getContextClassLoader().getResourceAsStream(s));
        } catch (IOException e) {
            DebugLogger.debug(e.toString());
            return null;
        }
    }

    /**
     * Returns the resource stream specified by the name.
     *
     * @param t Type whose class is used to load the resource.
     * @param s Name of the resource.
     */
    public Stream getAssemblyResourceStream(AbstractType t, String s) {
        try {
            // Uses the class behind the given type. A name without a leading slash resolves
            // relative to that class's package, and one with a leading slash resolves from the
            // classpath root. An IOException is logged and turns into null.
            return MemoryStream.fromInputStream(t.getUnderlyingClass().getResourceAsStream(s));
        } catch (IOException e) {
            DebugLogger.debug(e.toString());
            return null;
        }
    }

    /**
     * Returns the resource file specified by the name.
     *
     * @param name Name of the file.
     */
    public File getResourceFile(String name) throws URISyntaxException {
        // Uses this class's own loader, not the context loader. A missing resource, or one that
        // is not a file: URL such as a resource inside a jar, gives null.
        final URL url = getClass().getClassLoader().getResource(name);
        if (url == null || !"file".equals(url.getProtocol())) {
            return null;
        }
        return new File(new URI(url.toString()));
    }

    /**
     * Returns the resource names of the current assembly
     *
     * @return Array of resource names.
     */
    public String[] getResourceNames() {
        // Keeps first-seen order and drops duplicates when the same directory is reachable through
        // more than one classpath entry.
        LinkedHashSet resultPaths = new LinkedHashSet();
        try {
            // Returns one URL for each classpath root that contains this directory. These are the
            // directories themselves, not the files inside them.
            Enumeration resourceUrls = Thread.currentThread().getContextClassLoader().getResources("com/aspose/metadata/resources/");

            while (resourceUrls.hasMoreElements()) {
                try {
                    URL url = (URL) resourceUrls.nextElement();
                    // getFile returns the path part of the URL. For a jar URL this includes the
                    // archive path and the entry.
                    resultPaths.add(url.getFile());
                } catch (Exception ex) {
                    // A failing URL is logged and skipped, so the remaining ones are still
                    // collected.
                    DebugLogger.debug(ex.toString());
                }
            }

        } catch (Exception ex) {
            // If the lookup itself fails, the result is an empty array, never null.
            DebugLogger.debug(ex.toString());
        }

        // The set is raw, so the typed array passed in fixes the element type of the result.
        return (String[]) resultPaths.toArray(new String[resultPaths.size()]);
    }

    public AssemblyName getModule() {
        throw new NotImplementedException();
    }

    public String getProviderName() {
        return "MS";
    }

    public MemberInfo[] getAssemblies() {
        throw new NotImplementedException();
    }

    /**
     * Loads the assembly of the specified name.
     *
     * @param name The name of the assembly to be loaded.
     * @return The assembly having the specified name.
     * @throws FileNotFoundException
     * @throws ArgumentException
     * @throws ArgumentNullException
     */
    public MemberInfo getAssembly(final String name) {
        // A null name and an empty name fail with different exceptions before any search starts.
        if (name == null) {
            throw new ArgumentNullException();
        }
        if ("".equals(name)) {
            throw new ArgumentException();
        }
        // Names are matched exactly and case-sensitively, and the first match is returned. If
        // nothing matches, FileNotFoundException is thrown.
        for (MemberInfo asm : getAssemblies()) {
            if (asm.getName().equals(name)) {
                return asm;
            }
        }
        throw new FileNotFoundException();
    }

    /**
     * Retrieves an array that contains all the custom attributes.
     *
     * @param inherit ignored.
     * @return An array that contains all the custom attributes, or an array with zero elements
     * if no attributes are defined.
     */
    @Override
    public Object[] getCustomAttributes(boolean inherit) {
        // inherit is ignored. Matching against Object returns every attribute.
        return CustomAttributes.getCustomAttributes(this, TypeHelper.typeOf(Object.class));
    }

    /**
     * Retrieves an array of the custom attributes of a specified type.
     *
     * @param attributeType The type of attribute to search for. Only attributes that are assignable to this type are returned.
     * @param inherit       ignored.
     * @return An array of custom attributes that match the specified attributeType, or an array with zero
     * elements if no attributes assignable to attributeType have been applied.
     * @throws ArgumentException attributeType is not a runtime type.
     */
    @Override
    public Object[] getCustomAttributes(AbstractType attributeType, boolean inherit) {

        // Checked first, because getRuntimeType below would otherwise be called on null.
        if (attributeType == null) {
            throw new ArgumentNullException("attributeType");
        }

        // A null from asType means the runtime type is not an AttributeType, and it is rejected
        // with ArgumentException.
        AttributeType typeToMatch = TypeHelper.asType(attributeType.getRuntimeType(), AttributeType.class);
        if (typeToMatch == null) {
            throw new ArgumentException("Type must be a type provided by the runtime.", "attributeType");
        }
        return CustomAttributes.getCustomAttributes(this, typeToMatch);
    }

    @Override
    public boolean isDefined(AbstractType attributeType, boolean inherit) {
        throw new NotImplementedException();
    }

    public AbstractType[] getTypes() {
        throw new NotImplementedException();
    }

    public AbstractType[] getDefinedTypes() {
        throw new NotImplementedException();
    }

    public AbstractType findType(String name, boolean throwOnError, boolean ignoreCase) {
        throw new NotImplementedException();
    }

    /**
     * Gets the type with the specified name, matched case-sensitively.
     *
     * @param name         The type name.
     * @param throwOnError Passed on to {@link #findType(String, boolean, boolean)}.
     * @return The type with the specified name.
     */
    public AbstractType getType(String name, boolean throwOnError) {
        // Always matches case-sensitively, because ignoreCase is false.
        return findType(name, throwOnError, false);
    }

    /**
     * Retrieves the type with the specified name.
     *
     * @param name The name of the type to load.
     * @return The type with the specified name.
     */
    public AbstractType getNamedType(String name) {
        // Passes false for both throwOnError and ignoreCase.
        return findType(name, false, false);
    }
}
