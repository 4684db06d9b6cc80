// Stand-in: a small help desk serving StaffApi's paths on loopback from memory (OkHttp's MockWebServer
// carries the HTTP). Every answer is computed from the request and the desk's data; JSON through the app's
// wire types. Seeded with one staff account (EMAIL, PASSWORD, 2FA CODE) and a few tickets.
package com.norvorix.support.agent.devserver

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import javax.imageio.ImageIO
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import unnamed.*

class DeskServer : Dispatcher() {
    companion object {
        const val EMAIL = "agent@example.com"
        const val PASSWORD = "agent-pass"
        const val CODE = "123456"
        const val API = "/api/app/v1/"

        /** Runs the desk alone until killed: `... DeskServer [port]`. */
        @JvmStatic
        fun main(args: Array<String>) {
            println("Help desk at " + DeskServer().start(args.firstOrNull()?.toInt() ?: 0))
        }
    }

    /** A ticket as the desk keeps it. */
    private class Row(
        val id: Int, var subject: String, val contactName: String, val contactEmail: String, var categoryId: Int?,
        var statusId: Int, var priorityId: Int, var assigneeId: Int?, val openedAt: Instant, var updatedAt: Instant,
        val dueAt: Instant?, val bookmarked: Boolean = false, val archived: Boolean = false, val locked: Boolean = false,
        var unread: Int = 0, val channel: String = "email",
    ) {
        val messages = mutableListOf<Msg>()
        val history = mutableListOf<HistoryItem>()
    }

    /** A reply (or, with note, an internal note); files are indexes into the desk's files. */
    private class Msg(val id: Int, val author: String, val body: String, val at: Instant, val fromCustomer: Boolean, val note: Boolean, val files: List<Int>)

    private class Stored(val name: String, val type: String, val bytes: ByteArray)

    private val json = Json(WireJson) { encodeDefaults = true }
    private val server = MockWebServer()
    private var base = ""
    private val now = Instant.now().truncatedTo(ChronoUnit.SECONDS)
    private val tokens = mutableSetOf<String>()
    private val tickets = mutableListOf<Row>()
    private val files = mutableListOf<Stored>()
    private val activity = mutableListOf<TicketMessage>() // the cursor is this list's size
    private var nextItem = 1

    /** Whether sign-in asks for the 2FA code. */
    @Volatile
    var twoStep = true

    /** Tickets a list page holds when the client names no per_page. */
    @Volatile
    var pageSize = 20

    /** The paths of the requests answered so far. */
    val answered = CopyOnWriteArrayList<String>()

    /** The desk's icon, which meta names and the desk serves to anyone. */
    private val icon = png(48, 48, 0x1E88E5)

    private val desk get() = HelpDesk("acme", "Acme Support Desk", base, "$base${API}icon.png")
    private val me get() = AgentProfile(1, "agent", "Alex Morgan", EMAIL, "agent", false, "Alex Morgan\nAcme Support", desk)
    private val agents = listOf(Named(3, 1, "Alex Morgan"), Named(3, 2, "Sam Rivera"))
    private val statuses = listOf(
        StatusOption(1, "Open", "Waiting for the desk", "#1E88E5"),
        StatusOption(2, "Pending", "Waiting for the customer", "#FB8C00"),
        StatusOption(3, "On hold", null, "#8E24AA"),
        StatusOption(4, "Resolved", null, "#43A047"),
        StatusOption(5, "Closed", "Closed for good", "#757575", restricted = true),
    )
    private val done = setOf(4, 5)
    private val priorities = listOf(
        PriorityOption(1, "Low", null, "#9E9E9E"), PriorityOption(2, "Normal", null, "#1E88E5"),
        PriorityOption(3, "High", "Answer today", "#FB8C00"), PriorityOption(4, "Urgent", "Answer within the hour", "#E53935"),
    )
    private val categories = listOf(Named(3, 1, "Billing"), Named(3, 2, "Technical"), Named(3, 3, "Accounts"))
    private val department = Named(3, 1, "Support")
    private val canned = listOf(
        CannedResponse(1, "Greeting", "Hello {customer},\n\nThanks for writing to us about \"{subject}\" ({ticket})."),
        CannedResponse(2, "Password reset", "Hi {customer}, use \"Forgot password\" on the sign-in page to get a reset link."),
        CannedResponse(3, "Closing", "Glad we could help, {customer}. We are closing {ticket} now.\n\n{agent}"),
    )
    private val lists = listOf(
        ListRef("open", "Open"), ListRef("my", "Mine"), ListRef("unassigned", "Unassigned"), ListRef("overdue", "Overdue"),
        ListRef("all", "All tickets"), ListRef("resolved", "Resolved"), ListRef("bookmarks", "Bookmarked"),
        ListRef("archived", "Archived"),
    )

