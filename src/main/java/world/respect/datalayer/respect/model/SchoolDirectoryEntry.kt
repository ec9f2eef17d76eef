/*
 * A school's URL and the rpId that passkey lookups are keyed by.
 */
package world.respect.datalayer.respect.model

import kotlinx.serialization.Serializable

@Serializable
data class SchoolDirectoryEntry(val self: String, val rpId: String)
