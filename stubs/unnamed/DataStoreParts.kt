// Stand-in: the renamed androidx.datastore preferences delegate (preferencesDataStore) and the
// Kotlin property reference it is read through.
package unnamed

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import kotlin.jvm.internal.CallableReference
import kotlin.jvm.internal.PropertyReference1
import kotlin.properties.ReadOnlyProperty

// DataStores' property delegates extend it; so does the library fragment SyntheticJavaProperty.
abstract class PropertyRef(receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) :
    PropertyReference1(receiver, owner, name, signature, flags), PropertyView {
    // Library fragment SyntheticJavaProperty reads these.
    @JvmField val syntheticJava = flags and 2 == 2
    public override fun getReflected(): PropertyView = super.getReflected() as PropertyView
    override fun get(receiver: Any?): Any? = getter.call(receiver)
}

/** A top-level Context extension property of DataStores, read through its store delegate. */
class PropertyRefImpl(name: String, signature: String) :
    PropertyRef(CallableReference.NO_RECEIVER, DataStores::class.java, name, signature, 0) {
    override fun get(receiver: Any?): Any? =
        (if (name == "authStore") DataStores.authKey else DataStores.prefsKey).getValue(receiver as Context, this)
}

class StoreHandle(store: DataStore<Preferences>) : DataStore<Preferences> by store

/** One preferences store per name and process, as preferencesDataStore gives. */
class StoreDelegate(private val delegate: ReadOnlyProperty<Context, DataStore<Preferences>>) {
    @Volatile
    private var handle: StoreHandle? = null

    fun getValue(context: Context, property: PropertyRef): StoreHandle =
        handle ?: synchronized(this) {
            handle ?: StoreHandle(delegate.getValue(context, property)).also { handle = it }
        }
}

object StoreDelegates {
    @JvmStatic
    fun named(name: String): StoreDelegate = StoreDelegate(preferencesDataStore(name))
}
