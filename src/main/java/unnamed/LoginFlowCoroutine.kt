/*
 * Suspend helpers for a ticket list and a login screen, each writing results into StateHolder
 * fields passed in by the caller. Both list helpers fetch page 1 through loadTicketPage. The login
 * helper checks the desk before registering the agent and turns API error codes into MFA state.
 */
package unnamed

internal suspend fun refreshTicketList(
    ticketCache: TicketCache,
    listState: ListScrollState,
    pageOffset: PageCounter,
    totalTickets: PageCounter,
    isLoading: StateHolder,
    error: StateHolder,
    listKey: StateHolder,
    refreshing: StateHolder,
    hasMore: StateHolder,
    repository: SupportViewModel,
    counts: StateHolder,
    messages: ActionDispatcher,
) {
    // Emptying the cache and zeroing the offset first makes the fetch start from an empty list at
    // offset 0.
    ticketCache.clear()
    pageOffset.setIntValue(0)
    isLoading.value = false
    loadTicketPage(
        error,
        listKey,
        refreshing,
        hasMore,
        repository,
        ticketCache,
        counts,
        pageOffset,
        totalTickets,
        isLoading,
        messages,
        1
    )
    // Scrolling waits until the fetch returns, so the list moves to index 0 once page 1 is loaded.
    ListScrollState.scrollToIndex(listState, 0)
}

internal suspend fun reloadTicketList(
    ticketCache: TicketCache,
    pageOffset: PageCounter,
    totalTickets: PageCounter,
    isLoading: StateHolder,
    error: StateHolder,
    listKey: StateHolder,
    refreshing: StateHolder,
    hasMore: StateHolder,
    repository: SupportViewModel,
    counts: StateHolder,
    pageLoading: StateHolder,
    messages: ActionDispatcher,
) {
    // isLoading stays true across both the page fetch and refreshContent, while loadTicketPage
    // gets pageLoading as its own loading flag.
    isLoading.value = true
    loadTicketPage(
        error,
        listKey,
        refreshing,
        hasMore,
        repository,
        ticketCache,
        counts,
        pageOffset,
        totalTickets,
        pageLoading,
        messages,
        1
    )
    repository.refreshContent()
    isLoading.value = false
}

internal suspend fun loginFlowAttempt(
    repository: SupportViewModel,
    resolved: StateHolder,
    address: StateHolder,
    pending: StateHolder,
    hint: StateHolder,
    preview: StateHolder,
    username: StateHolder,
    password: StateHolder,
    isLoading: StateHolder,
    errorState: StateHolder,
    mfaRequired: StateHolder,
    mfaCode: StateHolder,
) {
    try {
        val deskReady = validateLogin(repository, resolved, address, pending, hint, preview)
        // A false validation result ends the attempt without an error, and finally still clears
        // isLoading.
        if (!deskReady) {
            return
        }

        // A code is sent only after an earlier attempt has set mfaRequired; otherwise totp is
        // null.
        val totp = if (mfaRequired.value as Boolean) mfaCode.value as String else null
        repository.registerAgent(username.value as String, password.value as String, totp)
    } catch (e: Exception) {
        val error = ApiErrors.from(e)
        // mfa_required turns MFA on with no error shown; mfa_invalid keeps MFA on and shows the
        // message; any other code only shows the message.
        when (error.code) {
            "mfa_required" -> {
                mfaRequired.value = true
                errorState.value = null
            }
            "mfa_invalid" -> {
                mfaRequired.value = true
                errorState.value = error.message
            }
            else -> {
                errorState.value = error.message
            }
        }
    } finally {
        isLoading.value = false
    }
}
