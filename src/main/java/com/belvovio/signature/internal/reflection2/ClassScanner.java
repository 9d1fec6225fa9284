package com.belvovio.signature.internal.reflection2;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Class for scanning the classes in the package.
 */
public class ClassScanner {
    /**
     * Scans all classes accessible from the context class loader
     * which belong to the given package and subpackages.
     *
     * @param packageName The base package
     * @return The classes
     */
    public static List<Class> findClasses(String packageName) throws ClassNotFoundException, IOException {
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        // The assertion is checked only when assertions are enabled. Otherwise a null loader fails
        // on the next line.
        assert classLoader != null;

        Enumeration<URL> resources = classLoader.getResources(packageName.replace('.', '/'));
        List<File> dirs = new ArrayList<File>();
        while (resources.hasMoreElements()) {
            // URL paths are percent-encoded, for example spaces as %20, so they are decoded before
            // being used as a file path.
            String fileName = resources.nextElement().getFile();
            fileName = URLDecoder.decode(fileName, "UTF-8");
            dirs.add(new File(fileName));
        }
        ArrayList<Class> classes = new ArrayList<Class>();

        for (File directory : dirs) {
            classes.addAll(findClassesIn(directory, packageName));
        }

        return classes;
    }

    /**
     * Recursively scans all classes in the given directory
     * which belong to the given package and subpackages.
     *
     * @param rootDirectory The directory
     * @param packageName   The package
     * @return The classes
     * @throws ClassNotFoundException
     */
    public static List<Class> findClassesIn(File rootDirectory, String packageName) throws ClassNotFoundException {
        List<Class> classes = new ArrayList<Class>();
        // A resource whose path does not exist on disk contributes no classes.
        if (!rootDirectory.exists()) {
            return classes;
        }
        File[] files = rootDirectory.listFiles();

        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                // Each subdirectory name is appended as one more package segment.
                assert !name.contains(".");
                classes.addAll(findClassesIn(file, packageName + "." + name));
            } else if (name.endsWith(".class") && !name.contains("$")) {
                // The 6 removed characters are the ".class" suffix.
                String fullName = packageName + '.' + name.substring(0, name.length() - 6);
                Class<?> clazz;
                try {
                    // Loads the class and runs its static initializer, using the class loader of
                    // ClassScanner.
                    clazz = Class.forName(fullName);
                } catch (ExceptionInInitializerError e) {
                    // If the initializer fails, the class is loaded again through the context
                    // loader without initialization, so it is still listed.
                    clazz = Class.forName(fullName, false, Thread.currentThread().getContextClassLoader());
                }
                classes.add(clazz);
            }
        }
        return classes;
    }
}
