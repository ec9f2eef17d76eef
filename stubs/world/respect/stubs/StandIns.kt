// Stand-ins for the school's server (users from a JSON file) and the device's credential manager.
package world.respect.stubs

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.*
import world.respect.credentials.passkey.*
import world.respect.credentials.passkey.GetCredentialUseCase.*
import world.respect.datalayer.respect.model.SchoolDirectoryEntry
import world.respect.datalayer.school.model.Person

@Serializable
class SchoolUser(val username: String, val password: String, val passkeyId: String? = null, val person: Person)

@Serializable
class SchoolServer(val school: SchoolDirectoryEntry, val users: List<SchoolUser>) {

    fun authenticate(credential: RespectCredential): Pair<Person, List<Person>> {
        val user = when (credential) {
            is RespectPasswordCredential -> users.firstOrNull {
                it.username == credential.username && it.password == credential.password
            } ?: throw IllegalArgumentException("Invalid username or password")
            is RespectPasskeyCredential -> {
                val id = Json.parseToJsonElement(credential.webAuthResponseJson).jsonObject["id"]?.jsonPrimitive?.content
                // This stub matches the user only by the response's id field and checks no
                // signature, unlike a WebAuthn relying party, which must verify the assertion's
                // signature against the stored public key.
                users.firstOrNull { id != null && it.passkeyId == id } ?: throw IllegalArgumentException("Unknown passkey")
            }
        }
        return user.person to users.map { it.person }.filter { it.guid in user.person.relatedPersonUids }
    }
}

class DeviceCredentialStore(
    private val passkeyIds: Map<String, String>,
) : GetCredentialUseCase, SavePasswordUseCase, CheckPasskeySupportUseCase {
    val savedPasswords = mutableMapOf<String, String>()

    var dismissOffer = false

    override suspend fun invoke(usernameIfNew: String, passwordIfNew: String) {
        savedPasswords[usernameIfNew] = passwordIfNew
    }

    override fun invoke() = true

    override suspend fun invoke(rpId: String): CredentialResult {
        val saved = savedPasswords.entries.lastOrNull()
        return when {
            dismissOffer -> UserCanceledResult
            rpId in passkeyIds -> PasskeyCredentialResult(JsonObject(mapOf("id" to JsonPrimitive(passkeyIds[rpId]))).toString())
            saved != null -> PasswordCredentialResult(saved.key, saved.value)
            else -> NoCredentialAvailableResult
        }
    }
}
