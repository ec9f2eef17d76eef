/*
 * Keeps a login screen's typed fields and error, and starts sign-ins on the given scope: one with
 * a stored credential as soon as the screen is built, and one with the typed pair on each click,
 * reporting through the state and a replaying navigation flow.
 */
package world.respect.shared.viewmodel.manageuser.login

import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import world.respect.credentials.passkey.*
import world.respect.datalayer.RespectAppDataSource
import world.respect.shared.domain.account.RespectAccountManager
import world.respect.shared.navigation.*
import world.respect.shared.resources.UiText

data class LoginUiState(val username: String = "", val password: String = "", val errorText: UiText? = null)

class LoginViewModel(
    private val scope: CoroutineScope,
    internal val route: LoginScreen,
    internal val accountManager: RespectAccountManager,
    internal val savePasswordUseCase: SavePasswordUseCase,
    internal val checkPasskeySupportUseCase: CheckPasskeySupportUseCase,
    source: RespectAppDataSource,
    getCredentialUseCase: GetCredentialUseCase,
) {
    internal val _uiState = MutableStateFlow(LoginUiState())

    // Replays the last command, so one sent before anyone listens is not lost.
    internal val _navCommandFlow = MutableSharedFlow<NavCommand>(replay = 1)

    internal var usingSavedPassword = false

    /**
     * With an unconfined dispatcher this runs inside the constructor until it first suspends, so a
     * caller can read the outcome right after building the screen.
     */
    init {
        scope.launch { submitLogin(source, getCredentialUseCase) }
    }

    fun onUsernameChanged(username: String) = _uiState.update { it.copy(username = username) }

    fun onPasswordChanged(password: String) = _uiState.update { it.copy(password = password) }

    fun onClickLogin() {
        // Reads the fields at click time, so they must be set first.
        scope.launch { loginWithPassword(_uiState.value.username, _uiState.value.password) }
    }
}
