/*
 * Prepares a parsed SVG element tree for drawing. It gathers CSS text from style elements,
 * registers fonts and id-bearing elements, turns use elements into groups, pushes inheritable
 * presentation attributes down to children, loads style sheets, settles the document size and fits
 * a viewBox into a target rectangle. Most methods recurse over getChildren(), whose key-value
 * pairs hold child elements, and dispose the iterator in a finally block when it is IDisposable.
 * The class keeps no state of its own; results go into the StyleDeclarations, StyleRegistry,
 * reference dictionary, ReferenceHolder or SizeF2 array passed in.
 */
package com.belvovio.signature.internal.c.a.s.internal.svg;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.elements.DeclarationFactory;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleRef;
import com.belvovio.signature.internal.svg.dom.SvgElement;
import com.belvovio.signature.internal.svg.dom.SvgElementData;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.ConnectionSite;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.svgfonts.FontElement;
import com.belvovio.signature.internal.c.a.s.internal.svgfonts.FontFaceElement;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.ResourceRequest;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.ResourceResult;
import com.belvovio.signature.internal.c.a.s.internal.svg2.AspectRatio2;
import com.belvovio.signature.internal.c.a.s.internal.svg2.RectF;
import com.belvovio.signature.internal.c.a.s.internal.svgtext.RawTextNode;
import com.belvovio.signature.internal.svgstyle.SvgParser;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.svg2.Use;
import com.belvovio.signature.internal.paths.GeometryConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

import java.util.Iterator;

public class SvgElementProcessor {
  /**
   * Both checks trim first, so " none " gives false and " red" gives true; null, empty and
   * all-blank values also give false.
   */
  public static boolean hasMeaningfulValue(String value) {
    return value != null && !StringHelper.isNullOrEmpty(StringHelper.trim(value)) && !StringHelper.equals("none", StringHelper.trim(value), (short) 3);
  }
  
  
  /**
   * Removes only space, carriage return, line feed and tab, so "a b\tc" becomes "abc"; other
   * whitespace characters stay.
   */
  public static String stripWhitespace(String value) {
    return StringHelper.replace(StringHelper.replace(StringHelper.replace(StringHelper.replace(value, " ", StringHelper.Empty), "\r", StringHelper.Empty), "\n", StringHelper.Empty), "\t", StringHelper.Empty);
  }
  
  /**
   * Recurses depth-first, so style elements at any depth feed declarations in document order.
   */
  public static void appendStyleText(SvgElement element, StyleDeclarations declarations, boolean replaceSelectors) {
    if ("style".equals(element.tagName)) {
      TextBuilder2 builder = new TextBuilder2();
      
      Iterator iterator = element.getChildren().iterator();
      try {
        while (iterator.hasNext()) {
          // Each child of a style element is read as a RawTextNode, and the texts are joined with
          // no separator.
          builder.append(((RawTextNode)((KeyValuePair)iterator.next()).getValue()).text);
        }
      } finally {
        if (TypeHelper.is(iterator, IDisposable.class)) {
          ((IDisposable)iterator).dispose();
        }
      }
      // All the text of one style element is parsed in a single call, so a rule split across text
      // nodes is still read whole.
      declarations.parseDeclarations(builder.toString());
    } 
    // Recursion runs for style elements too, not only for the other elements.
    Iterator iterator = element.getChildren().iterator();
    try {
      while (iterator.hasNext()) {
        appendStyleText((SvgElement)((KeyValuePair)iterator.next()).getValue(), declarations, replaceSelectors);
      }
    } finally {
      if (TypeHelper.is(iterator, IDisposable.class)) {
        ((IDisposable)iterator).dispose();
      }
    }
  }
  
  /**
   * Font-face elements go to collectEmbeddedFonts and font elements are added directly; neither
   * branch descends into their children. Any other element is walked, and ids are recorded for its
   * descendants, not for the element passed in.
   */
  public static void registerFonts(SvgElement element, StyleRegistry styles, ResourceResolver loader) {
    if (TypeHelper.isInstance(element, FontFaceElement.class)) {
      collectEmbeddedFonts((FontFaceElement)element, styles, loader);
    } else if (TypeHelper.isInstance(element, FontElement.class)) {
      styles.addEntry((FontElement)element);
    } else {
      
      Iterator iterator = element.getChildren().iterator();
      try {
        while (iterator.hasNext()) {
          SvgElement nestedElement = (SvgElement)((KeyValuePair)iterator.next()).getValue();
          registerFonts(nestedElement, styles, loader);
          
          // The id is recorded after the child's own subtree has been walked. Because an existing
          // key is never replaced, a descendant with the same id, registered earlier, wins.
          if (!StringHelper.isNullOrEmpty(nestedElement.getId()) && !styles.getIdMap().containsKey(nestedElement
                .getId()))
            styles.getIdMap().addItem(nestedElement.getId(), nestedElement); 
        }
      } finally {
        if (TypeHelper.is(iterator, IDisposable.class)) {
          ((IDisposable)iterator).dispose();
        }
      }
    } 
  }
  
