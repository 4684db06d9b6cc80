package unnamed

internal suspend fun loginFlowReset(
    ticketCache: TicketCache,
    pullRefreshState: ListScrollState,
    pageOffset: PageCounter,
    totalTickets: PageCounter,
    isLoading: StateHolder,
    email: StateHolder,
    password: StateHolder,
    cfToken: StateHolder,
    cfUrl: StateHolder,
    repository: SupportViewModel,
    selectedMailbox: StateHolder,
    agentData: ActionDispatcher,
) {
    // Clearing the cache and zeroing the offset before loading makes page 1 replace the list
    // instead of appending to it.
    ticketCache.clear()
    pageOffset.setIntValue(0)
    isLoading.value = false
    loadTicketPage(
        email,
        password,
        cfToken,
        cfUrl,
        repository,
        ticketCache,
        selectedMailbox,
        pageOffset,
        totalTickets,
        isLoading,
        agentData,
        1
    )
    // Runs only after the page 1 load returns, so the list jumps to the top once the new rows are
    // in place.
    ListScrollState.scrollToIndex(pullRefreshState, 0)
}

internal suspend fun loginFlowLoad(
    ticketCache: TicketCache,
    pageOffset: PageCounter,
    totalTickets: PageCounter,
    isLoading: StateHolder,
    email: StateHolder,
    password: StateHolder,
    cfToken: StateHolder,
    cfUrl: StateHolder,
    repository: SupportViewModel,
    selectedMailbox: StateHolder,
    dataCounts: StateHolder,
    agentData: ActionDispatcher,
) {
    // Set before the load and cleared only after refreshContent returns, so the flag covers both
    // calls.
    isLoading.value = true
    loadTicketPage(
        email,
        password,
        cfToken,
        cfUrl,
        repository,
        ticketCache,
        selectedMailbox,
        pageOffset,
        totalTickets,
        dataCounts,
        agentData,
        1
    )
    repository.refreshContent()
    isLoading.value = false
}

internal suspend fun loginFlowAttempt(
    repository: SupportViewModel,
    credentialStore: StateHolder,
    email: StateHolder,
    password: StateHolder,
    cfToken: StateHolder,
    apiUrl: StateHolder,
    sessionCookie: StateHolder,
    onLoginSuccess: StateHolder,
    isLoading: StateHolder,
    errorState: StateHolder,
    mfaRequired: StateHolder,
    mfaCode: StateHolder,
) {
    try {
        val isReAuthing = validateLogin(repository, credentialStore, email, password, cfToken, apiUrl)
        // A false result ends the attempt here, and the finally block still clears isLoading.
        if (!isReAuthing) {
            return
        }

        val session = sessionCookie.value as String
        // A code is sent only after the server has asked for MFA. Until then totp is null.
        val totp = if (mfaRequired.value as Boolean) mfaCode.value as String else null
        repository.registerAgent(session, onLoginSuccess.value as String, totp)
    } catch (e: Exception) {
        val error = ApiErrors.from(e)
        when (error.code) {
            "mfa_required" -> {
                mfaRequired.value = true
                errorState.value = null
            }
            "mfa_invalid" -> {
                // The code field stays visible so the user can retry, and the server's message is
                // shown.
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
