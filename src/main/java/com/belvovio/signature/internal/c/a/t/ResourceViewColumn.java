package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.bj;

/**
 * Represents the view column with resource data.
 */
public final class ResourceViewColumn extends ViewColumn {
    private final com.belvovio.signature.internal.c.a.t.private_.ih.b<ResourceToColumnTextConverter> converterBinding =
            new com.belvovio.signature.internal.c.a.t.private_.ih.b<ResourceToColumnTextConverter>() {
                {
                    converter = new ConverterAdapter(this);
                }
            };

    ResourceToColumnTextConverter converter;

    private int fieldId;

    /**
     * Initializes a new instance of the ResourceViewColumn class based on the specified properties.
     *
     * @param title     The title of the column.
     * @param width     The width of the column.
     * @param converter The converter defining the way of retrieving the column text.
     * @param field     The field used for identifying the column.
     */
    public ResourceViewColumn(String title, int width, ResourceToColumnTextConverter converter, int field) {
        this(title, width, converter);
        fieldId = field;
    }

    /**
     * Initializes a new instance of the ResourceViewColumn class based on the specified properties.
     *
     * @param title     The title of the column.
     * @param width     The width of the column.
     * @param converter The converter defining the way of retrieving the column text.
     */
    public ResourceViewColumn(String title, int width,
                              ResourceToColumnTextConverter converter) {
        super(title, width);
        converterBinding.a(converter);
    }

    public ResourceViewColumn(int width, int field) {
        super(bj.a, width);
        setField(field);
    }

    /**
     * Retrieves the column text for the given resource.
     *
     * @param resource The resource to retrieve the column text for.
     * @return The column text.
     */
    public final String getColumnText(Resource resource) {
        ResourceToColumnTextConverter current = converter;
        if (current != null) {
            String text = current.invoke(resource);
            return text != null ? text : bj.a;
        }
        return bj.a;
    }

    @Override
    public int getField() {
        return fieldId;
    }

    @Override
    public void setField(int value) {
        fieldId = value;
        converterBinding.a(ResourceConverterFactory.forField(fieldId));
    }

    /**
     * Gets the string representation of column value for a given object (Resource or Resource's property value).
     *
     * @param value The object to get column text for.
     * @return The string representation of column value for a given object.
     */
    @Override
    String formatValue(Object value) {
        String str = com.belvovio.signature.internal.c.a.t.private_.ih.d.a(value, String.class);
        return str != null ? str :
                getColumnText(com.belvovio.signature.internal.c.a.t.private_.ih.d.a(value, Resource.class));
    }
}
