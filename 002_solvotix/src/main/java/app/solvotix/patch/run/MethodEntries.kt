package app.solvotix.patch.run

import app.solvotix.patch.types.CodeEdit
import app.solvotix.patch.types.MethodEdit

/** Where one method's subject code starts: after its prologue, and where hooks applied. */
class MethodEntries(private val journal: RunJournal) {
    private data class Position(val prologue: Int = 0, val hooks: Int = 0)

    private val positions = HashMap<UInt, Position>()

    fun entry(method: UInt) = of(method).hooks

    fun prologue(method: UInt) = of(method).prologue

    /** Extends the prologue by [count] instructions; hooks never start before its end. */
    fun initialized(method: UInt, count: Int) {
        val position = of(method)
        val prologue = position.prologue + count
        // Prologue 2, hooks 1 and count 3 give prologue 5 and hooks 5.
        keep(method, position.copy(prologue = prologue, hooks = maxOf(prologue, position.hooks)))
    }

    fun hooked(method: UInt, start: Int, applied: List<CodeEdit>) {
        // Maps the start through each applied edit in order, each table sending an old index to
        // its new one; start 3, an Insert sending 3 to 5, then a Grow sending 5 to 7, gives entry
        // 7.
        val entry = applied.fold(start) { point, edit ->
            when (edit) {
                is CodeEdit.Grow -> edit.field0.starts[point]
                is CodeEdit.Insert -> edit.field0.instructions[point]
            }.toInt()
        }
        keep(method, of(method).copy(hooks = entry))
    }

    /** Maps both positions through the method's relocation; a method without a position stays untouched. */
    fun relocated(handle: UInt, mapping: MethodEdit) {
        val position = positions[handle] ?: return
        keep(
            handle,
            Position(
                prologue = mapping.starts[position.prologue].toInt(),
                hooks = mapping.starts[position.hooks].toInt(),
            ),
        )
    }

    /** The method's code was replaced outright; its position is forgotten. */
    fun bodyReplaced(handle: UInt) = keep(handle, null)

    /**
     * A first lookup stores a default position through the journal, so an undo removes it again.
     */
    private fun of(method: UInt): Position =
        positions[method] ?: Position().also { keep(method, it) }

    /** Replaces a method's position, recording the undo in the journal. */
    private fun keep(handle: UInt, position: Position?) {
        val before = positions[handle]
        // Unchanged positions record no undo step.
        if (before == position) return
        // The undo restores the earlier state, including the method having no position.
        journal.record {
            if (before == null) positions.remove(handle) else positions[handle] = before
        }
        if (position == null) positions.remove(handle) else positions[handle] = position
    }
}
