/*
 * Builds the hero carousel at the top of the home tab and ties it to the HomeViewModel2 held by
 * the parent fragment. onCreateView must run first, because onViewCreated reads the binding it
 * creates. onViewCreated posts the height sizing, sets up a horizontal list of image cards and
 * starts observing the rows and the selected franchise. Tapping a card only writes the franchise
 * id into the view model, and the observer of that id is what opens DetailActivity. onDestroyView
 * clears the binding, and the posted sizing checks for that before it touches any view.
 */
package com.peltador.tv.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.util.ArrayList;
import java.util.List;

import com.peltador.tv.R;
import com.peltador.tv.ui.detail.DetailActivity;

import app.browse.HeroCarouselItem;
import app.core2.Resource;
import app.factory.ComponentLookupKt;

/**
 * The top of the home tab, shown while the home menu has carousel content: the hero carousel
 * (HomeViewModel2.getRows) over the intro card. A carousel card opens its franchise's detail.
 */
public final class DownloadsAdapter extends Fragment {
    public static final Companion Companion = new Companion();
    /**
     * Set in onCreateView and null from onDestroyView on, so it holds views only while the
     * fragment has a view.
     */
    private Binding binding;
    private HomeViewModel2 viewModel;

    public static final class Companion {
        private Companion() {
        }

        public DownloadsAdapter newInstance() {
            return new DownloadsAdapter();
        }
    }

    /** The views this fragment sizes and fills. */
    static final class Binding implements ViewBinding {
        final View root;
        final RecyclerView carousel;
        final ViewBinding introCard;

        Binding(View root) {
            this.root = root;
            this.carousel = root.findViewById(R.id.hero_carousel);
            View introView = root.findViewById(R.id.intro_card);
            // The intro card is exposed as a ViewBinding whose root is the view found by id, so no
            // separate binding class is inflated for it.
            this.introCard = () -> introView;
        }

        @Override
        public View getRoot() {
            return root;
        }
    }

    /**
     * Returns null when the fragment has no view, that is before onCreateView or after
     * onDestroyView.
     */
    public static final Binding getBinding(DownloadsAdapter fragment) {
        return fragment.binding;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = new Binding(inflater.inflate(R.layout.fragment_home_hero, container, false));
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the parent fragment, so every child fragment that asks the same parent for
        // HomeViewModel2 shares this instance and its selection state, the browse rows included.
        viewModel = ViewModelProviders.of(requireParentFragment()).get(HomeViewModel2.class);
        // Heights follow the width, so they are set once the view has been laid out.
        // The sizing is skipped when the view went before it ran (a newer fragment replaced it).
        HeightAdjustRunnable heightAdjust = new HeightAdjustRunnable(view, binding.carousel, this);
        view.post(() -> {
            if (binding != null) {
                heightAdjust.run();
                // The new heights only take effect with another layout pass.
                view.requestLayout();
            }
        });
        CarouselCards cards = new CarouselCards(viewModel);
        binding.carousel.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        binding.carousel.setAdapter(cards);
        binding.carousel.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Reported only when scrolling settles, not on every frame. The cast holds
                    // because the layout manager set above is a LinearLayoutManager, and an empty
                    // list reports RecyclerView.NO_POSITION (-1).
                    viewModel.updateScrollPosition(manager.findFirstVisibleItemPosition());
                }
            }
        });
        viewModel.getRows().observe(getViewLifecycleOwner(), value -> {
            // A null Resource or null data becomes an empty list, so the adapter never holds null
            // and simply shows no cards.
            List items = value == null ? null : (List) ((Resource) value).getData();
            cards.setItems(items == null ? new ArrayList() : items);
        });
        viewModel.getSelectedFranchiseId().observe(getViewLifecycleOwner(), franchiseId -> {
            // A null id means nothing is selected, so no activity is started.
            if (franchiseId != null) {
                startActivity(DetailActivity.Companion.createIntent(requireContext(), (String) franchiseId, "", null, 0, false));
            }
        });
    }

    @Override
    public void onDestroyView() {
        binding = null;
        super.onDestroyView();
    }

    /** One image card per carousel item. */
    private static final class CarouselCards extends RecyclerView.Adapter<CarouselCards.CardHolder> {
        private final HomeViewModel2 viewModel;
        /**
         * Empty until the first rows arrive, so getItemCount starts at 0.
         */
        private List items = new ArrayList();

        CarouselCards(HomeViewModel2 viewModel) {
            this.viewModel = viewModel;
        }

        void setItems(List items) {
            this.items = items;
            // The list reference is replaced and every card is rebound, with no per-item diff.
            notifyDataSetChanged();
        }

        @Override
        public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The root of item_hero_card must be an ImageView, or this cast throws
            // ClassCastException.
            return new CardHolder((ImageView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hero_card, parent, false));
        }

        @Override
        public void onBindViewHolder(CardHolder holder, int position) {
            HeroCarouselItem item = (HeroCarouselItem) items.get(position);
            ComponentLookupKt.getComponent(holder.image.getContext()).load(item.getImageUrl()).into(holder.image);
            // The listener is set on every bind, so a recycled card reports the item it shows now
            // and not the one it was created for.
            holder.image.setOnClickListener(view -> viewModel.setSelectedFranchiseId(item.getFranchiseId()));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        static final class CardHolder extends RecyclerView.ViewHolder {
            final ImageView image;

            CardHolder(ImageView image) {
                super(image);
                this.image = image;
            }
        }
    }
}
