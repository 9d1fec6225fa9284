/*
 * Holds a named set of tables and relations, filled either from a JDBC connection's metadata or
 * from an XML stream that may carry an XML Schema, a diffgram or plain data elements. Every
 * readXml overload ends in readXml(InputStream, XmlReadMode), which treats the first element
 * specially and then scans the rest of the document. That method sends schema elements to
 * readSchema, diffgrams to DataRowOperations and data elements to XmlRowLoader. The path-based
 * overloads store the path in xmlPath before reading, and readInlineSchema later uses it as the
 * schema base URI.
 */
package com.belvovio.signature.internal.c.a.w.net.System.Data;

import com.belvovio.signature.internal.document.layout.internal.ElementNode;
import com.belvovio.signature.internal.document.layout.internal.ExceptionLogger;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.OrdinalStrings;
import com.belvovio.signature.internal.document.layout.internal.ReaderAdapter;
import com.belvovio.signature.internal.document.layout.internal.SchemaLoader;
import com.belvovio.signature.internal.document.layout.internal.SchemaSet;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;
import com.belvovio.signature.internal.document.layout.internal.XmlNameDecoder;
import com.belvovio.signature.internal.document.layout.internal.XmlReaderFactory;
import com.belvovio.signature.internal.document.layout.internal.XmlSchemaDocument;
import com.belvovio.signature.internal.document.layout.internal.XmlSchemaException2;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Represents a dataset
 */
public class DataSet {

    /**
     * Defaults to true; setEnforceConstraints copies a new value only onto tables already in the
     * collection when it is called.
     */
    private boolean enforceConstraints = true;
    /**
     * Set only by readInlineSchema and reported by IsSchemaWasRead; it is separate from the local
     * isSchemaRead flag used inside readXml.
     */
    private boolean schemaRead = false;
    private String dataSetName = "NewDataSet";
    private String namespace;
    /**
     * Appended to the root element name in readXml, so a root named "Orders" gives the attribute
     * key "Orders_Id".
     */
    private String idSuffix = "_Id";
    private DataTableCollection tables = new DataTableCollection(this);
    private DataRelationCollection relations = new DataRelationCollection();
    private Locale locale;
    /*
     * Holds value of read xml path 
     */
    private String xmlPath;
    
    public DataSet() {        
    }
    
    /**
     * Reads from the connection's own catalog with an empty catalog argument.
     */
    public DataSet(Connection connection) throws Exception {
        this(connection, "");
    }

    /**
     * Each table runs its own SELECT and is added before DataKey loads its constraints; relations
     * are collected only after the loop so that DataKey can resolve them against the full table
     * collection.
     */
    public DataSet(Connection con, String catalog) throws Exception {
        if (con == null) {
            throw new IllegalArgumentException("Connection cannot be null");
        }

        DatabaseMetaData metaData = con.getMetaData();
        String schema = con.getCatalog();
        List<String> tables = DataKey.getTableNames(metaData, catalog, schema);
        for (String tableName : tables) {
            // The table name is quoted through DataKey before it is put into the SQL text.
            String sql = "SELECT * FROM " + DataKey.quoteName(catalog, tableName);
            Statement statement = con.createStatement();
            ResultSet resultSet = statement.executeQuery(sql);
            DataTable dataTable = new DataTable(resultSet, tableName);
            List<String> primaryKeyNames = DataKey.getPrimaryKeyNames(metaData, schema,
                    catalog, tableName);
            dataTable.loadPrimaryKey(primaryKeyNames);
            getTables().add(dataTable);
            DataKey.loadConstraints(metaData, schema, catalog, dataTable);
        }
        List<DataRelation> relations = DataKey.getRelations(metaData, schema, catalog, getTables());
        for (DataRelation dataRelation : relations) {
            getRelations().add(dataRelation);
        }
    }

    public DataSet(String dataSetName) {
        this.dataSetName = dataSetName;
    }

    public String getDataSetName() {
        return dataSetName;
    }

    public void setDataSetName(String value) {
        this.dataSetName = value;
    }

    public String getNamespace() {
        return namespace;
    }

    public DataTableCollection getTables() {
        return tables;
    }

    public DataRelationCollection getRelations() {
        return relations;
    }

    /**
     * DataTable.close closes the JDBC connection behind its result set, so closing the data set
     * closes those connections too.
     */
    public void close() throws Exception {
        for (DataTable table : tables) {
            table.close();
        }
    }

    /**
     * Removes rows only; tables, columns and relations stay.
     */
    public void clear() {
        for (DataTable table : getTables()) {
            table.getRows().clear();
        }
    }

