/*
 * Opens the XSLT and XML templates used to build presentation parts, looked up by path.
 * openResource tries the classpath relative to ResourceLocator and otherwise opens a file. Each
 * write method sets one fixed template as a part's stream.
 */
package com.belvovio.signature.internal.c.a.pd.internal.slides;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.packaging.Part;
import com.belvovio.signature.internal.c.a.pd.internal.resources.ResourceLocator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class XsltResources {
    static XsltResources instance = new XsltResources();

    // looks on the classpath first, then relative to the working directory
    public static Stream openResource(String path) {
        String key = path;
        if (null != ResourceLocator.class.getResource(key)) {
            return Stream.fromJava(ResourceLocator.class.getResourceAsStream(key));
        }
        // A leading slash becomes ./, so /a/b.xml is opened as ./a/b.xml under the working
        // directory instead of at the filesystem root.
        if (key.startsWith("/")) {
            key = "." + key;
        }
        try {
            return Stream.fromJava(new FileInputStream(new File(key)));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    public static void writeSlideLayout(Part part) {
        part.setStream(openResource("/com/belvovio/signature/internal/c/a/pd/internal/pptx/Xslt/SlideLayout1.xml"));
    }

    public static void writePresProps(Part part) {
        part.setStream(openResource("/com/belvovio/signature/internal/c/a/pd/internal/pptx/Xslt/presProps.xml"));
    }

    public static void writeAppProps(Part part) {
        part.setStream(openResource("/com/belvovio/signature/internal/c/a/pd/internal/pptx/Xslt/App.xml"));
    }

    public static void writeTableStyles(Part part) {
        part.setStream(openResource("/com/belvovio/signature/internal/c/a/pd/internal/pptx/Xslt/tableStyles.xml"));
    }

    public static void writeViewProps(Part part) {
        part.setStream(openResource("/com/belvovio/signature/internal/c/a/pd/internal/pptx/Xslt/viewProps.xml"));
    }

    public static void writeTheme(Part part) {
        part.setStream(openResource("/com/belvovio/signature/internal/c/a/pd/internal/pptx/Xslt/Theme.xml"));
    }
}
