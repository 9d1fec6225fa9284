/*
 * Holds a drawing database: a format version, a name-to-layout dictionary, an entity container,
 * seven object dictionary slots and a twelve-slot array of block tables. The constructor sets up
 * the containers and version, then passes itself to the seeder, which populates the new database.
 * Handles come from the HANDSEED header variable. assignHandle takes the current seed through
 * sortBlockObjects, which also stores the seed plus one, so each call hands out a new value.
 * Release clears the pending dictionary object after the base release has run.
 */
package com.belvovio.signature.internal.c.a.a.e.c.property;

import com.belvovio.signature.internal.cad.dwg.DwgHeaderVariable;
import com.belvovio.signature.internal.cad.dwg.DwgVersion;
import com.belvovio.signature.internal.cad.dwgseed.DwgDatabaseSeeder;
import com.belvovio.signature.internal.components.cad.core.system.seeding.EntityContainer;
import com.belvovio.signature.internal.cad.entities.DatabaseObject;
import com.belvovio.signature.internal.cad.entities.OwnedObjectEntity;
import com.belvovio.signature.internal.dwg.objects.dictionary.DictionaryObject;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.StringProperty;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.ObjectDictionary;
import com.belvovio.signature.internal.components.cad.core.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ByteStringCodec;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;

import java.util.List;

public class CadDatabase extends Drawing {
    public DwgVersion version;
    DictionaryTable dictionary;
    public ObjectDictionary objectDictionary1 = null;
    public ObjectDictionary objectDictionary2 = null;
    public ObjectDictionary objectDictionary3 = null;
    public ObjectDictionary objectDictionary4 = null;
    public ObjectDictionary objectDictionary5 = null;
    public ObjectDictionary objectDictionary6 = null;
    public ObjectDictionary objectDictionary7 = null;
    /**
     * Created with twelve null slots; nothing in this class fills them.
     */
    public OwnedObjectEntity[] blockTables = new OwnedObjectEntity[12];
    DictionaryObject pendingHandler;
    public boolean autoInit = true;

    /**
     * With no version given, the database is built for AC1009.
     */
    public CadDatabase() {
        this(DwgVersion.AC1009);
    }

    public CadDatabase(DwgVersion dwgVersion) {
        // These three assignments come before seeding so the seeder sees the containers and
        // version already set. Field initializers have already run at this point, so autoInit
        // reads true and seeding happens during construction.
        this.dictionary = new DictionaryTable();
        this.entities = new EntityContainer();
        this.version = dwgVersion;
        if (this.autoInit) {
            new DwgDatabaseSeeder(this).populate();
        }
    }

    /**
     * Reads the first item of the HANDSEED header list as a string. The list must exist and start
     * with a StringProperty, or the cast or the get(0) fails.
     */
    private String getHandSeed() {
        return ((StringProperty) ((List) getDocSettings().getHeaderVariables().get(DwgHeaderVariable.HANDSEED)).get(0)).getValue();
    }

    private void setHandSeed(String str) {
        ((StringProperty) ((List) getDocSettings().getHeaderVariables().get(DwgHeaderVariable.HANDSEED)).get(0)).setValue(str);
    }

    /** Returns the current handle seed and advances the stored seed by one (hexadecimal). */
    public final String sortBlockObjects() {
        String handSeed = getHandSeed();
        // Parses the stored seed as base 16, adds one and stores the result back in hex, so a seed
        // of 1F is returned and the stored seed becomes 20. The caller receives the value read
        // before the update.
        setHandSeed(ByteStringCodec.format(ValueConverter.parseInt64(getHandSeed(), 16) + 1, "X"));
        return handSeed;
    }

    /**
     * Null is rejected before the seed is touched, so a failed call does not use up a handle.
     */
    public final void assignHandle(DatabaseObject databaseObject) {
        if (databaseObject == null) {
            throw new ArgumentNullException2("cadBase");
        }
        databaseObject.setHandle(sortBlockObjects());
    }

    @Override
    protected void onBeforeRelease() {
        super.onBeforeRelease();
        // Runs after the base release so the pending dictionary object is dropped as the last
        // step.
        this.pendingHandler = null;
    }
}
