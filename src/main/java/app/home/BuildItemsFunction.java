/*
 * Wraps HomeViewModel.buildItems as a four-argument function bound to one view model instance, so
 * that it can act as the combiner for four live sources.
 */
package app.home;

import app.core2.Resource;

import java.util.Map;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class BuildItemsFunction extends FunctionReferenceImpl implements Function4 {

	public final Resource combine(Resource p0, Resource p1, Resource p2, Map p3) {
		// Goes through the static access bridge because buildItems is private to the view model.
		return HomeViewModel.access$buildItems((HomeViewModel) receiver, p0, p1, p2, p3);
	}

	@Override
	public Object invoke(Object o, Object o1, Object o2, Object o3) {
		return combine((Resource) o, (Resource) o1, (Resource) o2, (Map) o3);
	}

	BuildItemsFunction(final Object receiver) {
		super(4, receiver, HomeViewModel.class, "buildItems", "buildItems(Lapp/core2/Resource;Lapp/core2/Resource;Lapp/core2/Resource;Ljava/util/Map;)Lapp/core2/Resource;", 0);
	}
}
