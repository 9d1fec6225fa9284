/*
 * Resolves a generic style to a font family through fontconfig, first by running the fc-match
 * command and, if that yields nothing, by reading alias rules from the configuration directory.
 * getGenericFamily maps the style to a pattern name, and getFamilyByName resolves it, creates the
 * font through FontUtil and caches it per name in a static map. Whatever tryCreateFont returns is
 * stored, so a cached name is never resolved again.
 */
package com.belvovio.signature.internal.font.family;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.drawing8.FontFamily;
import com.belvovio.signature.internal.c.a.s.internal.font.FontUtil;
import com.belvovio.signature.internal.io4.Directory2;
import com.belvovio.signature.internal.c.a.s.internal.io.StreamReader2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class GenericFontFamilies
{
    private static HashMap<String, FontFamily> familyCache = new HashMap<String, FontFamily>(3);

    /**
     * Gets the default generic font family, for a specific generic style.
     * 
     * @param genericFamily The generic style.
     * @return Generic font family.
     */
	public static FontFamily getGenericFamily(int genericFamily)
    {
        // Style 0 maps to serif, 1 to sans-serif and any other value to monospace; these lowercase
        // names also suit the alias parser, which needs a lowercase family.
        String key = "monospace";
        switch (genericFamily)
        {
            case 0:
                key = "serif";
                break;
            case 1:
                key = "sans-serif";
                break;
            default:
                break;
        }
        return getFamilyByName(key);
    }

    private static FontFamily getFamilyByName(String name)
    {
        if (!familyCache.containsKey(name))
        {
            String family = queryFcMatch(name);
            if (family == null) 
            {
                family = searchFontconfigAliases(name);
            }
            familyCache.put(name, FontUtil.tryCreateFont(family));
        }

        return familyCache.get(name);
    }

    private static String queryFcMatch(String pattern)
    {
        String result = null;
        try
        {
        	// The output is read only after the process exits with status 0; any other status
        	// leaves result null.
        	Process p = Runtime.getRuntime().exec("fc-match " + pattern);
            p.waitFor();
            if (p.exitValue() == 0)
            {
                BufferedReader stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()));
                String s = null;
                StringBuilder sb = new StringBuilder();
                while ((s = stdInput.readLine()) != null)
                {
                    sb.append(s);
                }
                if (sb.length() > 0)
                {
                    String fcResult = sb.toString();
                    // For output such as file.ttf: "Family" "Regular", the text after the colon is
                    // scanned for its first two quotes, giving Family.
                    if (fcResult.indexOf(":") > 0)
                    {
                        // the family name is the first quoted text after the colon
                        fcResult = fcResult.substring(fcResult.indexOf(":") + 1);
                        int start = -1;
                        int end = -1;
                        for (int i = 0; i < fcResult.length(); i++)
                        {
                            if (fcResult.charAt(i) == '\"')
                            {
                                if (start >= 0)
                                {
                                    end = i;
                                    break;
                                }
                                start = i;
                            }
                        }
						// With fewer than two quotes, start or end stays -1 and substring throws;
						// the generic catch below then leaves result null, so the caller falls
						// back to the alias files.
						result = fcResult.substring(start + 1, end);
                    }
                }
            }
        }
        catch (IOException io)
        {
            // Each failure is only logged, and the method returns null instead of throwing.
            Debug2.writeLine("Unexpected IOException in LinuxGenericFamilyHelper.getDefaultFontFamily." + io.getMessage());
        }
        catch (InterruptedException ie)
        {
            Debug2.writeLine("Unexpected InterruptedException in LinuxGenericFamilyHelper.getDefaultFontFamily." + ie.getMessage());
        }
        catch (SecurityException se)
        {
            Debug2.writeLine("Unexpected SecurityException in LinuxGenericFamilyHelper.getDefaultFontFamily." + se.getMessage());
        }
        catch (Exception e)
        {
            Debug2.writeLine("Unexpected Exception in LinuxGenericFamilyHelper.getDefaultFontFamily." + e.getMessage());
        }
        return result;
    }

    private static String searchFontconfigAliases(String family)
    {
        String result = null;
        try
        {
            // Only configuration files whose names match 6?-*.conf are searched; each gets a fresh
            // parser, and the first file yielding a prefer family ends the loop.
            String[] files = Directory2.getFiles("/etc/fonts/conf.d/", "6?-*.conf");
            for (String file : files)
            {
                StreamReader2 reader = new StreamReader2(file);
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null)
                {
                    // DOCTYPE lines are dropped before parsing, and the remaining lines are joined
                    // without line breaks.
                    if (line.contains("<!DOCTYPE")) 
                    {
                        continue;
                    }
                    sb.append(line);
                }
                String xml = sb.toString();
                reader.close();
                FontconfigAliasParser parser = new FontconfigAliasParser(family);
                parser.parse(xml);
                result = parser.getResult();
                if (result != null)
                {
                    break;
                }
            }
        }
        catch (Exception ex)
        {
            // Do nothing
        }
        // Any exception ends the search quietly with result null, since a found result would
        // already have broken the loop.
        return result;
    }
}
