/*
 * Declares an open subclass of RZ_BLE with no members of its own.
 */
package uts.sdk.modules.xceBle

open class RZ_BLEByJs : RZ_BLE() {
}
