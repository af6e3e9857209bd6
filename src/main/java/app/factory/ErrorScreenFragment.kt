/*
 * On every resume, picks an error screen for the fragment and reports it to the app's
 * ErrorManager. Subclasses either override getDefaultErrorScreen or rely on a fixed map keyed by
 * exact fragment class.
 */
package app.factory

import android.util.Log
import androidx.fragment.app.Fragment
import app.error.ErrorManager
import com.peltador.tv.AcornTvApp
import com.peltador.tv.ui.settings.ChangePasswordFragment

open class ErrorScreenFragment : Fragment() {

    private val defaultErrorScreen = errors.Screen.NONE
    /**
     * Fragment classes mapped to the error screen they set when resumed
     */
    private val errorScreens: Map<Class<*>, errors.Screen?> = mapOf(
        com.peltador.tv.ui.home.HomeFragment::class.java to errors.Screen.COLLECTION_HOME,
        app.search.SearchFragment::class.java to errors.Screen.SEARCH,
        app.home.HomeFragment::class.java to errors.Screen.MY_TV,
        ChangePasswordFragment::class.java to errors.Screen.RESET_PASSWORD
    )

    private lateinit var errorManager: ErrorManager

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        // This is fetched again on each resume by casting the application to AcornTvApp, and it
        // must be set before applyErrorScreen runs.
        errorManager = activity?.application.let {
            (it as AcornTvApp).networkClient
        }
        applyErrorScreen()
    }

    private fun applyErrorScreen() {
        // An override returning anything other than NONE wins. Otherwise the exact runtime class
        // is looked up, so SearchFragment yields SEARCH, while an unmapped subclass of it yields
        // null.
        val errorScreen = getDefaultErrorScreen().takeIf { it != errors.Screen.NONE } ?: errorScreens[javaClass]

        if (errorScreen != null) {
            errorManager.onScreenChanged(errorScreen)
            Log.e("ErrorManager", "setting errorScreen for fragment $errorScreen")
        } else {
            Log.e("ErrorManager", "errorScreen for fragment ${javaClass} can't be found.")
        }
    }

    /**
     * NONE is the default, which defers to the class map.
     */
    protected open fun getDefaultErrorScreen(): errors.Screen {
        return defaultErrorScreen
    }
}
