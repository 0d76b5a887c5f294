package app.solvotix.patch.emit

import app.solvotix.patch.Capture
import app.solvotix.patch.CodeScope
import app.solvotix.patch.dex.getDescriptor
import app.solvotix.patch.native_.emitCode
import app.solvotix.patch.run.EditKind
import app.solvotix.patch.run.edits
import app.solvotix.patch.types.CodeEdit
import app.solvotix.patch.types.CodePlacement
import app.solvotix.patch.types.CodeStep

/** Emits [block] into this method at [placement] and records the resulting edits. */
fun UInt.insertCode(
    placement: CodePlacement,
    block: CodeScope.() -> Unit,
    captures: List<Capture> = emptyList(),
): List<CodeEdit> {
    val emitter = CodeEmitter(this, placement, captures)
    emitter.code.block()
    // A body replacement must end every path itself; an inserted block may fall through into the
    // code that follows it.
    if (placement == CodePlacement.Body) {
        requireReturn(emitter)
    } else {
        endInsideBlock(emitter)
    }
    // A body replacement takes no held layout from earlier edits.
    val held = if (placement == CodePlacement.Body) null else edits?.held(this)
    // Without an edit record, and for a body replacement, an empty layout is passed.
    val applied = emitCode(placement, emitter.steps, held ?: UShortArray(0))
    for (edit in applied) {
        when (edit) {
            is CodeEdit.Grow -> edits?.grew(this, edit.field0)
            is CodeEdit.Insert -> edits?.relocated(
                this, edit.field0, EditKind.INSERT,
            )
        }
    }
    // Recorded after the grow and insert edits, so those are logged first.
    if (placement == CodePlacement.Body) {
        edits?.bodyReplaced(this)
    }
    return applied
}

/** Does any branch jump past the last instruction, i.e. to one of the trailing labels? */
private fun branchesPastEnd(emitter: CodeEmitter): Boolean {
    // Only labels after the last non-label step count; a label followed by any instruction still
    // has a landing point.
    val endLabels = emitter.steps
        .takeLastWhile { it is CodeStep.Label }
        .map { (it as CodeStep.Label).field0 }
        .toSet()
    return emitter.steps.any {
        it is CodeStep.Instruction &&
            it.field0.target in endLabels
    }
}

private fun requireReturn(emitter: CodeEmitter) {
    val last = emitter.steps.lastOrNull { it !is CodeStep.Label }
    // An empty block (no non-label step) fails here too.
    if (last == null || last.fallsThrough || branchesPastEnd(emitter)) {
        error(
            "The replacement for ${emitter.info.getDescriptor()} falls off the end of the " +
                "method; end every path with a return",
        )
    }
}

/** A branch to the trailing labels needs an instruction to land on, so pad with a nop. */
private fun endInsideBlock(emitter: CodeEmitter) {
    // Otherwise no padding is added.
    if (branchesPastEnd(emitter)) emitter.emit(template { nop() }, emptyArray())
}
