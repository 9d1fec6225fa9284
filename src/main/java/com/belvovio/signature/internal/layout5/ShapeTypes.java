package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import com.belvovio.signature.internal.document.layout.internal.LineReader;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.words.internal.ResourceLoader;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

/** 
 Helper class that loads shape types list (predetermined and custom).
*/
final class ShapeTypes
{
    /** 
     Returns predefined shape type name to the specified predetermined shape type id.
    */
    static String lookupShapeTypeName(int msotId) throws Exception {
	    // Ids not in the table give null, which callers treat as "no such shape type".
	    return (String)getShapeTypeNames().get(msotId);
    }

    /** 
     Returns the shape type name for the number at the end of the specified string, or null if it has none.
    */
    static String lookupTrailingNumber(String urn) throws Exception {
	    // Scans back from the end while characters are digits; i stops on the last non-digit, or
	    // -1.
	    int i;
	    for (i = urn.length() - 1; ((i >= 0) && Character.isDigit(urn.charAt(i))); i--) {
	    }

	    // For example, "shape12" leaves i at 5, moves it to 6 and parses "12". With no trailing
	    // digits, or an empty string, i reaches the length and null is returned.
	    if ((i = (i + 1)) < urn.length()) {
		    return lookupShapeTypeName(NumberParser.parseInt(urn.substring(i)));
	    }
	    return null;
    }

    /** 
     Gets shape type to the specified shape type id.
    */
    static DefaultStyle getShapeType(int msotId) {
	    // One lock guards the whole check-load-store, so each id is loaded at most once across
	    // threads.
	    try {
		    synchronized (shapeTypeCacheLock) {
			    DefaultStyle shapeType = shapeTypeCache.get(msotId);
			    if (shapeType == null) {
				    // A key that is present with a null value marks an id that was already tried
				    // and has no shape type.
				    if (shapeTypeCache.containsKey(msotId)) {
					    // Got NULL from the shape list.
					    shapeType = shapeTypeCache.get(msotId);
				    } else {
					    // Shape type is not in the list yet, load shape and add to the list.
					    shapeTypeCache.set(msotId, null); // Add NULL to the list to avoid multiple attempts to load shapes that doesn't exist.
					    // The null placeholder stays in the cache if the name is empty or the load
					    // below throws.
					    String shapeName = lookupShapeTypeName(msotId);
					    if (StringUtil2.isNotEmpty(shapeName)) {
						    StringDocumentLoader loader = new StringDocumentLoader();
						    shapeType = loader.loadShapeType(shapeName);
						    shapeTypeCache.set(msotId, shapeType);
					    }
				    }
			    }
			    return shapeType;
		    }
	    } catch (Exception e) {
		    // Checked exceptions are wrapped so callers need not declare them; the null
		    // placeholder stays cached.
		    throw new RuntimeException(e);
	    }
    }

    /** 
     Loads the shape type names from the resource file.
    */
    private static DashPatternMap<String> loadShapeTypeNames() throws Exception {
	    String resourceName = "Aspose.Words.Resources.ShapeTypes.txt";
	    XmlInput stream = ResourceLoader.openResource("Aspose.Words.Resources.ShapeTypes.txt", Document.class);
	    try {
		    LineReader reader = new LineReader(stream);
		    try {
			    DashPatternMap<String> lookups = new DashPatternMap(220);
			    // The first line of the resource maps to id -2, so the third line is id 0. Line
			    // order therefore fixes every id.
			    int id = -2;
			    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				    lookups.add(id, line);
				    id++;
			    }

			    return lookups;
		    } finally {
			    // The reader is closed before the stream in its own finally, so the stream is
			    // closed even if reader.close throws.
			    reader.close();
		    }
	    } finally {
		    if (stream != null) {
			    stream.close();
		    }
	    }
    }

    private static DashPatternMap<String> getShapeTypeNames() throws Exception {
	    // Double-checked locking: shapeTypeNames must stay volatile so other threads never see a
	    // partly built map.
	    if (shapeTypeNames == null) {
		    synchronized (shapeTypeNamesLock) {
			    if (shapeTypeNames == null) {
				    shapeTypeNames = loadShapeTypeNames();
			    }
		    }
	    }
	    return shapeTypeNames;
    }

    private static volatile DashPatternMap<String> shapeTypeNames;
    private static Object shapeTypeNamesLock = new Object();
    private static DashPatternMap<DefaultStyle> shapeTypeCache = new DashPatternMap<DefaultStyle>();
    private static Object shapeTypeCacheLock = new Object();
}
