/*
 * A person's guid, roles and related persons' guids; both lists may be left out of the JSON and
 * default to empty.
 */
package world.respect.datalayer.school.model

import kotlinx.serialization.Serializable

@Serializable
data class Person(
    val guid: String,
    val roles: List<PersonRole> = listOf(),
    val relatedPersonUids: List<String> = listOf(),
)

@Serializable
data class PersonRole(val roleEnum: PersonRoleEnum)

enum class PersonRoleEnum { STUDENT, TEACHER, PARENT }
