/*
 * Holds one WaiterContinuation in a final field set by the constructor, and prints it as
 * WaiterEB(<waiter>).
 */
package app.coroutines.producer;

import app.coroutines2.WaiterContinuation;

final class WaiterEB {
    public final WaiterContinuation waiter;

    public WaiterEB(WaiterContinuation waiterContinuation) {
        this.waiter = waiterContinuation;
    }

    @Override
    public String toString() {
        return "WaiterEB(" + this.waiter + ')';
    }
}
