// Written by hand in place of Compose's resource generator, a Gradle plugin.
package world.respect.shared.generated.resources

class StringResource(val text: String)

object Res {
    object string
}

/**
 * Fixed English text, shown when a throwable carries no message.
 */
val Res.string.something_went_wrong
    get() = StringResource("Something went wrong")
