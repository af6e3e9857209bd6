/*
 * Linked-list node that can also be called as a one-argument function taking a Throwable.
 */
package app.coroutines2;

import kotlin.jvm.functions.Function1;

import app.coroutines2.internal.ListNode;

public abstract class CancelHandlerBase extends ListNode implements Function1 {
    public abstract void invoke(Throwable th);
}