  /**
   * Children are processed before the Use check, so a use element's own nested uses are already
   * inlined when toGroup runs. The index-based set keeps the list size unchanged, and the new
   * group is not revisited.
   */
  public static void inlineDefinitions(SvgElement parent, StyleRegistry styleResolver) {
    for (int i = 0; i < parent.getChildren().size(); i++) {
      SvgElement current = parent.getChildren().get(i);
      inlineDefinitions(current, styleResolver);
      Use caster = TypeHelper.as(current, Use.class);
      if (caster != null) {
        parent.getChildren().set(i, caster.toGroup(styleResolver));
      }
    } 
  }
  
  public static void propagateAttributes(SvgElement parent, boolean overwrite, Dictionary<String, IGenericDictionary<String, String>> refs) {
    // Returning here leaves a defs subtree untouched: it neither receives nor pushes inherited
    // values.
    if ("defs".equals(parent.tagName)) {
      return;
    }
    
    // Names are looked up wrapped in commas, so ",fill," matches the fill entry without also
    // matching inside "fill-rule" or "fill-opacity".
    String inheritableTags = ",x,y,width,height,fill,fill-rule,fill-opacity,stroke,stroke-width,stroke-opacity,font-size,font-family,font-weight,font-variant,opacity,cap-height,rotate,text-anchor,x,y,glyph-orientation-horizontal,glyph-orientation-vertical,bounding-box-width,bounding-box-height,view-clip-id,clip-path,color,visibility,display,transform,";
    String refid = StringHelper.Empty;
    String href = StringHelper.Empty;
    
    // Only svg, g and use elements register href references and have their size mirrored into
    // bounding-box attributes.
    List<String> blockList = new List<String>(SystemArray.asEnumerable(new String[] { "svg", "g", "use" }));
    
    // An svg, g or use element with href "#a" stores its attribute map under "a". set_Item
    // replaces any earlier entry, so the last such element visited is the one used.
    if (parent.attributes.containsKey("xlink:href")) {
      href = parent.attributes.get("xlink:href").toString();
      if (blockList.containsItem(parent.tagName) && StringHelper.startsWith(href, "#")) {
        refid = StringHelper.remove(href, 0, 1);
        refs.set_Item(refid, parent.attributes);
      } 
    } 
    
    // The walk is pre-order, so only a referencing element visited before the element with this id
    // can lend it attributes. Only keys the element lacks are copied, so its own values take
    // precedence.
    if (parent.attributes.containsKey("id")) {
      String id = parent.attributes.get("id").toString();
      if (refs.containsKey(id)) {
        
        Iterator iterator = refs.get_Item(id).iterator();
        try {
          while (iterator.hasNext()) {
            KeyValuePair reference = (KeyValuePair)iterator.next();
            if (!parent.attributes.containsKey((String)reference.getKey()))
              parent.attributes.put((String)reference.getKey(), (String)reference.getValue()); 
          }
        } finally {
          if (TypeHelper.is(iterator, IDisposable.class)) {
            ((IDisposable)iterator).dispose();
          }
        }
      } 
    } 
    // The bounding-box names are in the inheritable list, so descendants learn the size of the
    // nearest enclosing svg, g or use.
    if (parent.attributes.containsKey("width") && blockList.containsItem(parent.tagName))
      parent.attributes.put("bounding-box-width", parent.attributes.get("width").toString()); 
    if (parent.attributes.containsKey("height") && blockList.containsItem(parent.tagName))
      parent.attributes.put("bounding-box-height", parent.attributes.get("height").toString());

    // "inherit" takes the parent's color attribute, or black when the parent has none.
    if (parent.attributes.containsKey("color") && StringHelper.areEqual("inherit", parent.attributes.get("color"))) {
      String str = parent.getParent().attributes.containsKey("color") ? parent.getParent().attributes.get("color") : "black";
      parent.attributes.put("color", str);
    } 
    
    // A text element with neither fill nor stroke gets a black fill, which the attribute loop
    // below then pushes to its children.
    if ("text".equals(parent.tagName) && !parent.attributes.containsKey("fill") && 
      !parent.attributes.containsKey("stroke"))
      parent.attributes.setAttribute("fill", "#000000"); 

    // This runs after color was resolved above, so currentColor gets a concrete value. For
    // example, color="inherit" under a parent with color="red" turns fill="currentColor" into
    // "red".
    String[] colorAttrs = { "fill", "stroke", "stop-color", "flood-color", "lighting-color" };
    for (String attr : colorAttrs) {
      if (parent.attributes.containsKey(attr) && "currentColor".equals(parent.attributes.get(attr))) {
        String str = parent.attributes.containsKey("color") ? parent.attributes.get("color") : "black";
        parent.attributes.put(attr, str);
      } 
    } 
    
    // The attribute map is only read in this loop; the writes go to the children's maps.
    Iterator iterator = parent.attributes.iterator();
    try {
      while (iterator.hasNext()) {
        KeyValuePair att = (KeyValuePair)iterator.next();
        String key = ((String)att.getKey()).toString();
        String value = ((String)att.getValue()).toString();
        if ("style".equals(((String)att.getKey()).toString()) || "class".equals(((String)att.getKey()).toString())) {
    
          String style = StringHelper.Empty;
          if ("style".equals(((String)att.getKey()).toString())) {
            style = ((String)att.getValue()).toString();
          } else if ("class".equals(((String)att.getKey()).toString())) {
            style = (new StyleDeclarations()).findDeclaration(((String)att.getValue()).toString());
          } 
          // "fill: red; stroke-width:2" yields the pairs (fill, red) and (stroke-width, 2). A
          // segment without a colon, such as an empty trailing one, is skipped.
          for (String bucket : 
            StringHelper.split(style, new String[] { ";" }, 1)) {
            String[] tokens = StringHelper.split(bucket, new String[] { ":" }, 1);

            if (tokens.length >= 2) {
              String attName = StringHelper.trim(tokens[0]);
              String attValue = StringHelper.trim(tokens[1]);
              if (GeometryConverter.contains(inheritableTags, StringHelper.concat(new String[] { ",", attName, "," }), true))
                setAttributeRecursive(parent, attName, attValue, overwrite); 
            } 
          } 
          // The style and class attributes themselves are never passed on, only the declarations
          // inside them.
          continue;
        } 
        // A plain attribute is passed on only when its name is in the inheritable list.
        if (GeometryConverter.contains(inheritableTags, StringHelper.concat(new String[] { ",", ((String)att.getKey()).toString(), "," }), true))
          setAttributeRecursive(parent, key, value, overwrite); 
      }
    } finally {
      if (TypeHelper.is(iterator, IDisposable.class)) {
        ((IDisposable)iterator).dispose();
      }
    }
    
    // Children are visited after this element's attributes were pushed into them, so each child
    // passes on both its own and its inherited values.
    Iterator childIterator = parent.getChildren().iterator();
    try {
      while (childIterator.hasNext()) {
        propagateAttributes((SvgElement)((KeyValuePair)childIterator.next()).getValue(), overwrite, refs); 
      }
    } finally {
      if (TypeHelper.is(childIterator, IDisposable.class)) {
        ((IDisposable)childIterator).dispose();
      }
    }
  }
  
