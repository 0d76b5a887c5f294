/*
 * Holds two composable lambdas with empty bodies, each created once by composableLambdaInstance
 * under a fixed key.
 */
package app.solvotix.manager.ui.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/** Empty composable slots used by the update card. */
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$UpdateCardKt` {
  internal var `lambda$1536175668`: Function2<Composer, Int, Unit> = composableLambdaInstance(1536175668, false) { _: Composer, _: Int ->
  } as Function2<Composer, Int, Unit>
    /**
     * The private setter means only this object can replace the instance.
     */
    private set

  internal var `lambda$1392955123`: Function2<Composer, Int, Unit> = composableLambdaInstance(1392955123, false) { _: Composer, _: Int ->
  } as Function2<Composer, Int, Unit>
    private set
}
