/*
 * Wraps HomeFragment.openContainerFragment as a one-argument function bound to a fragment, which
 * is used to observe the subscription flag.
 */
package app.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class OpenContainerFunction extends FunctionReferenceImpl implements Function1 {

	public final void openContainer(boolean p0) {
		HomeFragment.access$openContainerFragment((HomeFragment) receiver, p0);
	}

	@Override
	public Object invoke(Object p0) {
		// The observed value is cast and unboxed, so it must be a non-null Boolean.
		openContainer((Boolean) p0);
		return Unit.INSTANCE;
	}

	OpenContainerFunction(Object p0) {
		super(1, p0, HomeFragment.class, "openContainerFragment", "openContainerFragment(Z)V", 0);
	}
}
