/*
 * Turns each emitted session into a navigation command that clears the back stack after a password
 * login. A session whose isChild is true goes to AssignmentList, and any other value, including
 * null, goes to RespectAppLauncher.
 */
package world.respect.shared.viewmodel.manageuser.login

import kotlinx.coroutines.flow.FlowCollector

import world.respect.shared.domain.account.RespectSessionAndPerson
import world.respect.shared.navigation.AssignmentList
import world.respect.shared.navigation.NavCommand
import world.respect.shared.navigation.RespectAppLauncher

internal class NavigateAfterPasswordLoginCollector(
    private val viewModel: LoginViewModel
) : FlowCollector<RespectSessionAndPerson?> {
    override suspend fun emit(value: RespectSessionAndPerson?) {
        viewModel._navCommandFlow.tryEmit(
            NavCommand.Navigate(
                destination = if (value?.isChild ?: false) {
                    AssignmentList
                } else {
                    RespectAppLauncher()
                },
                clearBackStack = true
            )
        )
    }
}
