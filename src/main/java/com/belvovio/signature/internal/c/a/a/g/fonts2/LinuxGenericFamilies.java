/*
 * Resolves the generic names serif, sans-serif and monospace to a loaded font family and memoizes
 * each result by name. It first runs the fc-match command and takes the quoted family from its
 * output. If that gives nothing, it scans numbered configuration files under /etc/fonts/conf.d for
 * an alias whose prefer list names a family. Failures of the external command are logged and
 * treated as no answer.
 */
package com.belvovio.signature.internal.c.a.a.g.fonts2;

import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontFamily;
import com.belvovio.signature.internal.port.platform.runtime.system.diagnostics.Debug2;
import com.belvovio.signature.internal.fonts.FontUtils;
import com.belvovio.signature.internal.io.Directory2;
import com.belvovio.signature.internal.io2.LineReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class LinuxGenericFamilies
{
    private static final HashMap<String, FontFamily> genericFamilyCache = new HashMap<String, FontFamily>(3);
    
    public static FontFamily getGenericFamily(int generic)
    {
        // Codes 0 and 1 select serif and sans-serif, and every other code keeps monospace.
        String genericName = "monospace";
        switch(generic)
        {
            case(0) : genericName = "serif"; break;
            case(1) : genericName = "sans-serif"; break;
        }
        
        return getFamilyForName(genericName);
    }
    
    private static FontFamily getFamilyForName(String family)
    {
        // Checked by key rather than by value, so a null load result is stored and the lookup is
        // never repeated.
        if (!genericFamilyCache.containsKey(family))
        {
            String firstTryFamily = queryFcMatch(family);
            String familyToTry = (firstTryFamily != null) ? firstTryFamily : queryFontConfigFiles(family);
            
            genericFamilyCache.put(family, FontUtils.tryLoadFont(familyToTry));
        }
        
        return genericFamilyCache.get(family);
    }
    
    private static String queryFcMatch(String family)
    {
        String familyName = null;
        
        try
        {
            String command = "fc-match " + family;
            Process process = Runtime.getRuntime().exec(command);
            
            // Waits for the process to exit, then reads its whole standard output, joining the
            // lines without separators.
            process.waitFor();
            if (process.exitValue() == 0)
            {
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                StringBuilder builder = new StringBuilder();
                
                String line; 
                while ((line = reader.readLine()) != null)
                {
                    builder.append(line);
                }
                
                if (builder.length() > 0)
                {
                    String response = builder.toString();
                    // Needs a colon after position zero. The family is the text between the first
                    // two double quotes after the first colon, so a reply like a.ttf: "X Y" "Z"
                    // gives X Y.
                    if (response.indexOf(":") > 0)
                    {
                        String extractedFamilyName = response.substring(response.indexOf(":") + 1);
                        int familyNameIndex = -1;
                        int familyNameEnd = -1;
                        for (int charPosition = 0; charPosition < extractedFamilyName.length(); charPosition++)
                        {
                            char itemChar = extractedFamilyName.charAt(charPosition);
                            if (itemChar == '\"')
                            {
                                if (familyNameIndex >= 0)
                                {
                                    familyNameEnd = charPosition;
                                    break;
                                }
                                else
                                    familyNameIndex = charPosition;
                            }
                        }
                        
                        // With fewer than two quotes, an index stays -1 and this substring call
                        // throws. The generic catch then logs it and familyName stays null.
                        familyName = extractedFamilyName.substring(familyNameIndex + 1, familyNameEnd);
                    }
                }
            }
        }
        catch (IOException ioException)
        {
            Debug2.writeMessage("Unexpected IOException in LinuxGenericFamilyHelper.getDefaultFontFamily." + ioException.getMessage());
        }
        catch (InterruptedException interruptedException)
        {
            Debug2.writeMessage("Unexpected InterruptedException in LinuxGenericFamilyHelper.getDefaultFontFamily." + interruptedException.getMessage());
        }
        catch (SecurityException securityException)
        {
            Debug2.writeMessage("Unexpected SecurityException in LinuxGenericFamilyHelper.getDefaultFontFamily." + securityException.getMessage());
        }
        catch (Exception exception)
        {
            Debug2.writeMessage("Unexpected Exception in LinuxGenericFamilyHelper.getDefaultFontFamily." + exception.getMessage());
        }
        
        return familyName;
    }
    
    private static String queryFontConfigFiles(String family)
    {
        String genericFamily = null;
        // Reads only files whose names match 6?-*.conf, in the order the listing returns them.
        String[] fontConfigFiles = Directory2.listFiles("/etc/fonts/conf.d/", "6?-*.conf");
        for (String fontConfigFile : fontConfigFiles)
        {
            LineReader reader = new LineReader(fontConfigFile);
            
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null)
            {
                // Drops lines containing a DOCTYPE declaration before parsing and joins the
                // remaining lines without newlines.
                if (line.contains("<!DOCTYPE"))
                    continue;
                builder.append(line);
            }
            
            String fileContents = builder.toString();
            
            reader.close();
            
            // A fresh parser per file keeps a match in one file from leaking into the next. The
            // scan stops at the first file that yields a prefer family, otherwise the result is
            // null.
            FontConfigAliasParser parser = new FontConfigAliasParser(family);
            parser.parse(fileContents);
            genericFamily = parser.getFamily();
            
            if (genericFamily != null)
                break;
        }
            
        return genericFamily;
    }
}
