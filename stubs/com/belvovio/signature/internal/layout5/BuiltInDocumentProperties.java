// Stand-in for the word-processing engine's BuiltInDocumentProperties (internal.layout5): the core and extended (app) properties of the package, through Apache POI (POIXMLProperties).
package com.belvovio.signature.internal.layout5;

import org.apache.poi.ooxml.POIXMLProperties;
import org.openxmlformats.schemas.officeDocument.x2006.extendedProperties.CTProperties;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * The built-in properties: Title, Subject, Author, Keywords, Comments, Category, ContentStatus,
 * ContentType, LastSavedBy, RevisionNumber, CreatedTime, LastSavedTime, LastPrinted (core
 * properties) and Company, Manager, Template, NameOfApplication, HyperlinkBase, Pages, Words,
 * Characters, CharactersWithSpaces, Lines, Paragraphs, TotalEditingTime (extended properties).
 * Every one is listed, set or not.
 */
public class BuiltInDocumentProperties extends DocumentPropertyCollection {
    private final Document document;

    BuiltInDocumentProperties(Document document) {
        this.document = document;
    }

    @Override
    List<DocumentProperty> list() {
        final POIXMLProperties props = document.xwpf().getProperties();
        final POIXMLProperties.CoreProperties core = props.getCoreProperties();
        final CTProperties ext = props.getExtendedProperties().getUnderlyingProperties();
        List<DocumentProperty> list = new ArrayList<DocumentProperty>();
        text(list, "Title", core::getTitle, core::setTitle);
        text(list, "Subject", core::getSubject, core::setSubjectProperty);
        text(list, "Author", core::getCreator, core::setCreator);
        text(list, "Keywords", core::getKeywords, core::setKeywords);
        text(list, "Comments", core::getDescription, core::setDescription);
        text(list, "Category", core::getCategory, core::setCategory);
        text(list, "ContentStatus", core::getContentStatus, core::setContentStatus);
        text(list, "ContentType", core::getContentType, core::setContentType);
        text(list, "LastSavedBy", core::getLastModifiedByUser, core::setLastModifiedByUser);
        number(list, "RevisionNumber", () -> parse(core.getRevision()), v -> core.setRevision(String.valueOf(v)));
        date(list, "CreatedTime", core::getCreated, v -> core.setCreated(Optional.ofNullable(v)));
        date(list, "LastSavedTime", core::getModified, v -> core.setModified(Optional.ofNullable(v)));
        date(list, "LastPrinted", core::getLastPrinted, v -> core.setLastPrinted(Optional.ofNullable(v)));
        text(list, "Company", () -> ext.isSetCompany() ? ext.getCompany() : "", ext::setCompany);
        text(list, "Manager", () -> ext.isSetManager() ? ext.getManager() : "", ext::setManager);
        text(list, "Template", () -> ext.isSetTemplate() ? ext.getTemplate() : "", ext::setTemplate);
        text(list, "NameOfApplication", () -> ext.isSetApplication() ? ext.getApplication() : "", ext::setApplication);
        text(list, "HyperlinkBase", () -> ext.isSetHyperlinkBase() ? ext.getHyperlinkBase() : "", ext::setHyperlinkBase);
        number(list, "Pages", () -> ext.isSetPages() ? ext.getPages() : 0, ext::setPages);
        number(list, "Words", () -> ext.isSetWords() ? ext.getWords() : 0, ext::setWords);
        number(list, "Characters", () -> ext.isSetCharacters() ? ext.getCharacters() : 0, ext::setCharacters);
        number(list, "CharactersWithSpaces", () -> ext.isSetCharactersWithSpaces() ? ext.getCharactersWithSpaces() : 0, ext::setCharactersWithSpaces);
        number(list, "Lines", () -> ext.isSetLines() ? ext.getLines() : 0, ext::setLines);
        number(list, "Paragraphs", () -> ext.isSetParagraphs() ? ext.getParagraphs() : 0, ext::setParagraphs);
        number(list, "TotalEditingTime", () -> ext.isSetTotalTime() ? ext.getTotalTime() : 0, ext::setTotalTime);
        return list;
    }

    private static int parse(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    private static void text(List<DocumentProperty> list, String name, final Supplier<String> get, final Consumer<String> set) {
        list.add(new DocumentProperty(name, 4, new DocumentProperty.Access() {
            public Object get() {
                String v = get.get();
                return v != null ? v : "";
            }

            public void set(Object value) {
                set.accept(value == null ? null : value.toString());
            }
        }));
    }

    private static void number(List<DocumentProperty> list, String name, final Supplier<Integer> get, final Consumer<Integer> set) {
        list.add(new DocumentProperty(name, 3, new DocumentProperty.Access() {
            public Object get() {
                return get.get();
            }

            public void set(Object value) {
                set.accept(value instanceof Number ? ((Number) value).intValue() : parse(String.valueOf(value)));
            }
        }));
    }

    private static void date(List<DocumentProperty> list, String name, final Supplier<Date> get, final Consumer<Date> set) {
        list.add(new DocumentProperty(name, 1, new DocumentProperty.Access() {
            public Object get() {
                Date d = get.get();
                return d != null ? d : new Date(0);
            }

            public void set(Object value) {
                set.accept(value instanceof Date ? (Date) value : null);
            }
        }));
    }
}