  /**
   * Writes only to the direct children of node. Deeper descendants get the value when
   * propagateAttributes processes each child and passes its attributes on. clip-path is never
   * copied, and the overwrite flag decides whether an existing child value is replaced.
   */
  public static void setAttributeRecursive(SvgElement node, String name, String value, boolean overwrite) {
    Iterator iterator = node.getChildren().iterator();
    try {
      while (iterator.hasNext()) {
        KeyValuePair pair = (KeyValuePair)iterator.next();
        SvgElement element = (SvgElement)pair.getValue();

        // A transform is always composed, whatever overwrite says: parent "translate(5)" on child
        // "scale(2)" gives "translate(5) scale(2)". Because each child later passes on its
        // composed value, the chain grows one level at a time.
        if ("transform".equals(name)) {
          if (element.attributes.containsKey("transform")) {
            String val1 = element.attributes.get("transform").toString();
            element.attributes.put(name, StringHelper.concat(new String[] { value, " ", val1 }));
          } else {
            element.attributes.put(name, value);
          } 
        } else if (!"x".equals(name) && !"y".equals(name)) {
          // With overwrite set, an existing value is removed before setAttribute writes the new
          // one.
          if (!"clip-path".equals(name) && (!((SvgElement)pair.getValue()).attributes.containsKey(name) || overwrite)) {
            if (overwrite && ((SvgElement)pair.getValue()).attributes.containsKey(name))
              ((SvgElement)pair.getValue()).attributes.remove(name); 
            ((SvgElement)pair.getValue()).attributes.setAttribute(name, value);
          } 
        } else if (("g".equals(node.tagName) || "svg".equals(node.tagName) || "symbol".equals(node.tagName) || "image".equals(node.tagName)) && !((SvgElement)pair

          .getValue()).attributes.containsKey(name)) {
          ((SvgElement)pair.getValue()).attributes.setAttribute(name, value);
        } 

        
        // The bounding-box values are forced even when overwrite is false, so the nearest
        // enclosing box replaces any outer one.
        if ("bounding-box-width".equals(name))
          ((SvgElement)pair.getValue()).attributes.put("bounding-box-width", value); 
        if ("bounding-box-height".equals(name))
          ((SvgElement)pair.getValue()).attributes.put("bounding-box-height", value); 
      }
    } finally {
      if (TypeHelper.is(iterator, IDisposable.class)) {
        ((IDisposable)iterator).dispose();
      }
    }
  }
  
