@file:Suppress("UNCHECKED_CAST")

package app.playback

import androidx.lifecycle.LiveData
import app.core2.CombinersKt
import app.core2.combineLatest

// The receiver forms UpNextViewModel calls, over the app.core2 combiners.

/** Calls [block] only when both values are non-null; null otherwise. */
internal fun <A : Any, B : Any, R> A?.combine2(b: B?, block: (A, B) -> R): R? =
    CombinersKt.combine2(this, b, block) as R?

/** Calls [block] only when all four values are non-null; null otherwise. */
internal fun <A : Any, B : Any, C : Any, D : Any, R> A?.combine4(b: B?, c: C?, d: D?, block: (A, B, C, D) -> R): R? =
    CombinersKt.combine4(this, b, c, d, block) as R?

/** Emits [combiner] of the latest values of this and the two other sources once each has a value. */
internal fun <A, B, C, R> LiveData<A>.emitCombined3(b: LiveData<B>, c: LiveData<C>, combiner: (A, B, C) -> R): LiveData<R> =
    combineLatest(this, b, c, combiner)
