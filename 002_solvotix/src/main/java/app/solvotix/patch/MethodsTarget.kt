/*
 * Represents a set of methods found by a query and resolved through the given resolver. Inspection
 * uses the given inspector when there is one, and otherwise the base Target inspection. The
 * resolved methods can be walked as separate MethodTargets or narrowed to exactly one.
 */
package app.solvotix.patch

import app.solvotix.patch.dex.Method
import app.solvotix.patch.inspect.TargetInspection
import app.solvotix.patch.run.Resolution

class MethodsTarget internal constructor(
    debugName: String?,
    private val inspector: ((PatchRuntime) -> TargetInspection)? = null,
    private val resolver: (PatchRuntime) -> Resolution<List<Method>>,
) : Target<List<Method>>(debugName) {
    override fun resolve(runtime: PatchRuntime): Resolution<List<Method>> = resolver(runtime)

    override fun inspect(runtime: PatchRuntime): TargetInspection = inspector?.invoke(runtime) ?: super.inspect(runtime)

    override fun inspection(resolution: Resolution<List<Method>>): TargetInspection =
        TargetInspection(
            resolution.value.map { it.descriptor },
            null,
            true,
            resolution.report.considered,
            resolution.report.reasons,
            emptyList(),
        )

    /**
     * The wrappers are rebuilt from the resolved list on each read.
     */
    val all: List<MethodTarget>
        get() = resolved.map { MethodTarget.of(it, debugName) }

    fun forEach(block: (MethodTarget) -> Unit) {
        all.forEach(block)
    }

    /**
     * Selection is deferred to resolve time, when this set is resolved and filtered. If the filter
     * does not leave exactly one match, it fails and lists every descriptor, for example "expected
     * one method, got 2 of 3".
     */
    fun single(predicate: (MethodTarget) -> Boolean = { true }): MethodTarget = MethodTarget(
        debugName = debugName,
        resolver = { runtime ->
            val all = runtime.resolve(this).value.map { MethodTarget.of(it, debugName) }
            val matches = all.filter(predicate)
            val selected = matches.singleOrNull() ?: error(
                "$label: expected one method, got ${matches.size} of ${all.size}: ${all.joinToString { it.descriptor }}",
            )
            runtime.resolve(selected)
        },
    )
}
