// Stand-in for the uni-app UTS runtime that hosts the modules (no registry serves it): only the
// members that the modules call, doing the work their callers expect of them.
package io.dcloud.uts

/** The host's console; log prints its arguments on one line. */
object console {
    fun log(vararg args: Any?) {
        println(args.joinToString(" ") { if (it is ByteArray) it.contentToString() else it.toString() })
    }
}

open class UTSObject

open class UTSJSONObject : UTSObject()

@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
annotation class JsonNotNull

/** JS ArrayBuffer: a block of bytes. */
open class ArrayBuffer

/** A JS function handed in by the host; invoke calls it with the given arguments. */
abstract class UTSCallback {
    abstract fun invoke(vararg args: Any?): Any?
}

/** JS Array. */
open class UTSArray<T> : ArrayList<T>() {
    /** Reverses the array in place and returns it, as JS does. */
    fun reverse(): UTSArray<T> {
        java.util.Collections.reverse(this)
        return this
    }

    companion object {
        /** One Number per byte, as the byte's signed value. */
        fun fromNative(bytes: ByteArray): UTSArray<Number> {
            val array = UTSArray<Number>()
            bytes.forEach { array.add(it) }
            return array
        }
    }
}

fun <T> utsArrayOf(vararg items: T): UTSArray<T> {
    val array = UTSArray<T>()
    array.addAll(items)
    return array
}

/** JS substring: the characters from start up to end. */
fun String.substring(start: Number, end: Number): String = this.subSequence(start.toInt(), end.toInt()).toString()

fun String.toLowerCase(): String = this.lowercase()

/** JS bitwise and: both sides as 32-bit integers, the result an Int. */
infix fun Number.and(other: Number): Int = this.toInt() and other.toInt()
