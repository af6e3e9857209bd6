/*
 * Kotlin entry points over the Java helpers LiveDataKt and CombinersKt. Each function passes its
 * arguments through unchanged and casts the helper's result back to its generic type, which is why
 * unchecked-cast warnings are suppressed for the whole file. They hold no state and need no order
 * of calls.
 */
@file:Suppress("UNCHECKED_CAST")

package app.core2

import androidx.lifecycle.LiveData

/**
 * Kotlin forms of the LiveDataKt and CombinersKt helpers, importable as app.core2.map2 etc. Each
 * one hands over to the Java helper of the same rule (no single-event result).
 */
fun <X, Y> LiveData<X>.map2(function: (X) -> Y): LiveData<Y> =
    LiveDataKt.map2(this, function) as LiveData<Y>

fun <X, Y> LiveData<X>.switchMap(function: (X) -> LiveData<Y>): LiveData<Y> =
    LiveDataKt.switchMap(this, function) as LiveData<Y>

fun <A, B, R> combineLatest2(a: LiveData<A>, b: LiveData<B>, combiner: (A, B) -> R): LiveData<R> =
    LiveDataKt.combineLatest2Mediator(a, b, combiner, false) as LiveData<R>

/**
 * The receiver form and the two-argument top-level combineLatest2 would compile to the same static
 * JVM signature, so this one gets its own JVM name. Kotlin callers still write combineLatest2.
 */
@JvmName("combineLatest2With")
fun <A, B, R> LiveData<A>.combineLatest2(b: LiveData<B>, combiner: (A, B) -> R): LiveData<R> =
    LiveDataKt.combineLatest2Mediator(this, b, combiner, false) as LiveData<R>

fun <A, B, C, R> combineLatest(
    a: LiveData<A>,
    b: LiveData<B>,
    c: LiveData<C>,
    combiner: (A, B, C) -> R
): LiveData<R> = LiveDataKt.combineLatest3Mediator(a, b, c, combiner, false) as LiveData<R>

/**
 * The five-source overload. It is chosen by the arity of the combiner lambda.
 */
fun <A, B, C, D, E, R> combineLatest(
    a: LiveData<A>,
    b: LiveData<B>,
    c: LiveData<C>,
    d: LiveData<D>,
    e: LiveData<E>,
    combiner: (A, B, C, D, E) -> R
): LiveData<R> = LiveDataKt.combineLatest5Mediator(a, b, c, d, e, combiner, false) as LiveData<R>

/**
 * combine below is a second name for combine3 and forwards to the same helper.
 */
fun <A : Any, B : Any, R> combine2(a: A?, b: B?, block: (A, B) -> R): R? =
    CombinersKt.combine2(a, b, block) as R?

fun <A : Any, B : Any, C : Any, R> combine3(a: A?, b: B?, c: C?, block: (A, B, C) -> R): R? =
    CombinersKt.combine3(a, b, c, block) as R?

fun <A : Any, B : Any, C : Any, R> combine(a: A?, b: B?, c: C?, block: (A, B, C) -> R): R? =
    CombinersKt.combine3(a, b, c, block) as R?
