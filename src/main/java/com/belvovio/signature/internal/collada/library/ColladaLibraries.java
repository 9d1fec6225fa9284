/*
 * Root XML type for the COLLADA element, which may not be null, holding six string-keyed
 * dictionaries, one per kind of library.
 */
package com.belvovio.signature.internal.collada.library;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.imaging.core.lib.system.xml.XmlRoot;
import com.belvovio.signature.internal.imaging.core.lib.system.xml.XmlType;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;

@Metadata
@XmlRoot(nullable = false, elementName = "COLLADA")
@XmlType
public class ColladaLibraries extends LibraryBase
{
    /**
     * Each dictionary is created empty when the object is built, so none of them is null on a new
     * instance.
     */
    private Dictionary2<String, Object> cameras = new Dictionary2<String, Object>();
    private Dictionary2<String, Object> effects = new Dictionary2<String, Object>();
    private Dictionary2<String, Object> geometries = new Dictionary2<String, Object>();
    private Dictionary2<String, Object> materials  = new Dictionary2<String, Object>();
    private Dictionary2<String, Object> visualScenes  = new Dictionary2<String, Object>();
    private Dictionary2<String, Object> controllers = new Dictionary2<String, Object>();    
}
