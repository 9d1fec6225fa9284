/*
 * Wraps parsed VBA project data and exposes its modules and references as collections. Every
 * constructor goes through initialize, which builds empty collections and then fills them from the
 * project data. The collections are created with this project as owner, and the project data is
 * shared with them. toBinary serialises the same data again, and copy rebuilds a new project
 * holding only the name and copies of the modules.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.serialization.BinaryRecord;
import com.belvovio.signature.internal.c.a.s.internal.serialization.ModuleCodeStream;
import com.belvovio.signature.internal.c.a.s.internal.serialization.ProjectRecord;
import com.belvovio.signature.internal.c.a.s.internal.serialization.ReferenceEntry;
import com.belvovio.signature.internal.c.a.s.internal.serialization.RegisteredReferenceRecord;
import com.belvovio.signature.internal.c.a.s.internal.serialization.VbaProject2;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

import java.util.Iterator;

/// Represents VBA project.
public final class VbaProject implements IVbaProject {
    private VbaProject2 projectData;
    private VbaModuleCollection moduleCollection;
    private VbaReferenceCollection referenceCollection;

    /// Initializes a new instance of the VbaProject class.
    public VbaProject() {
        // An empty project with a fixed code page and the default name "VBAProject".
        initialize(new VbaProject2(1252, "VBAProject"));
    }

    /// Initializes a new instance of the VbaProject class.
    /// 
    /// @param data The VBA project data.
    public VbaProject(byte[] data) {
        initialize(new VbaProject2(data));
    }

    /// Initializes a new instance of the VbaProject class.
    /// 
    /// @param projectData The VBA project data.
    VbaProject(VbaProject2 projectData) {
        initialize(projectData);
    }

    /**
     * The collections must exist before loadModules and loadReferences fill them. Null data throws
     * before any state is set.
     */
    private void initialize(VbaProject2 projectData) {
        if (projectData == null) {
            throw new ArgumentNullException();
        }

        moduleCollection = new VbaModuleCollection(this);
        referenceCollection = new VbaReferenceCollection(this);
        this.projectData = projectData;

        loadModules();
        loadReferences();
    }

    @Override
    public final String getName() {
        return projectData.getProject().getDirectory().getInformation().getNameRecord().getName();
    }

    @Override
    public final IVbaModuleCollection getModules() {
        return moduleCollection;
    }

    @Override
    public final IVbaReferenceCollection getReferences() {
        return referenceCollection;
    }

    @Override
    public final byte[] toBinary() {
        return projectData.toBytes();
    }

    final VbaModule createModule(String name) {
        ModuleCodeStream sourceHolder = projectData.addModule(name);
        return new VbaModule(name, sourceHolder);
    }

    final void addReference(IVbaReference ref) {
        // Only VbaReferenceOleTypeLib instances are accepted; any other reference type throws
        // NotSupportedException.
        VbaReferenceOleTypeLib oleRef = TypeHelper.tryCast(ref, VbaReferenceOleTypeLib.class);
        if (oleRef == null) {
            throw new NotSupportedException("Only OLE TypeLib references allowed");
        }

        projectData.renameModule(oleRef.getName(), oleRef.getLibid());
    }

    final void setName(String name) {
        projectData.removeModule(name);
    }

    /**
     * A null argument returns false rather than throwing. Modules are compared by position, so the
     * same modules in a different order do not match, and references are not compared at all.
     */
    final boolean isSameAs(VbaProject other) {
        if (other == null) {
            return false;
        }

        if (!StringHelper.equals(other.getName(), getName())) {
            return false;
        }

        if (other.getModules().size() != getModules().size()) {
            return false;
        }

        for (int i = 0; i < getModules().size(); i++) {
            if (!((VbaModule) getModules().get_Item(i)).isSameAs((VbaModule) other.getModules().get_Item(i))) {
                return false;
            }
        }

        return true;
    }

    final VbaProject copy() {
        // Starts from a fresh default project, so only the name and the copied modules carry over;
        // references from this project are not copied.
        VbaProject copy = new VbaProject();
        copy.projectData.getProject().getDirectory().getInformation().getNameRecord().setName(getName());

        Iterator iterator = getModules().iterator();
        try {
            while (iterator.hasNext()) {
                VbaModule module = (VbaModule) iterator.next();
                copy.moduleCollection.addModule(module.copy());
            }
        } finally {
            // The iterator is disposed only if it implements IDisposable, and the finally block
            // does this even when a module copy throws.
            if (TypeHelper.canCast(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        return copy;
    }

    private void loadModules() {
        Iterator iterator = projectData.getProject().getModuleStreams().iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair s = (KeyValuePair) iterator.next();
                ModuleCodeStream stream = (ModuleCodeStream) s.getValue();
                // Only streams whose settings mark them as standard become modules; all other
                // module streams are skipped. The map key becomes the module name.
                if (stream.getStream().getSettings().isStandard()) {
                    VbaModule module = new VbaModule((String) s.getKey(), stream);
                    moduleCollection.addModule(module);
                }
            }
        } finally {
            if (TypeHelper.canCast(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    private void loadReferences() {
        // Project data without a reference directory cannot be loaded and throws
        // InvalidOperationException.
        if (projectData.getProject().getDirectory().getReferences() == null) {
            throw new InvalidOperationException();
        }

        Iterator iterator = projectData.getProject().getDirectory().getReferences().getEntries().iterator();
        try {
            while (iterator.hasNext()) {
                ReferenceEntry reference = (ReferenceEntry) iterator.next();
                // A reference with no name record, or a null name, gets the empty name.
                String name = "";
                if (reference.getNameRecord() != null && reference.getNameRecord().getName() != null) {
                    name = reference.getNameRecord().getName();
                }

                // Each entry's record type decides the wrapper: ProjectRecord,
                // RegisteredReferenceRecord and BinaryRecord are tried in that order. The first
                // match adds its reference and continues with the next entry.
                ProjectRecord projectRef = TypeHelper.tryCast(reference.getReferenceRecord(), ProjectRecord.class);
                if (projectRef != null) {
                    NamedTypeLibReference typeLibRef = new NamedTypeLibReference(name);
                    referenceCollection.getItems().addItem(typeLibRef);
                    continue;
                }

                RegisteredReferenceRecord regRef = TypeHelper.tryCast(reference.getReferenceRecord(), RegisteredReferenceRecord.class);
                if (regRef != null) {
                    VbaReferenceOleTypeLib libRef = new VbaReferenceOleTypeLib(name, regRef.getName());
                    referenceCollection.getItems().addItem(libRef);
                    continue;
                }

                BinaryRecord binRef = TypeHelper.tryCast(reference.getReferenceRecord(), BinaryRecord.class);
                if (binRef != null) {
                    VbaProjectReference proRef = new VbaProjectReference(name);
                    referenceCollection.getItems().addItem(proRef);
                    continue;
                }

                // Any other record type aborts loading; references added before it stay in the
                // collection.
                throw new InvalidOperationException("Unknown VBA Project reference type");
            }
        } finally {
            if (TypeHelper.canCast(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    final VbaProject2 getProjectData() {
        return projectData;
    }
}