    init {
        fun ago(h: Long) = now.minus(Duration.ofHours(h))
        fun seed(r: Row, vararg lines: Pair<String, String>) {
            tickets += r
            r.history += HistoryItem("Ticket opened by ${r.contactName}", r.openedAt.toString())
            for ((who, body) in lines) r.messages += Msg(nextItem++, if (who == "customer") r.contactName else "Sam Rivera", body,
                r.updatedAt, who == "customer", who == "note", if (body.contains("attached")) listOf(0) else emptyList())
            activity += TicketMessage(r.id, "New ticket", r.subject, lines.firstOrNull()?.second.orEmpty().take(80))
        }
        seed(Row(1001, "Can't sign in after password change", "Dana Lee", "dana@customer.example", 3, 1, 3, null, ago(30), ago(2), ago(6), unread = 1),
            "customer" to "I changed my password yesterday and now the app says my account is locked (error attached).")
        seed(Row(1002, "Invoice shows the wrong VAT number", "Omar Haddad", "omar@shop.example", 1, 1, 2, 1, ago(50), ago(5), now.plus(Duration.ofDays(2)), bookmarked = true),
            "customer" to "Our March invoice lists an old VAT number. Can you reissue it?",
            "note" to "Finance says reissuing takes a day.")
        seed(Row(1003, "Export to CSV times out", "Priya Shah", "priya@data.example", 2, 2, 4, 1, ago(80), ago(20), ago(12), unread = 2),
            "customer" to "Exporting more than 10,000 rows never finishes.",
            "agent" to "We are looking into it. Does it happen with smaller exports too?",
            "customer" to "Only above about 8,000 rows.")
        seed(Row(1004, "Question about the annual plan", "Lena Vogel", "lena@studio.example", 1, 3, 1, 2, ago(120), ago(26), null),
            "customer" to "Is there a discount when we pay for a year up front?")
        seed(Row(1005, "Two-factor codes not arriving", "Marco Rossi", "marco@travel.example", 3, 1, 3, null, ago(8), ago(1), now.plus(Duration.ofHours(5))),
            "customer" to "The SMS with the code never arrives on my phone.")
        seed(Row(1006, "Dark mode request", "Kim Park", "kim@design.example", 2, 4, 1, 1, ago(400), ago(300), null, locked = true),
            "customer" to "Please add a dark mode.", "agent" to "It shipped in version 4.2. Enjoy!")
        seed(Row(1007, "Old order question", "Ian Cole", "ian@old.example", 1, 5, 2, 2, ago(2000), ago(1900), null, archived = true),
            "customer" to "Where is my order from last year?")
        files += Stored("error.png", "image/png", png(120, 40, 0))
    }

    /** A PNG of one colour. */
    private fun png(width: Int, height: Int, rgb: Int) = ByteArrayOutputStream().also { out ->
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        image.setRGB(0, 0, width, height, IntArray(width * height) { rgb }, 0, width)
        ImageIO.write(image, "png", out)
    }.toByteArray()

    /** Starts on 127.0.0.1 (port 0: a free one) and gives the desk's address. */
    fun start(port: Int = 0): String {
        server.dispatcher = this
        server.start(InetAddress.getByName("127.0.0.1"), port)
        base = "http://127.0.0.1:${server.port}"
        return base
    }

    fun stop() = server.shutdown()

    private class Failure(val status: Int, val code: String, message: String, val fields: Map<String, List<String>> = emptyMap()) :
        Exception(message)

    private fun <T> ok(serializer: KSerializer<T>, value: T, status: Int = 200) = MockResponse().setResponseCode(status)
        .setHeader("Content-Type", "application/json").setBody(json.encodeToString(ApiResponse.serializer(serializer), ApiResponse(value)))

    @Synchronized
    override fun dispatch(request: RecordedRequest): MockResponse = try {
        answered += request.path.orEmpty()
        route(request)
    } catch (e: Exception) {
        val f = e as? Failure ?: Failure(400, "bad_request", "The desk could not read this request: ${e.message}")
        MockResponse().setResponseCode(f.status).setHeader("Content-Type", "application/json")
            .setBody(json.encodeToString(ErrorBody.serializer(), ErrorBody(ErrorInfo(f.code, f.message ?: "", f.fields))))
    }

