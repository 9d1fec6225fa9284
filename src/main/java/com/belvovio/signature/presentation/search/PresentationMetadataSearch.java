/*
 * Collects a presentation's document properties as metadata signatures, one pass per metadata
 * search option. For each option, built-in properties are added through the typed add helpers when
 * the option asks for them. Custom properties whose names the option matches go through
 * loadSignature and createSignature, which try typed readers until one reads the value. A single
 * collection, keyed by name, is shared by every option, so a name is collected at most once and
 * keeps the search options of the first option that added it. Progress is reported after each
 * option, and the collected signatures are copied into the result at the end.
 */
package com.belvovio.signature.presentation.search;

import com.belvovio.signature.handlers.SearchHandler;
import com.belvovio.signature.handlers.SearchProcessor;
import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignature;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignatureCollection;
import com.belvovio.signature.domain.signatures.metadata.PresentationMetadataSignature;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.slides.Presentation;
import com.belvovio.signature.options.search.MetadataSearchOptions;
import com.belvovio.signature.options.search.SearchOptions;

import java.util.Date;

/**
 * Registered through InstanceRegistry: create returns what getInstance gives for this class, and
 * getClazz supplies the class token the registry needs.
 */
public class PresentationMetadataSearch extends InstanceRegistry<PresentationMetadataSearch> implements SearchHandler {
    @Override
    public final SearchResult search(SearchResult searchResult, SearchProcessor processor) {
        // Only a PresentationSearchContext supplies a presentation. For any other processor, or a
        // context that holds no presentation, the incoming result is returned unchanged.
        PresentationSearchContext ctx = Operators.as(processor, PresentationSearchContext.class);
        if (ctx != null) {
            Presentation presentation = ctx.getPresentation();
            if (presentation != null) {
                // One collection serves all metadata options, so a name already collected by an
                // earlier option is skipped by later ones.
                MetadataSignatureCollection signatures = new MetadataSignatureCollection();
                for (SearchOptions option : processor.getSearchOptions().getMetadataOptions()) {
                    // An option of another type reads no properties but still passes through the
                    // progress check below.
                    MetadataSearchOptions searchOption = Operators.as(option, MetadataSearchOptions.class);
                    if (searchOption != null) {
                        if (searchOption.getIncludeBuiltinProperties()) {
                            // built-in properties are keyed by their own value
                            addStringSignature(searchOption, signatures, presentation, presentation.getDocumentProperties().getApplicationTemplate(), presentation.getDocumentProperties().getApplicationTemplate());
                            addStringSignature(searchOption, signatures, presentation, presentation.getDocumentProperties().getAppVersion(), presentation.getDocumentProperties().getAppVersion());
                            addStringSignature(searchOption, signatures, presentation, presentation.getDocumentProperties().getAuthor(), presentation.getDocumentProperties().getAuthor());
                            addStringSignature(searchOption, signatures, presentation, presentation.getDocumentProperties().getCategory(), presentation.getDocumentProperties().getCategory());
                            addStringSignature(searchOption, signatures, presentation, presentation.getDocumentProperties().getComments(), presentation.getDocumentProperties().getComments());
                            addStringSignature(searchOption, signatures, presentation, presentation.getDocumentProperties().getCompany(), presentation.getDocumentProperties().getCompany());
                            addStringSignature(searchOption, signatures, presentation, presentation.getDocumentProperties().getContentStatus(), presentation.getDocumentProperties().getContentStatus());
                            addStringSignature(searchOption, signatures, presentation, presentation.getDocumentProperties().getContentType(), presentation.getDocumentProperties().getContentType());
                            // Date, number and boolean properties are keyed by their string form.
                            // For example, a revision number of 3 is added under the name "3" with
                            // the int value 3, so two properties with the same string form
                            // collapse into one entry.
                            addDateSignature(searchOption, signatures, presentation, presentation.getDocumentProperties().getCreatedTime().toString(), presentation.getDocumentProperties().getCreatedTime());
                            addStringSignature(searchOption, signatures, presentation, presentation.getDocumentProperties().getHyperlinkBase(), presentation.getDocumentProperties().getHyperlinkBase());
                            addStringSignature(searchOption, signatures, presentation, presentation.getDocumentProperties().getKeywords(), presentation.getDocumentProperties().getKeywords());
                            addDateSignature(searchOption, signatures, presentation, presentation.getDocumentProperties().getLastPrinted().toString(), presentation.getDocumentProperties().getLastPrinted());
                            addStringSignature(searchOption, signatures, presentation, presentation.getDocumentProperties().getLastSavedBy(), presentation.getDocumentProperties().getLastSavedBy());
                            addDateSignature(searchOption, signatures, presentation, presentation.getDocumentProperties().getLastSavedTime().toString(), presentation.getDocumentProperties().getLastSavedTime());
                            addStringSignature(searchOption, signatures, presentation, presentation.getDocumentProperties().getManager(), presentation.getDocumentProperties().getManager());
                            addStringSignature(searchOption, signatures, presentation, presentation.getDocumentProperties().getNameOfApplication(), presentation.getDocumentProperties().getNameOfApplication());
                            addStringSignature(searchOption, signatures, presentation, presentation.getDocumentProperties().getPresentationFormat(), presentation.getDocumentProperties().getPresentationFormat());
                            addIntSignature(searchOption, signatures, presentation, String.valueOf(presentation.getDocumentProperties().getRevisionNumber()), presentation.getDocumentProperties().getRevisionNumber());
                            addBooleanSignature(searchOption, signatures, presentation, String.valueOf(presentation.getDocumentProperties().getSharedDoc()), presentation.getDocumentProperties().getSharedDoc());
                            addStringSignature(searchOption, signatures, presentation, presentation.getDocumentProperties().getSubject(), presentation.getDocumentProperties().getSubject());
                            addStringSignature(searchOption, signatures, presentation, presentation.getDocumentProperties().getTitle(), presentation.getDocumentProperties().getTitle());
                            addDoubleSignature(searchOption, signatures, presentation, String.valueOf(presentation.getDocumentProperties().getTotalEditingTime()), presentation.getDocumentProperties().getTotalEditingTime());
                        }

                        // Custom properties are visited by index and then handled by name.
                        // matchesMetadata decides from that name and the current collection
                        // whether this option takes the property.
                        for (int i = 0; i < presentation.getDocumentProperties().getCountOfCustomProperties(); i++) {
                            String propertyName = presentation.getDocumentProperties().getCustomPropertyName(i);
                            if (searchOption.matchesMetadata(signatures, propertyName)) {
                                // loadSignature returns null when the name is already collected or
                                // cannot be read, so search options are set only on signatures
                                // created here.
                                PresentationMetadataSignature signature = loadSignature(signatures, presentation, propertyName);
                                if (signature != null) {
                                    signature.setSearchOptions(searchOption);
                                }
                            }
                        }
                    }

                    // A false progress result stops reading further options, but everything
                    // collected so far is still added to the result.
                    if (!ctx.reportProgress()) {
                        break;
                    }
                }

                // Signatures move to the result only after the option loop ends, either normally
                // or through the progress break.
                for (MetadataSignature signature : signatures) {
                    searchResult.addSignature(signature);
                }
                ctx.traceSearchCount(6);
            }
        }

        return searchResult;
    }

