package com.norvorix.support.agent

import android.app.Notification
import android.app.NotificationManager
import android.graphics.Bitmap
import android.os.Looper
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.ImageResult
import coil3.request.SuccessResult
import coil3.request.bitmapConfig
import java.time.Duration
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** While the app runs: the 45 s activity poll, its notification and its tap; images through the app's loader. */
class JobsActivityTest : JobsBase() {
    /** Lets the app's time run on until [done] holds. */
    private fun later(what: String, done: () -> Boolean) = waitUntil(what) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        done()
    }

    @Test fun pollNotifiesNewTicketAndTheTapOpensIt() {
        val session = restoreSession()
        launch()
        see("Open (5)")
        // The first poll only takes the desk's cursor.
        later("the first poll") { stores { fetchTreeHash() } == "7" }
        call("staff/tickets", session.token, MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("subject", "Printer on fire").addFormDataPart("message", "It smokes when printing.").build())
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        later("the notification") { notifications.allNotifications.isNotEmpty() }
        val shown = notifications.allNotifications.single()
        assertEquals("New ticket", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("It smokes when printing.", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        activity!!.newIntent(shadowOf(shown.contentIntent).savedIntent)
        see("T-1008", "Printer on fire")
    }

    @Test fun attachmentImageLoadsThroughTheAppsLoader() {
        restoreSession()
        launch()
        see("Open (5)")
        SingletonImageLoader.reset()
        var result: ImageResult? = null
        MainScope().launch {
            val loader: ImageLoader = SingletonImageLoader.get(app)
            // RGB_565: decoded with BitmapFactory, which Robolectric's graphics carry (ImageDecoder needs its native ones).
            result = loader.execute(ImageRequest.Builder(app).data(app.state.images.load("$server/api/app/v1/staff/attachments/1"))
                .bitmapConfig(Bitmap.Config.RGB_565).build())
        }
        waitUntil("the image") { result != null }
        val image = (result as? SuccessResult ?: throw AssertionError((result as coil3.request.ErrorResult).throwable)).image
        assertEquals(120 to 40, image.width to image.height)
    }
}
