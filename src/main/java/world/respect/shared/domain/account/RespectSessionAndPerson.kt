package world.respect.shared.domain.account

import kotlinx.serialization.Serializable
import world.respect.datalayer.school.model.Person
import world.respect.datalayer.school.model.PersonRoleEnum

/**
 * relatedPersons defaults to empty, and with no related persons isChild stays false even when the
 * person has the student role.
 */
@Serializable
data class RespectSessionAndPerson(
    val session: RespectSession,
    val person: Person,
    val relatedPersons: List<Person> = listOf(),
) {

    /**
     * Consider a user to be a child if they have the role student AND they are related to at least
     * one related person (e.g. a parent)
     */
    val isChild: Boolean
        get() = person.roles.any { it.roleEnum == PersonRoleEnum.STUDENT } &&
                relatedPersons.isNotEmpty()
}