    /**
     * Rows are cleared first, then every table and relation is removed through its iterator,
     * leaving an empty data set.
     */
    public void reset() {
        clear();
        Iterator<DataTable> iter = tables.iterator();
        while (iter.hasNext()) {
            iter.remove();
        }
        Iterator<DataRelation> iter2 = relations.iterator();
        while (iter2.hasNext()) {
            iter2.remove();
        }
    }

    /**
     * Reads XML schema and data into the DataSet using the specified XmlReadMode
     * instruction. The data is read from the given stream.
     *
     * @param stream
     * @param mode
     * @return restored XmlReadMode.
     */
    public XmlReadMode readXml(InputStream stream, XmlReadMode mode) throws DataException {
        // A null stream leaves the data set untouched and returns the requested mode.
        if (stream == null) {
            return mode;
        }
        // Records whether a schema element appeared during this call; later data elements then go
        // to a loader bound to existing tables instead of inference.
        boolean isSchemaRead = false;
        DataRowOperations rowOperations = null;
        ElementNode readNode = null;
        try {
            XmlReaderFactory factory = createXmlReaderFactory();
            XMLStreamReader reader = factory.createXMLStreamReader(stream);
            // Only the first event is examined here; if it is not a start element, such as a
            // comment (the factory keeps them), the root is handled by the loop below and readNode
            // stays null.
            if (reader.hasNext()) {
                int eventType = reader.next();
                switch (eventType) {
                    case XMLStreamReader.START_ELEMENT:
                        // A diffgram root is read and returns DIFF_GRAM under AUTO or DIFF_GRAM;
                        // FRAGMENT skips it and keeps scanning; any other mode skips it and
                        // returns mode.
                        if (reader.getLocalName().equals("diffgram")
                                && reader.getNamespaceURI().equals("urn:schemas-microsoft-com:xml-diffgram-v1")) {
                            switch (mode) {
                                case AUTO:
                                case DIFF_GRAM:
                                    if (rowOperations == null) {
                                        rowOperations = new DataRowOperations(this);
                                    }
                                    rowOperations.readDiffGram(reader);
                                    return XmlReadMode.DIFF_GRAM;
                                // After the skip the reader sits on the diffgram end tag, so the
                                // checks below neither match a schema nor record a root node.
                                case FRAGMENT:
                                    skipElement(reader);
                                    break;
                                default:
                                    skipElement(reader);
                                    return mode;
                            }
                        }
                        // Because && binds tighter than ||, this matches either "Schema" in the
                        // XDR namespace or "schema" in the W3C XML Schema namespace.
                        if (reader.getLocalName().equals("Schema")
                                && "urn:schemas-microsoft-com:xml-data".equals(reader.getNamespaceURI())
                                || reader.getLocalName().equals("schema")
                                && "http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceURI())) {
                            isSchemaRead = true;
                            switch (mode) {
                                case AUTO:
                                    // In AUTO mode a schema is loaded only into an empty data set;
                                    // with tables already present it is skipped and IGNORE_SCHEMA
                                    // is returned.
                                    if (getTables().getCount() == 0) {
                                        //read schema
                                        readSchema(reader);
                                        return XmlReadMode.READ_SCHEMA;
                                    } else {
                                        // skip duplicate schema for subsequent calls
                                        skipElement(reader);
                                        return XmlReadMode.IGNORE_SCHEMA;
                                    }
                                // FRAGMENT loads the schema but does not return, so data after it
                                // in the same stream is still read.
                                case FRAGMENT:
                                    readSchema(reader);
                                    break;
                                case IGNORE_SCHEMA:
                                case INFER_SCHEMA:
                                    skipElement(reader);
                                    return mode;
                                default:
                                    readSchema(reader);
                                    return mode;
                            }
                        }
                        // A root that is neither a diffgram nor a schema becomes readNode, which
                        // carries its decoded name and attributes into every XmlRowLoader below.
                        if (readNode == null && reader.isStartElement()) {
                            readNode = new ElementNode();
                            readNode.setName(XmlNameDecoder.decode(reader.getLocalName()));
                            for (int i = 0; i < reader.getAttributeCount(); i++) {
                                // Only attributes with an empty prefix are copied, so a prefixed
                                // attribute such as xsi:type is not recorded.
                                if ("".equals(reader.getAttributePrefix(i))) {
                                    readNode.getAttributes().put(reader.getAttributeLocalName(i),
                                            reader.getAttributeValue(i));
                                }
                            }
                        }
                        break;
                }
            }
            // Starts as the requested mode and changes when a schema or diffgram is read or schema
            // inference begins.
            XmlReadMode firstResult = mode;
            // Elements consumed by skipElement, readSchema or readDiffGram are not seen again by
            // this loop.
            while (reader.hasNext()) {
                int eventType = reader.next();
                switch (eventType) {
                    case XMLStreamReader.START_ELEMENT:
                        if (reader.getLocalName().equals("Schema")
                                && "urn:schemas-microsoft-com:xml-data".equals(reader.getNamespaceURI())
                                || reader.getLocalName().equals("schema")
                                && "http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceURI())) {
                            if (reader.getLocalName().equals("Schema")) {
                            }
                            // Inside the document, IGNORE_SCHEMA and INFER_SCHEMA skip a schema;
                            // every other mode loads it and marks the result READ_SCHEMA.
                            switch (mode) {
                                case IGNORE_SCHEMA:
                                case INFER_SCHEMA:
                                    skipElement(reader);
                                    continue;
                                default:
                                    readSchema(reader);
                                    firstResult = XmlReadMode.READ_SCHEMA;
                                    isSchemaRead = true;
                                    continue;
                            }
                        } else {
                            if (reader.getLocalName().equals("diffgram")
                                    && reader.getNamespaceURI().equals("urn:schemas-microsoft-com:xml-diffgram-v1")) {
                                // A nested diffgram is read under DIFF_GRAM, IGNORE_SCHEMA and
                                // AUTO, but only DIFF_GRAM returns at once; the other two keep
                                // scanning for more content.
                                if (mode == XmlReadMode.DIFF_GRAM
                                        || mode == XmlReadMode.IGNORE_SCHEMA
                                        || mode == XmlReadMode.AUTO) {
                                    if (rowOperations == null) {
                                        rowOperations = new DataRowOperations(this);
                                    }
                                    rowOperations.readDiffGram(reader);
                                    firstResult = XmlReadMode.DIFF_GRAM;
                                    if (mode == XmlReadMode.DIFF_GRAM) {
                                        return firstResult;
                                    }
                                    continue;
                                } else {
                                    skipElement(reader);
                                    continue;
                                }
                            } else {
                                // Inference applies only when no schema was met, mode is not
                                // IGNORE_SCHEMA or FRAGMENT, and the data set is empty or mode is
                                // INFER_SCHEMA; for example, AUTO on an empty data set returns
                                // INFER_SCHEMA after a single inferring load.
                                if (!isSchemaRead) {
                                    if (firstResult != XmlReadMode.READ_SCHEMA
                                            && mode != XmlReadMode.IGNORE_SCHEMA
                                            && mode != XmlReadMode.FRAGMENT) {
                                        if (getTables().getCount() == 0
                                                || mode == XmlReadMode.INFER_SCHEMA) {
                                            if (mode == XmlReadMode.AUTO) {
                                                firstResult = XmlReadMode.INFER_SCHEMA;
                                            }
                                            // When the data element repeats the root name,
                                            // readNode gains a key of name plus idSuffix with a
                                            // null value before loading.
                                            if (readNode != null && reader.getLocalName().equals(readNode.getName())) {
                                                readNode.getAttributes().put(reader.getLocalName() + idSuffix, null);
                                            }
                                            XmlRowLoader loader = new XmlRowLoader(this, reader, readNode, true);
                                            loader.load();
                                            return firstResult;
                                        }
                                    }
                                }
                                // Reassigning mode changes how later elements are handled: a
                                // following diffgram is read only if mode became IGNORE_SCHEMA,
                                // and a later schema is loaded unless it did.
                                mode = isSchemaRead
                                        ? XmlReadMode.READ_SCHEMA
                                        : XmlReadMode.IGNORE_SCHEMA;
                                XmlRowLoader loader = new XmlRowLoader(this, reader, readNode, false);
                                loader.load();
                                continue;
                            }
                        }
                    // End tags, text and other events between top-level elements are passed over.
                    default:
                        continue;
                }
            }
        } catch (XMLStreamException exception) {
            // Parse, SQL, schema and constraint failures all reach the caller wrapped in
            // DataException.
            throw new DataException(exception);
        } catch (SQLException exception) {
            throw new DataException(exception);
        } catch (XmlSchemaException2 exception) {
            throw new DataException(exception);
        } catch (InvalidConstraintException exception) {
            throw new DataException(exception);
        }
        // Reaching the end of the stream returns AUTO, so READ_SCHEMA, DIFF_GRAM or INFER_SCHEMA
        // is reported only by the early returns above.
        return XmlReadMode.AUTO;
    }

