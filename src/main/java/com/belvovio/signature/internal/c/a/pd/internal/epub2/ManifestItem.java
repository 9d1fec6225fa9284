/*
 * Plain mutable record describing one item: its name, media type, path, identifiers and
 * descriptive strings, plus a single ContentReference and a list of further ones. No field is
 * checked or derived; each getter returns its field and each setter stores its argument unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.epub2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class ManifestItem {

    /**
     * Created once and never replaced; because there is no setter, callers change it through the
     * list getItems returns.
     */
    private final GenericList<ContentReference> items = new GenericList<ContentReference>();
    private String name;
    /**
     * Kept apart from items: one reference is held here, while the list can hold any number.
     */
    private ContentReference reference;
    private String mediaType;
    private String path;
    private String label;
    private String identifier;
    private String version;
    private String namespace;
    private String role;
    private String properties;
    private String description;
    private String contentId;
    private String creator;
    private String title;
    private String subject;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        name = value;
    }

    public ContentReference getReference() {
        return reference;
    }

    public void setReference(ContentReference value) {
        reference = value;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String value) {
        mediaType = value;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String value) {
        path = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        label = value;
    }

    /**
     * Returns the live list, so additions made by a caller are seen by every other holder of this
     * item.
     */
    public GenericList<ContentReference> getItems() {
        return items;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String value) {
        identifier = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        version = value;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String value) {
        namespace = value;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String value) {
        role = value;
    }

    public String getProperties() {
        return properties;
    }

    public void setProperties(String value) {
        properties = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        description = value;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String value) {
        contentId = value;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String value) {
        creator = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        title = value;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String value) {
        subject = value;
    }
}
