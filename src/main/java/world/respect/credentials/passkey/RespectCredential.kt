/*
 * Credentials a login sends, either a password pair or a passkey's WebAuthn response JSON, and the
 * device use cases around them.
 */
package world.respect.credentials.passkey

sealed interface RespectCredential

data class RespectPasswordCredential(val username: String, val password: String) : RespectCredential

data class RespectPasskeyCredential(val webAuthResponseJson: String) : RespectCredential

fun interface SavePasswordUseCase {
    suspend operator fun invoke(usernameIfNew: String, passwordIfNew: String)
}

fun interface CheckPasskeySupportUseCase {
    operator fun invoke(): Boolean
}

/**
 * As fun interfaces these can be given as lambdas, as the tests do; a fetch ends in a passkey
 * response, a password pair, an error, nothing stored or a cancel.
 */
fun interface GetCredentialUseCase {
    suspend operator fun invoke(rpId: String): CredentialResult

    sealed interface CredentialResult

    data class PasskeyCredentialResult(val passkeyWebAuthNResponse: String) : CredentialResult

    data class PasswordCredentialResult(val credentialUsername: String, val password: String) : CredentialResult

    data class Error(val message: String?) : CredentialResult

    data object NoCredentialAvailableResult : CredentialResult

    data object UserCanceledResult : CredentialResult
}
