/*
 * Holds the ordered key=value properties of the project text and reads, writes and edits them.
 * read demands ID first and maps known keys to typed property objects. It stores any other key as
 * a LabelledRecord and stops after the GC line. write replays the list in order through each
 * property's own write. addProjectDefaults, insertModule and removeModule change the same list,
 * and insertModule places Module lines after the last Module or, failing that, after the last ID.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Predicate;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.io4.StringReader2;
import com.belvovio.signature.internal.io4.StringWriter2;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

class ProjectProperties2 {
    /**
     * List order is the output order of write.
     */
    private List<ProjectProperty> properties = new List<>();

    /**
     * The case numbers in read follow this array's order, with ID at 0 through GC at 6.
     */
    private static final KeywordTable propertyKeys = new KeywordTable(new String[] { "ID", "Module", "Name", "HelpContextID", "CMG", "DPB", "GC" });

    final void read(StringReader2 textReader) {
        // The pair is cloned once, and CloneTo then refills this same instance for each later
        // line.
        KeyValuePair pair = PropertyLineParser.readPair(textReader).Clone();
        // The project text must open with ID; any other first key throws ProjectFormatException.
        if (!"ID".equals(pair.getKey()))
            throw new ProjectFormatException(); 
        IdRecord idRecord = new IdRecord((String)pair.getValue());
        this.properties.addItem(idRecord);
        do {
            String str;
            PropertyLineParser.readPair(textReader).CloneTo(pair);
            switch (propertyKeys.lookup((String)pair.getKey())) {
                // A further ID line is stored as another IdRecord, so several IDs may appear.
                case 0:
                    str = (String)pair.getValue();
                    idRecord = new IdRecord(str);
                    this.properties.addItem(idRecord);
                    // continue inside a do-while jumps to the while test, so every pair, typed or
                    // labelled, is checked against isLastKey.
                    continue;
                case 1:
                    str = (String)pair.getValue();
                    ModuleComponent moduleComponent = new ModuleComponent(str);
                    this.properties.addItem(moduleComponent);
                    continue;
                case 2:
                    str = (String)pair.getValue();
                    NameRecord nameRecord = new NameRecord(str);
                    this.properties.addItem(nameRecord);
                    continue;
                case 3:
                    str = (String)pair.getValue();
                    HelpContextRecord hrecord = new HelpContextRecord(str);
                    this.properties.addItem(hrecord);
                    continue;
                case 4:
                    str = (String)pair.getValue();
                    CmgRecord crecord = new CmgRecord(str);
                    this.properties.addItem(crecord);
                    continue;
                case 5:
                    str = (String)pair.getValue();
                    DpbProperty dpbPr = new DpbProperty(str);
                    this.properties.addItem(dpbPr);
                    continue;
                case 6:
                    str = (String)pair.getValue();
                    GcRecord grecord = new GcRecord(str);
                    this.properties.addItem(grecord);
                    continue;
            } 
            // Keys outside cases 0 to 6 are kept with their key in a LabelledRecord rather than
            // rejected.
            LabelledRecord labelledRecord = new LabelledRecord((String)pair.getValue(), (String)pair.getKey());
            this.properties.addItem(labelledRecord);
        } while (!isLastKey((String)pair.getKey()));
    }

    final void write(StringWriter2 textWriter) {
        Iterator iterator = this.properties.iterator();
        try {
            while (iterator.hasNext()) {
                ((ProjectProperty) iterator.next()).write(textWriter);
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
    }

    /**
     * Appends six properties in this order: ID, Name, HelpContextID 0, CMG, DPB, GC. GC is last,
     * as read expects, and on an empty list the result starts with ID.
     */
    final void addProjectDefaults(String projectName) {
        byte[] cmgKey = { 0, 0, 0, 0 };
        ClassType classType = ClassType.getInstance().getDefaultClass();
        // The ID value is the default class's property B converted to a string.
        IdRecord idRecord = new IdRecord(StringHelper.toStringValue(classType.getProperty("B")));
        this.properties.addItem(idRecord);
        NameRecord nameRecord = new NameRecord(projectName);
        this.properties.addItem(nameRecord);
        HelpContextRecord hrecord = new HelpContextRecord("0");
        this.properties.addItem(hrecord);
        // CMG, DPB and GC get StreamCipher text built over 4, 1 and 1 bytes of data, each passing
        // a length equal to its array size.
        StreamCipher cmgStreamCipher = new StreamCipher(classType.getDefaultClass(), 4L, cmgKey);
        CmgRecord crecord = new CmgRecord(cmgStreamCipher.toString());
        this.properties.addItem(crecord);
        StreamCipher dpbStreamCipher = new StreamCipher(classType.getDefaultClass(), 1L, new byte[] { 0 });
        DpbProperty dpbPr = new DpbProperty(dpbStreamCipher.toString());
        this.properties.addItem(dpbPr);
        StreamCipher gcStreamCipher = new StreamCipher(classType.getDefaultClass(), 1L, new byte[] { -1 });
        GcRecord grecord = new GcRecord(gcStreamCipher.toString());
        this.properties.addItem(grecord);
    }

    final void insertModule(String moduleName) {
        ModuleComponent moduleComponent = new ModuleComponent(moduleName);
        // The index is computed before insertion, so the module lands right after the existing
        // Module lines.
        this.properties.insertItem(getModuleInsertIndex(), moduleComponent);
    }

    final void removeModule(final String moduleName) {
        // Only Module entries are matched, by value. The first match is removed, so with a
        // duplicate module name the later entries remain.
        final ProjectProperty component = this.properties.find(new Predicate() {
            public boolean test(ProjectProperty x) {
                return ("Module".equals(x.getKey()) && StringHelper.stringEquals(x.getValue(), moduleName));
            }

            @Override
            public boolean invoke(Object o) {
                return test((ProjectProperty) o);
            }
        });
        // A missing module raises ArgumentException and leaves the list unchanged.
        if (component == null)
            throw new ArgumentException(StringHelper.format("Property for module with name {0} is not exists", new Object[] { moduleName }));
        this.properties.removeItem(component);
    }

    private boolean isLastKey(String key) {
        // GC is the only key that ends read.
        return "GC".equals(key);
    }

    /**
     * With [ID, Name, GC] there is no Module, so the last ID at index 0 gives 1 and the module
     * goes before Name. With [ID, Module A, Name] the result is 2.
     */
    private int getModuleInsertIndex() {
        ProjectProperty lastModule = this.properties.findLast(new Predicate() {
            public boolean test(ProjectProperty x) {
                return "Module".equals(x.getKey());
            }

            @Override
            public boolean invoke(Object o) {
                return test((ProjectProperty) o);
            }
        });
        if (lastModule != null) {
            this.properties.indexOf(lastModule);
            return this.properties.indexOf(lastModule) + 1;
        }
        // without modules, insert right after the last ID entry
        ProjectProperty lastProperty = this.properties.findLast(new Predicate() {
            public boolean test(ProjectProperty x) {
                return "ID".equals(x.getKey());
            }

            @Override
            public boolean invoke(Object o) {
                return test((ProjectProperty) o);
            }
        });
        // A list with neither Module nor ID entries, such as a fresh empty one, has no insert
        // point and throws InvalidOperationException.
        if (lastProperty == null)
            throw new InvalidOperationException(); 
        return this.properties.indexOf(lastProperty) + 1;
    }
}
