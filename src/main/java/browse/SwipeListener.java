package browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.peltador.tv.R;

/**
 * What HomeActivity puts in its tab container while Play services are missing: a message saying
 * so. HomeActivity selects the home tab again once they are back.
 */
public final class SwipeListener extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_play_services_missing, container, false);
    }
}