    /**
     * Reads XML schema and data into the DataSet. The data can be read from
     * any object inheriting from the XmlInput.
     *
     * @param input
     * @return restored XmlReadMode.
     */
    public XmlReadMode readXml(XmlInput input) throws DataException {
        // Converts the input to a stream and reads it in AUTO mode.
        InputStream stream = XmlInput.toStream(input);
        return readXml(stream);
    }

    /**
     * Reads XML schema and data into the DataSet.
     *
     * @param stream
     * @return restored XmlReadMode.
     */
    public XmlReadMode readXml(InputStream stream) throws DataException {
        return readXml(stream, XmlReadMode.AUTO);
    }
    
    /**
     * Reads XML schema and data into the DataSet.
     *
     * @param path
     * @return restored XmlReadMode.
     */
    public XmlReadMode readXml(String path) throws DataException {
        return readXml(path, XmlReadMode.AUTO);
    }

    /**
     * Reads XML data into the DataSet using the specified XmlReadMode
     * instruction. The data must be in a file at the specified path.
     *
     * @param path
     * @param mode
     * @return restored XmlReadMode.
     */
    public XmlReadMode readXml(String path, XmlReadMode mode) throws DataException {
        // A null or blank path is rejected before any file is opened.
        if (path == null || path.trim().length() == 0) {
            throw new IllegalArgumentException("xmlPath cannot be empty");
        }
        XmlReadMode result = XmlReadMode.AUTO;
        InputStream stream = null;
        try {
            // Stored before the read so an inline schema found in this file gets the path as its
            // base URI.
            this.xmlPath = path;
            stream = new FileInputStream(path);
            result = readXml(stream, mode);
        } catch (FileNotFoundException ex) {
            throw new DataException(ex);
        } finally {
            // A failure while closing the stream is logged rather than thrown, so the read result
            // or the original exception still reaches the caller.
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ex) {
                    ExceptionLogger.log(ex);
                }
            }
        }
        return result;
    }

    /**
     * Reads XML schema and data into the DataSet from the given stream.
     *
     * @param input
     * @return restored XmlReadMode.
     */
    @Deprecated
    public XmlReadMode readXml(MemoryStream2 input) {
        // Wraps the memory stream in a ReaderAdapter and reads it in AUTO mode.
        return readXml(new ReaderAdapter(input));
    }

    /**
     * Reads an XML schema into the DataSet.
     *
     * @param input
     */
    public void readXmlSchema(XmlInput input) throws DataException {
        readXmlSchema(XmlInput.toStream(input));
    }
    
    /**
     * Reads an XML schema into the DataSet.
     *
     * @param xmlStream
     */
    public void readXmlSchema(InputStream xmlStream) throws DataException {
        if (xmlStream == null) {
            throw new IllegalArgumentException("xmlStream cannot be null");
        }
        XMLStreamReader reader = null;
        try {
            XmlReaderFactory factory = createXmlReaderFactory();
            reader = factory.createXMLStreamReader(xmlStream);
            // On a fresh reader readSchema starts at the document start and advances to the first
            // schema element, giving up at the first end tag met before one.
            readSchema(reader);
        } catch (XMLStreamException e) {
            throw new DataException(e);
        } catch (XmlSchemaException2 e) {
            throw new DataException(e);
        } catch (InvalidConstraintException e) {
            throw new DataException(e);
        } finally {
            // Unlike the path overloads, a failure to close the reader is thrown as DataException.
            if (reader != null) {
                try {
                    reader.close();
                } catch (XMLStreamException e) {
                    throw new DataException(e);
                }
            }
        }
    }
    
    /**
     * Reads an XML schema into the DataSet.
     *
     * @param xmlPath
     */
    public void readXmlSchema(String xmlPath) throws DataException {
        if (xmlPath == null || xmlPath.trim().length() == 0) {
            throw new IllegalArgumentException("xmlPath cannot be empty");
        }
        InputStream stream = null;
        try {
            // Stored before opening so readInlineSchema can use it as the schema base URI.
            this.xmlPath = xmlPath;
            stream = new FileInputStream(xmlPath);
            readXmlSchema(stream);
        } catch (FileNotFoundException ex) {
            throw new DataException(ex);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ex) {
                    ExceptionLogger.log(ex);
                }
            }
        }
    }
    
    public void setLocale(Locale value) {
        this.locale = value;
    }
    
    /**
     * True only after setLocale was given a non-null value.
     */
    public boolean isLocaleSpecified() {
        if (locale != null) {
            return true;
        }
        return false;
    }
    
    public boolean getEnforceConstraints() {
        return this.enforceConstraints;
    }
    
    public void setEnforceConstraints(boolean value) {
        this.enforceConstraints = value;
        // Only tables currently in the collection are updated.
        for (DataTable dataTable: getTables()){
            dataTable.setEnforceConstraints(value);
        }
    }

    /**
     * Advances from a start element to the first end tag with the same local name, or to the end
     * of the stream; with nested same-name elements such as <a><a/></a> it stops at the inner end
     * tag.
     */
    private static void skipElement(XMLStreamReader reader) throws XMLStreamException {
        String name = reader.getLocalName();
        while (reader.hasNext()) {
            int eventType = reader.next();
            switch (eventType) {
                case XMLStreamReader.END_ELEMENT:
                    if (name.equals(reader.getLocalName())) {
                        return;
                    }
                    break;
            }
        }
    }

    /**
     * Walks events from the reader's current position; refCount grows only on start elements that
     * follow text parsed as true, and each end tag lowers it, so the search ends at the first end
     * tag that brings it to zero or below. A "schema" element in a w3.org namespace other than the
     * 2001 schema namespace throws IllegalStateException.
     */
    private void readSchema(XMLStreamReader reader)
            throws XmlSchemaException2, XMLStreamException, DataException, InvalidConstraintException {
        int refCount = 0;
        boolean value = false;
        while (true) {
            int eventType = reader.getEventType();
            switch (eventType) {
                case XMLStreamReader.START_ELEMENT:
                    if (value) {
                        refCount++;
                    }
                    if (reader.getLocalName().equals("Schema")
                            && reader.getNamespaceURI().equals("urn:schemas-microsoft-com:xml-data")) {
                        readXdsSchema();
                        return;
                    }
                    if (reader.getLocalName().equals("schema")
                            && reader.getNamespaceURI().equals("http://www.w3.org/2001/XMLSchema")) {
                        readInlineSchema(reader);
                        return;
                    }
                    if (reader.getLocalName().equals("schema")
                            && reader.getNamespaceURI().startsWith("http://www.w3.org/")) {
                        throw new IllegalStateException("DataSetUnsupportedSchema http://www.w3.org/2001/XMLSchema");
                    }
                    value = false;
                    break;
                case XMLStreamReader.END_ELEMENT:
                    refCount--;
                    if (refCount <= 0) {
                        return;
                    }
                    break;
                case XMLStreamReader.CHARACTERS:
                    value = OrdinalStrings.parseBoolean(reader.getText().trim());
                    break;
            }
            if (reader.hasNext()) {
                reader.next();
            } else {
                break;
            }
        }
    }

    /**
     * Loads the schema element from the reader, sets xmlPath as its base URI (null when no path
     * was read), compiles it inside a SchemaSet and lets SchemaLoader build tables and relations
     * into this data set.
     */
    private void readInlineSchema(XMLStreamReader reader) throws XmlSchemaException2, XMLStreamException,
            InvalidConstraintException, DataException {
        SchemaSet schemas = new SchemaSet();
        XmlSchemaDocument schema = XmlSchemaDocument.load(reader);
        schema.setBaseUri(xmlPath);
        schemas.add(schema);
        schemas.compile();
        SchemaLoader loader = new SchemaLoader();
        loader.load(schemas, this);
        schemaRead = true;
    }

    private static void readXdsSchema() {
        throw new UnsupportedOperationException("readXDSSchema is not implemented yet.");
    }

    /**
     * Namespace awareness is needed because every element check above compares namespace URIs;
     * coalescing joins adjacent text so readSchema sees one CHARACTERS event per text run.
     */
    private static XmlReaderFactory createXmlReaderFactory() {
        XmlReaderFactory factory =  new XmlReaderFactory();
        factory.getSettings().setIgnoringComments(false);
        factory.getSettings().setValidating(false);
        factory.getSettings().setSupportingExternalEntities(false);
        factory.getSettings().setNamespaceAware(true);
        factory.getSettings().setCoalescing(true);
        factory.getSettings().setIgnoringProcessingInstructions(false);
        factory.getSettings().setReplacingEntityReferences(false);
        factory.getSettings().setMaxSize(0x800000);
        return factory;
    }
    
    /**
     * True only after readInlineSchema has loaded a schema into this instance.
     */
    public boolean IsSchemaWasRead() {
        return schemaRead;
    }    
}
