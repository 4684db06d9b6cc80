// Stand-in: the renamed kotlinx.serialization names (TypeSerializer = KSerializer, Serialized = @Serializable's mark).
package unnamed

import kotlinx.serialization.KSerializer

interface TypeSerializer<T> : KSerializer<T>

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class Serialized
