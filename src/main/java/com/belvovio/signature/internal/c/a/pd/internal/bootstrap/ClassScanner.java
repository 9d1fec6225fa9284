/*
 * Looks for a class that has both a public constructor with a given list of parameter types and a
 * public static method with another given list, and on a match creates an instance of it into slot
 * 0 of the caller's one-element result array. Candidates come from the entries of a jar, from the
 * .class files under a directory tree, or from a Class object passed in directly. The jar and
 * directory paths turn file paths into class names, load them through ServiceLocator's class
 * loader and compare parameter types by name, while tryInstantiateClass compares them with
 * isAssignableFrom. Loading and linkage errors are logged and count as no match, so the scan moves
 * on to the next candidate.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bootstrap;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ServiceConfigurationError;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ClassScanner {
  private static final Logger logger = DebugLog.getLogger(ClassScanner.class.getName());

  public ClassScanner() {
  }

  /**
   * Walks the jar's entries in order and stops at the first matching class. On normal completion
   * it returns true whether or not anything matched, so callers must check result[0] to learn the
   * outcome. The finally block closes the stream on both the normal and the exceptional path.
   */
  static boolean scanJar(Class<?>[] constructorTypes, File jarFile, Object[] result, Class<?>[] methodTypes) throws Exception {
    JarInputStream stream = null;

    boolean scanned;
    try {
      try {
        stream = new JarInputStream(new FileInputStream(jarFile));
      } catch (IOException e) {
        DebugLog.logError(e);
        logger.log(Level.INFO, "Exception occur", e);
      }

      // The loop body is empty: the condition does all the work, ending the walk at the last entry
      // or as soon as scanJarEntry reports a match by returning false.
      for(JarEntry entry = stream.getNextJarEntry(); entry != null && scanJarEntry(constructorTypes, entry, result, methodTypes); entry = stream.getNextJarEntry()) {
      }

      scanned = true;
    } finally {
      if (stream != null) {
        stream.close();
      }

    }

    return scanned;
  }

  // Returns false once a matching class has been found, which stops the jar scan.
  private static boolean scanJarEntry(Class<?>[] constructorTypes, JarEntry entry, Object[] result, Class<?>[] methodTypes) throws Exception {
    // Manifests, resources and directory entries fall through to return true, so the walk
    // continues. Jar entry names use forward slashes, which tryLoadClass turns into dots.
    if (entry.getName().endsWith(".class")) {
      try {
        if (tryLoadClass(entry.getName(), constructorTypes, result, methodTypes)) {
          return false;
        }
      } catch (IllegalAccessError e) {
        DebugLog.logError(e);
        logger.log(Level.INFO, "Exception occur", e);
      }
    }

    return true;
  }

  /**
   * Depth-first walk that returns true as soon as any file here or in a subdirectory matches,
   * unwinding every recursive call at once. rootPath must be the absolute path of the class root
   * with no trailing separator, because it is cut from each file's absolute path to form the class
   * name.
   */
  static boolean scanDirectory(String rootPath, File directory, Class<?>[] constructorTypes, Object[] result, Class<?>[] methodTypes) throws Exception {
    File[] files = directory.listFiles();
    File[] fileArray = files;
    int fileCount = files.length;

    for(int i = 0; i < fileCount; ++i) {
      File file = fileArray[i];
      if (file.isDirectory()) {
        if (scanDirectory(rootPath, file, constructorTypes, result, methodTypes)) {
          return true;
        }
      } else if (file.getName().endsWith(".class")) {
        // Cuts the root and one separator: with root /opt/app/classes and file
        // /opt/app/classes/a/b/C.class this yields a/b/C.class, which tryLoadClass turns into
        // a.b.C.
        String relativePath = file.getAbsolutePath().substring(rootPath.length() + 1);

        try {
          if (tryLoadClass(relativePath, constructorTypes, result, methodTypes)) {
            return true;
          }
        } catch (IllegalAccessError e) {
          DebugLog.logError(e);
          logger.log(Level.INFO, "Exception occur", e);
        }
      }
    }

    // Written for every directory without a match, so a deep tree with no match logs one line per
    // subdirectory as well as one for the top.
    logger.log(Level.INFO, "checkDirectory = false for directory: " + directory);
    return false;
  }

  private static boolean tryLoadClass(String path, Class<?>[] constructorTypes, Object[] result, Class<?>[] methodTypes) throws Exception {
    // Both separator styles become dots, then everything from the last '.' (character 46) on is
    // cut: a\b\C$D.class becomes a.b.C$D, the binary name loadClass expects for a nested class.
    String dottedPath = path.replace("\\", ".").replace("/", ".");
    String className = dottedPath.substring(0, dottedPath.lastIndexOf(46));

    Class loadedClass;
    try {
      // Only classes visible to the loader of ServiceLocator can be found. ClassLoader.loadClass
      // does not run the class's static initializer; that first happens at newInstance.
      ClassLoader loader = ServiceLocator.class.getClassLoader();
      loadedClass = loader.loadClass(className);
    } catch (ClassNotFoundException e) {
      DebugLog.logError(e);
      logger.log(Level.INFO, "Exception occur", e);
      return false;
    } catch (ServiceConfigurationError e) {
      DebugLog.logError(e);
      logger.log(Level.INFO, "Exception occur", e);
      return false;
    } catch (VerifyError e) {
      DebugLog.logError(e);
      logger.log(Level.INFO, "Exception occur", e);
      return false;
    } catch (IncompatibleClassChangeError e) {
      DebugLog.logError(e);
      logger.log(Level.INFO, "Exception occur", e);
      return false;
    } catch (NoClassDefFoundError e) {
      DebugLog.logError(e);
      logger.log(Level.INFO, "Exception occur", e);
      return false;
    }

    int modifiers = loadedClass.getModifiers();
    // Abstract classes and interfaces cannot be instantiated, and private nested classes are
    // skipped too.
    if (!Modifier.isAbstract(modifiers) && !Modifier.isInterface(modifiers) && !Modifier.isPrivate(modifiers)) {
      Constructor[] constructors = new Constructor[0];

      try {
        constructors = loadedClass.getConstructors();
      } catch (IllegalAccessError e) {
        DebugLog.logError(e);
        logger.log(Level.INFO, "Exception occur", e);
        return false;
      } catch (VerifyError e) {
        DebugLog.logError(e);
        logger.log(Level.INFO, "Exception occur", e);
        return false;
      } catch (NoClassDefFoundError e) {
        DebugLog.logError(e);
        logger.log(Level.INFO, "Exception occur", e);
        return false;
      }

      Constructor[] constructorArray = constructors;
      int constructorCount = constructors.length;

      for(int i = 0; i < constructorCount; ++i) {
        Constructor constructor = constructorArray[i];
        Class[] parameterTypes = constructor.getParameterTypes();
        // Only a constructor with exactly the requested number of parameters is examined. If that
        // constructor has the right count but any differing type, the whole class is rejected at
        // once and its other constructors are not tried.
        if (Modifier.isPublic(constructor.getModifiers()) && parameterTypes.length == constructorTypes.length) {
          for(int j = 0; j < parameterTypes.length; ++j) {
            // Types are compared by fully qualified name, so long matches only long, and a
            // parameter declared as a supertype of the requested type does not match.
            if (!parameterTypes[j].getName().equals(constructorTypes[j].getName())) {
              return false;
            }
          }

          // Reached only after a constructor has matched. A slot that already holds an object
          // makes the match an error instead of replacing that object.
          if (result[0] != null) {
            throw new InvalidOperationException2();
          }

          // getMethods also returns inherited public methods. The first public static method with
          // the requested parameter count decides the outcome: if any of its types differ, the
          // class is rejected.
          Method[] methods = loadedClass.getMethods();
          Method[] methodArray = methods;
          int methodCount = methods.length;

          for(int k = 0; k < methodCount; ++k) {
            Method method = methodArray[k];
            int methodModifiers = method.getModifiers();
            Class[] methodParameterTypes = method.getParameterTypes();
            if (Modifier.isPublic(methodModifiers) && Modifier.isStatic(methodModifiers) && methodParameterTypes.length == methodTypes.length) {
              for(int m = 0; m < methodParameterTypes.length; ++m) {
                if (!methodParameterTypes[m].getName().equals(methodTypes[m].getName())) {
                  return false;
                }
              }

              // Class.newInstance runs the no-argument constructor, not the one matched above, so
              // a matching class also needs an accessible nullary constructor, or newInstance
              // throws to the caller.
              result[0] = loadedClass.newInstance();
              return true;
            }
          }
        }
      }

      return false;
    } else {
      return false;
    }
  }

  static boolean tryInstantiateClass(Class<?>[] constructorTypes, Object[] result, Class<?>[] methodTypes, Class<?> candidate) throws InstantiationException, IllegalAccessException {
    int modifiers = candidate.getModifiers();
    if (!Modifier.isAbstract(modifiers) && !Modifier.isInterface(modifiers) && !Modifier.isPrivate(modifiers)) {
      Constructor[] constructors = new Constructor[0];

      try {
        constructors = candidate.getConstructors();
      } catch (IllegalAccessError e) {
        DebugLog.logError(e);
        logger.log(Level.INFO, "Exception occur", e);
        return false;
      } catch (VerifyError e) {
        DebugLog.logError(e);
        logger.log(Level.INFO, "Exception occur", e);
        return false;
      } catch (NoClassDefFoundError e) {
        DebugLog.logError(e);
        logger.log(Level.INFO, "Exception occur", e);
        return false;
      }

      Constructor[] constructorArray = constructors;
      int constructorCount = constructors.length;

      for(int i = 0; i < constructorCount; ++i) {
        Constructor constructor = constructorArray[i];
        Class[] parameterTypes = constructor.getParameterTypes();
        if (Modifier.isPublic(constructor.getModifiers()) && parameterTypes.length == constructorTypes.length) {
          for(int j = 0; j < parameterTypes.length; ++j) {
            // A parameter matches when its declared type is the requested type or a supertype of
            // it. For example, a constructor taking Object accepts a requested String, while a
            // primitive type such as long matches only itself.
            if (!parameterTypes[j].isAssignableFrom(constructorTypes[j])) {
              return false;
            }
          }

          if (result[0] != null) {
            throw new InvalidOperationException2();
          }

          Method[] methods = candidate.getMethods();
          Method[] methodArray = methods;
          int methodCount = methods.length;

          for(int k = 0; k < methodCount; ++k) {
            Method method = methodArray[k];
            int methodModifiers = method.getModifiers();
            Class[] methodParameterTypes = method.getParameterTypes();
            // The order of getMethods is unspecified. If a class has several public static methods
            // with the requested parameter count, which one is checked first, and so whether the
            // class is accepted, can vary.
            if (Modifier.isPublic(methodModifiers) && Modifier.isStatic(methodModifiers) && methodParameterTypes.length == methodTypes.length) {
              for(int m = 0; m < methodParameterTypes.length; ++m) {
                if (!methodParameterTypes[m].isAssignableFrom(methodTypes[m])) {
                  return false;
                }
              }

              result[0] = candidate.newInstance();
              return true;
            }
          }
        }
      }

      return false;
    } else {
      return false;
    }
  }
}
