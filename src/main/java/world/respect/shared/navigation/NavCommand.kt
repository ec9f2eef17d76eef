/*
 * Routes the app can show, and the command that moves to one, optionally clearing the back stack.
 */
package world.respect.shared.navigation

sealed interface RespectAppRoute

data class LoginScreen(val schoolUrl: String) : RespectAppRoute

data object AssignmentList : RespectAppRoute

class RespectAppLauncher : RespectAppRoute

sealed interface NavCommand {
    data class Navigate(val destination: RespectAppRoute, val clearBackStack: Boolean) : NavCommand
}
