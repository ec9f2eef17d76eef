/*
 * Drives a school's login screen from text lines: the school and its users come from a JSON file,
 * and passkey ids come from the arguments. Each line builds a fresh screen over one shared account
 * manager and device store, so passwords saved by working logins are offered on later blank lines.
 */
package world.respect

import java.io.File
import kotlinx.coroutines.*
import kotlinx.serialization.json.Json
import world.respect.datalayer.*
import world.respect.shared.domain.account.RespectAccountManager
import world.respect.shared.navigation.*
import world.respect.shared.viewmodel.manageuser.login.LoginViewModel
import world.respect.stubs.*

// One school's login, joined as the app joins it, on a device that holds the given passkeys.
class LoginApp(schoolJson: String, passkeyIds: List<String> = listOf()) {
    private val server = Json.decodeFromString<SchoolServer>(schoolJson)
    // The key is constant, so every id maps to the school's rpId and only the last one listed is
    // kept; no ids gives an empty map.
    val device = DeviceCredentialStore(passkeyIds.associateBy { server.school.rpId })
    private val source = RespectAppDataSource(SchoolDirectoryEntryDataSource(listOf(server.school)))
    private val accountManager = RespectAccountManager(source, server::authenticate)

    fun submit(line: String): String {
        // A typed line dismisses the prompt that the new screen opens, so only blank lines use
        // stored credentials.
        device.dismissOffer = line.isNotBlank()
        val screen = LoginViewModel(
            CoroutineScope(Dispatchers.Unconfined), LoginScreen(server.school.self), accountManager, device, device,
            source, device
        )
        if (line.isNotBlank()) {
            screen.onUsernameChanged(line.substringBefore(' '))
            // "teacher teach123" gives "teacher" and "teach123"; with no space the password is
            // empty.
            screen.onPasswordChanged(line.substringAfter(' ', ""))
            screen.onClickLogin()
        }
        val navigate = screen._navCommandFlow.replayCache.firstOrNull() as? NavCommand.Navigate
            ?: return screen._uiState.value.errorText?.text ?: "Nothing happened"
        val account = accountManager.selectedAccountAndPersonFlow.value?.session?.account
        return "${navigate.destination::class.simpleName} as ${account?.scopeId}"
    }
}

fun main(args: Array<String>) {
    val app = LoginApp(File(args[0]).readText(), args.drop(1))
    generateSequence(::readLine).forEach { println(app.submit(it)) }
}
