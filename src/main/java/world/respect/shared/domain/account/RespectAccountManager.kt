/*
 * Signs a credential in at a known school and publishes the resulting session and person as the
 * selected account.
 */
package world.respect.shared.domain.account

import kotlinx.coroutines.flow.MutableStateFlow
import world.respect.credentials.passkey.RespectCredential
import world.respect.datalayer.*
import world.respect.datalayer.school.model.Person

/**
 * @param authenticate the school's server: gives the person and related persons, or throws its refusal.
 */
class RespectAccountManager(
    private val source: RespectAppDataSource,
    private val authenticate: (RespectCredential) -> Pair<Person, List<Person>>,
) {
    /**
     * Null until the first successful login; each later one replaces it, and a failed one leaves
     * it as it was.
     */
    val selectedAccountAndPersonFlow = MutableStateFlow<RespectSessionAndPerson?>(null)

    suspend fun login(credential: RespectCredential, school: String) {
        val entry = source.schoolDirectoryEntryDataSource.getSchoolDirectoryEntryByUrl(school)
        // Checked before authenticating, so the server is never asked about an unknown school.
        if (entry !is DataReadyState) throw IllegalArgumentException("Unknown school: $school")
        val (person, relatedPersons) = authenticate(credential)
        selectedAccountAndPersonFlow.value = RespectSessionAndPerson(
            RespectSession(RespectAccount(person.guid, entry.data)), person, relatedPersons
        )
    }
}
