/*
 * Wraps a HostExtenderInfo that is either built fresh from a project name or parsed from a
 * stream's bytes decoded with the given code page. Save turns it into text and appends that text,
 * encoded with the same code page, to a target stream. The code page is fixed at construction, so
 * reading and saving use one encoding.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.compoundfile.StreamEntry;
import com.belvovio.signature.internal.io4.StringReader2;
import com.belvovio.signature.internal.io4.StringWriter2;
import com.belvovio.signature.internal.paths.Charsets;

public class ProjectProperties {
    private final int codePage;
    private HostExtenderInfo properties;

    ProjectProperties(int codePage, String projectName) {
        this.codePage = codePage;
        this.properties = new HostExtenderInfo();
        // setHeader adds the defaults for the name and appends the section header, so a new
        // project starts with a header in its text.
        this.properties.setHeader(projectName);
    }

    ProjectProperties(StreamEntry stream, int codePage) {
        if (stream == null) {
            throw new ArgumentNullException();
        }
        this.codePage = codePage;
        this.properties = new HostExtenderInfo();
        // The whole stream is decoded into one string first, then parsed through a text reader
        // that is disposed even if parsing throws.
        String text = StringDecoder.decode(stream.toByteArray(), codePage);
        StringReader2 reader = new StringReader2(text);
        try {
            properties.read(reader);
        }
        finally {
            if (reader != null) {
                reader.dispose();
            }
        }
    }

    final void save(StreamEntry stream) {
        StringWriter2 writer = new StringWriter2();
        try {
            properties.write(writer);
            String text = writer.toString();
            // A false result from appendBytes becomes a VbaException instead of silently losing
            // the properties.
            if (!stream.appendBytes(Charsets.getEncoding(this.codePage).getBytes(text))) {
                throw new VbaException("Could not write project properties");
            }
        }
        finally {
            if (writer != null) {
                writer.dispose();
            }
        }
    }

    /**
     * Gets the project properties.
     *
     * @return The project properties.
     */
    final HostExtenderInfo getProperties() {
        return properties;
    }
}
