/*
 * A function-shaped hook: kind 2 closes its OutputSurface target, other kinds do nothing, and it
 * always returns Unit.
 */
package listeners

import surfaceoutput.OutputSurface

/** Reacts to a result, selected by [kind], on [target]. */
class ResultListener(
    val target: Any?,
    val kind: Int,
) : (Any?) -> Any {

    override fun invoke(value: Any?): Any {
        when (kind) {
            2 -> {
                (target as OutputSurface).close()
            }
        }
        return Unit
    }
}
