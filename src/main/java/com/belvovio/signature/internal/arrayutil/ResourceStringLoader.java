/*
 * Looks up a string by key in the properties entries of an archive resource named by the
 * subclass's getAssemblyName and getResourcePath; entries are searched in order and the first
 * entry holding the key wins.
 */
package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.archive.internal.ms.core.resources.ArchiveEntry;
import com.belvovio.signature.internal.archive.internal.ms.core.resources.ResourcesLoader;
import com.belvovio.signature.internal.archive.internal.ms.core.resources.ArchiveReader;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

abstract class ResourceStringLoader {
    public String getString(String key) {
        for(ArchiveEntry entry:ArchiveReader.readEntries(ResourcesLoader.loadResource(this.getAssemblyName(), this.getResourcePath())))
        {
            Properties prop = new Properties();
            try {
                // On a read failure the stack trace is printed and the search goes on over
                // whatever keys were loaded.
                prop.load(entry.getStream().toInputStream());
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            Enumeration em = prop.keys();
            while (em.hasMoreElements()) {
                String k = (String) em.nextElement();
                if (k.equals(key)) {
                    return prop.getProperty(k);
                }
            }
        }

        // A key found in no entry yields the empty string rather than null.
        return "";
    }

    public abstract String getAssemblyName();

    public abstract String getResourcePath();

}
