// Stand-in: the renamed Coil 3 image loader types, handing on to coil3 (ImageLoader, its builder,
// component registry and OkHttp network fetcher).
package unnamed

import android.content.Context
import coil3.ComponentRegistry
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.fetch.Fetcher
import coil3.network.okhttp.OkHttpNetworkFetcherFactory
import coil3.request.Options
import coil3.toUri
import java.util.Collections
import kotlin.reflect.KClass
import okhttp3.Call

interface ImagePipelineFactory : SingletonImageLoader.Factory

class ImagePipeline(loader: ImageLoader) : ImageLoader by loader

class ImagePipelineBuilder(context: Context) {
    private val builder = ImageLoader.Builder(context)

    @JvmField
    var components: ImagePipelineComponents? = null

    fun build(): ImagePipeline {
        components?.let { builder.components(it.registry) }
        return ImagePipeline(builder.build())
    }

    /** The model for an image loaded through the signed-in session. */
    fun load(url: String): FetchSource = FetchSource(url)
}

/** Interceptors, mappers, keyers, fetchers, decoders; only fetcher entries are used. */
class ImagePipelineComponents(
    interceptors: List<*>, mappers: List<*>, keyers: List<*>, fetchers: List<*>, decoders: List<*>,
) {
    val registry: ComponentRegistry = ComponentRegistry.Builder().apply {
        fetchers.forEach { (it as FetcherEntry).addTo(this) }
    }.build()
}

class ClassRef(@JvmField val kclass: KClass<*>)

object ClassRefs {
    @JvmStatic
    fun of(type: Class<*>): ClassRef = ClassRef(type.kotlin)
}

class FetcherEntry(@JvmField val factory: Fetcher.Factory<*>, @JvmField val type: ClassRef, @JvmField val kind: Byte) {
    @Suppress("UNCHECKED_CAST")
    fun addTo(builder: ComponentRegistry.Builder) {
        builder.add(factory as Fetcher.Factory<Any>, type.kclass as KClass<Any>)
    }
}

object EmptyKeyHolder {
    @JvmStatic
    fun immutableCopy(list: List<*>): List<Any?> = Collections.unmodifiableList(ArrayList(list))
}

/** kotlin's lazy over a producer. */
class LazyWrapper(init: () -> Any?, @JvmField val kind: Byte) : Lazy<Any?> by lazy(init)

/** Coil's OkHttp network fetcher for FetchSource models; the call factory comes from the lazy. */
class NetworkFetcherFactory(callFactory: LazyWrapper) : Fetcher.Factory<FetchSource> {
    private val network = OkHttpNetworkFetcherFactory(callFactory = { callFactory.value as Call.Factory })

    override fun create(data: FetchSource, options: Options, imageLoader: ImageLoader): Fetcher? =
        network.create(data.url.toUri(), options, imageLoader)
}