    /**
     * Loads a custom metadata property of the presentation and adds it to the collection.
     *
     * @param signatures    collection of the already collected metadata signatures
     * @param presentation  presentation to read the property from
     * @param propertyName  name of the custom metadata property
     * @return the created signature, or null if the property was already collected or could not be read
     */
    public static PresentationMetadataSignature loadSignature(MetadataSignatureCollection signatures, Presentation presentation, String propertyName) {
        // The name check prevents a second entry for any name already in the collection, whether
        // it came from a built-in or a custom property.
        PresentationMetadataSignature signature = null;
        if (!signatures.contains(propertyName)) {
            signature = createSignature(presentation, propertyName);
            if (signature != null) {
                signatures.add(signature);
            }
        }

        return signature;
    }

    /**
     * Load a typed object from a property collection
     * with a very simplistic attempt at most suited data type.
     *
     */
    public static PresentationMetadataSignature createSignature(Presentation presentation, String propertyName) {
        Object o = null;
        // Readers are tried in the order boolean, int, float, double, date, then string. Each
        // returns null only when its read throws a RuntimeException, so the first type that reads
        // without error fixes the signature's value type. Null comes back only if all six readers
        // fail.
        PresentationMetadataSignature signature = readBooleanProperty(presentation, propertyName);
        if (signature == null) {
            signature = readIntProperty(presentation, propertyName);
        }

        if (signature == null) {
            signature = readFloatProperty(presentation, propertyName);
        }

        if (signature == null) {
            signature = readDoubleProperty(presentation, propertyName);
        }

        if (signature == null) {
            signature = readDateProperty(presentation, propertyName);
        }

        if (signature == null) {
            signature = readStringProperty(presentation, propertyName);
        }
        return signature;
    }

    private static PresentationMetadataSignature readBooleanProperty(Presentation presentation, String propertyName) {
        PresentationMetadataSignature signature = null;
        if (signature == null) {
            try {
                // The one-element array is an out parameter that getCustomPropertyValue fills. A
                // failed read throws, is caught, and leaves null so that createSignature tries the
                // next type.
                boolean[] value = new boolean[]{false};
                presentation.getDocumentProperties().getCustomPropertyValue(propertyName, value);
                signature = new PresentationMetadataSignature(propertyName, value[0]);
            } catch (RuntimeException ignored) {
            }
        }
        return signature;
    }

    private static PresentationMetadataSignature readIntProperty(Presentation presentation, String propertyName) {
        PresentationMetadataSignature signature = null;
        if (signature == null) {
            try {
                // This uses the same out-parameter pattern as the boolean reader, with int as the
                // target type.
                int[] value = new int[]{0};
                presentation.getDocumentProperties().getCustomPropertyValue(propertyName, value);
                signature = new PresentationMetadataSignature(propertyName, value[0]);
            } catch (RuntimeException ignored) {
            }
        }
        return signature;
    }

