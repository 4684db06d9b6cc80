/*
 * Runs one of two suspending show-and-wait flows, chosen by variant. Variant 0 shows a floating
 * action mode for an ActionModeToolbar and waits on its ToolbarCompletion. Any other variant puts
 * a ContextMenuRequest into a ContextMenuSession's menu state and waits on the request's
 * completion. invoke builds and starts a fresh instance for each call, and the invoked flag tells
 * a first run apart from a resume. When the wait ends, normally or with a failure, the shown UI is
 * torn down before returning or rethrowing: dismiss for the toolbar, or a null menu state for the
 * context menu.
 */
package unnamed

import android.os.Looper
import android.view.View
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * owner and request are cast according to variant. Variant 0 needs an ActionModeToolbar and a
 * ToolbarRequest, and any other value needs a ContextMenuSession and a ContextMenuRequest.
 */
class ActionModeCoroutine(
    val owner: ToolbarSession,
    val request: Any?,
    completion: Continuation<Any?>?,
    val variant: Byte
) : BaseSuspendLambda(1, completion), OneArgFunction {
    /**
     * Set just before the first suspension, so a later invokeSuspend on this instance is handled
     * as the resume and only checks the result.
     */
    var invoked = false

    /**
     * p1 is the completion continuation. The new instance keeps this owner, request and variant
     * but starts with invoked false, and the value of its first run is returned, which may be
     * COROUTINE_SUSPENDED.
     */
    override fun invoke(p1: Any?): Any? {
        val variant = this.variant
        val unit = Unit
        val request = this.request
        val owner = this.owner
        val completion = p1 as Continuation<Any?>
        return when (variant) {
            0.toByte() -> ActionModeCoroutine(owner as ActionModeToolbar, request as ToolbarRequest, completion, 0).invokeSuspend(unit)
            else -> ActionModeCoroutine(owner as ContextMenuSession, request as ContextMenuRequest, completion, 1).invokeSuspend(unit)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val variant = this.variant
        val suspended = COROUTINE_SUSPENDED
        val owner = this.owner
        val request = this.request
        val unit = Unit
        when (variant) {
            0.toByte() -> {
                val toolbar = owner as ActionModeToolbar
                val state = toolbar.state
                val view = toolbar.view
                val invoked = this.invoked
                lateinit var failure: Throwable
                // The one-pass loop lets the success paths break out to the normal dismissal
                // below, while the failure paths fall through to dismiss and rethrow.
                shown@ do {
                    if (invoked) {
                        if (!invoked) {
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                        try {
                            ResultUtils.throwOnFailure(result)
                            break@shown
                        } catch (e: Throwable) {
                            failure = e
                        }
                    } else {
                        // A failure here propagates directly; nothing has been shown yet, so
                        // nothing is dismissed.
                        ResultUtils.throwOnFailure(result)
                        val completion = ToolbarCompletion()
                        val toolbarRequest = request as ToolbarRequest
                        var spec = ActionModeSpec(
                            completion,
                            ToolbarItemAction(toolbar, toolbarRequest, 0),
                            ToolbarItemAction(toolbar, toolbarRequest, 1),
                            view
                        )
                        // An optional transformer may replace the spec; a null return keeps the
                        // one built here.
                        val transformer = toolbar.callbackTransformer
                        if (transformer != null) {
                            val transformed = transformer.invoke(spec) as ActionModeSpec?
                            if (transformed != null) {
                                spec = transformed
                            }
                        }
                        val looper = Looper.myLooper()
                        val handler = view.handler
                        // startActionMode is called only on the view handler's looper. From any
                        // other thread the show runnable is posted instead, built for this spec and
                        // completion and kept so that dismissal can cancel it. A view without a
                        // handler also takes this path when the current thread has a looper.
                        if (looper !== handler?.looper) {
                            val show = ShowActionModeRunnable(toolbar, spec, completion, 0)
                            toolbar.showRunnable = show
                            view.post(show)
                        } else {
                            // When startActionMode returns null, the coroutine finishes at once
                            // with Unit, without waiting and without calling dismiss.
                            val mode = view.startActionMode(FloatingActionModeCallback(spec), 1) ?: return unit
                            toolbar.actionMode = mode
                        }
                        try {
                            // invoked has to be set before awaiting, so that the resume after a
                            // suspended await takes the result-checking branch.
                            this.invoked = true
                            val awaited = completion.signal.await(this)
                            // Only a suspended await returns early; any other value counts as done
                            // and leads to dismissal.
                            if ((if (awaited !== suspended) unit else awaited) === suspended) {
                                return suspended
                            }
                            break@shown
                        } catch (e: Throwable) {
                            failure = e
                        }
                    }
                    dismiss(toolbar, view, state)
                    throw failure
                } while (false)
                dismiss(toolbar, view, state)
                return unit
            }
            else -> {
                val menuRequest = request as ContextMenuRequest
                // The request stays in menuState until the await ends; it is then set to null on
                // both the normal and the failing exit.
                val menuState = (owner as ContextMenuSession).menuState
                val invoked = this.invoked
                lateinit var failure: Throwable
                shown@ do {
                    if (invoked) {
                        if (!invoked) {
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                        try {
                            ResultUtils.throwOnFailure(result)
                            break@shown
                        } catch (e: Throwable) {
                            failure = e
                        }
                    } else {
                        ResultUtils.throwOnFailure(result)
                        try {
                            menuState.value = menuRequest
                            this.invoked = true
                            // A throw from the await is caught, so menuState is still cleared
                            // before the failure is rethrown.
                            val awaited = menuRequest.completion.await(this)
                            if ((if (awaited !== suspended) unit else awaited) === suspended) {
                                return suspended
                            }
                            break@shown
                        } catch (e: Throwable) {
                            failure = e
                        }
                    }
                    menuState.value = null
                    throw failure
                } while (false)
                menuState.value = null
                return unit
            }
        }
    }

    // Resets the toolbar state and finishes the action mode on the view's looper.
    private fun dismiss(toolbar: ActionModeToolbar, view: View, state: ToolbarState) {
        state.reset()
        val looper = Looper.myLooper()
        val handler = view.handler
        // Off the view's looper, the action mode is not finished here; a hide task is posted
        // instead, created once and then reused from toolbar.hideRunnable.
        if (looper !== handler?.looper) {
            var hide = toolbar.hideRunnable
            if (hide == null) {
                hide = ToolbarTask(toolbar, 3)
                toolbar.hideRunnable = hide
            }
            view.post(hide)
        } else {
            val mode = toolbar.actionMode
            if (mode != null) {
                mode.finish()
            }
        }
        // A show runnable that is still pending is removed, so it does not run after dismissal.
        // actionMode is then cleared on either path.
        val show = toolbar.showRunnable
        if (show != null) {
            view.removeCallbacks(show)
        }
        toolbar.actionMode = null
    }
}