  /**
   * Each style sheet found replaces the holder's value through setValue, so after the walk only
   * the last sheet in document order remains. Style and link elements are not descended into.
   */
  public static void processStyleSheets(SvgElement img, ResourceResolver resLoader, ReferenceHolder styleSource) {
    if ("style".equals(img.tagName)) {
      TextBuilder2 builder = new TextBuilder2();
      
      Iterator iterator = img.getChildren().iterator();
      try {
        while (iterator.hasNext()) {
          builder.append(((RawTextNode)((KeyValuePair)iterator.next()).getValue()).text);
        }
      } finally {
        if (TypeHelper.is(iterator, IDisposable.class)) {
          ((IDisposable)iterator).dispose();
        }
      }
      styleSource.setValue((new DeclarationFactory())
        .createBlock(null, new StyleRef(resLoader))
        .parse(builder.toString()));
    } else if ("link".equals(img.tagName)) {
      // A link counts only when type is exactly "text/css", rel is exactly "stylesheet" and href
      // is present.
      if (img.attributes.containsKey("type") && "text/css"
        .equals(img.attributes.get("type")) && img.attributes
        .containsKey("rel") && "stylesheet".equals(img.attributes
          .get("rel")) && img.attributes
        .containsKey("href")) {
        
        ResourceResult result = resLoader.resolve(img, new ResourceRequest(img.attributes
              .get("href")));
        
        // If the resolver returns null, the holder keeps its earlier value.
        if (result != null) {
          // The bytes are decoded with Encoding2's default, not with an encoding taken from the
          // result.
          String styles = Encoding2.getDefault()
            .getString(result
              .getData());
          styleSource.setValue((new DeclarationFactory())
            .createBlock(null, new StyleRef(resLoader))
            .parse(styles));
        }
      } 
    } else {
      
      Iterator iterator = img.getChildren().iterator();
      try {
        while (iterator.hasNext()) {
          SvgElement element = (SvgElement)((KeyValuePair)iterator.next()).getValue();
          // Null children are skipped here, unlike in the other walks of this class.
          if (element != null) {
            processStyleSheets(element, resLoader, styleSource);
          }
        }
      } finally {
        if (TypeHelper.is(iterator, IDisposable.class)) {
          ((IDisposable)iterator).dispose();
        }
      }
    } 
  }
  
