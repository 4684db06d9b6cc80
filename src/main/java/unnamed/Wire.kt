/*
 * Defines the JSON shape of the staff API's requests and answers as serializable classes, the Json
 * instance that reads and writes them, and one serializer object per type. Answers are read
 * through ApiResponse, and EnvelopeSerializer wraps the serializer of whatever data the answer
 * carries; error answers take the ErrorBody shape instead. Most fields have defaults, so under
 * WireJson a key missing from the JSON takes its default and only the fields without one, such as
 * id or token, must be present. Named is a Java class with no generated serializer, so NamedRef
 * attaches NamedSerializer, which builds its descriptor by hand and records in Named's mask which
 * keys it found. The type aliases are only other names for the same classes, with no conversion
 * between them.
 */
@file:OptIn(ExperimentalSerializationApi::class)

package unnamed

import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNamingStrategy

// Wire types of the staff API. JSON field names are the snake_case of these names.

/** The JSON of the staff API: snake_case names, unknown keys skipped, nulls left out. */
val WireJson = Json {
    // Maps each property name to snake_case on both reading and writing, so displayName is
    // display_name, treeHash is tree_hash and minAppVersion is min_app_version.
    namingStrategy = JsonNamingStrategy.SnakeCase
    // Keys that no class declares are skipped instead of failing the whole decode, so the server
    // can add fields without breaking these classes.
    ignoreUnknownKeys = true
    // On encoding, a null property is left out of the JSON, so a TicketUpdateRequest with only
    // statusId = 4 is sent as {"status_id":4}. On decoding, a missing nullable key reads as null.
    explicitNulls = false
    // A JSON null for a non-nullable property that has a default takes the default instead of
    // failing, so "display_name": null in a HelpDesk decodes to "".
    coerceInputValues = true
}

/** Named (a Java class) as a wire field. */
typealias NamedRef = @Serializable(with = NamedSerializer::class) Named

/** Every answer comes as {"data": ...}. */
@Serializable
class ApiResponse<T>(@JvmField val data: T)

/**
 * A body such as {"error":{"code":"not_found","message":"No such canned response."}} decodes to
 * this, with fields left as an empty map.
 */
@Serializable
class ErrorBody(@JvmField val error: ErrorInfo)

/** fields maps a request field to its messages. */
@Serializable
class ErrorInfo(@JvmField val code: String = "", @JvmField val message: String = "", @JvmField val fields: Map<String, List<String>> = emptyMap())

/**
 * Because ok defaults to true, an empty object {} decodes to ok = true.
 */
@Serializable
class Ok(@JvmField val ok: Boolean = true)

/**
 * Every string defaults to "", so a desk object with only some of its keys still decodes.
 */
@Serializable
class HelpDesk(@JvmField val name: String = "", @JvmField val displayName: String = "", @JvmField val address: String = "", @JvmField val iconUrl: String = "")

/**
 * When the answer carries no desk object, desk is null and apiVersion is 0.
 */
@Serializable
class HelpDeskInfo(@JvmField val apiVersion: Int = 0, @JvmField val desk: HelpDesk? = null)

/**
 * Only id is required, and an object without it fails to decode. signature stays null, not "",
 * when the key is absent.
 */
@Serializable
class AgentProfile(
    @JvmField val id: Int,
    @JvmField val username: String = "",
    @JvmField val displayName: String = "",
    @JvmField val email: String = "",
    @JvmField val role: String = "",
    @JvmField val isAdmin: Boolean = false,
    @JvmField val signature: String? = null,
    @JvmField val helpDesk: HelpDesk? = null,
)

/**
 * Every flag defaults to false except statusChangeAllowed, so an empty permissions object still
 * allows status changes but no assignment.
 */
@Serializable
class AgentPermissions(
    @JvmField val canAssignSelf: Boolean = false,
    @JvmField val canAssignAny: Boolean = false,
    @JvmField val canUseRestricted: Boolean = false,
    @JvmField val statusChangeAllowed: Boolean = true,
)

