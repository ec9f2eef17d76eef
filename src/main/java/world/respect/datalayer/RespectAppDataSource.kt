/*
 * Data access for the app, here only a lookup of school directory entries, with load states that
 * tell found from not found.
 */
package world.respect.datalayer

import world.respect.datalayer.respect.model.SchoolDirectoryEntry

data class AuthenticatedUserPrincipalId(val guid: String)

sealed class DataLoadState<T>

data class DataReadyState<T>(val data: T) : DataLoadState<T>()

class NoDataLoadedState<T> : DataLoadState<T>()

class RespectAppDataSource(val schoolDirectoryEntryDataSource: SchoolDirectoryEntryDataSource)

class SchoolDirectoryEntryDataSource(private val entries: List<SchoolDirectoryEntry>) {
    /**
     * Matches the URL exactly; the first of duplicate entries wins.
     */
    fun getSchoolDirectoryEntryByUrl(url: String): DataLoadState<SchoolDirectoryEntry> =
        entries.firstOrNull { it.self == url }?.let { DataReadyState(it) } ?: NoDataLoadedState()
}
