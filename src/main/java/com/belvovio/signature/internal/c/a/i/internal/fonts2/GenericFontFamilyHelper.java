/*
 * Resolves a generic family code to an installed family: 0 is "serif", 1 is "sans-serif", and any
 * other value is "monospace". It first runs the fc-match command and takes the first quoted name
 * in its output. If that gives nothing, it searches fontconfig files under /etc/fonts/conf.d with
 * FontConfigAliasParser. The chosen name is passed to FontCheck.getFamily, and the outcome is
 * cached in a static map keyed by generic name. Each generic name is therefore resolved once, and
 * the stored value is reused whatever it is.
 */
package com.belvovio.signature.internal.c.a.i.internal.fonts2;

import com.belvovio.signature.internal.graphics.Environment2;
import com.belvovio.signature.internal.c.a.i.internal.fileio.PlatformInfo;
import com.belvovio.signature.internal.c.a.i.internal.fontnames.FontCheck;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.c.a.i.system.io.StreamReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class GenericFontFamilyHelper {

    /**
     * Keys are the generic names "serif", "sans-serif" and "monospace".
     */
    private static final HashMap<String, Environment2> familyCache = new HashMap<String, Environment2>(3);

    public static Environment2 getGenericFamily(int fontFamily) {
        String family;
        switch (fontFamily) {
            case 0:
                family = "serif";
                break;
            case 1:
                family = "sans-serif";
                break;
            default:
                family = "monospace";
                break;
        }

        return lookupFamily(family);
    }

    private static Environment2 lookupFamily(String family) {
        if (!familyCache.containsKey(family)) {
            String familyName = queryFcMatch(family);
            if (familyName == null) {
                familyName = searchConfigFiles(family);
            }

            // familyName is still null here if both sources failed, and it is passed on unchanged.
            familyCache.put(family, FontCheck.getFamily(familyName));
        }

        return familyCache.get(family);
    }

    private static String queryFcMatch(String familyName) {
        String retval = null;
        try {
            // Runtime.exec(String) splits the command line on whitespace. The generic names
            // contain no spaces, so each one is passed as a single argument.
            String commandLine = new StringBuilder().append("fc-match ").append(familyName).toString();

            Process process = Runtime.getRuntime().exec(commandLine);

            process.waitFor();

            // Any nonzero exit leaves retval null, which sends the lookup to the config-file
            // search.
            if (process.exitValue() == 0) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                StringBuilder sb = new StringBuilder();

                while ((line = reader.readLine()) != null) {
                    // Output lines are joined without separators before the text is parsed.
                    sb.append(line);
                }

                if (sb.length() > 0) {
                    String tempStr = sb.toString();
                    // A colon at index 0, or no colon at all, leaves retval null. For example,
                    // with output file.ttf: "Family Name" "Regular", the text after the colon is
                    // searched for quotes, the first two quotes bracket the name, and the result
                    // is Family Name.
                    if (tempStr.indexOf(":") > 0) {
                        tempStr = tempStr.substring(tempStr.indexOf(":") + 1);
                        int startIdx = -1, endIdx = -1;
                        for (int i = 0; i < tempStr.length(); i++) {
                            if (tempStr.charAt(i) == '"') {
                                if (startIdx < 0) {
                                    startIdx = i;
                                } else {
                                    endIdx = i;
                                    break;
                                }
                            }
                        }

                        // If fewer than two quote characters follow the colon, endIdx stays -1 and
                        // substring throws. The catch-all below logs the exception and null is
                        // returned.
                        retval = tempStr.substring(startIdx + 1, endIdx);
                    }
                }
            }
        } catch (IOException e) {
            // Every exception is logged through Debug2.writeRaw and swallowed, so this method
            // reports failure only by returning null.
            Debug2.writeRaw(
                    "Unexpected IOException in LinuxGenericFamilyHelper.getDefaultFontFamily." +
                            e.getMessage());
        } catch (InterruptedException e) {
            Debug2.writeRaw(
                    "Unexpected InterruptedException in LinuxGenericFamilyHelper.getDefaultFontFamily." +
                            e.getMessage());
        } catch (SecurityException e) {
            Debug2.writeRaw(
                    "Unexpected SecurityException in LinuxGenericFamilyHelper.getDefaultFontFamily." +
                            e.getMessage());
        } catch (Exception e) {
            Debug2.writeRaw(
                    "Unexpected Exception in LinuxGenericFamilyHelper.getDefaultFontFamily." +
                            e.getMessage());
        }

        return retval;
    }

    private static String searchConfigFiles(String family) {
        String retval = null;
        // Files are tried in the order getFiles returns them. The first one that yields a
        // preferred family wins, and the remaining files are not read.
        String[] files = PlatformInfo.getFiles("/etc/fonts/conf.d/", "6?-*.conf");
        for (String file : files) {
            StreamReader reader = new StreamReader(file);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Any line containing a DOCTYPE declaration is dropped whole. The other lines are
                // joined without separators.
                if (line.contains("<!DOCTYPE")) {
                    continue;
                }
                sb.append(line);
            }
            String xml = sb.toString();
            reader.close();
            FontConfigAliasParser parser = new FontConfigAliasParser(family);
            parser.parse(xml);
            retval = parser.getResult();

            if (retval != null) {
                break;
            }
        }

        return retval;
    }
}