/**
 * Besides id, label and color, the restricted flag defaults to false, so a status is unrestricted
 * unless the server says otherwise.
 */
@Serializable
class StatusOption(@JvmField val id: Int, @JvmField val label: String = "", @JvmField val description: String? = null, @JvmField val color: String = "", @JvmField val restricted: Boolean = false)

/**
 * Same shape as StatusOption without the restricted flag.
 */
@Serializable
class PriorityOption(@JvmField val id: Int, @JvmField val label: String = "", @JvmField val description: String? = null, @JvmField val color: String = "")

/**
 * List entry for a canned response, holding only id and title. The text arrives with
 * CannedResponse.
 */
@Serializable
class CannedResponseListItem(@JvmField val id: Int, @JvmField val title: String = "")

/**
 * Full canned response, whose text the editor inserts.
 */
@Serializable
class CannedResponse(@JvmField val id: Int, @JvmField val title: String = "", @JvmField val text: String = "")

/** One list a ticket can be listed under, with its key for the list query. */
@Serializable
class ListRef(@JvmField val key: String, @JvmField val label: String = "")

/**
 * Every list defaults to empty. categories and agents are read as Named through NamedSerializer.
 */
@Serializable
class TicketMetadata(
    @JvmField val statuses: List<StatusOption> = emptyList(),
    @JvmField val priorities: List<PriorityOption> = emptyList(),
    @JvmField val categories: List<NamedRef> = emptyList(),
    @JvmField val agents: List<NamedRef> = emptyList(),
    @JvmField val cannedResponses: List<CannedResponseListItem> = emptyList(),
    @JvmField val lists: List<ListRef> = emptyList(),
)

/**
 * size is a Long and is 0 when absent.
 */
@Serializable
class Attachment(@JvmField val id: Int, @JvmField val name: String = "", @JvmField val size: Long = 0, @JvmField val url: String = "")

/**
 * fromCustomer separates the customer's replies from the agents' replies and defaults to false.
 */
@Serializable
class Reply(@JvmField val id: Int, @JvmField val author: String = "", @JvmField val body: String = "", @JvmField val createdAt: String = "", @JvmField val fromCustomer: Boolean = false, @JvmField val attachments: List<Attachment> = emptyList())

/**
 * Same fields as Reply except fromCustomer.
 */
@Serializable
class Note(@JvmField val id: Int, @JvmField val author: String = "", @JvmField val body: String = "", @JvmField val createdAt: String = "", @JvmField val attachments: List<Attachment> = emptyList())

/**
 * One line of a ticket's history with its time, both as strings.
 */
@Serializable
class HistoryItem(@JvmField val text: String = "", @JvmField val createdAt: String = "")

/**
 * A label and value pair shown on the ticket.
 */
@Serializable
class CustomField(@JvmField val label: String = "", @JvmField val value: String = "")

/** A ticket; the list gives the summary fields, the single-ticket answers fill the lists too. */
@Serializable
class TicketSummary(
    @JvmField val id: Int,
    @JvmField val displayId: String = "",
    @JvmField val subject: String = "",
    @JvmField val contactName: String = "",
    @JvmField val contactEmail: String = "",
    @JvmField val department: NamedRef? = null,
    @JvmField val category: NamedRef? = null,
    @JvmField val status: StatusOption? = null,
    @JvmField val priority: PriorityOption? = null,
    @JvmField val assignee: NamedRef? = null,
    @JvmField val channel: String? = null,
    @JvmField val openedAt: String = "",
    @JvmField val updatedAt: String = "",
    @JvmField val dueAt: String? = null,
    @JvmField val overdue: Boolean = false,
    @JvmField val locked: Boolean = false,
    @JvmField val unreadCount: Int = 0,
    @JvmField val replyCount: Int = 0,
    @JvmField val attachmentCount: Int = 0,
    @JvmField val permissions: AgentPermissions? = null,
    @JvmField val replies: List<Reply> = emptyList(),
    @JvmField val notes: List<Note> = emptyList(),
    @JvmField val history: List<HistoryItem> = emptyList(),
    @JvmField val attachments: List<Attachment> = emptyList(),
    @JvmField val customFields: List<CustomField> = emptyList(),
)

