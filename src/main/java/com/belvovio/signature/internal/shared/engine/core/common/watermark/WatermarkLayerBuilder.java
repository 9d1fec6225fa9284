/*
 * Adds the watermark layer, named "WatermarkLayer", to a CAD document once. build registers one
 * application-info record per fixed property under a key made of the layer name and the property
 * name. It reports true if any such key was already present. Only when none existed does it create
 * the layer. It copies flags, owner, line type, line weight and plot style from the document's
 * first layer and attaches the properties as extended data. All new handles come from the shared
 * HandleSeedGenerator.
 */
package com.belvovio.signature.internal.shared.engine.core.common.watermark;

import com.belvovio.signature.internal.shared.engine.core.common.runtime.TypeChecker;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.shared.engine.core.common.system.StringHelper;
import com.belvovio.signature.internal.shared.engine.core.formats.cad.CadDocument;
import com.belvovio.signature.internal.c.a.a.e.c.property.PropertyValue;
import com.belvovio.signature.internal.cad.entities.NamedEntry;
import com.belvovio.signature.internal.cad.entities.NamedEntryTable;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.AppInfo;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.Layer;
import com.belvovio.signature.internal.shared.engine.core.util.collections.generic.Dictionary;
import com.belvovio.signature.internal.shared.engine.core.util.collections.generic.GenericList;
import com.belvovio.signature.internal.shared.engine.core.util.collections.generic.KeyValuePair;

import java.util.Iterator;

/// <summary>
/// Layer builder for watermarks
/// </summary>
public class WatermarkLayerBuilder {
    private final HandleSeedGenerator idGenerator;
    private final CadDocument document;
    /**
     * Fixed property names with their coded values, filled in the constructor; each becomes both
     * an app-info key and a named entry on the layer.
     */
    private final Dictionary<String, PropertyValue> properties;
    private String name;

    /// <summary>
    /// Gets the name.
    /// </summary>
    /// <value>The name.</value>
    public final String getName() {
        return name;
    }

    private void setName(String value) {
        name = value;
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="WatermarkLayerBuilder"/> class.
    /// </summary>
    /// <param name="idGenerator">The identifier generator.</param>
    /// <param name="document">The document.</param>
    public WatermarkLayerBuilder(HandleSeedGenerator idGenerator, CadDocument document) {
        this.idGenerator = idGenerator;
        this.document = document;
        setName("WatermarkLayer");
        properties = new Dictionary<>();
        properties.addItem("AcAecLayerStandard", new PropertyValue(1000, StringHelper.EMPTY));
        properties.addItem("AcCmTransparency", new PropertyValue(1071, "33554546"));
    }

    /// <summary>
    /// Builds layer by <see cref="Name" /> property.
    /// </summary>
    /// <returns>true if the layer already exists; otherwise, false after the layer is added to the document</returns>
    public final boolean build() {
        final NamedEntryTable namedTable = new NamedEntryTable();
        final GenericList<NamedEntry> namedEntries = new GenericList<>();

        boolean result = false;
        final Iterator propValueEnum = properties.iterator();
        try {
            while (propValueEnum.hasNext()) {
                KeyValuePair propValue = (KeyValuePair) propValueEnum.next();
                // OR-ing keeps result true once any property was already registered, while the
                // loop still visits every property, registering the missing ones and building all
                // entries.
                result |= addAppInfo(document, (String) propValue.getKey());
                namedEntries.addItem(createNamedEntry((String) propValue.getKey(), (PropertyValue) propValue.getValue()));
            }
        } finally {
            if (TypeChecker.canCast(propValueEnum, Disposable.class)) {
                ((Disposable) propValueEnum).dispose();
            }
        }

        // False means no key existed, so the layer is new; true skips creating it, and
        // WatermarkInserter adds its entities only when build returns false.
        if (!result) {
            namedTable.setEntries(namedEntries);

            // The first layer serves as the template, so the document must hold at least one
            // layer.
            Layer templateLayer = (Layer) document.layers.get_Item(0);
            final Layer targetLayer = new Layer();
            targetLayer.setName(getName());
            // On a first build the two app infos took their handles earlier in the loop, so the
            // layer gets the third handle of this call.
            targetLayer.setObjectHandle(idGenerator.nextHandle());
            targetLayer.setFlags(templateLayer.getFlags());
            targetLayer.setOwnerHandle(templateLayer.getOwnerHandle());
            targetLayer.setLineTypeName(templateLayer.getLineTypeName());
            targetLayer.setLineWeight(templateLayer.getLineWeight());
            targetLayer.setPlotStyleHandle(templateLayer.getPlotStyleHandle());
            targetLayer.setExtendedData(namedTable);

            document.layers.addItem(targetLayer);

            // False tells the caller the layer was just added.
            return false;
        }
        return true;
    }

    /// <summary>
    /// Add application info of the layer
    /// </summary>
    /// <param name="entry">String property</param>
    /// <returns>true if the application info already exists; otherwise, false</returns>
    private boolean addAppInfo(CadDocument document, String entry) {
        final AppInfo appInfo = new AppInfo();
        appInfo.setApplicationName(entry);
        // The handle is drawn before the existence check, so every call consumes one handle even
        // when it returns true.
        appInfo.setObjectHandle(idGenerator.nextHandle());

        // Key example: "WatermarkLayer" with entry "AcCmTransparency" gives
        // "WatermarkLayerAcCmTransparency".
        if (null != document.getAppInfos().get_Item(StringHelper.concat(new String[]{getName(), entry}))) {
            return true;
        }

        document.getAppInfos().add(StringHelper.concat(new String[]{getName(), entry}), appInfo);
        return false;
    }

    /// <summary>
    /// Add named object to the layer
    /// </summary>
    /// <param name="name">string name</param>
    /// <param name="propValue">property value</param>
    private NamedEntry createNamedEntry(String name, PropertyValue propValue) {
        // Each entry holds its name and the single property value passed in.
        final NamedEntry entry = new NamedEntry();
        entry.setName(name);
        entry.getValues().addItem(propValue);
        return entry;
    }
}
