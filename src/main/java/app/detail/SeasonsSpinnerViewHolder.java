package app.detail;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import com.peltador.tv.R;
import app.base.BaseViewHolder;
import java.util.ArrayList;
import java.util.List;

/**
 * Seasons picker row of the detail list: a spinner of the season names showing the selected
 * season. Picking a season passes its id to the listener; DetailViewModel.onSeasonSelected ignores
 * the id already selected, so the selection set by bind does not reload the list.
 */
public final class SeasonsSpinnerViewHolder extends BaseViewHolder {
    private final Spinner spinner;
    private final ItemCallback listener;
    private List<SeasonOption> seasons = new ArrayList<>();

    public SeasonsSpinnerViewHolder(View view, ItemCallback itemCallback) {
        super(view);
        // listener may be null, in which case picking a season does nothing.
        this.listener = itemCallback;
        this.spinner = (Spinner) view.findViewById(R.id.seasonsSpinner);
        this.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selected, int position, long id) {
                if (listener != null) {
                    listener.onItemClick(seasons.get(position).getId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void bind(SeasonsSpinnerItem item) {
        this.seasons = (List<SeasonOption>) item.getSeasons();
        List<String> names = new ArrayList<>();
        for (SeasonOption season : seasons) {
            names.add(season.getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(itemView.getContext(),
                android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(item.getSelectedSeason(), false);
    }
}
