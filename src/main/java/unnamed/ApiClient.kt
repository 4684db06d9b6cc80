package unnamed

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import com.norvorix.support.agent.AgentApp
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.serialization.SerializationException
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.BufferedSink
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * The staff API at the desk's base URL (its paths live under /api/app/v1/). Each call carries the
 * signed-in session's token as a bearer token.
 */
class ApiClient(val sessions: SessionStore) {
    val http: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val token = sessions.token
            val request = chain.request()
            chain.proceed(
                if (token == null) request
                else request.newBuilder().header("Authorization", "Bearer $token").build()
            )
        }
        .build()

    /** Setting the base URL points the service at it. */
    var baseUrl: String = "https://support.example"
        set(value) {
            field = value
            service = createService(value)
        }

    var service: StaffApi = createService(baseUrl)

    fun createService(url: String): StaffApi = Retrofit.Builder()
        .baseUrl(url.trimEnd('/') + "/api/app/v1/")
        .client(http)
        .addConverterFactory(WireJson.asConverterFactory("application/json".toMediaType()))
        .build()
        .create(StaffApi::class.java)
}

/** httpStatus is null when no answer came; errors are the server's per-field messages. */
class ApiError(
    override val message: String,
    val code: String? = null,
    val httpStatus: Int? = null,
    val errors: List<String> = emptyList(),
) : Exception(message)

object ApiErrors {
    /** Reads the error envelope of an HTTP failure, or names a network failure. */
    fun from(e: Throwable): ApiError = when (e) {
        is ApiError -> e
        is HttpException -> {
            val info = runCatching {
                WireJson.decodeFromString(ErrorBody.serializer(), e.response()!!.errorBody()!!.string()).error
            }.getOrNull()
            ApiError(
                info?.message?.ifBlank { null } ?: "The help desk answered with HTTP ${e.code()}.",
                info?.code?.ifBlank { null },
                e.code(),
                info?.fields?.values?.flatten().orEmpty(),
            )
        }
        is IOException -> ApiError("Can't reach the help desk. Check the address and your connection.", "network")
        is SerializationException -> ApiError("The help desk sent an answer this app can't read.")
        else -> ApiError(e.message ?: "Something went wrong.")
    }
}

/** A multipart message body (fields and attached files), sent as the request body as it is. */
class MessageRequest(private val body: MultipartBody) : RequestBody() {
    override fun contentType(): MediaType = body.contentType()
    override fun contentLength(): Long = body.contentLength()
    override fun writeTo(sink: BufferedSink) = body.writeTo(sink)
}

object MultipartBodies {
    /** Null fields are left out; each attached content Uri goes as one attachments[] file. */
    fun build(context: Context, fields: Map<String, String?>, files: List<*>): MessageRequest {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        for ((name, value) in fields) if (value != null) builder.addFormDataPart(name, value)
        val resolver = context.contentResolver
        for (file in files) {
            val uri = file as Uri
            val bytes = resolver.openInputStream(uri)!!.use { it.readBytes() }
            val type = resolver.getType(uri)?.toMediaTypeOrNull()
            builder.addFormDataPart("attachments[]", displayName(context, uri), bytes.toRequestBody(type))
        }
        return MessageRequest(builder.build())
    }

    private fun displayName(context: Context, uri: Uri): String =
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: uri.lastPathSegment ?: "attachment"
}

// Kotlin reads StaffApi's calls as suspend functions; these two take the caller's continuation.
fun StaffApi.getCurrentStaff(completion: Continuation<Any?>): Any? =
    (suspend { getCurrentStaff() }).startCoroutineUninterceptedOrReturn(completion)

fun StaffApi.getCannedResponse(id: Int, ticket: Int?, completion: Continuation<Any?>): Any? =
    (suspend { getCannedResponse(id, ticket) }).startCoroutineUninterceptedOrReturn(completion)

/** An image at url, fetched with the session's client (so with its token). */
class FetchSource(@JvmField val url: String)

/** Kind 0: the HTTP client of the app's API client, for the image fetcher. */
class AppCallbacks(@JvmField val app: AgentApp, @JvmField val kind: Byte) : () -> Any? {
    override fun invoke(): Any? = app.state.apiClient.http
}
