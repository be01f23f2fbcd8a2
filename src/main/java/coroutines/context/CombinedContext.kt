/*
 * Holds a coroutine context as a chain of nodes, each pairing one element with a left part that is
 * either another node or a single element. get walks from the outermost element leftward. fold
 * visits the innermost element first, and toString builds on fold. minusKey rebuilds only the
 * nodes above the removed element. equals compares chain length and membership, so element order
 * does not matter.
 */
package coroutines.context

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class CombinedContext(
    @JvmField val element: CoroutineContext.Element,
    @JvmField val left: CoroutineContext): CoroutineContext, Serializable {

    // Equal when both chains have the same length and other holds every element of this one
    override fun equals(other: Any?): Boolean {

        if (this === other) return true
        if (other !is CombinedContext) return false

        fun CombinedContext.contains(element: CoroutineContext.Element): Boolean =
            get(element.key) == element

        // Assumes the chain ends in a single Element, since the last left is cast to one.
        fun CombinedContext.containsAll(context: CombinedContext): Boolean {
            var cur = context
            while (true) {
                if (!contains(cur.element)) return false
                val next = cur.left
                if (next is CombinedContext) cur = next
                else return contains(next as CoroutineContext.Element)
            }
        }

        fun size(context: CombinedContext): Int {
            // Starts at 2 to count this node's element and the final left element. For example,
            // CombinedContext(C, CombinedContext(B, A)) gives 3.
            var size = 2
            var cur = context
            while (true) {
                cur = cur.left as? CombinedContext ?: return size
                size++
            }
        }

        return size(other) == size(this) &&
                other.containsAll(this)
    }

    /**
     * A sum does not depend on order, which matches equals.
     */
    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    /**
     * Recursing into left first hands elements to operation from innermost to outermost.
     */
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        var cur = this
        while (true) {
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) cur = next
            else return next[key]
        }
    }

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        // Returns left when this node's element matches. It returns this when nothing below
        // changed, and the bare element when everything below was removed. For example, removing
        // B's key from [A, B, C] gives [A, C].
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            newLeft === left -> this
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    private class ContextJoiner : (String, CoroutineContext.Element) -> String {
        /**
         * Joins element strings with ", ", so toString gives "[A, B]".
         */
        override fun invoke(s: String, e: CoroutineContext.Element): String =
            if (s.isEmpty()) "$e" else "$s, $e"

        companion object {
            val instance = ContextJoiner()
        }
    }

    override fun toString(): String =
        "[" + fold("", ContextJoiner.instance) + "]"
}