    private fun route(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        val path = url.encodedPath.removePrefix(API).trimEnd('/').split('/')
        val method = request.method
        if (!url.encodedPath.startsWith(API)) throw Failure(404, "not_found", "No such page.")
        if (path == listOf("meta") && method == "GET")
            return ok(HelpDeskInfo.serializer(), HelpDeskInfo(1, desk))
        if (path == listOf("icon.png") && method == "GET") return MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(icon))
        if (path.firstOrNull() != "staff") throw Failure(404, "not_found", "No such endpoint.")
        if (path == listOf("staff", "login") && method == "POST") return login(request)
        val token = request.getHeader("Authorization")?.removePrefix("Bearer ")
        if (token == null || token !in tokens) throw Failure(401, "unauthorized", "Your session has ended. Sign in again.")
        val id = path.getOrNull(2)?.toIntOrNull()
        return when {
            path == listOf("staff", "logout") && method == "POST" -> { tokens -= token; ok(Ok.serializer(), Ok()) }
            path == listOf("staff", "me") && method == "GET" -> ok(AgentProfile.serializer(), me)
            path == listOf("staff", "lookups") && method == "GET" -> ok(TicketMetadata.serializer(), TicketMetadata(
                statuses, priorities, categories, agents, canned.map { CannedResponseListItem(it.id, it.title) }, lists))
            path == listOf("staff", "activity") && method == "GET" -> {
                val since = url.queryParameter("since")?.toIntOrNull()?.coerceIn(0, activity.size) ?: activity.size
                ok(Activity.serializer(), Activity(activity.size.toString(), 0, activity.drop(since)))
            }
            path == listOf("staff", "tickets") && method == "GET" -> list(url.queryParameter("list") ?: "open",
                url.queryParameter("q").orEmpty().trim(), url.queryParameter("page")?.toIntOrNull() ?: 1,
                url.queryParameter("per_page")?.toIntOrNull() ?: pageSize)
            path == listOf("staff", "tickets") && method == "POST" -> create(form(request))
            path.size < 3 -> throw Failure(404, "not_found", "No such endpoint.")
            path[1] == "canned" && path.size == 3 && method == "GET" -> {
                val c = canned.firstOrNull { it.id == id } ?: throw Failure(404, "not_found", "No such canned response.")
                ok(CannedResponse.serializer(), CannedResponse(c.id, c.title, fill(c.text, url.queryParameter("ticket")?.toIntOrNull()?.let(::find))))
            }
            path[1] == "attachments" && path.size == 3 && method == "GET" -> {
                val f = files.getOrNull((id ?: 0) - 1) ?: throw Failure(404, "not_found", "No such attachment.")
                MockResponse().setHeader("Content-Type", f.type).setBody(Buffer().write(f.bytes))
            }
            path[1] != "tickets" -> throw Failure(404, "not_found", "No such endpoint.")
            path.size == 3 && method == "GET" -> ticket(find(id).also { it.unread = 0 })
            path.size == 3 && method == "PATCH" -> update(find(id), json.decodeFromString(TicketUpdateRequest.serializer(), request.body.readUtf8()))
            path.size == 4 && path[3] == "reply" && method == "POST" -> reply(find(id), form(request))
            path.size == 4 && path[3] == "notes" && method == "POST" -> note(find(id), form(request))
            else -> throw Failure(404, "not_found", "No such endpoint.")
        }
    }

    private fun login(request: RecordedRequest): MockResponse {
        val body = json.decodeFromString(LoginRequest.serializer(), request.body.readUtf8())
        val name = body.username.trim()
        if ((!name.equals(EMAIL, true) && !name.equals(me.username, true)) || body.password != PASSWORD)
            throw Failure(401, "invalid_credentials", "Wrong email or password.")
        if (twoStep && body.code.isNullOrBlank()) throw Failure(401, "mfa_required", "Enter the code from your authenticator app.")
        if (twoStep && body.code?.trim() != CODE) throw Failure(401, "mfa_invalid", "That code is not valid. Try again.")
        val token = UUID.randomUUID().toString()
        tokens += token
        return ok(LoginResponse.serializer(), LoginResponse(token, "device-${tokens.size}", me))
    }

    private fun find(id: Int?) = tickets.firstOrNull { it.id == id } ?: throw Failure(404, "not_found", "No ticket #$id.")

    private fun inList(r: Row, key: String): Boolean {
        val open = !r.archived && r.statusId !in done
        return when (key) {
            "open" -> open
            "my" -> open && r.assigneeId == me.id
            "unassigned" -> open && r.assigneeId == null
            "overdue" -> open && r.dueAt != null && r.dueAt < Instant.now()
            "all" -> !r.archived
            "resolved" -> !r.archived && r.statusId in done
            "bookmarks" -> r.bookmarked
            "archived" -> r.archived
            else -> throw Failure(422, "validation_failed", "Unknown list \"$key\".", mapOf("list" to listOf("Unknown list.")))
        }
    }

    private fun list(key: String, q: String, page: Int, perPage: Int): MockResponse {
        val found = tickets.filter { r ->
            inList(r, key) && (q.isEmpty() || r.subject.contains(q, true) || r.contactName.contains(q, true) ||
                r.contactEmail.contains(q, true) || r.messages.any { !it.note && it.body.contains(q, true) } || q.removePrefix("T-") == "${r.id}")
        }.sortedByDescending { it.updatedAt }
        val size = perPage.coerceIn(1, 100)
        val p = page.coerceAtLeast(1)
        val items = found.drop((p - 1) * size).take(size).map { summary(it, false) }
        val counts = lists.associate { l -> l.key to tickets.count { inList(it, l.key) } }
        return ok(TicketPage.serializer(), TicketPage(items, counts, found.size, p, p * size < found.size))
    }

    private fun summary(r: Row, full: Boolean): TicketSummary {
        fun attached(m: Msg) = m.files.map { Attachment(it + 1, files[it].name, files[it].bytes.size.toLong(), "$base${API}staff/attachments/${it + 1}") }
        val replies = r.messages.filter { !it.note }.map { Reply(it.id, it.author, it.body, it.at.toString(), it.fromCustomer, attached(it)) }
        val notes = r.messages.filter { it.note }.map { Note(it.id, it.author, it.body, it.at.toString(), attached(it)) }
        val attachments = r.messages.flatMap(::attached)
        return TicketSummary(
            r.id, "T-${r.id}", r.subject, r.contactName, r.contactEmail, department, categories.firstOrNull { it.id == r.categoryId },
            statuses.first { it.id == r.statusId }, priorities.first { it.id == r.priorityId }, agents.firstOrNull { it.id == r.assigneeId },
            r.channel, r.openedAt.toString(), r.updatedAt.toString(), r.dueAt?.toString(),
            r.dueAt != null && r.statusId !in done && r.dueAt < Instant.now(), r.locked, r.unread, replies.size, attachments.size,
            AgentPermissions(canAssignSelf = !r.locked, canAssignAny = !r.locked && me.isAdmin, canUseRestricted = me.isAdmin, statusChangeAllowed = !r.locked),
            if (full) replies else emptyList(), if (full) notes else emptyList(),
            if (full) r.history.toList() else emptyList(), if (full) attachments else emptyList(),
            if (full) listOf(CustomField("Channel", r.channel), CustomField("Customer email", r.contactEmail)) else emptyList(),
        )
    }

    private fun ticket(r: Row, status: Int = 200) = ok(TicketSummary.serializer(), summary(r, true), status)

    private fun touch(r: Row, text: String) {
        r.updatedAt = Instant.now().truncatedTo(ChronoUnit.SECONDS)
        r.history += HistoryItem(text, r.updatedAt.toString())
    }

    private fun setStatus(r: Row, statusId: Int) {
        val s = statuses.firstOrNull { it.id == statusId } ?: throw Failure(422, "validation_failed", "Unknown status.", mapOf("status_id" to listOf("Unknown status.")))
        if (s.restricted && !me.isAdmin) throw Failure(403, "forbidden", "You may not set the status ${s.label}.")
        if (r.statusId != statusId) { r.statusId = statusId; touch(r, "${me.displayName} set the status to ${s.label}") }
    }

    private fun update(r: Row, change: TicketUpdateRequest): MockResponse {
        if (r.locked) throw Failure(403, "locked", "This ticket is locked.")
        change.statusId?.let { setStatus(r, it) }
        change.priorityId?.let { id ->
            val p = priorities.firstOrNull { it.id == id } ?: throw Failure(422, "validation_failed", "Unknown priority.", mapOf("priority_id" to listOf("Unknown priority.")))
            if (r.priorityId != id) { r.priorityId = id; touch(r, "${me.displayName} set the priority to ${p.label}") }
        }
        change.categoryId?.let { id ->
            val c = categories.firstOrNull { it.id == id } ?: throw Failure(422, "validation_failed", "Unknown category.", mapOf("category_id" to listOf("Unknown category.")))
            if (r.categoryId != id) { r.categoryId = id; touch(r, "${me.displayName} moved it to ${c.name}") }
        }
        change.assigneeId?.let { id ->
            val a = agents.firstOrNull { it.id == id } ?: throw Failure(422, "validation_failed", "Unknown agent.", mapOf("assignee_id" to listOf("Unknown agent.")))
            if (id != me.id && !me.isAdmin) throw Failure(403, "forbidden", "You may only assign tickets to yourself.")
            if (r.assigneeId != id) { r.assigneeId = id; touch(r, "${me.displayName} assigned it to ${a.name}") }
        }
        return ticket(r)
    }

    /** A multipart form: its fields and its attachments[] files (kept, and given as attachments). */
    private class Form(val fields: Map<String, String>, val files: List<Int>)

    private fun form(request: RecordedRequest): Form {
        val boundary = request.getHeader("Content-Type")?.toMediaTypeOrNull()?.parameter("boundary")
            ?: throw Failure(415, "unsupported_media_type", "Send the message as multipart/form-data.")
        val fields = mutableMapOf<String, String>()
        val attachments = mutableListOf<Int>()
        MultipartReader(request.body, boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val disposition = part.headers["Content-Disposition"].orEmpty()
                val name = Regex("""\bname="([^"]*)"""").find(disposition)?.groupValues?.get(1) ?: continue
                val file = Regex("""filename="([^"]*)"""").find(disposition)?.groupValues?.get(1)
                if (file == null) { fields[name] = part.body.readUtf8(); continue }
                val bytes = part.body.readByteArray()
                files += Stored(file, part.headers["Content-Type"] ?: "application/octet-stream", bytes)
                attachments += files.size - 1
            }
        }
        return Form(fields, attachments)
    }

    private fun message(form: Form): String = form.fields["message"]?.trim().orEmpty().ifEmpty {
        throw Failure(422, "validation_failed", "Write a message first.", mapOf("message" to listOf("The message can't be empty.")))
    }

    private fun reply(r: Row, form: Form): MockResponse {
        if (r.locked) throw Failure(403, "locked", "This ticket is locked.")
        var text = message(form)
        if (form.fields["add_signature"] == "1" && !me.signature.isNullOrBlank()) text += "\n\n-- \n" + me.signature
        form.fields["status_id"]?.toIntOrNull()?.let { setStatus(r, it) }
        touch(r, if (form.fields["notify"] == "0") "${me.displayName} replied (customer not emailed)" else "${me.displayName} replied")
        r.messages += Msg(nextItem++, me.displayName, text, r.updatedAt, false, false, form.files)
        return ticket(r)
    }

    private fun note(r: Row, form: Form): MockResponse {
        val text = message(form)
        touch(r, "${me.displayName} added a note")
        r.messages += Msg(nextItem++, me.displayName, text, r.updatedAt, false, true, form.files)
        return ticket(r)
    }

    private fun create(form: Form): MockResponse {
        val subject = form.fields["subject"]?.trim().orEmpty()
        val name = form.fields["name"]?.trim().orEmpty()
        val email = form.fields["email"]?.trim().orEmpty()
        val missing = buildMap {
            if (subject.isEmpty()) put("subject", listOf("Enter a subject."))
            if (form.fields["message"].isNullOrBlank()) put("message", listOf("Describe the request."))
        }
        if (missing.isNotEmpty()) throw Failure(422, "validation_failed", "Some fields need a value.", missing)
        val at = Instant.now().truncatedTo(ChronoUnit.SECONDS)
        val r = Row((tickets.maxOf { it.id }) + 1, subject, name.ifEmpty { email }, email,
            form.fields["category_id"]?.toIntOrNull()?.takeIf { id -> categories.any { it.id == id } }, 1,
            form.fields["priority_id"]?.toIntOrNull()?.takeIf { id -> priorities.any { it.id == id } } ?: 2,
            me.id.takeIf { form.fields["assign_to_me"] == "1" }, at, at, null, channel = "staff")
        tickets += r
        r.history += HistoryItem("Ticket opened by ${me.displayName}", at.toString())
        r.messages += Msg(nextItem++, r.contactName.ifEmpty { me.displayName }, message(form), at, true, false, form.files)
        activity += TicketMessage(r.id, "New ticket", r.subject, r.messages[0].body.take(80))
        return ticket(r, 201)
    }

    /** Fills a canned text's placeholders: the agent always, the customer and ticket when one is given. */
    private fun fill(text: String, r: Row?): String {
        var out = text.replace("{agent}", me.displayName)
        if (r != null) out = out.replace("{customer}", r.contactName.ifEmpty { "there" }).replace("{subject}", r.subject).replace("{ticket}", "T-${r.id}")
        return out
    }
}
