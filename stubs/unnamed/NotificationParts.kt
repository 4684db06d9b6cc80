// Stand-in: the androidx.core notification pieces that ValueHolder's notifier (kind 4) reaches under
// renamed names, handing on to ContextCompat, NotificationManagerCompat and Notification.Builder.
package unnamed

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.os.Bundle
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

object ListHelpers {
    @JvmStatic fun checkPermission(context: Context, permission: String) = ContextCompat.checkSelfPermission(context, permission)
}

class NotificationHelper(context: Context) {
    @JvmField val manager: NotificationManagerCompat = NotificationManagerCompat.from(context)

    fun notify(id: Int, notification: Notification) = manager.notify(id, notification)
}

/** The builder's state before it is copied into a platform Notification.Builder. */
class NotificationSpec {
    @JvmField var actions = ArrayList<Any>()
    @JvmField var color = 0
    @JvmField var allowGeneratedActions = false
    @JvmField var title: CharSequence? = null
    @JvmField var text: CharSequence? = null
    @JvmField var contentIntent: PendingIntent? = null
    @JvmField var category: String? = null
    @JvmField var extras: Bundle? = null
    @JvmField var style: MultiHolder? = null

    fun setStyle(style: MultiHolder) {
        this.style = style
    }
}

object NotificationApi29 {
    @JvmStatic fun applyActionsFlag(builder: Notification.Builder, allow: Boolean) {
        builder.setAllowSystemGeneratedContextualActions(allow)
    }

    @JvmStatic fun applyMetadata(builder: Notification.Builder) {
        builder.setBubbleMetadata(null)
    }
}

object NotificationApi36 {
    // The API 36 builder settings are not in the SDK 35 class path this app compiles against.
    @JvmStatic fun apply(builder: Notification.Builder) {}
}
