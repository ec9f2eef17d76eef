/*
 * Tries credential-manager sign-in for the route's school: it looks up the school's rpId, checks
 * passkey support, then asks for a credential. A passkey logs in directly and then navigates via
 * NavigateOnLoginCollector. A saved password is put into the form and sent through the normal
 * login click. Errors, cancellation and missing credentials end the attempt without navigating.
 */
package world.respect.shared.viewmodel.manageuser.login

import io.github.aakira.napier.Napier

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update

import world.respect.credentials.passkey.GetCredentialUseCase
import world.respect.credentials.passkey.RespectPasskeyCredential
import world.respect.datalayer.DataReadyState
import world.respect.datalayer.RespectAppDataSource
import world.respect.shared.generated.resources.Res
import world.respect.shared.generated.resources.something_went_wrong
import world.respect.shared.resources.StringResourceUiText
import world.respect.shared.resources.StringUiText
import world.respect.shared.util.exception.uiText

internal suspend fun LoginViewModel.submitLogin(
    source: RespectAppDataSource,
    getCredentialUseCase: GetCredentialUseCase
) {
    try {
        val school = source.schoolDirectoryEntryDataSource.getSchoolDirectoryEntryByUrl(route.schoolUrl)
        // rpId is only known when the directory lookup is ready; otherwise it stays null.
        val rpId = if(school is DataReadyState) {
            school.data.rpId
        }else {
            null
        }

        val isPasskeySupported = checkPasskeySupportUseCase()
        // Without passkey support the attempt ends silently, with no error text, leaving manual
        // login.
        if(!isPasskeySupported) {
            return
        }

        // A missing rpId is passed on as an empty string.
        val passkeyResult = getCredentialUseCase(rpId ?: "")
        when (passkeyResult) {
            is GetCredentialUseCase.PasskeyCredentialResult -> {
                //Submit
                val credential = RespectPasskeyCredential(
                    webAuthResponseJson = passkeyResult.passkeyWebAuthNResponse
                )

                accountManager.login(credential, route.schoolUrl)
            }

            is GetCredentialUseCase.PasswordCredentialResult -> {
                // Fills the form with the saved credentials, sets the flag that stops
                // loginWithPassword saving them again, and submits. The early return keeps this
                // path from also collecting the account flow here.
                onUsernameChanged(passkeyResult.credentialUsername)
                onPasswordChanged(passkeyResult.password)
                usingSavedPassword =  true
                onClickLogin()
                return
            }

            is GetCredentialUseCase.Error -> {
                _uiState.update {
                    it.copy(
                        errorText = StringUiText(passkeyResult.message ?: "")
                    )
                }
                return
            }

            is GetCredentialUseCase.NoCredentialAvailableResult,
            is GetCredentialUseCase.UserCanceledResult -> {
                // No credential or a user cancel is not an error, so nothing is shown.
                return
            }
        }

        // Only reached after a successful passkey login, since every other branch returns.
        accountManager.selectedAccountAndPersonFlow.collect(
            NavigateOnLoginCollector(this)
        )
    }catch (e: Throwable) {
        // Cancellation is rethrown so the coroutine can stop instead of showing an error.
        if(e is CancellationException) throw e
        Napier.w("LoginViewModel: Exception logging in", e)
        _uiState.update {
            it.copy(
                errorText = e.uiText ?: StringResourceUiText(Res.string.something_went_wrong)
            )
        }
    }

}
