// Stand-in: the renamed kotlinx.serialization built-in serializers (list, map, string, JSON tree)
// and Coil's disk cache and okio file system that DependencyFactory's kinds build.
package unnamed

import coil3.disk.DiskCache
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import okio.FileSystem
import okio.Path

/** ListSerializer of the element serializer. */
@Suppress("UNCHECKED_CAST")
class ListCodec(element: KSerializer<*>, @JvmField val kind: Byte) :
    KSerializer<List<Any?>> by ListSerializer(element as KSerializer<Any?>)

@Suppress("UNCHECKED_CAST")
class MapCodec(key: KSerializer<*>, value: KSerializer<*>) :
    KSerializer<Map<Any?, Any?>> by MapSerializer(key as KSerializer<Any?>, value as KSerializer<Any?>)

object TextCodec : KSerializer<String> by String.serializer()
object TreeCodec : KSerializer<JsonElement> by JsonElement.serializer()

// The element serializers of the wire types' lists.
object EntryCodec : KSerializer<StatusOption> by StatusOption.serializer()
object RecordCodec : KSerializer<PriorityOption> by PriorityOption.serializer()
object ItemCodec : KSerializer<Named> by NamedSerializer
object ElementCodec : KSerializer<CannedResponseListItem> by CannedResponseListItem.serializer()
object ValueCodec : KSerializer<TicketSummary> by TicketSummary.serializer()

/** okio's Path. */
class FilePath(@JvmField val path: Path) {
    fun resolve(child: String) = FilePath(path.resolve(child))
    fun toFile() = path.toFile()
}

/** okio's FileSystem. */
class CacheContext(@JvmField val fileSystem: FileSystem)

object FileSystemDefaults {
    @JvmField val cacheContext = CacheContext(FileSystem.SYSTEM)
    @JvmField val tempDirectory = FilePath(FileSystem.SYSTEM_TEMPORARY_DIRECTORY)
}

/** Coil's disk cache of maxSize bytes in directory. */
class SizedDiskCache(maxSize: Long, context: CacheContext, directory: FilePath) : DiskCache by DiskCache.Builder()
    .fileSystem(context.fileSystem).directory(directory.path).maxSizeBytes(maxSize).build()

// The plain holders that DependencyFactory's kinds 2, 6 and 7 start at zero.
class DimensionValue(@JvmField var value: Float)
class LongHolder(@JvmField var value: Long)
object DefaultEntries
