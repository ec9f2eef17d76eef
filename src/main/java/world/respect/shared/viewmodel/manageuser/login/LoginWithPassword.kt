/*
 * Logs in with a typed or saved username and password against the route's school, saves new
 * credentials when they were not from the saved-password path, then hands the account flow to
 * NavigateAfterPasswordLoginCollector to navigate. Any failure other than cancellation is shown as
 * error text in the UI state.
 */
package world.respect.shared.viewmodel.manageuser.login

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update

import world.respect.credentials.passkey.RespectPasswordCredential
import world.respect.shared.util.exception.uiTextOrGeneric

internal suspend fun LoginViewModel.loginWithPassword(username: String, password: String) {
    try {
        val passwordCredential = RespectPasswordCredential(username, password)
        accountManager.login(
            credential = passwordCredential,
            school = route.schoolUrl
        )

        // submitLogin sets usingSavedPassword when the credentials came from the credential
        // manager, so they are not saved again.
        if(!usingSavedPassword) {
            savePasswordUseCase(
                usernameIfNew = username,
                passwordIfNew = password
            )
        }

        // Suspends for as long as the flow stays active, navigating on each emitted session.
        accountManager.selectedAccountAndPersonFlow.collect(
            NavigateAfterPasswordLoginCollector(this)
        )
    }catch (e: Exception) {
        // Cancellation is rethrown so it is not shown to the user as a login error.
        if(e is CancellationException) throw e
        e.printStackTrace()
        _uiState.update {
            it.copy(
                errorText = e.uiTextOrGeneric
            )
        }
    }
}
