/*
 * Text for the UI, given directly or read from a string resource each time it is asked for.
 */
package world.respect.shared.resources

import world.respect.shared.generated.resources.StringResource

sealed interface UiText {
    val text: String
}

data class StringUiText(override val text: String) : UiText

data class StringResourceUiText(val resource: StringResource) : UiText {
    override val text get() = resource.text
}
