/*
 * Holds the context for merging one field in one record: document, table name, record index, the
 * merge field itself, the field names and the value.
 */
package com.belvovio.signature.internal.layout5;

public abstract class FieldMergingArgsBase
{
    
    /**
     * The arguments are, in order, table name (s), record index (n), field, field name (s2),
     * document field name (s3) and starting value (o). The value is set through setFieldValue, the
     * only property that can change after construction.
     */
    FieldMergingArgsBase(Document document, String s, int n, FieldMergeField field, String s2, String s3, Object o)
    {
        this.document = document;
        tableName = s;
        recordIndex = n;
        this.field = field;
        fieldName = s2;
        documentFieldName = s3;
        setFieldValue(o);
    }
    
    public Document getDocument()
    {
        return document;
    }
    
    public String getTableName()
    {
        return tableName;
    }
    
    public int getRecordIndex()
    {
        return recordIndex;
    }
    
    public String getFieldName()
    {
        return fieldName;
    }
    
    public String getDocumentFieldName()
    {
        return documentFieldName;
    }
    
    public Object getFieldValue()
    {
        return fieldValue;
    }
    
    public void setFieldValue(Object fieldValue)
    {
        this.fieldValue = fieldValue;
    }
    
    public FieldMergeField getField()
    {
        return field;
    }
    
    private Document document;
    private String tableName;
    private int recordIndex;
    private String fieldName;
    private String documentFieldName;
    private Object fieldValue;
    private FieldMergeField field;
}
