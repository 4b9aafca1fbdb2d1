/*
 * Marker type with no members; Section returns null for it.
 */
package com.alvetra.caponate.interfaces

interface SwitchListener
