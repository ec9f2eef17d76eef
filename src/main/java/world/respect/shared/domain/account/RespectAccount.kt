package world.respect.shared.domain.account

import kotlinx.serialization.Serializable
import world.respect.datalayer.AuthenticatedUserPrincipalId
import world.respect.datalayer.respect.model.SchoolDirectoryEntry
import world.respect.shared.util.di.RespectAccountScopeId

/**
 * Represents a Respect account. A given Respect Account is identified by:
 * a) the person
 * b) the site where the person's credentials can be used
 *
 * @property [startedViaParent] if the user has started using this account by switching to their
 * child's account, this will be true (defaults to false).
 */
@Serializable
data class RespectAccount(
    val userGuid: String,
    val school: SchoolDirectoryEntry,
    val startedViaParent: Boolean = false,
) {

    /**
     * Recomputed on each read from school.self and userGuid only, so startedViaParent never
     * changes it; the same person at the same school always gets one scope.
     */
    val scopeId: String
        get() = RespectAccountScopeId(school.self, AuthenticatedUserPrincipalId(userGuid)).scopeId

}

@Serializable
data class RespectSession(val account: RespectAccount)
