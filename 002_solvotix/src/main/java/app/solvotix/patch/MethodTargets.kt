/*
 * Builds method targets for patches. The query builders re-apply their block to a fresh
 * MethodQuerySpec on every inspect or resolve call. The ClassTarget variants add class and name
 * filters ahead of that block. addMethod either reuses or creates a method, then rewrites its
 * body.
 */
package app.solvotix.patch

import app.solvotix.patch.dex.Method
import app.solvotix.patch.run.Resolution
import app.solvotix.patch.search.MethodQuerySpec
import app.solvotix.patch.types.NewMethod

/**
 * Because block runs again on each call, it should not depend on state left by an earlier run.
 */
fun method(
    debugName: String? = null,
    block: MethodQuery.() -> Unit,
): MethodTarget = MethodTarget(
    debugName = debugName,
    inspector = { runtime -> MethodQuerySpec().apply(block).inspectOne(runtime, debugName) },
    resolver = { runtime -> MethodQuerySpec().apply(block).resolveOne(runtime, debugName) },
)

fun methods(
    debugName: String? = null,
    block: MethodQuery.() -> Unit,
): MethodsTarget = MethodsTarget(
    debugName = debugName,
    inspector = { runtime -> MethodQuerySpec().apply(block).inspectAll(runtime, debugName) },
    resolver = { runtime -> MethodQuerySpec().apply(block).resolveAll(runtime, debugName) },
)

/**
 * No inspector is given here. The resolved method is wrapped as a direct resolution labelled with
 * its descriptor.
 */
fun methodTarget(debugName: String, resolve: (PatchRuntime) -> Method): MethodTarget = MethodTarget(
    debugName = debugName,
    resolver = { runtime ->
        val method = resolve(runtime)
        Resolution.direct(method, debugName, method.descriptor)
    },
)

fun ClassTarget.method(
    name: String,
    inherited: Boolean = false,
    block: MethodQuery.() -> Unit = {},
): MethodTarget = method("$label.$name") {
    // These filters are added before the caller's block runs. For label Foo and name bar, the
    // debug name becomes "Foo.bar".
    inClass(this@method, inherited)
    name(name)
    block()
}

fun ClassTarget.methods(
    debugName: String? = null,
    inherited: Boolean = false,
    block: MethodQuery.() -> Unit,
): MethodsTarget = methods(debugName ?: label) {
    inClass(this@methods, inherited)
    block()
}

/**
 * Adds the method [name]/[proto] to this class unless it already exists, and
 * replaces its body with [body]. Defaults to `public` (`0x0001`) on interfaces,
 * `public final` (`0x0011`) otherwise.
 */
fun ClassTarget.addMethod(
    name: String,
    proto: String,
    accessFlags: Int = when {
        classDef.isInterface -> 0x0001
        else -> 0x0011
    },
    body: CodeScope.() -> Unit,
): MethodTarget {
    // A method with the same name and proto is reused as it is, so accessFlags only affects
    // methods created here. A new method starts without code and with 0x0400 added to its flags
    // until replace installs the body.
    val method = classDef.method(name, proto)
        ?: classDef.addMethod(
            NewMethod(
                name = name,
                proto = proto,
                accessFlags = (accessFlags or 0x0400).toUInt(),
                registers = 0,
                insSize = 0,
                outsSize = 0,
                catchHandlers = emptyList(),
                tryBlocks = emptyList(),
                debugInfo = emptyList(),
                insns = null,
            ),
        )
    val target = MethodTarget.of(method, "$label.$name")
    target.replace(body)
    return target
}