  /**
   * contentSize is a one-slot in/out holder. A width or height attribute is used only when its
   * resolved length is larger than the current value. Otherwise a zero or negative value is
   * replaced: with viewBox null and unsetLength equal to -1, a width of 0 becomes 500. A current
   * width of 400 with width="300" keeps 400.
   */
  public static void resolveDimensions(SvgElement svg, LengthResolver conv, SizeF2[] contentSize, RectF viewBox) {
    if (svg.attributes.containsKey("width") && conv
      .resolve(svg.attributes
        .get("width"), "width", svg) > contentSize[0]

      .getWidth()) {
      contentSize[0].setWidth(conv
          .resolve(svg.attributes
            .get("width"), "width", svg));
    } else {
      
      // A positive current width is kept as it is.
      if (contentSize[0].getWidth() <= 0.0F)
        if (SvgElementData.unsetLength == -1.0F) {
          contentSize[0].setWidth((viewBox != null) ? viewBox
              .transform(conv).getWidth() : 500.0F);
        } else {
          contentSize[0].setWidth(SvgElementData.unsetLength);
        }  
    } 
    
    if (svg.attributes.containsKey("height") && conv
      .resolve(svg.attributes
        .get("height"), "height", svg) > contentSize[0]

      .getHeight()) {
      contentSize[0].setHeight(conv
          .resolve(svg.attributes
            .get("height"), "height", svg));
    } else {
      
      // Same rule as for width: a positive height stays, otherwise the viewBox height, 500 or
      // unsetLength is used.
      if (contentSize[0].getHeight() <= 0.0F)
        if (SvgElementData.unsetLength == -1.0F) {
          contentSize[0].setHeight((viewBox != null) ? viewBox
              .transform(conv).getHeight() : 500.0F);
        } else {
          contentSize[0].setHeight(SvgElementData.unsetLength);
        }  
    } 
  }
  
  /**
   * Only font-face-uri children of font-face-src children are read. An href such as "fonts.svg#F"
   * loads "fonts.svg" and looks for a font element with id "F".
   */
  private static void collectEmbeddedFonts(FontFaceElement face, StyleRegistry styles, ResourceResolver loader) {
    Iterator iterator = face.getChildren().iterator();
    try {
      while (iterator.hasNext()) {
        SvgElement element = (SvgElement)((KeyValuePair)iterator.next()).getValue();
        if ("font-face-src".equals(element.tagName)) {
          Iterator sourceIterator = element.getChildren().iterator();
          try {
            while (sourceIterator.hasNext()) {
              SvgElement source = (SvgElement)((KeyValuePair)sourceIterator.next()).getValue();
              if ("font-face-uri".equals(source.tagName) && source.attributes
                .containsKey("xlink:href")) {

                // An href without '#' adds nothing, because href[1] names the font.
                String[] href = StringHelper.splitByChar(source.attributes.get("xlink:href"), '#');
                // A null loader means nothing is resolved.
                if (loader != null && href.length > 1) {
                  ResourceResult result = loader
                    .resolve(source, new ResourceRequest(href[0]));
                  if (result != null) {
                    // The loaded bytes are decoded with the result's own encoding and parsed into
                    // a separate tree, and the font element found there is what gets registered.
                    FontElement mount = findFontById(
                        SvgParser.parse(result
                          .getEncoding()
                          .getString(result
                            .getData())).root, href[1]);
                    
                    if (mount != null)
                      styles.addEntry(mount);
                  } 
                } 
              } 
            }
          } finally {
            if (TypeHelper.is(sourceIterator, IDisposable.class)) {
              ((IDisposable)sourceIterator).dispose();
            }
          }
        }
      }
    } finally {
      if (TypeHelper.is(iterator, IDisposable.class)) {
        ((IDisposable)iterator).dispose();
      }
    }
  }

  /**
   * Searches depth-first, pre-order, and returns the first element tagged "font" whose id
   * attribute equals id, or null when none matches.
   */
  private static FontElement findFontById(SvgElement parent, String id) {
    if ("font".equals(parent.tagName) && 
      StringHelper.areEqual(parent.attributes.get("id"), id)) {
      return (FontElement)parent;
    }
    // The element itself is checked before its children, so an outer match hides inner ones.
    if (parent.hasChildren()) {
      Iterator iterator = parent.getChildren().iterator();
      try {
        while (iterator.hasNext()) {
          FontElement result = findFontById((SvgElement)((KeyValuePair)iterator.next()).getValue(), id);
          if (result != null) {
            return result;
          }
        }
      } finally {
        if (TypeHelper.is(iterator, IDisposable.class)) {
          ((IDisposable)iterator).dispose();
        }
      }
    } 
    return null;
  }
  
  public static boolean isRenderableElement(SvgElement curElement) {
    // Tag names are compared case-sensitively. Exactly these nine containers or resources give
    // false, and every other tag, unknown ones included, counts as renderable.
    if ("style".equals(curElement.tagName) || "defs".equals(curElement.tagName) || "tref"
      .equals(curElement.tagName) || "altGlyph"
      .equals(curElement.tagName) || "pattern"
      .equals(curElement.tagName) || "symbol"
      .equals(curElement.tagName) || "marker"
      .equals(curElement.tagName) || "clipPath"
      .equals(curElement.tagName) || "mask"
      .equals(curElement.tagName))
      return false; 
    return true;
  }
  
