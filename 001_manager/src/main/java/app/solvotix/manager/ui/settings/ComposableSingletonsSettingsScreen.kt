/*
 * Keeps shared, parameterless composable lambdas, each drawing either a Chevron or an ExternalMark
 * with no arguments.
 */
package app.solvotix.manager.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import app.solvotix.manager.ui.components.Chevron
import app.solvotix.manager.ui.components.ExternalMark

/**
 * Fields of an object are created once, so each composition reuses these lambda instances instead
 * of allocating new ones.
 */
object `ComposableSingletons$SettingsScreenKt` {
    /**
     * The first argument to composableLambdaInstance is the lambda's key and matches the field
     * name. The false argument turns off the runtime's tracking of this instance.
     */
    internal val `lambda$-1325736878`: Function2<Composer, Int, Unit> = composableLambdaInstance(-1325736878, false) @Composable {
        Chevron()
    } as Function2<Composer, Int, Unit>

    /**
     * Draws the same Chevron as the other Chevron fields; only the key differs, which gives each
     * use its own identity in the composition.
     */
    internal val `lambda$-490382144`: Function2<Composer, Int, Unit> = composableLambdaInstance(-490382144, false) @Composable {
        Chevron()
    } as Function2<Composer, Int, Unit>

    /**
     * Same pattern, but it draws ExternalMark instead of Chevron.
     */
    internal val `lambda$-831997813`: Function2<Composer, Int, Unit> = composableLambdaInstance(-831997813, false) @Composable {
        ExternalMark()
    } as Function2<Composer, Int, Unit>

    internal val `lambda$-1079991869`: Function2<Composer, Int, Unit> = composableLambdaInstance(-1079991869, false) @Composable {
        Chevron()
    } as Function2<Composer, Int, Unit>

    internal val `lambda$436672266`: Function2<Composer, Int, Unit> = composableLambdaInstance(436672266, false) @Composable {
        Chevron()
    } as Function2<Composer, Int, Unit>

    internal val `lambda$1705342345`: Function2<Composer, Int, Unit> = composableLambdaInstance(1705342345, false) @Composable {
        Chevron()
    } as Function2<Composer, Int, Unit>

    internal val `lambda$1267244994`: Function2<Composer, Int, Unit> = composableLambdaInstance(1267244994, false) @Composable {
        ExternalMark()
    } as Function2<Composer, Int, Unit>

    internal val `lambda$-757577275`: Function2<Composer, Int, Unit> = composableLambdaInstance(-757577275, false) @Composable {
        ExternalMark()
    } as Function2<Composer, Int, Unit>

    internal val `lambda$867738564`: Function2<Composer, Int, Unit> = composableLambdaInstance(867738564, false) @Composable {
        Chevron()
    } as Function2<Composer, Int, Unit>
}
