/*
 * Declares an empty open class; Index.kt creates one instance of it.
 */
package uts.sdk.modules.xceBle

open class RZ_BLE {
}