  public static boolean isMediaApplicable(SvgElement element) {
    // Without a style attribute an element always applies.
    if (!element.attributes.containsKey("style"))
      return true; 
    for (String bucket : 
      StringHelper.split(element.attributes.get("style").toString(), new String[] { ";" }, 1)) {
      String[] tokens = StringHelper.split(bucket, new String[] { ":" }, 1);
      // Only a "media" declaration can reject the element. A segment without a colon gets an empty
      // value.
      String att = StringHelper.trim(tokens[0]);
      String value = StringHelper.Empty;
      if (tokens.length > 1) {
        value = StringHelper.trim(tokens[1]);
      }
      // A value such as "speech", matched by none of "all", "print" and "screen", makes the method
      // return false at once.
      if ("media".equals(att) && 
        !StringHelper.isMatch(value, "all") && 
        !StringHelper.isMatch(value, "print") && 
        !StringHelper.isMatch(value, "screen"))
        return false;
    } 
    return true;
  }
  
  /**
   * "url(#clip1)" loses "url(" to give "#clip1)", then the '#' to give "clip1)", and is cut at ')'
   * to give "clip1".
   */
  public static String extractUrlReference(String url) {
    String ref = StringHelper.replace(url, "url(", StringHelper.Empty);
    // The text left after removing "url(" must be non-empty, because charAt(0) is read without a
    // check.
    if (ref.charAt(0) == '#')
      ref = StringHelper.remove(ref, 0, 1); 
    int pos = StringHelper.indexOf(ref, ')');
    // A ')' at position 0 is not cut, since pos must be greater than zero.
    if (pos > 0)
      ref = StringHelper.substring(ref, 0, pos); 
    return ref;
  }
  
  /**
   * With an empty viewBox both scales stay 1, and the result is the viewBox moved by the target's
   * X and Y.
   */
  public static ConnectionSite fitViewBox(AspectRatio2 ratio, ConnectionSite viewBox, ConnectionSite target) {
    float scaleX = 1.0F;
    float scaleY = 1.0F;
    float offX = target.getX();
    float offY = target.getY();
    int align = ratio.getAlign();
    
    if (!viewBox.isEmpty()) {
      // For example, viewBox (0,0,100,50) in target (0,0,200,200) gives scaleX 2 and scaleY 4.
      scaleX = target.getWidth() / viewBox.getWidth();
      scaleY = target.getHeight() / viewBox.getHeight();
      
      // Align 0 keeps the two scales separate, so the box stretches to fill the target. Any other
      // code uses one scale for both axes: the smaller unless slice is set, the larger if it is,
      // so the example uses 2.
      if (align != 0) {
        scaleX = !ratio.isSlice() ? MathUtil.min(scaleX, scaleY) : MathUtil.max(scaleX, scaleY);
        scaleY = scaleX;
        
        // Codes 8, 5 and 2 centre on X: target centre minus the scaled viewBox centre. In the
        // example with align 5, offX = 0 + 100 - 2*50 = 0.
        if (align == 8 || align == 5 || align == 2) {
          offX = target.getX() + target.getWidth() / 2.0F - scaleX *
            (
            viewBox.getX() + viewBox.getWidth() / 2.0F);
        } else if (align == 9 || align == 6 || align == 3) {
          // Right alignment here is measured from the target's right edge, including the target X.
          offX = target.getX() + target.getWidth() - viewBox.getWidth() * scaleX;
        } 
        // Codes 6, 5 and 4 centre on Y, and 9, 8 and 7 align to the bottom edge. In the example,
        // offY = 0 + 100 - 2*25 = 50. Any other code keeps the target's X or Y.
        if (align == 6 || align == 5 || align == 4) {
          offY = target.getY() + target.getHeight() / 2.0F - scaleY *
            (
            viewBox.getY() + viewBox.getHeight() / 2.0F);
        } else if (align == 9 || align == 8 || align == 7) {
          offY = target.getY() + target.getHeight() - viewBox.getHeight() * scaleY;
        } 
      } 
    } 
    // The viewBox origin is added to the offsets, and the size is scaled, so the example returns
    // (0, 50, 200, 100).
    return new ConnectionSite(viewBox.getX() + offX, viewBox.getY() + offY, viewBox
        .getWidth() * scaleX, viewBox
        .getHeight() * scaleY);
  }
}
