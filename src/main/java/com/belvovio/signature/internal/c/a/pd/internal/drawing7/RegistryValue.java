/*
 * Runs the Windows "reg query" command for one value under a registry path and keeps its full text
 * output, or null if the process cannot be run. getBinaryValue then pulls the data of a REG_BINARY
 * line from that text and caches it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing7;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegistryValue {

    private String output;
    private String binaryValue;

    public RegistryValue(String registryPath, String key) {
        this.output = this.queryRegistry(registryPath, key);
    }

    private String queryRegistry(String registryPath, String key) {
        try {
            // waitFor is called before any output is read; reading then goes byte by byte until
            // end of stream, and a read error keeps whatever text was collected so far.
            Process p = Runtime.getRuntime().exec("reg query \"" + registryPath + "\" /v " + key);
            p.waitFor();

            InputStream in = p.getInputStream();
            StringWriter w = new StringWriter();
            try {
                int c;
                while ((c = in.read()) != -1) {
                    w.write(c);
                }
            } catch (IOException e) {

            }

            return w.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public String getOutput() {
        return this.output;
    }

    public String getBinaryValue() {
        // The parse runs again whenever no non-empty value is cached, so a failed match is retried
        // on each call.
        if (this.output != null &&
                (this.binaryValue == null || this.binaryValue.isEmpty())) {
            try {
                // Captures the text after the type name and four spaces, up to the first CRLF; if
                // no line matches, m.group throws, the exception is caught, and the method returns
                // null.
                Pattern p = Pattern.compile("REG_BINARY    (.+?)\r\n");
                Matcher m = p.matcher(this.output);
                m.find();

                m.group(1); // String in parentheses
                this.binaryValue = m.group(1);
            } catch (Exception e) {
                this.binaryValue = null;
            }
        }

        return this.binaryValue;
    }
}
