/*
 * Stores, in private string fields, the attribute and element names shared by manifest types, plus
 * three root values that a subclass supplies. Most names are lower camel case attribute names. The
 * four names Properties, Resource, Resources and Property are capitalized. The class declares no
 * accessors for any of these fields.
 */
package com.belvovio.signature.internal.imaging.engine.core.codec.manifests;

abstract class ManifestNames {
  private String name = "name";
  private String objectId = "objectId";
  private String parentObjectId = "parentObjectId";
  private String id = "id";
  private String category = "category";
  private String version = "version";
  private String units = "units";
  private String clip = "clip";
  private String author = "author";
  private String description = "description";
  private String creationTime = "creationTime";
  private String modificationTime = "modificationTime";
  private String orientation = "orientation";
  private String effectiveResolution = "effectiveResolution";
  private String zOrder = "zOrder";
  private String role = "role";
  private String transform = "transform";
  private String extents = "extents";
  private String mime = "mime";
  private String title = "title";
  private String type = "type";
  private String href = "href";
  private String refs = "refs";
  private String size = "size";
  private String show = "show";
  private String invertColors = "invertColors";
  private String scanned = "scanned";
  private String originalExtents = "originalExtents";
  private String colorDepth = "colorDepth";
  private String scannedResolution = "scannedResolution";
  private String request = "request";
  private String privilege = "privilege";
  private String characterCode = "characterCode";
  private String canonicalName = "canonicalName";
  private String logfontName = "logfontName";
  /**
   * The capitalized names begin here, unlike the attribute names above. The value field below
   * returns to lower case.
   */
  private String properties = "Properties";
  private String resource = "Resource";
  private String resources = "Resources";
  private String property = "Property";
  private String value = "value";

  /**
   * Unlike the fixed names, these three have no defaults and are set only through the constructor.
   */
  private String rootName;
  private String rootObject;
  private String rootId;

  /**
   * The parameter order differs from the field order. The first argument becomes rootId, the
   * second rootName and the third rootObject, so DwfManifest's call sets rootId to Manifest and
   * rootName to dwf.
   */
  protected ManifestNames(String id, String name, String rootObject) {
    this.rootId = id;
    this.rootName = name;
    this.rootObject = rootObject;
  }
}
