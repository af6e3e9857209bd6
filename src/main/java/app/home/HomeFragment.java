/*
 * Shows the home screen and picks one of two child screens from the user's subscription state.
 * onCreate obtains a UserDataViewModel, onCreateView logs a screen-view event and inflates the
 * binding, and onViewCreated observes the subscription LiveData for the view's lifetime. Each
 * emitted value replaces the child in the container: a UserManager fragment when true, a
 * subscription fragment when false. The binding exists only between onCreateView and
 * onDestroyView.
 */
package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.peltador.tv.R;

import java.util.Collection;

import app.analytics.Analytics;
import app.binding.ItemImagesBinding;
import app.core.AnalyticsManager;
import app.events.ScreenViewEvent;
import app.factory.ErrorScreenFragment;
import app.factory.ViewModelFactory;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class HomeFragment extends ErrorScreenFragment {
	public static final Companion Companion = new Companion(null);
	private UserDataViewModel viewModel;
	private ItemImagesBinding binding;

	/**
	 * Static bridge so that OpenContainerFunction can reach the private openContainerFragment.
	 */
	public static final void access$openContainerFragment(HomeFragment fragment, boolean useUserManager) {
		fragment.openContainerFragment(useUserManager);
	}

	/**
	 * Throws if called outside the view lifetime, since the binding is null before onCreateView
	 * and after onDestroyView.
	 */
	private final ItemImagesBinding requireBinding() {
		ItemImagesBinding object = this.binding;
		Intrinsics.checkNotNull(object);
		return object;
	}

	private static final void invokeObserver(Function1 observer, Object value) {
		observer.invoke(value);
	}

	private final void openContainerFragment(boolean useUserManager) {
		Fragment fragment;

		if (useUserManager) {
			fragment = UserManager.Companion.newInstance();
		} else {
			fragment = SubscriptionFragment.Companion.create();
		}
		// replace swaps out any child already in the container, so repeated emissions leave only
		// the latest fragment there.
		getChildFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before onViewCreated, which reads this field and throws if it is still unset.
		this.viewModel = ViewModelProviders.of(this, ViewModelFactory.INSTANCE).get(UserDataViewModel.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(inflater, "inflater");
		// The screen-view event goes to a single analytics provider.
		Analytics.AnalyticsTracker.DefaultImpls.trackEvent$default(AnalyticsManager.INSTANCE, new ScreenViewEvent(), (Collection) kotlin.collections.CollectionsKt.listOf(Analytics.Provider.ProviderType.APPSFLYER), null, 4, null);
		this.binding = ItemImagesBinding.inflate(inflater, container, false);
		return requireBinding().getRoot();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropped so that the fragment keeps no views after they are destroyed.
		this.binding = null;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(view, "view");
		super.onViewCreated(view, savedInstanceState);
		UserDataViewModel viewModel = this.viewModel;
		if (viewModel == null) {
			Intrinsics.throwUninitializedPropertyAccessException("viewModel");
		}
		Function1 tmp1 = new OpenContainerFunction(this);
		// Tied to the view lifecycle owner, so observation stops with the view and starts again on
		// a new one.
		viewModel.getUserData().observe(getViewLifecycleOwner(), (o) -> invokeObserver(tmp1, o));
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		public final HomeFragment newInstance() {
			HomeFragment fragment = new HomeFragment();
			Bundle args = new Bundle();
			fragment.setArguments(args);
			return fragment;
		}
	}
}
