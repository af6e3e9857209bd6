package com.peltador.tv.ui.detail

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import app.detail.DetailViewModel
import app.factory.ViewModelFactory
import app.playback.PlayVideoParams
import com.peltador.tv.R

/**
 * The detail screen's resume dialog (DetailActivity shows it, tag FRAG_TAG_RESUME_DIALOG, for a
 * play request that has a bookmark): resume from the bookmark, or start over from 0. Either choice
 * goes to the activity's DetailViewModel.playVideo, whose start-playback event opens the player.
 */
class DownloadService : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val params = requireArguments().getParcelable<PlayVideoParams>(ARG_PLAY_VIDEO_PARAMS)!!
        val viewModel = ViewModelProviders.of(requireActivity(), ViewModelFactory.INSTANCE).get(DetailViewModel::class.java)
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.resume_dialog_title)
            .setPositiveButton(R.string.resume_dialog_resume) { _, _ -> viewModel.playVideo(params, true) }
            .setNegativeButton(R.string.resume_dialog_start_over) { _, _ -> viewModel.playVideo(params, false) }
            .create()
    }

    companion object {
        private const val ARG_PLAY_VIDEO_PARAMS = "ARG_PLAY_VIDEO_PARAMS"

        fun newInstance(playVideoParams: PlayVideoParams): DownloadService =
            DownloadService().apply {
                arguments = Bundle().apply { putParcelable(ARG_PLAY_VIDEO_PARAMS, playVideoParams) }
            }
    }
}
