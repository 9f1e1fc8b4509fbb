/*
 * Lets a Signal<Unit> be fired with no argument by passing Unit.
 */
@file:JvmName("SignalKt")

package com.jetbrains.toolbox

suspend operator fun Signal<Unit>.invoke() = this(Unit)
