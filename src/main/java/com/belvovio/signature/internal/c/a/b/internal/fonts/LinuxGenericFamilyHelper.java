package com.belvovio.signature.internal.c.a.b.internal.fonts;

import com.belvovio.signature.internal.vendor.libs.barcode.internal.diagnostics.Debug;
import com.belvovio.signature.internal.vendor.libs.barcode.internal.drawing.Font2;
import com.belvovio.signature.internal.fonts3.FontUtils;
import com.belvovio.signature.internal.c.a.b.internal.io.Directories;
import com.belvovio.signature.internal.vendor.libs.barcode.internal.io.FileLineReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * Helper to resolve non-windows fonts
 */
public class LinuxGenericFamilyHelper {

    /**
     * A cache for family fonts.
     */
    private static HashMap<String, Font2> familyCache = new java.util.HashMap<String, Font2>(3);

    /**
     * Maps 0 to serif, 1 to sans-serif and any other index to monospace, the same order as
     * BuiltInFontCache.
     */
    public static Font2 getGenericFont(int index) {
        String family;

        switch (index) {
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

        return resolveFamily(family);
    }


    /**
     * Resolve a system defined family to a given font.
     * <p/>
     * We try fc-match first and then fall back to the FontConfig configuration files
     *
     * @param family The family to find
     */
    private static Font2 resolveFamily(String family) {
        // Whatever fromFamilyName returns is cached, even for a null name. Unless that call
        // throws, fc-match and the config search run at most once per family.
        if (!familyCache.containsKey(family)) {
            String fontName = matchFontFamily(family);
            if (fontName == null) {
                fontName = searchFontConfig(family);
            }

            familyCache.put(family, FontUtils.fromFamilyName(fontName));
        }
        return familyCache.get(family);
    }

    /**
     * Resolves a system defined font family to a font family name. e.g.
     * <pre>
     * {@code
     *      $ fc-match monospace
     *      DejaVuSansMono.ttf: "DejaVu Sans Mono" "Book"
     * }
     * </pre>
     *
     * @param family The family to resolve
     * @return Returns the default family or null if no match can be made
     */
    private static String matchFontFamily(String family) {
        String result = null;

        // family always comes from getGenericFont as a single word, so exec's whitespace splitting
        // passes exactly one argument to fc-match.
        try {
            // Execute 'fc-match <font>' and parse the returned string:
            // Example returned: DejaVuSansMono.ttf: "DejaVu Sans Mono" "Book"
            Process fontProcess = Runtime.getRuntime().exec("fc-match " + family);
            fontProcess.waitFor();

            if (fontProcess.exitValue() == 0) {
                BufferedReader r = new BufferedReader(new InputStreamReader(fontProcess.getInputStream()));
                String line;
                String postData = null;
                StringBuilder sb = new StringBuilder();
                // Output lines are joined without separators.
                while ((line = r.readLine()) != null) {
                    sb.append(line);
                }
                if (sb.length() > 0) {
                    postData = sb.toString();
                    // With no colon, or a colon at index 0, nothing is parsed and null is
                    // returned.
                    if (postData.indexOf(":") > 0) {
                        postData = postData.substring(postData.indexOf(":") + 1);
                        // The name is the text between the first two double quotes after the
                        // colon; the example line gives DejaVu Sans Mono.
                        int start = -1, end = -1;
                        for (int i = 0; i < postData.length(); i++) {
                            if (postData.charAt(i) == '\"') {
                                if (start < 0) {
                                    start = i;
                                } else {
                                    end = i;
                                    break;
                                }
                            }
                        }
                        // With fewer than two quotes, end stays -1 and substring throws; the
                        // generic catch below then makes the method return null.
                        return postData.substring(start + 1, end);
                    }
                }
            }
        } catch (IOException ioex) {
            // Every failure is logged and reported as null, so resolveFamily falls back to the
            // fontconfig files.
            Debug.writeRaw("Unexpected IOException in LinuxGenericFamilyHelper.getDefaultFontFamily." + ioex.getMessage());
        } catch (InterruptedException iex) {
            Debug.writeRaw("Unexpected InterruptedException in LinuxGenericFamilyHelper.getDefaultFontFamily." + iex.getMessage());
        } catch (SecurityException secx) {
            Debug.writeRaw("Unexpected SecurityException in LinuxGenericFamilyHelper.getDefaultFontFamily." + secx.getMessage());
        } catch (Exception ex) {
            Debug.writeRaw("Unexpected Exception in LinuxGenericFamilyHelper.getDefaultFontFamily." + ex.getMessage());
        }

        return result;
    }

    /**
     * Looks in the FontConfig configuration files to find the matching font family
     *
     * @param family The font family to search for
     * @return The preferred family name, or null.
     */
    private static String searchFontConfig(String family) {
        String fontSet = null;

        // Attempt to load the fontconfig files.
        try {
            // Files are tried in the order listFiles returns them; the first one yielding a
            // preferred family wins.
            for (String filename : Directories.listFiles("/etc/fonts/conf.d/", "6?-*.conf")) {

                FileLineReader flr = new FileLineReader(filename);
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = flr.readLine()) != null) {
                    // Skip the dtd
                    if (line.contains("<!DOCTYPE")) {
                        continue;
                    }
                    sb.append(line);
                }

                // Lets get the content
                String content = sb.toString();

                flr.closeReader();

                // Lets parse this result
                FontConfigAliasHandler handler = new FontConfigAliasHandler(family);
                handler.parse(content);

                // Get the result and return it if it's valid, otherwise continue
                fontSet = handler.getResult();
                if (fontSet != null) {
                    break;
                }
            }
        } catch (Exception ex) {
            // Lookup failed; return what was found so far
        }
        // fontSet is non-null only after the break, so any exception makes the method return null.
        return fontSet;
    }
}
