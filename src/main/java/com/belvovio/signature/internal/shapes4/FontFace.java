/*
 * Builds font face objects of five kinds and fills in their details from a table of known
 * typefaces loaded once at class initialization. The static block reads typefaces.xml from a
 * resource package, reads each entry into a UnitToken and keys it by typeface name. create
 * instantiates the requested kind with the given name. It then copies pitch family, charset and
 * panose from the matching table entry, when there is one.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.archive.StreamPackage;
import com.belvovio.signature.internal.shapes4.platform.system.io.ByteStream;
import com.belvovio.signature.internal.dateformat.util.ResourceLoader;
import java.util.HashMap;

abstract class FontFace
{
  String typeface;
  byte pitchFamily;
  /**
   * Starts at 1 for faces that have no table entry.
   */
  int charset = 1;
  String panose;
  static final HashMap typefaces;
  
  abstract int getKind();
  
  void copyFrom(FontFace paramFontFace)
  {
    // All four fields are copied, including typeface, which already matches because create looks
    // entries up by that name.
    this.typeface = paramFontFace.typeface;
    this.pitchFamily = paramFontFace.pitchFamily;
    this.charset = paramFontFace.charset;
    this.panose = paramFontFace.panose;
  }
  
  // Names starting with "+" are not looked up in the known typefaces.
  static FontFace create(int kind, String typeface)
  {
    FontFace localFontFace = instantiate(kind, typeface);
    if (typeface.startsWith("+")) {
      return localFontFace;
    }
    // Names missing from the table keep only their typeface and default field values.
    FontFace localFontFace1 = (FontFace)typefaces.get(typeface);
    if (localFontFace1 != null) {
      localFontFace.copyFrom(localFontFace1);
    }
    return localFontFace;
  }
  
  static FontFace instantiate(int kind, String typeface)
  {
    FontFace localFontFace = null;
    // Only kinds 0 to 4 create a face.
    switch (kind)
    {
    case 0: 
      localFontFace = new DefaultFace();
      break;
    case 1: 
      localFontFace = new UnitToken();
      break;
    case 2: 
      localFontFace = new FixedTypeRecord();
      break;
    case 3: 
      localFontFace = new TriangleShape2();
      break;
    case 4: 
      localFontFace = new FourCodeNode();
    }
    localFontFace.typeface = typeface;
    return localFontFace;
  }
  
  static
  {
    try
    {
      typefaces = new HashMap();
      byte[] resource = ResourceLoader.readAll();
      ByteStream stream = new ByteStream(resource);
      try
      {
        XmlPullReader localXmlPullReader = XmlWriterFactory.createReader(StreamPackage.fromStream(stream), "typefaces.xml", false);
        // next and nextTag position the reader before XmlNavigator.advance walks the entries.
        localXmlPullReader.next();
        localXmlPullReader.nextTag();
        while (XmlNavigator.advance(localXmlPullReader))
        {
          FontFace localFontFace = new UnitToken();
          XmlObjectReader.readInto(localXmlPullReader, localFontFace);
          // A later entry with the same typeface replaces an earlier one.
          FontFace.typefaces.put(localFontFace.typeface, localFontFace);
        }
      }
      finally
      {
        if (stream != null) {
          stream.close();
        }
      }
    }
    catch (Exception localException)
    {
      // Any load failure is rethrown unchecked, so the class fails to initialize.
      throw new RuntimeException(localException);
    }
  }
}
