/*
 * Wraps SettingsViewModel.getConfigUrl as a two-argument Kotlin function bound to one view model,
 * so it can be passed wherever a Function2 is expected.
 */
package settings;

import app.core2.Resource;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class ConfigUrlReference extends FunctionReferenceImpl implements Function2 {

	ConfigUrlReference(Object receiver) {
		super(2, receiver, SettingsViewModel.class, "getConfigUrl",
					"getConfigUrl(Ljava/lang/String;Lapp/core2/Resource;)Ljava/lang/String;", 0);
	}

	@Override
	public Object invoke(Object p0, Object p1) {
		// The untyped arguments are cast to String and Resource, and arguments of any other type
		// throw ClassCastException.
		return invoke((String) p0, (Resource) p1);
	}

	public final String invoke(String p0, Resource p1) {
		return ((SettingsViewModel) this.receiver).getConfigUrl(p0, p1);
	}
}
