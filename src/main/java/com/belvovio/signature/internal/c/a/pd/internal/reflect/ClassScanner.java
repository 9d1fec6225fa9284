/*
 * Lists the top-level classes of a package and its subpackages. It turns the package name into a
 * resource path, asks the context class loader for every matching location, and walks each one as
 * a directory of .class files. Locations that do not exist on disk contribute nothing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.reflect;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class ClassScanner {
    public static List<Class> findClasses(String packageName) throws ClassNotFoundException, IOException {
        final ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        assert classLoader != null;
        final String packageDotPath = packageName.replace('.', '/');
        final Enumeration<URL> resources = classLoader.getResources(packageDotPath);
        final List<File> directories = new ArrayList<File>();
        while( resources.hasMoreElements() ) {
            final URL resource = resources.nextElement();
            // Decoding turns URL escapes such as %20 back into the real characters, so the File
            // path matches the name on disk.
            final String path = URLDecoder.decode(resource.getFile(), "UTF-8");
            directories.add(new File(path));
        }

        final List<Class> classes = new ArrayList<Class>();
        for ( File directory : directories) {
            classes.addAll(findClassesIn(directory, packageName));
        }

        return classes;
    }

    public static List<Class> findClassesIn(File directory, String packageName) throws ClassNotFoundException{
        final List<Class> classes = new ArrayList<Class>();
        if( !directory.exists() ) return classes;

        final File[] files = directory.listFiles();
        for( File file : files) {
            final String fileName = file.getName();
            if( file.isDirectory() ) {
                assert !fileName.contains(".");
                // Each subdirectory is a subpackage, so its name is appended to the package name
                // before recursing.
                classes.addAll(findClassesIn(file, packageName + "." + fileName));
            } else if( fileName.endsWith(".class") && !fileName.contains("$") ) {
                // Removes extension
                Class _class;
                try {
                    // Stripping six characters removes ".class". Names containing '$' were skipped
                    // above, so nested and anonymous classes are left out.
                    _class = Class.forName(packageName + '.' + fileName.substring(0, fileName.length() - 6));
                } catch (ExceptionInInitializerError e) {
                    // Retry without initializing the class
                  final String name = packageName + '.' + fileName.substring(0, fileName.length() - 6);
                  // Loading with initialize set to false returns the Class even when its static
                  // initializer throws, so one failing class does not stop the scan.
                  _class = Class.forName(name, false, Thread.currentThread().getContextClassLoader());  
                }
                classes.add(_class);
            }
        }

        return classes;
    }
}
