/*
 * Lists the top-level classes found under a package by asking the context class loader for every
 * resource matching the package path. It then walks each matching directory recursively and loads
 * each class file it finds.
 */
package com.belvovio.signature.internal.c.a.b.internal.reflect;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class ClassFinder
{
	public static List<Class> findClasses(String packageName) throws ClassNotFoundException, IOException
	{
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		assert loader != null;

		Enumeration<URL> resources = loader.getResources(packageName.replace('.', '/'));
		List<File> dirs = new ArrayList<File>();

		while (resources.hasMoreElements()) 
		{
			// URL-decoding turns escapes such as %20 back into spaces, so the File path matches
			// the real directory name.
			String filePtah = URLDecoder.decode(resources.nextElement().getFile(), "UTF-8");
			dirs.add(new File(filePtah));
		}

		ArrayList<Class> classes = new ArrayList<Class>();
		for (File directory : dirs) classes.addAll(findClassesInDir(directory, packageName));

		return classes;
	}
	
	public static List<Class> findClassesInDir(File dir, String packageName) throws ClassNotFoundException
	{
		List<Class> classes = new ArrayList<Class>();
		// Missing directories give an empty list, not an error.
		if (!dir.exists()) return classes;

		File[] files = dir.listFiles();
		for (File f : files)
		{
			String fileName = f.getName();
			if (f.isDirectory())
			{
				assert !fileName.contains(".");
				classes.addAll(findClassesInDir(f, packageName + "." + fileName));
			}
			else if (fileName.endsWith(".class") && !fileName.contains("$"))
			{
				// Dropping the 6 characters of ".class" gives the simple name. Files containing
				// '$' are nested or anonymous classes and were skipped above.
				String className = packageName + '.' + fileName.substring(0, fileName.length() - 6);
				Class clazz;
				try
				{
					clazz = Class.forName(className);
				}
				catch (ExceptionInInitializerError e) 
				{
					// If static initialisation throws, the class is loaded again without being
					// initialised, so it is still listed.
					clazz = Class.forName(className, false, Thread.currentThread().getContextClassLoader());
				}
				classes.add(clazz);
			}
		}
		return classes;
	}
}