/** counts: tickets per list key, for the tabs. */
@Serializable
class TicketPage(
    @JvmField val items: List<TicketSummary> = emptyList(),
    @JvmField val counts: Map<String, Int> = emptyMap(),
    @JvmField val total: Int = 0,
    @JvmField val page: Int = 1,
    @JvmField val hasMore: Boolean = false,
)

/** Changes to a ticket; absent fields stay as they are. */
@Serializable
class TicketUpdateRequest(
    @JvmField val statusId: Int? = null,
    @JvmField val priorityId: Int? = null,
    @JvmField val categoryId: Int? = null,
    @JvmField val assigneeId: Int? = null,
)

/**
 * Json leaves out values equal to their defaults when encoding, and with explicitNulls off a null
 * code is dropped too, so a login without a code sends only username and password.
 */
@Serializable
class LoginRequest(@JvmField val username: String, @JvmField val password: String, @JvmField val code: String? = null, @JvmField val deviceName: String = "")

/**
 * token and agent have no defaults, so an answer missing either fails to decode.
 */
@Serializable
class LoginResponse(@JvmField val token: String, @JvmField val deviceId: String = "", @JvmField val agent: AgentProfile)

/** One new item since the cursor: a new ticket, a customer reply or an assignment. */
@Serializable
class TicketMessage(@JvmField val ticketId: Int, @JvmField val title: String = "", @JvmField val subject: String = "", @JvmField val preview: String = "")

/** treeHash is the cursor to send as since on the next poll. */
@Serializable
class Activity(@JvmField val treeHash: String = "", @JvmField val minAppVersion: Int = 0, @JvmField val questions: List<TicketMessage> = emptyList())

/**
 * The same class as HelpDeskInfo, under another name.
 */
typealias Info = HelpDeskInfo
/**
 * The same class as AgentProfile.
 */
typealias UserProfile = AgentProfile
/**
 * The same class as TicketMetadata.
 */
typealias DeskConfig = TicketMetadata
/**
 * The same class as TicketMessage.
 */
typealias NewQuestion = TicketMessage

/** The app's lists (tickets, attachments) are Compose snapshot lists. */
typealias TicketCache = SnapshotStateList<TicketSummary>

// The data package's companions hand out these.
object ActivitySerializer : TypeSerializer<Activity>, KSerializer<Activity> by Activity.serializer()
/**
 * Each object hands every KSerializer member to the class's generated serializer through by, and
 * adds only the TypeSerializer interface.
 */
