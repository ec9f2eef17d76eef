/*
 * Turns a throwable into UI text: its message when it has one, else the generic
 * something-went-wrong resource.
 */
package world.respect.shared.util.exception

import world.respect.shared.generated.resources.*
import world.respect.shared.resources.*

val Throwable.uiText: UiText?
    get() = message?.let { StringUiText(it) }

val Throwable.uiTextOrGeneric: UiText
    get() = uiText ?: StringResourceUiText(Res.string.something_went_wrong)
