/*
 * Wraps a Density, forwarding its members to delegate, and adds a gate: awaitAndReset takes the
 * signal lock and clears both flags, then setCompleted or setCancelled releases it so awaitFlag
 * resumes.
 */
package unnamed

import androidx.compose.ui.unit.Density

class GatedDensity(val delegate: Density) : Density by delegate {
    val signal = SuspendMutex()
    var completed = false
    var cancelled = false

    fun setCompleted() {
        completed = true
        // The isLocked check means a set call with no pending awaitAndReset only records its flag.
        if (signal.isLocked())
            signal.unlock(null)
    }

    fun setCancelled() {
        cancelled = true
        if (signal.isLocked())
            signal.unlock(null)
    }

    // Waits until the lock is released by setCompleted or setCancelled.
    suspend fun awaitFlag(): Boolean {
        if (!completed && !cancelled) {
            signal.lock()
            signal.unlock(null)
        }
        return completed
    }

    suspend fun awaitAndReset() {
        signal.lock()
        completed = false
        cancelled = false
    }
}
