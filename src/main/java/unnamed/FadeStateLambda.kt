package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

/** Animates [animatable] to 1 when [show], else to 0, with [spec]; [onEnd] runs afterwards. */
fun fade(
    animatable: Animatable<Float, AnimationVector1D>,
    show: Boolean,
    spec: AnimationSpec<Float>,
    onEnd: () -> Unit,
): suspend CoroutineScope.() -> Unit = {
    animatable.animateTo(if (show) 1f else 0f, spec)
    onEnd()
}

/**
 * Ends the press held in [pressState]: a release when [released], else a cancel,
 * emitted to [interactionSource] when there is one. The state is cleared afterwards.
 */
fun endPress(
    pressState: MutableState<PressInteraction.Press?>,
    released: Boolean,
    interactionSource: MutableInteractionSource?,
): suspend CoroutineScope.() -> Unit = {
    val press = pressState.value
    if (press != null) {
        // A Release marks a completed press and a Cancel an aborted one; both refer back to the
        // original Press.
        val interaction = if (released) PressInteraction.Release(press) else PressInteraction.Cancel(press)
        interactionSource?.emit(interaction)
        // Cleared even without an interaction source, so the same press is never ended twice.
        pressState.value = null
    }
}
