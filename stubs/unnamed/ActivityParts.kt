// Stand-in: the activity library's edge-to-edge set-up, setContent's view and layout params, the
// lifecycle's coroutine scope and the view-tree owner look-ups, under the names MainActivity uses.
package unnamed

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.savedstate.findViewTreeSavedStateRegistryOwner
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/** detectDarkMode of a bar style: kind 19 always dark, kind 20 follows the night mode. */
class DarkModeCheck(@JvmField val kind: Byte) : (Resources) -> Boolean {
    override fun invoke(resources: Resources) = kind != 20.toByte() ||
        (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}

/** SystemBarStyle by its fields; night mode 2 is dark(), 1 light(), else auto(). */
class BarStyle(lightScrim: Int, darkScrim: Int, nightMode: Int, detectDarkMode: DarkModeCheck) {
    @JvmField val real: SystemBarStyle = when (nightMode) {
        2 -> SystemBarStyle.dark(darkScrim)
        1 -> SystemBarStyle.light(lightScrim, darkScrim)
        else -> SystemBarStyle.auto(lightScrim, darkScrim, detectDarkMode)
    }
}

/** Per-API window adjustment of enableEdgeToEdge (the display cutout mode). */
interface SystemBarsAdjuster { fun adjustWindow(window: Window) }
open class LegacyBarsAdjuster : SystemBarsAdjuster { override fun adjustWindow(window: Window) {} }
open class Api29BarsAdjuster : LegacyBarsAdjuster() {
    override fun adjustWindow(window: Window) {
        window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
    }
}
open class Api30BarsAdjuster : LegacyBarsAdjuster() {
    override fun adjustWindow(window: Window) {
        if (Build.VERSION.SDK_INT >= 30) window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
    }
}
class Api35BarsAdjuster : Api30BarsAdjuster()

object SystemBars {
    @JvmField val defaultLightScrim = android.graphics.Color.argb(0xe6, 0xFF, 0xFF, 0xFF)
    @JvmField val defaultDarkScrim = android.graphics.Color.argb(0x80, 0x1b, 0x1b, 0x1b)
    @JvmField var impl: LegacyBarsAdjuster? = null
}

/** Applies the bar styles through the library's enableEdgeToEdge. */
class EdgeToEdgeApplier(
    @JvmField val adjuster: SystemBarsAdjuster, @JvmField val statusBarStyle: BarStyle, @JvmField val navigationBarStyle: BarStyle,
    @JvmField val activity: ComponentActivity, @JvmField val view: View,
) : Runnable {
    override fun run() = activity.enableEdgeToEdge(statusBarStyle.real, navigationBarStyle.real)
}

/** Hidden view that applies the bar styles again when the configuration (night mode) changes. */
class InsetsListenerView(@JvmField val applier: EdgeToEdgeApplier, context: Context) : View(context) {
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        applier.run()
    }
}

object ContentLayout {
    @JvmField val defaultParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
}

/** setContent's ComposeView (final in the library): an AbstractComposeView showing the content set last. */
class ContentView(context: Context) : AbstractComposeView(context) {
    private val content = mutableStateOf<ComposableBlock?>(null)

    override var shouldCreateCompositionOnAttachedToWindow = false
        private set

    @Composable
    override fun Content() {
        content.value?.invoke(currentComposer, 0)
    }

    fun setContent(content: ComposableBlock) {
        shouldCreateCompositionOnAttachedToWindow = true
        this.content.value = content
        if (isAttachedToWindow) createComposition()
    }
}

/** The activity's Lifecycle; scopeHolder holds its coroutine-scope slot. */
class ActivityLifecycle(@JvmField val real: Lifecycle) {
    @JvmField val scopeHolder = ScopeHolder(real.internalScopeRef)
}
class ScopeHolder(@JvmField val value: Any)

/** The lifecycle's coroutine scope: cancelled when the lifecycle is destroyed. */
class LifecycleScope(@JvmField val lifecycle: ActivityLifecycle, override val coroutineContext: CoroutineContext) :
    CoroutineScope, LifecycleEventObserver {
    init {
        if (lifecycle.real.currentState == Lifecycle.State.DESTROYED) coroutineContext.cancel()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (lifecycle.real.currentState <= Lifecycle.State.DESTROYED) {
            lifecycle.real.removeObserver(this)
            coroutineContext.cancel()
        }
    }
}

/** Kind 3: registers the scope with its lifecycle once initialized, or cancels it. */
class LifecycleTask(@JvmField val scope: LifecycleScope, completion: Continuation<Any?>?, @JvmField val kind: Byte) :
    BaseSuspendLambda(2, completion), (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p2 as Continuation<Any?>, p1) as LifecycleTask).invokeSuspend(Unit)

    override fun create(completion: Continuation<Any?>, value: Any?): Continuation<Any?> = LifecycleTask(scope, completion, kind)

    override fun invokeSuspend(result: Any?): Any? {
        ResultUtils.throwOnFailure(result)
        val lifecycle = scope.lifecycle.real
        if (lifecycle.currentState >= Lifecycle.State.INITIALIZED) lifecycle.addObserver(scope) else scope.coroutineContext.cancel()
        return Unit
    }
}

object StateFactory {
    @JvmStatic fun findLifecycleOwner(view: View) = view.findViewTreeLifecycleOwner()
    @JvmStatic fun newState(initial: Any?) = StateHolder(initial)
}
object ViewModelOwners {
    @JvmStatic fun findViewModelStoreOwner(view: View) = view.findViewTreeViewModelStoreOwner()
}
object ScreenHelpers {
    @JvmStatic fun findSavedStateRegistryOwner(view: View) = view.findViewTreeSavedStateRegistryOwner()
}
