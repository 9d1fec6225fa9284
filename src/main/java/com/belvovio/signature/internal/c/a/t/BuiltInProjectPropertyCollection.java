/*
 * Exposes nine built-in text properties of a project, such as title, author, company and hyperlink
 * base, as a keyed collection with typed getters and setters. The collection keeps no values of
 * its own: each getter reads from the owning Project by key and each setter writes back to it. The
 * constructor stores the project first and then registers one BuiltInProjectProperty per key, so
 * the entries are bound to that project.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.ArgumentNullException;

public final class BuiltInProjectPropertyCollection extends PropertyKeyedCollection<BuiltInProjectProperty> {
    private final Project project;

    /**
     * Initializes a new BuiltInProjectPropertyCollection.
     */
    BuiltInProjectPropertyCollection(Project project) {
        // The null check runs before anything else, so no entry can be created without a project.
        if (project == null) {
            throw new ArgumentNullException(StringDecoder.a(new byte[]{}));
        }

        this.project = project;
        // Must come after the field assignment, because each registered entry is built from the
        // stored project.
        addDefaultProperties();
    }

    private void addKeyedProperty(Key<String, Integer> fieldId) {
        // Each entry is tied to the project and to the numeric id carried by the key.
        BuiltInProjectProperty property = new BuiltInProjectProperty(project, fieldId.getId());
        insertProperty(property);
    }

    private String getPropertyValue(Key<String, Integer> property) {
        // Getters use this helper and setters use setPropertyValue, so the project is the only
        // place a value lives.
        return project.get(property.Clone());
    }

    public final String getAuthor() {
        return getPropertyValue(Prj.AUTHOR.Clone());
    }

    public final void setAuthor(String value) {
        setPropertyValue(Prj.AUTHOR.Clone(), value);
    }

    public final String getCategory() {
        return getPropertyValue(Prj.CATEGORY.Clone());
    }

    public final void setCategory(String value) {
        setPropertyValue(Prj.CATEGORY.Clone(), value);
    }

    public final String getComments() {
        return getPropertyValue(Prj.COMMENTS.Clone());
    }

    public final void setComments(String value) {
        setPropertyValue(Prj.COMMENTS.Clone(), value);
    }

    public final String getCompany() {
        return getPropertyValue(Prj.COMPANY.Clone());
    }

    public final void setCompany(String value) {
        setPropertyValue(Prj.COMPANY.Clone(), value);
    }

    public final String getHyperlinkBase() {
        return getPropertyValue(Prj.HYPERLINK_BASE.Clone());
    }

    public final void setHyperlinkBase(String value) {
        setPropertyValue(Prj.HYPERLINK_BASE.Clone(), value);
    }

    public final String getKeywords() {
        return getPropertyValue(Prj.KEYWORDS.Clone());
    }

    public final void setKeywords(String value) {
        setPropertyValue(Prj.KEYWORDS.Clone(), value);
    }

    public final String getManager() {
        return getPropertyValue(Prj.MANAGER.Clone());
    }

    public final void setManager(String value) {
        setPropertyValue(Prj.MANAGER.Clone(), value);
    }

    public final String getSubject() {
        return getPropertyValue(Prj.SUBJECT.Clone());
    }

    public final void setSubject(String value) {
        setPropertyValue(Prj.SUBJECT.Clone(), value);
    }

    public final String getTitle() {
        return getPropertyValue(Prj.TITLE.Clone());
    }

    public final void setTitle(String value) {
        setPropertyValue(Prj.TITLE.Clone(), value);
    }

    /**
     * Registers nine entries, one for each getter and setter pair, in this order rather than in
     * the order of the accessors above.
     */
    private void addDefaultProperties() {
        addKeyedProperty(Prj.TITLE.Clone());
        addKeyedProperty(Prj.SUBJECT.Clone());
        addKeyedProperty(Prj.AUTHOR.Clone());
        addKeyedProperty(Prj.MANAGER.Clone());
        addKeyedProperty(Prj.COMPANY.Clone());
        addKeyedProperty(Prj.CATEGORY.Clone());
        addKeyedProperty(Prj.KEYWORDS.Clone());
        addKeyedProperty(Prj.COMMENTS.Clone());
        addKeyedProperty(Prj.HYPERLINK_BASE.Clone());
    }

    @Override
    public boolean isReadOnly() {
        // Always reports read-only, even though the setters above still write values through to
        // the project.
        return true;
    }

    //#region Property Set Helpers
    private void setPropertyValue(Key<String, Integer> property, String value) {
        // The value goes to the project unchanged, with no check in this class.
        project.set(property, value);
    }
    //#endregion
}
