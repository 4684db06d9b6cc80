// Stand-in: the base of a compiled Kotlin enum entry (java.lang.Enum's name and ordinal), which
// TextStyleToken extends.
package unnamed

abstract class NamedToken(@JvmField val name: String, @JvmField val ordinal: Byte)
