/*
 * Holds a single untyped value plus a kind byte, and each method casts that value to the type it
 * needs. The constructors and the companion's `createValue` choose the value for a kind: a
 * collection, a `Region`, a thread pool, spring specs, or a managed store. Callers must pair each
 * method with a holder whose value has the matching type, otherwise the cast throws
 * `ClassCastException`. Some methods feed each other through the same value, such as
 * `addPrimitive` filling the map that `buildSnapshot` reads, or `mergeRecords` updating its
 * pointer-state map on every call.
 */
package unnamed

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Region
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.LongSparseArray
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Magnifier

import androidx.compose.animation.core.FloatAnimationSpec
import androidx.compose.animation.core.FloatSpringSpec
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.unit.IntRect
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.profileinstaller.ProfileInstaller

import com.norvorix.support.agent.AgentApp
import com.norvorix.support.agent.MainActivity
import com.norvorix.support.agent.R

import java.io.IOException
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.Objects
import java.util.Optional
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * `value` is deliberately mutable: `runWatched` replaces a single-channel manager with a
 * multi-channel one in place. `kind` never changes and selects the cast in `get` and `toString`.
 */
class ValueHolder(
    @JvmField var value: Any?,
    @JvmField val kind: Byte
) : ConnectionFinder, ValueMapper, BlockForwarder, InstallResultCallback, SuspendSource, SpecProvider, ValueCarrier {
    /**
     * Builds the default value for this kind through the companion's `createValue`, so for example
     * kind 9 starts with an empty `HashMap` ready for `addPrimitive`.
     */
    constructor(kind: Byte) : this(createValue(kind), kind)

    /**
     * Keeps planning until one plan yields a connection or the call is canceled. A plan that is
     * not ready first tries TCP, and tries the secure step only when TCP gave neither a next plan
     * nor a failure.
     */
    override fun fetchNext(): PlannedConnection? {
        var exception: IOException? = null
        while (!(value as ConnectionPlanner).call.canceled) {
            try {
                val plan = (value as ConnectionPlanner).plan()
                if (!plan.isReady()) {
                    var step = plan.connectTcp()
                    if (step.nextPlan == null && step.failure == null) {
                        step = plan.connectSecure()
                    }
                    val nextPlan = step.nextPlan
                    val failure = step.failure
                    if (failure != null) throw failure
                    // A follow-up plan goes to the front of the deferred queue, so the very next
                    // `plan()` call can pick it up ahead of older alternatives.
                    if (nextPlan != null) {
                        (value as ConnectionPlanner).deferredPlans.addFirst(nextPlan)
                        continue
                    }
                }
                return plan.handleSuccess()
            } catch (e: IOException) {
                // The first `IOException` becomes the one finally thrown, and later ones attach to
                // it as suppressed, so the caller sees every attempt's failure.
                if (exception == null) {
                    exception = e
                } else {
                    exception.addSuppressed(e)
                }
                // Retrying stops at once for an unrecoverable error, or when the planner reports
                // no further route to try.
                if (e is UnrecoverableIOException) throw exception
                if (!(value as ConnectionPlanner).hasNext(null)) throw exception
            }
        }
        Errors.fail("Canceled")

        return null
    }

    override suspend fun callSuspend(collector: FlowCollector<Any?>) {
        // Wraps the collector with the current coroutine context; `release` sits in `finally` so
        // it runs even when the block throws or is cancelled.
        val sa = CheckedCollector(collector, coroutineContext)
        try {
            (value as SuspendBlock).execute(sa)
        } finally {
            sa.release()
        }
    }

    override fun asQueue(): ConnectionPlanner = value as ConnectionPlanner

    /**
     * Maps a `ProfileInstaller` result code to its constant name, and any unknown code gives an
     * empty string. Only the three error codes are logged, with `o` as the cause, so for those
     * codes `o` must be a `Throwable` or null. The code is stored on the receiver in every case.
     */
    override fun reportResult(i: Int, o: Any?) {
        val resultCodeString: String = when (i) {
            ProfileInstaller.RESULT_INSTALL_SUCCESS -> "RESULT_INSTALL_SUCCESS"

            ProfileInstaller.RESULT_ALREADY_INSTALLED -> "RESULT_ALREADY_INSTALLED"

            ProfileInstaller.RESULT_UNSUPPORTED_ART_VERSION -> "RESULT_UNSUPPORTED_ART_VERSION"

            ProfileInstaller.RESULT_NOT_WRITABLE -> "RESULT_NOT_WRITABLE"

            ProfileInstaller.RESULT_DESIRED_FORMAT_UNSUPPORTED -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"

            ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND -> "RESULT_BASELINE_PROFILE_NOT_FOUND"

            ProfileInstaller.RESULT_IO_EXCEPTION -> "RESULT_IO_EXCEPTION"

            ProfileInstaller.RESULT_PARSE_EXCEPTION -> "RESULT_PARSE_EXCEPTION"

            ProfileInstaller.RESULT_INSTALL_SKIP_FILE_SUCCESS -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"

            ProfileInstaller.RESULT_DELETE_SKIP_FILE_SUCCESS -> "RESULT_DELETE_SKIP_FILE_SUCCESS"

            else -> ""
        }

        if (i == ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND ||
            i == ProfileInstaller.RESULT_IO_EXCEPTION ||
            i == ProfileInstaller.RESULT_PARSE_EXCEPTION
        ) {
            Log.e("ProfileInstaller", resultCodeString, o as Throwable?)
        }

        (value as ProfileInstallReceiver).resultCode = i
    }

    /**
     * Wraps the block in a `BlockAdapter` before delegating, so the inner forwarder always
     * receives an adapter rather than the raw block.
     */
    override suspend fun forward(block: SuspendBlock): Any? =
        (value as BlockForwarder).forward(BlockAdapter(block, null, 1))

    /**
     * `key` must be a `LookupKey`; a null lookup result becomes `Optional.empty()`.
     */
    override fun findOptional(key: Any?): Optional<*> {
        val w = key as LookupKey
        return Optional.ofNullable((value as ValueMapper).findOptional(w))
    }

    /**
     * Kind 27 holds one spring spec per index, built by `createKjs`. Kind 28 holds a single spec
     * returned for any `i`. Every other kind returns the value itself.
     */
    override fun get(i: Int): FloatAnimationSpec = when (kind) {
        27.toByte() -> (value as Array<FloatSpringSpec>)[i]
        28.toByte() -> value as FloatSpringSpec
        else -> value as FloatAnimationSpec
    }

    override fun getHandle(): SuspendSource = (value as BlockForwarder).getHandle()

    constructor(kind: Byte, unused: Boolean) : this(null, kind)
    constructor(h: ElementSource) : this(PairedSource(SourceDefaults.DEFAULT, h), 23)
    constructor(h: View) : this(createFromView(h), 22)
    constructor(ls: LongArray?) : this(createLongSet(ls), 20)
    /**
     * Core size 0 with a `SynchronousQueue` means a task that finds no idle thread always gets a
     * new thread. Idle threads end after 60 seconds, so an unused pool holds no threads.
     */
    constructor(w: ThreadFactory) : this(
        ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue(), w),
        24
    )

    constructor(f: Float, f1: Float, af: ValueVector) : this(
        createKjs(f, f1, af),
        27
    )

    constructor(f: Float, f1: Float) : this(
        FloatSpringSpec(f, f1),
        28
    )

    /**
     * On API 33 and above, a `POST_NOTIFICATIONS` check result other than 0 blocks notifications.
     * Below 33 only the manager's enabled flag decides.
     */
    fun areNotificationsAllowed(): Boolean {
        val g = value as AgentApp
        return !(Build.VERSION.SDK_INT >= 33 && ListHelpers.checkPermission(
            g,
            "android.permission.POST_NOTIFICATIONS"
        ) != 0) && NotificationHelper(g).manager.areNotificationsEnabled()
    }

    /**
     * Produces an immutable index. Each 5-byte prefix maps to its own items followed by the
     * empty-prefix items. For example, 3 items under a prefix plus 2 empty-prefix items give a
     * list of 5 with the prefix's 3 first. Keys of any other length get no entry of their own.
     */
    fun buildSnapshot(): PrefixIndex {
        val g = value as HashMap<ByteKey, List<Any?>>
        val l = g[PrefixIndex.EMPTY_PREFIX]
        val list: List<*> =
            if (l != null) Collections.unmodifiableList(ArrayList(l)) else Collections.EMPTY_LIST
        val list2 = ArrayList<PrefixEntry>()
        for ((key, value1) in g) {
            if (key.bytes.size == 5) {
                val a: Long = PrefixIndex.prefixToLong(key.copyBytes())
                val size: Int = list.size + value1.size
                val list3 = ArrayList<Any?>(size)
                list3.addAll(value1)
                list3.addAll(list)
                val list4 = Collections.unmodifiableList(list3)
                list2.add(PrefixEntry(a, list4))
            }
        }

        // Entries are sorted with this comparator before being split into parallel arrays, so
        // `ls[i]` and `lists[i]` always describe the same prefix.
        list2.sortWith(KindedComparator(6))
        val ls = LongArray(list2.size)
        val lists: Array<List<*>?> = arrayOfNulls(list2.size)
        for (i in 0..< list2.size) {
            ls[i] = list2[i].prefix
            lists[i] = list2[i].items
        }
        return PrefixIndex(ls, lists, list)
    }

    /**
     * Marks the entry cleared before removing it, then clears the store of whatever the removal
     * returned. An absent key changes nothing.
     */
    fun removeEntry(s: String?) {
        val registry = (((value as StoreProvider).registryLazy as Lazy<Any?>).value as StoreRegistry)
        var entry: StoreEntry? = registry.entries.lookup(s) as StoreEntry?
        if (entry != null) {
            entry.cleared = true
            entry = registry.entries.remove(s) as StoreEntry?
            if (entry != null) entry.store.clear()
        }
    }

    // Width in the high 32 bits, height in the low 32 bits.
    fun getSizePacked(): Long {
        val g = value as Magnifier
        // The mask keeps only height's low 32 bits, so a negative height cannot spill sign bits
        // into the width half. For example, width 3 and height 2 give 3 shl 32 plus 2, which is
        // 12884901890.
        return g.width.toLong() shl 32 or (g.height.toLong() and 4294967295L)
    }

    /**
     * Does nothing when the held view is null; otherwise asks the input method service to hide the
     * keyboard for that view's window.
     */
    fun hideKeyboard() {
        val g = value as View?
        if (g == null) return
        (g.getContext().getSystemService("input_method") as InputMethodManager)
            .hideSoftInputFromWindow(g.getWindowToken(), 0)
    }

    /**
     * Builds and posts one notification per ticket. It returns early without posting when
     * notifications are not allowed.
     */
    fun showNotification(message: TicketMessage) {
        val context = value as AgentApp

        var subject: CharSequence? = message.subject
        val preview: String = message.preview
        val ticketId: Int = message.ticketId

        if (!areNotificationsAllowed()) return

        val launchIntent = Intent(context, MainActivity::class.java)
        // The ticket id rides along in the extras so `MainActivity` can open that ticket.
        // `NEW_TASK` is needed because the intent is started from a non-activity context.
        launchIntent.putExtra("ticket_id", ticketId)
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        // Using `ticketId` as the request code gives each ticket its own `PendingIntent`.
        // `FLAG_UPDATE_CURRENT` refreshes the extras when the same ticket notifies again.
        val pendingIntent = PendingIntent.getActivity(
            context,
            ticketId,
            launchIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val spec = NotificationSpec()
        val arrayList = ArrayList<Any>()
        spec.actions = ArrayList()
        val arrayList2 = ArrayList<Any?>()
        spec.color = 0
        val notification = Notification()


        notification.`when` = System.currentTimeMillis()
        notification.audioStreamType = -1
        val arrayList3 = ArrayList<String>()


        spec.allowGeneratedActions = true
        notification.icon = R.drawable.ic_notification
        spec.color = (-680437)
        // Texts are cut to 5120 characters.
        val title: CharSequence? = message.title
        // Title, text and big text are each cut to their first 5120 characters when longer.
        spec.title = if (title != null && title.length > 5120) title.subSequence(0, 5120) else title
        // The collapsed text shows the preview, falling back to the subject when the preview is
        // null or blank.
        val text: CharSequence? = if (preview.isNullOrBlank()) subject else preview
        spec.text = if (text != null && text.length > 5120) text.subSequence(0, 5120) else text
        val bigText = MultiHolder(29, false)
        // The expanded big text follows the same rule: the preview when present, otherwise the
        // subject.
        if (!preview.isNullOrBlank()) {
            subject = preview
        }
        bigText.content = if (subject != null && subject.length > 5120) subject.subSequence(0, 5120) else subject
        spec.setStyle(bigText)
        spec.contentIntent = pendingIntent
        // Flag 16 is the auto-cancel bit, which the builder chain below turns into
        // `setAutoCancel(true)` so tapping dismisses the notification.
        notification.flags = notification.flags or 16
        spec.category = "msg"



        val bundle = Bundle()
        // Posts to the "activity" channel; per-notification sound, lights and vibration are then
        // cleared below.
        val builder =
            Notification.Builder(context, "activity")




        builder.setWhen(notification.`when`)
            .setSmallIcon(notification.icon, notification.iconLevel)
            .setContent(notification.contentView)
            .setTicker(notification.tickerText, null)
            .setVibrate(notification.vibrate)
            .setLights(
                notification.ledARGB,
                notification.ledOnMS,
                notification.ledOffMS
            )
            .setOngoing((notification.flags and 2) != 0)
            .setOnlyAlertOnce((notification.flags and 8) != 0)
            .setAutoCancel((notification.flags and 16) != 0)
            .setDefaults(notification.defaults)
            .setContentTitle(spec.title)
            .setContentText(spec.text)
            .setContentInfo(null as CharSequence?)
            .setContentIntent(spec.contentIntent)
            .setDeleteIntent(notification.deleteIntent)
            .setFullScreenIntent(null as PendingIntent?, (notification.flags and 128) != 0)
            .setNumber(0)
            .setProgress(0, 0, false)
        builder.setLargeIcon(null as Icon?)
        builder.setSubText(null as CharSequence?)
            .setUsesChronometer(false)
            .setPriority(0)

        for (action in arrayList) {
            Checks.unreachable()
            return
        }

        val extras1 = spec.extras
        if (extras1 != null) {
            bundle.putAll(extras1)
        }


        builder.setShowWhen(true)
        builder.setLocalOnly(false)
        builder.setGroup(null)
        builder.setSortKey(null)
        builder.setGroupSummary(false)
        builder.setCategory(spec.category)
        builder.setColor(spec.color)
        builder.setVisibility(0)
        builder.setPublicVersion(null as Notification?)
        builder.setSound(notification.sound, notification.audioAttributes)

        if (arrayList3.isNotEmpty()) {
            for (str in arrayList3) {
                builder.addPerson(str)
            }
        }
        if (arrayList2.size > 0) {

            val bundle2 = spec.extras ?: Bundle().also { spec.extras = it }

            var bundle3 = bundle2.getBundle("android.car.EXTENSIONS")

            if (bundle3 == null) {
                bundle3 = Bundle()
            }

            val bundle4 = Bundle(bundle3)
            val bundle5 = Bundle()


            if (arrayList2.size > 0) {
                Integer.toString(0)
                if (arrayList2[0] == null) {
                    Bundle()
                    throw NullPointerException()
                }
                Checks.unreachable()
                return
            }

            bundle3.putBundle("invisible_actions", bundle5)


            bundle4.putBundle("invisible_actions", bundle5)
            val g2 = spec.extras ?: Bundle().also { spec.extras = it }


            g2.putBundle("android.car.EXTENSIONS", bundle3)

            bundle.putBundle("android.car.EXTENSIONS", bundle4)
        }

        builder.setExtras(spec.extras)
        builder.setRemoteInputHistory(null as Array<CharSequence?>?)
        builder.setBadgeIconType(0)
        builder.setSettingsText(null as CharSequence?)
        builder.setShortcutId(null as String?)
        builder.setTimeoutAfter(0)
        builder.setGroupAlertBehavior(0)

        // The channel id is a non-empty literal, so this branch always runs and resets sound,
        // defaults, lights and vibration on the builder.
        if (!TextUtils.isEmpty("activity")) {
            builder.setSound(null as Uri?).setDefaults(0).setLights(0, 0, 0).setVibrate(null)
        }

        for (action in spec.actions) {
            Checks.unreachable()
            return
        }

        // The two version checks apply extra builder settings only on API 29 and above, and on API
        // 36 and above, respectively.
        if (Build.VERSION.SDK_INT >= 29) {
            NotificationApi29.applyActionsFlag(builder, spec.allowGeneratedActions)
            NotificationApi29.applyMetadata(builder)
        }

        if (Build.VERSION.SDK_INT >= 36) {
            NotificationApi36.apply(builder)
        }

        val style = spec.style

        // When a style is set, attaching `BigTextStyle` to the builder shows the big text in the
        // expanded view.
        if (style != null) {
            Notification.BigTextStyle(builder).setBigContentTitle(null as CharSequence?)
                .bigText(style.content as CharSequence?)
        }

        val built = builder.build()

        // After `build`, the extras record the compat template name, so code reading the
        // notification back can recognize it as a `NotificationCompat` big-text style.
        if (style != null) {
            val extras: Bundle? = built.extras

            if (extras != null) {
                extras.putString(
                    "androidx.core.app.extra.COMPAT_TEMPLATE",
                    "androidx.core.app.NotificationCompat\$BigTextStyle"
                )
            }
        }

        // The ticket id doubles as the notification id, so a newer message for the same ticket
        // replaces the shown one. A `SecurityException` means the notification is simply not
        // shown.
        try {
            NotificationHelper(context).notify(ticketId, built)
        } catch (e: SecurityException) {
        }
    }

    /**
     * `value` maps pointer ids to their last down state. For each pointer in the batch, the
     * previous uptime, position and down flag come from that state, with the position mapped to
     * local coordinates. A pointer with no stored state reuses its current uptime and position
     * with previous-down false.
     */
    fun mergeRecords(sq: PointerEventBatch, v: PositionMapper): MultiHolder {
        val g = value as LongSparseArray<Any?>
        var l = 0L
        var l2 = 0L
        var z = false
        val pointers = sq.pointers as ArrayList<*>
        val jd = LongSparseArray<Any?>(pointers.size)
        for (i in pointers.indices) {
            val uz = pointers[i] as PointerSample
            val a = uz.id

            val tz = g.get(a) as PointerState?

            if (tz == null) {
                l2 = uz.uptime
                l = uz.position
                z = false
            } else {
                l2 = tz.uptime
                z = tz.down
                l = v.screenToLocal(tz.screenPosition)
            }

            jd.put(
                uz.id, PointerChange(
                    uz.id,
                    uz.uptime,
                    uz.position,
                    uz.down,
                    uz.pressure,
                    l2,
                    l,
                    z,
                    uz.type,
                    uz.activeHover,
                    uz.historical,
                    uz.scrollDelta,
                    uz.originalPosition,
                    uz.classification
                )
            )

            // Only pointers still down are remembered. Lifting a pointer removes its state, so a
            // later press with the same id starts fresh.
            if (uz.down) {
                g.put(a, PointerState(uz.uptime, uz.screenPosition, uz.down))
            } else {
                g.remove(a)
            }
        }

        return MultiHolder(jd, sq, 22)
    }

    /**
     * Both arguments must be non-null, and only empty or 5-byte prefixes are accepted. Items
     * accumulate per prefix in insertion order, and `buildSnapshot` keeps that order.
     */
    fun addPrimitive(no1: ByteKey?, o: Any?) {
        Objects.requireNonNull(no1, "prefix must be non-null")
        Objects.requireNonNull(o, "primitive must be non-null")
        val a = no1!!.bytes
        if (a.size != 0 && a.size != 5) {
            Errors.reject("PrefixMap only supports 0 and 5 byte prefixes")
            return
        }
        ((value as HashMap<Any?, Any?>).computeIfAbsent(no1, ListFactory()) as MutableList<Any?>).add(o)
    }

    /**
     * Runs `block` inside a snapshot whose read observer belongs to `channel`, bracketed by
     * `beginRun` and `endRun`.
     */
    fun runWatched(channel: WatchChannel, block: ValueAction): Any? {
        if ((value as ObservationManager?) == null) {
            StateChecks.fail("Called runAndWatch on a manager that has been disposed of")
        }

        val g = value as ObservationManager?

        if (g is SingleChannelManager) {
            val mj = g
            val f = mj.channel
            if ((f != null && f != channel)) {

                val ui = MultiChannelManager()
                val f1 = mj.channel
                if (f1 == null) {
                    StateChecks.fail("promote must only be called when a manager is managing subscriptions for one channel and needs to start managing them for a second")
                }
                val d = mj.valueSet
                val c = ui.subscriptions
                // With no value set, the manager holds exactly one subscribed value, which is
                // copied alone.
                if ((d == null)) {
                    val b = mj.singleValue!!


                    c.add(Subscription(b, f1))
                } else {
                    val b = d.elements
                    val a = d.metadata
                    val i = a.size - 2
                    if (i >= 0) {
                        var i1 = 0
                        // Each metadata word holds eight control bytes; a byte below 0x80 marks a used slot.
                        while (true) {
                            var l = a[i1]
                            // The test is true only when every byte has its high bit set and its
                            // low bit clear; such words are skipped without scanning.
                            if ((l.inv() shl 7 and l and -9187201950435737472L) != -9187201950435737472L) {
                                // Scans 8 slots for each word before the last and 7 for the last.
                                // For example, 3 metadata words give `i` = 1: word 0 scans 8 slots
                                // and word 1 scans 7, then the loop breaks.
                                val i2 = 8 - ((i1 - i).inv() ushr 31)
                                for (i3 in 0..<i2) {
                                    if ((l and 255L) < 128L) {
                                        // Slot index is word index times 8 plus the byte position,
                                        // matching the order in which `l` is shifted right.
                                        val o: Any? = b[(i1 shl 3) + i3]
                                        c.add(Subscription(o, f1))
                                    }
                                    l = l shr 8
                                }
                                if (i2 != 8) break
                            }
                            if (i1 == i) break
                            i1++
                        }
                    }
                }
                ui.start()
                mj.dispose()
                value = ui


            }
        }

        val g1 = value as ObservationManager

        // The observer is chosen after any promotion, so reads inside the block are recorded
        // against `channel` on the current manager.
        val ln: ((Any) -> Unit)? = g1.readObserverFor(channel)

        val fl: Snapshot = SnapshotRoot.current().takeSnapshot(ln)
        g1.beginRun(channel)
        // The previous snapshot is restored and the taken snapshot disposed even when the block
        // throws. `endRun` runs only after the block returns normally.
        val o = try {
            val fl1 = fl.enter()
            try {
                block.compute()
            } finally {
                Snapshot.restore(fl1)
            }
        } finally {
            fl.dispose()
        }
        g1.endRun()
        return o
    }


    /**
     * Replaces the held region with the rectangle; `right` and `bottom` are passed as given.
     */
    fun setBounds(ez: IntRect) {
        val g = value as Region
        g.set(ez.left, ez.top, ez.right, ez.bottom)
    }

    /**
     * A text editor, or a view in edit mode, requests focus itself. Otherwise the window's
     * currently focused view is used, with the content view as fallback.
     */
    fun requestFocusView() {
        val g = value as View?
        val createValues: View?
        if (g == null) return
        if (g.isInEditMode() || g.onCheckIsTextEditor()) {
            g.requestFocus()
            createValues = g
        } else {
            createValues = g.rootView.findFocus()
        }
        var findViewById: View? = createValues
        if (findViewById == null) {
            findViewById = g.rootView.findViewById<View?>(android.R.id.content)
        }
        // The runnable is posted to the view's message queue only when that view's window has
        // focus; otherwise nothing happens.
        if (findViewById != null && findViewById.hasWindowFocus()) findViewById.post(
            KindedRunnable(
                findViewById,
                10
            )
        )
    }

    override fun toString(): String {
        // Only kind 3 gets a custom description, naming its store provider; every other kind uses
        // the default `toString`.
        return when (kind) {
            3.toByte() -> {
                "NavControllerViewModel(provider=" + (value as StoreProvider) + ")"
            }

            else -> super.toString()
        }
    }

    /**
     * sourceCenter carries the raw float bits of x in the high 32 bits and of y in the low 32 bits.
     */
    fun showAt(zoom: Float, sourceCenter: Long, magnifierCenter: Long) {
        (value as Magnifier).show(
            java.lang.Float.intBitsToFloat((sourceCenter shr 32).toInt()),
            java.lang.Float.intBitsToFloat((sourceCenter and 4294967295L).toInt())
        )
    }

    companion object {
        @JvmStatic
        fun fromIndex(i: Int): ValueHolder {
            // Encodes the integer into bytes and wraps them as a kind-15 holder.
            val index = IntEncoding.encode(i)
            return ValueHolder(ByteKey.of(index), 15)
        }

        /**
         * Kind 7 gives the pointer-state map for `mergeRecords`. Kind 9 gives the prefix map for
         * `addPrimitive` and `buildSnapshot`. Kind 16 gives the region for `setBounds`.
         */
        private fun createValue(kind: Byte): Any? = when (kind) {
            2.toByte() -> {
                val list = CopyOnWriteArrayList<Any?>()
                HashMap<Any?, Any?>()
                list
            }
            7.toByte() -> LongSparseArray<Any?>()
            9.toByte() -> HashMap<Any?, Any?>()
            13.toByte() -> LinkedHashSet<Any?>()
            16.toByte() -> Region()
            else -> {
                val qe = ManagedValueStore()
                if (!qe.released) {
                    if (qe.installed) ErrorReporter.report("ManagedValuesStore tried to enter composition twice. Did you attempt to install the same store multiple times or into two compositions?")
                    qe.enter()
                    qe.installed = true
                }
                qe
            }
        }

        private fun createFromView(h: View): Any {
            // On API 30 and above the view is wrapped in a `ViewKindHolder`; older versions wrap
            // it in a nested kind-21 `ValueHolder`.
            if (Build.VERSION.SDK_INT >= 30) {
                val fm = ViewKindHolder(h, 21)
                fm.view = h
                return fm
            } else {
                return ValueHolder(h, 21)
            }
        }

        private fun createLongSet(ls: LongArray?): LongList {
            val kj: LongList
            if (ls != null) {
                // Copies the input first, so later changes to the caller's array do not reach the
                // list.
                val ls1 = Arrays.copyOf(ls, ls.size)
                kj = LongList(ls1.size)
                val b = kj.size
                if (b < 0) {
                    ThrowHelper.invalidIndex("")
                    throw NullPointerException()
                }
                if (ls1.isNotEmpty()) {
                    val i = ls1.size + b
                    var a = kj.content
                    // Growth takes the larger of the needed size and 1.5 times the current
                    // capacity. For example, capacity 4 needing 5 grows to 6.
                    if (a.size < i) {
                        a = Arrays.copyOf(a, Math.max(i, (a.size * 3) / 2))
                        kj.content = a
                    }
                    val b2 = kj.size
                    if (b != b2) {
                        ArrayHelpers.copyRange(a, a, ls1.size + b, b, b2)
                    }
                    // The copied values are placed starting at index `b`, then the size grows by
                    // their count.
                    ArrayHelpers.copyRange(ls1, a, b, 0, ls1.size)
                    kj.size = kj.size + ls1.size
                }
            } else {
                kj = LongList()
            }
            return kj
        }

        /**
         * Builds one spring spec per element of `af`, all sharing damping `f` and stiffness `f1`,
         * with each element as that spec's visibility threshold.
         */
        private fun createKjs(f: Float, f1: Float, af: ValueVector): Array<FloatSpringSpec> {
            val b = af.count()
            return Array(b) {
                val aj = af.valueAt(it)
                FloatSpringSpec(f, f1, aj)
            }
        }
    }
}
