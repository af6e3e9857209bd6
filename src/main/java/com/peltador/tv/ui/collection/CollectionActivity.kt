/*
 * Shows one category or genre in a collapsing app bar, with a header image and title taken from
 * the intent and a CollectionFragment filling the content area. The category or genre and the
 * language are handed to the shared ViewModelFactory before the CollectionViewModel is requested.
 * The view model's sortSpinnerItems LiveData fills the sort spinner and sets its selection, and
 * the user's choice goes back through onSortOptionSelected. The spinner is disabled once the app
 * bar is fully collapsed and enabled again when expanding starts.
 */
package com.peltador.tv.ui.collection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import api.ApiFacade
import app.factory.BaseActivity
import app.factory.ViewModelFactory
import app.factory.ImageLoader
import com.peltador.tv.R
import com.peltador.tv.ui.cast.CastDelegate
import com.peltador.tv.ui.settings.SettingsActivity
import app.core.LocaleManager
import app.binding.CollapsingAppBarBinding
import app.util.ActionMenu
import app.util.PlayServicesChecker.checkPlayServices
import app.collection.CollectionViewModel
import app.collection.SortSpinnerAdapter
import app.collection.SortSpinnerItem
import logging.Logger2
import app.core2.AppBarExpandListener
import app.core2.ImageUrlBuilder

class CollectionActivity : BaseActivity() {
    companion object {
        private const val ARG_CATEGORY_OR_GENRE = "ARG_CATEGORY_OR_GENRE"
        private const val ARG_NAME = "ARG_NAME"

        /**
         * onCreate reads both extras and uses an empty string for any that is missing.
         */
        fun newIntent(context: Context, categoryOrGenre: String, name: String): Intent {
            return Intent(context, CollectionActivity::class.java)
                .putExtra(ARG_CATEGORY_OR_GENRE, categoryOrGenre)
                .putExtra(ARG_NAME, name)
        }
    }

