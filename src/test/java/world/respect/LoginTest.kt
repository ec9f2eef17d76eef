/*
 * Checks the login flow end to end through LoginApp with the school JSON, and checks the screen's
 * error handling with a stubbed credential fetch and a server that always returns person "3".
 */
package world.respect

import java.io.File
import kotlin.test.*
import kotlinx.coroutines.*
import world.respect.credentials.passkey.GetCredentialUseCase
import world.respect.datalayer.*
import world.respect.datalayer.respect.model.SchoolDirectoryEntry
import world.respect.datalayer.school.model.*
import world.respect.shared.domain.account.*
import world.respect.shared.navigation.LoginScreen
import world.respect.shared.viewmodel.manageuser.login.LoginViewModel

class LoginTest {
    private val school = File("stubs/school.json").readText()
    private val entry = SchoolDirectoryEntry("https://school/", "school")
    /**
     * The school URL in stubs/school.json, which is the part of each scope id after the guid.
     */
    private val at = "@http://localhost:8098/"

    @Test
    fun passwordLoginNavigatesAndSavesOnlyWorkingPasswords() {
        val app = LoginApp(school)
        // A refused login saves nothing, so only the three working usernames appear below, in the
        // order they signed in.
        assertEquals("Invalid username or password", app.submit("nobody wrong"))
        // The teacher and the parent go to the launcher, and the student goes to the assignment
        // list.
        assertEquals("RespectAppLauncher as 1$at", app.submit("teacher teach123"))
        assertEquals("AssignmentList as 3$at", app.submit("student student123"))
        assertEquals("RespectAppLauncher as 2$at", app.submit("parent parent123"))
        assertEquals(listOf("teacher", "student", "parent"), app.device.savedPasswords.keys.toList())
    }

    @Test
    fun loginScreenSignsInWithSavedPasswordOrPasskey() {
        val app = LoginApp(school)
        // With nothing saved and no passkey, the prompt finds no credential and nothing navigates.
        assertEquals("Nothing happened", app.submit(""))
        app.submit("teacher teach123")
        // The blank line signs in with the password saved by the previous line.
        assertEquals("RespectAppLauncher as 1$at", app.submit(""))
        // A device holding a known passkey signs the student in without a password.
        assertEquals("AssignmentList as 3$at", LoginApp(school, listOf("student-passkey")).submit(""))
        assertEquals("Unknown passkey", LoginApp(school, listOf("unknown")).submit(""))
    }

    // The error left on the login screen once it is closed.
    private fun errorShown(getCredentialUseCase: GetCredentialUseCase): String? {
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val source = RespectAppDataSource(SchoolDirectoryEntryDataSource(listOf(entry)))
        val accountManager = RespectAccountManager(source) { Person("3") to listOf() }
        val screen = LoginViewModel(
            scope, LoginScreen(entry.self), accountManager, { _, _ -> }, { true }, source, getCredentialUseCase
        )
        // The constructor's sign-in already ran on this thread under Unconfined, so cancelling
        // does not undo the error state read below.
        scope.cancel()
        return screen._uiState.value.errorText?.text
    }

    @Test
    fun showsCredentialErrorOrGenericTextButNotCancellation() {
        assertEquals("No network", errorShown { GetCredentialUseCase.Error("No network") })
        // An exception without a message falls back to the generic text.
        assertEquals("Something went wrong", errorShown { throw Exception() })
        assertNull(errorShown { GetCredentialUseCase.PasskeyCredentialResult("{}") })
        assertNull(errorShown { GetCredentialUseCase.PasswordCredentialResult("student", "student123") })
    }

    @Test
    fun studentWithoutRelatedPersonIsNoChild() {
        val student = Person("3", listOf(PersonRole(PersonRoleEnum.STUDENT)))
        assertFalse(RespectSessionAndPerson(RespectSession(RespectAccount("3", entry)), student).isChild)
    }
}
