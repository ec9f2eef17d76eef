/*
 * Combines a principal's guid and school URL into one "guid@schoolUrl" scope identifier.
 */
package world.respect.shared.util.di

import world.respect.datalayer.AuthenticatedUserPrincipalId

class RespectAccountScopeId(schoolUrl: String, principal: AuthenticatedUserPrincipalId) {
    val scopeId = "${principal.guid}@$schoolUrl"
}
