/*
 * Builds the list of Stream2 interpreters. Each file in the folder that matches the search pattern
 * is added to the system class loader's path and scanned for classes that InterpreterClassFilter
 * accepts, and each accepted class is instantiated through its no-argument constructor. Three
 * built-in interpreters are then appended, and the whole list is sorted by getCount, highest
 * first. A file or class that throws one of the caught exceptions is skipped silently, so the
 * built-ins are present even when the folder is absent or empty.
 */
package com.belvovio.signature.internal.c.a.a.g.interpreters;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Comparer2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.stl.ascii.AsciiStlReader;
import com.belvovio.signature.internal.stl.binary.BinaryStlReader;
import com.belvovio.signature.internal.imaging.core.common.codec.streams.Stream2;
import com.belvovio.signature.internal.imaging.core.common.codec.streams.StreamProvider;
import com.belvovio.signature.internal.external.library.core.runtime.errors.PclInvalidCharException;
import com.belvovio.signature.internal.c.a.a.g.header.FileHeaderParser;
import com.belvovio.signature.internal.io.Directory2;
import com.belvovio.signature.internal.external.library.core.runtime.scanning.PackageScanner;
import com.belvovio.signature.internal.collections.sorted.Collection2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.io.File;
import java.lang.reflect.InaccessibleObjectException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;

/// <summary>
/// The Class InterpreterFinder.
/// </summary>
public class InterpreterFinder implements StreamProvider {
    /**
     * Adds the file to the search path of the system class loader.
     */
    private static void addToSystemClassPath(File file) throws PclInvalidCharException, NoSuchMethodException, MalformedURLException, InvocationTargetException, IllegalAccessException {
        // addURL is protected, so it is looked up reflectively and opened with setAccessible
        // before being invoked on the system class loader.
        Method method = URLClassLoader.class.getDeclaredMethod("addURL", URL.class);
        method.setAccessible(true);
        method.invoke(ClassLoader.getSystemClassLoader(), file.toURI().toURL());
    }

    /// <summary>
    /// Creates the stream.
    /// </summary>
    /// <param name="folderPath">The folder path.</param>
    /// <param name="searchPattern">The search pattern.</param>
    /// <returns>The interpreters, highest count first.</returns>
    @Override
    public final Collection2<Stream2> createStream(String folderPath, String searchPattern) {
        ItemList2<Stream2> result = new ItemList2<Stream2>();

        InterpreterClassFilter filter = new InterpreterClassFilter();
        if (Directory2.directoryExists(folderPath)) {
            for (String f : Directory2.listFiles(folderPath, searchPattern)) {
                try {
                    File jarFile = new File(f);
                    addToSystemClassPath(jarFile);

                    ArrayList<Class> types = new ArrayList<>();
                    // Scans the file with an empty package name and collects the classes the
                    // filter accepts into types.
                    PackageScanner.scan(jarFile.toURI().toURL(), "", types, filter);

                    for (Class type : types) {
                        try {
                            // newInstance needs an accessible no-argument constructor; a class
                            // lacking one throws and is skipped, while the other classes from the
                            // same file are still added.
                            result.add((Stream2) type.newInstance());
                        } catch (IllegalAccessException t) {
                        } catch (InstantiationException t) {
                        }
                    }
                } catch (NoSuchMethodException t) {
                } catch (MalformedURLException t) {
                } catch (InvocationTargetException t) {
                } catch (IllegalAccessException t) {
                } catch (IllegalArgumentException t) {
                } catch (InaccessibleObjectException t) {
                }
            }
        }
        // The built-ins are added after any loaded interpreters, whatever the folder holds;
        // FileHeaderParser reports a count of 2.
        result.add(new FileHeaderParser());
        result.add(new BinaryStlReader());
        result.add(new AsciiStlReader());
        result.sort(new Comparer2<Stream2>() {
            @Override
            public int compare(Stream2 x, Stream2 y) {
                // The arguments are passed as y before x so the order is descending: an
                // interpreter with count 2 sorts ahead of one with count 1.
                return NumberFormatter.compare(y.getCount(), x.getCount());
            }
        });

        return result;
    }
}