    private static PresentationMetadataSignature readDoubleProperty(Presentation presentation, String propertyName) {
        PresentationMetadataSignature signature = null;
        if (signature == null) {
            try {
                // This uses the same out-parameter pattern, with double as the target type.
                // createSignature tries it after float.
                double[] value = new double[]{0.0};
                presentation.getDocumentProperties().getCustomPropertyValue(propertyName, value);
                signature = new PresentationMetadataSignature(propertyName, value[0]);
            } catch (RuntimeException ignored) {
            }
        }
        return signature;
    }

    private static PresentationMetadataSignature readFloatProperty(Presentation presentation, String propertyName) {
        PresentationMetadataSignature signature = null;
        if (signature == null) {
            try {
                // This uses the same out-parameter pattern, with float as the target type.
                // createSignature tries it before double.
                float[] value = new float[]{0.0f};
                presentation.getDocumentProperties().getCustomPropertyValue(propertyName, value);
                signature = new PresentationMetadataSignature(propertyName, value[0]);
            } catch (RuntimeException ignored) {
            }
        }
        return signature;
    }

    private static PresentationMetadataSignature readDateProperty(Presentation presentation, String propertyName) {
        PresentationMetadataSignature signature = null;
        if (signature == null) {
            try {
                // The value starts as the current time and is replaced by the property value cast
                // to Date only when that value's string form is non-empty.
                Date[] value = new Date[]{new Date()};
                // Unlike the other readers, this one reads the raw item. A null item or a non-Date
                // value throws NullPointerException or ClassCastException, which is caught and
                // leaves null so the string reader runs next.
                Object o = presentation.getDocumentProperties().get_Item(propertyName);
                if (!o.toString().equals("")) {
                    value[0] = (Date) o;
                }

                signature = new PresentationMetadataSignature(propertyName, value[0]);
            } catch (RuntimeException ex) {
                ex.getMessage();
            }
        }
        return signature;
    }

    private static PresentationMetadataSignature readStringProperty(Presentation presentation, String propertyName) {
        PresentationMetadataSignature signature = null;
        if (signature == null) {
            try {
                // This is the last fallback, and a value that comes back as null is still wrapped
                // in a signature.
                String[] value = new String[]{null};
                presentation.getDocumentProperties().getCustomPropertyValue(propertyName, value);
                signature = new PresentationMetadataSignature(propertyName, value[0]);
            } catch (RuntimeException ignored) {
            }
        }

        return signature;
    }

    private void addStringSignature(MetadataSearchOptions options, MetadataSignatureCollection signatures, Presentation presentation, String name, String value) {
        // Null or empty values are skipped, as are names already present. Callers pass the value
        // itself as the name, so, for example, the same text in author and last-saved-by yields
        // only the author entry.
        if (!StringExtensions.isNullOrEmpty(value) && !signatures.contains(name)) {
            PresentationMetadataSignature signature = new PresentationMetadataSignature(name, value);
            signature.setSearchOptions(options);
            signatures.add(signature);
        }
    }

    /**
     * Unlike the string helper, this and the int, boolean and double helpers have no emptiness
     * check. Every such property is added unless its name is already collected.
     */
    private void addDateSignature(MetadataSearchOptions options, MetadataSignatureCollection signatures, Presentation presentation, String name, Date value) {
        if (!signatures.contains(name)) {
            PresentationMetadataSignature signature = new PresentationMetadataSignature(name, value);
            signature.setSearchOptions(options);
            signatures.add(signature);
        }
    }

    private void addIntSignature(MetadataSearchOptions options, MetadataSignatureCollection signatures, Presentation presentation, String name, int value) {
        if (!signatures.contains(name)) {
            PresentationMetadataSignature signature = new PresentationMetadataSignature(name, value);
            signature.setSearchOptions(options);
            signatures.add(signature);
        }
    }

    private void addBooleanSignature(MetadataSearchOptions options, MetadataSignatureCollection signatures, Presentation presentation, String name, boolean value) {
        if (!signatures.contains(name)) {
            PresentationMetadataSignature signature = new PresentationMetadataSignature(name, value);
            signature.setSearchOptions(options);
            signatures.add(signature);
        }
    }

    private void addDoubleSignature(MetadataSearchOptions options, MetadataSignatureCollection signatures, Presentation presentation, String name, double value) {
        if (!signatures.contains(name)) {
            PresentationMetadataSignature signature = new PresentationMetadataSignature(name, value);
            signature.setSearchOptions(options);
            signatures.add(signature);
        }
    }

    @Override
    protected Class<PresentationMetadataSearch> getClazz() {
        return PresentationMetadataSearch.class;
    }

    public static PresentationMetadataSearch create() {
        return getInstance(PresentationMetadataSearch.class);
    }
}