object ActivityEventSerializer : TypeSerializer<TicketMessage>, KSerializer<TicketMessage> by TicketMessage.serializer()
object AttachmentSerializer : TypeSerializer<Attachment>, KSerializer<Attachment> by Attachment.serializer()
object CannedSerializer : TypeSerializer<CannedResponse>, KSerializer<CannedResponse> by CannedResponse.serializer()
object CannedRefSerializer : TypeSerializer<CannedResponseListItem>, KSerializer<CannedResponseListItem> by CannedResponseListItem.serializer()
object CustomFieldSerializer : TypeSerializer<CustomField>, KSerializer<CustomField> by CustomField.serializer()
object ErrorBodySerializer : TypeSerializer<ErrorBody>, KSerializer<ErrorBody> by ErrorBody.serializer()
object ErrorInfoSerializer : TypeSerializer<ErrorInfo>, KSerializer<ErrorInfo> by ErrorInfo.serializer()
object HistoryItemSerializer : TypeSerializer<HistoryItem>, KSerializer<HistoryItem> by HistoryItem.serializer()
object ListRefSerializer : TypeSerializer<ListRef>, KSerializer<ListRef> by ListRef.serializer()
object LoginBodySerializer : TypeSerializer<LoginRequest>, KSerializer<LoginRequest> by LoginRequest.serializer()
object LoginResultSerializer : TypeSerializer<LoginResponse>, KSerializer<LoginResponse> by LoginResponse.serializer()
object LookupsSerializer : TypeSerializer<TicketMetadata>, KSerializer<TicketMetadata> by TicketMetadata.serializer()
object MetaSerializer : TypeSerializer<HelpDeskInfo>, KSerializer<HelpDeskInfo> by HelpDeskInfo.serializer()
object NoteSerializer : TypeSerializer<Note>, KSerializer<Note> by Note.serializer()
object OkSerializer : TypeSerializer<Ok>, KSerializer<Ok> by Ok.serializer()
object PermissionsSerializer : TypeSerializer<AgentPermissions>, KSerializer<AgentPermissions> by AgentPermissions.serializer()
object PrioritySerializer : TypeSerializer<PriorityOption>, KSerializer<PriorityOption> by PriorityOption.serializer()
object ReplySerializer : TypeSerializer<Reply>, KSerializer<Reply> by Reply.serializer()
object SiteSerializer : TypeSerializer<HelpDesk>, KSerializer<HelpDesk> by HelpDesk.serializer()
object StaffUserSerializer : TypeSerializer<AgentProfile>, KSerializer<AgentProfile> by AgentProfile.serializer()
object StatusSerializer : TypeSerializer<StatusOption>, KSerializer<StatusOption> by StatusOption.serializer()
object TicketSerializer : TypeSerializer<TicketSummary>, KSerializer<TicketSummary> by TicketSummary.serializer()
object TicketPageSerializer : TypeSerializer<TicketPage>, KSerializer<TicketPage> by TicketPage.serializer()

/**
 * Wraps any data serializer in ApiResponse's generated serializer. For example,
 * EnvelopeSerializer(TicketPageSerializer) reads {"data":{"items":[],"total":0}}, and data comes
 * back typed only as Any?.
 */
class EnvelopeSerializer(dataSerializer: KSerializer<*>) :
    TypeSerializer<ApiResponse<Any?>>, KSerializer<ApiResponse<Any?>> by ApiResponse.serializer(dataSerializer as KSerializer<Any?>)

/** Named is a Java class; bit 0 of the mask marks id, bit 1 name (see its constructor). */
object NamedSerializer : KSerializer<Named>, TypeSerializer<Named> {
    // Index 0 is id and index 1 is name. name is marked optional, so an object without it is a
    // valid input.
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("unnamed.Named") {
        element("id", Int.serializer().descriptor)
        element("name", String.serializer().descriptor, isOptional = true)
    }

    // Always writes both elements, so the name key is present even when it is "".
    override fun serialize(encoder: Encoder, value: Named) = encoder.encodeStructure(descriptor) {
        encodeIntElement(descriptor, 0, value.id)
        encodeStringElement(descriptor, 1, value.name)
    }

    // Reads keys in whatever order the JSON has them, until DECODE_DONE.
    override fun deserialize(decoder: Decoder): Named = decoder.decodeStructure(descriptor) {
        // Starts at 0, and each key read sets its bit.
        var mask = 0
        var id = 0
        var name: String? = null
        while (true) {
            // With ignoreUnknownKeys on, Json skips unknown keys before they reach this point, so
            // the else branch throws only for indices outside the descriptor.
            when (val i = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> { id = decodeIntElement(descriptor, 0); mask = mask or 1 }
                // Read as nullable, so "name": null is accepted and still sets bit 1 while name
                // stays null.
                1 -> { name = decodeNullableSerializableElement(descriptor, 1, String.serializer().nullable); mask = mask or 2 }
                else -> throw kotlinx.serialization.SerializationException("Unknown index $i")
            }
        }
        // {"id":3} gives mask 1, id 3, name "". {"id":3,"name":null} gives mask 3, name "".
        // Without an id key nothing here throws: id stays 0 and bit 0 stays clear.
        Named(mask, id, name ?: "")
    }
}
