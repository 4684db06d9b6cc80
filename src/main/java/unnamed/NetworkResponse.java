/*
 * Holds a response record with a status code, request and response times in milliseconds, headers,
 * an optional body and an optional delegate, with value equality over all six.
 */
package unnamed;

public final class NetworkResponse {
    public final int code;
    public final long requestMillis;
    public final long responseMillis;
    public final HeaderSet headers;
    public final BodySource body;
    public final Object delegate;

    public NetworkResponse(int code, long requestMillis, long responseMillis, HeaderSet headers, BodySource body, Object delegate) {
        this.code = code;
        this.requestMillis = requestMillis;
        this.responseMillis = responseMillis;
        this.headers = headers;
        // body and delegate may be null. headers is read without a null check in hashCode, so it
        // must be set.
        this.body = body;
        this.delegate = delegate;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NetworkResponse)) {
            return false;
        }
        NetworkResponse networkResponse = (NetworkResponse) obj;
        if (this.code != networkResponse.code) {
            return false;
        }
        if (this.requestMillis != networkResponse.requestMillis) {
            return false;
        }
        if (this.responseMillis != networkResponse.responseMillis) {
            return false;
        }
        // equals compares headers and body as whole objects, while hashCode uses only
        // headers.entries and body.content.
        if (!ObjectUtil.areEqual(this.headers, networkResponse.headers)) {
            return false;
        }
        if (!ObjectUtil.areEqual(this.body, networkResponse.body)) {
            return false;
        }
        if (!ObjectUtil.areEqual(this.delegate, networkResponse.delegate)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The hash folds in the code, then each timestamp, using multiplier 31. It then adds the
        // headers' entries, the body's content (0 when body is null) and the delegate (0 when
        // null).
        int e = FormatUtil.mixHash(FormatUtil.mixHash(this.code * 31, 31, this.requestMillis), 31, this.responseMillis);
        int i = (this.headers.entries.hashCode() + e) * 31;
        BodySource body = this.body;
        int hashCode = (i + (body == null ? 0 : body.content.hashCode())) * 31;
        Object obj = this.delegate;
        return hashCode + (obj == null ? 0 : obj.hashCode());
    }

    public final String toString() {
        return "NetworkResponse(code=" + this.code + ", requestMillis=" + this.requestMillis + ", responseMillis=" + this.responseMillis + ", headers=" + this.headers + ", body=" + this.body + ", delegate=" + this.delegate + ")";
    }
}