    private lateinit var viewModel: CollectionViewModel
    private lateinit var binding: CollapsingAppBarBinding
    private lateinit var spinnerAdapter: ArrayAdapter<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These values are set on the app-wide factory right before get(). ViewModelProviders asks
        // the factory to build a model only when none exists for this activity, so after a
        // configuration change the kept model still holds its original category.
        ViewModelFactory.INSTANCE.setCollectionCategoryOrGenre(
            intent.getStringExtra(ARG_CATEGORY_OR_GENRE) ?: ""
        )
        ViewModelFactory.INSTANCE.setClientId(LocaleManager.getLanguage())
        viewModel = ViewModelProviders.of(this, ViewModelFactory.INSTANCE).get(CollectionViewModel::class.java)
        binding = CollapsingAppBarBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        val name = intent.getStringExtra(ARG_NAME) ?: ""
        binding.collapsingToolbar.title = name
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
        }

        // The header image URL is built from the collection name and the current display size, and
        // the placeholder shows until the image loads.
        ImageLoader.with(this)
            .load(
                ImageUrlBuilder(
                    ApiFacade,
                    ActionMenu.getDisplaySize(this)
                ).buildImageUrl(name, 0.5f, 0f, false)
            )
            .placeholder(R.drawable.bg_place_holder)
            .into(binding.image)

        // After recreation the fragment manager restores the fragment itself. A new fragment is
        // added only on first creation, so the restored one is not replaced by a fresh instance.
        if (supportFragmentManager.findFragmentById(R.id.content) == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.content,
                    CollectionFragment.newInstance(intent.getStringExtra(ARG_CATEGORY_OR_GENRE) ?: "")
                )
                .commit()
        }
        binding.collapsingToolbar.setCollapsedTitleTypeface(
            ResourcesCompat.getFont(
                this,
                R.font.euclid_bold
            )
        )
        binding.collapsingToolbar.setExpandedTitleTypeface(
            ResourcesCompat.getFont(
                this,
                R.font.euclid_bold
            )
        )
        // The adapter starts empty, and its options arrive from the view model. It is typed as
        // ArrayAdapter<String> for clear and addAll, and is cast back to SortSpinnerAdapter when
        // the hidden position is set.
        spinnerAdapter = SortSpinnerAdapter(this, R.layout.list_item_filter, ArrayList<String>(), 0) as ArrayAdapter<String>
        spinnerAdapter.setDropDownViewResource(R.layout.row_filter_option)
        binding.spinnerItem.root.setAdapter(spinnerAdapter)
        // Only two of the four states act: full collapse disables the spinner and the start of
        // expanding enables it again.
        binding.appBar.addOnOffsetChangedListener(
            AppBarExpandListener(binding.spinnerItem.root, 0.1f, false, null, null,
                object : AppBarExpandListener.StateCallback {
                    override fun onCollapsed() {
                        binding.spinnerItem.root.setEnabled(false)
                    }

                    override fun onCollapseStarted() {}
                    override fun onExpandStarted() {
                        binding.spinnerItem.root.setEnabled(true)
                    }

                    override fun onExpanded() {}
                }, 28, null)
        )
        // Runs once, just before the first draw, when the spinner's height is known. That height
        // becomes the bottom margin of the expanded title, so a 48 px spinner gives a 48 px bottom
        // margin.
        binding.spinnerItem.root.doOnPreDraw { view ->
            binding.collapsingToolbar.setExpandedTitleMargin(
                resources.getDimensionPixelOffset(
                    R.dimen.collapsing_toolbar_expanded_start_margin
                ), 0, 0, view.height
            )
        }
        observeSpinnerItem()
    }

    /**
     * The binding's recycler is what this activity supplies as its notifications container.
     */
    override fun getNotificationsContainer(): RecyclerView =
        binding.recycler

    /**
     * Returning true shows the menu. The cast item is created in the inflated search menu at
     * R.id.media_route_menu_item.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        CastDelegate.createCastMenuItem(applicationContext, menu, R.id.media_route_menu_item)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the settings item is handled here, and every other item is passed to the base
        // class.
        return if (item.itemId == R.id.settings) {
            startActivity(Intent(this, SettingsActivity::class.java))
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // A ViewStub has no parent once it has been inflated, so the parent check stops later
        // resumes from inflating it again, which would throw. The stub is inflated only when the
        // Play services check passes.
        if (checkPlayServices(this)) {
            if (binding.stub != null && binding.stub.getParent() != null) {
                binding.stub.inflate()
            }
        }
    }

    private fun observeSpinnerItem() {
        viewModel
            .sortSpinnerItems
            .observe(
                this,
                Observer { spinnerItem: SortSpinnerItem? ->
                    Logger2.log("spinnerItem = $spinnerItem")
                    if (spinnerItem != null) {
                        // The listener is removed while the adapter is refilled and the selection
                        // is set, so these changes made in code don't call onSortOptionSelected
                        // and send the same choice back to the view model.
                        binding.spinnerItem.root.setOnItemSelectedListener(null)
                        spinnerAdapter.clear()
                        spinnerAdapter.addAll(spinnerItem.filterOptions as List<String>)
                        (spinnerAdapter as SortSpinnerAdapter).setHiddenPosition(spinnerItem.selectedOption)
                        spinnerAdapter.notifyDataSetChanged()
                        if (binding.spinnerItem.root.getSelectedItemPosition() != spinnerItem.selectedOption) {
                            // Passing false moves the selection without animation.
                            binding.spinnerItem.root.setSelection(spinnerItem.selectedOption, false)
                        }
                        binding.spinnerItem.root.setOnItemSelectedListener(itemSelectedListener)
                    }
                })
    }

    private val itemSelectedListener: AdapterView.OnItemSelectedListener =
        object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The option text at the chosen position, not its index, is what the view model
                // receives.
                val selectedValue = parent?.getItemAtPosition(position) as String
                viewModel.onSortOptionSelected(selectedValue)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
}

/** The sort spinner's binding is the app bar's `content` include. */
private val CollapsingAppBarBinding.spinnerItem get() = content
