/*
 * Shows the names of the files in RecordFragment.folder as a sorted list. onCreateView builds the
 * ListView with an empty adapter. Both onResume and a visible hint of true call refresh, which
 * reads the folder again and replaces the adapter's contents. As a result, files recorded on the
 * other tab appear once this tab is shown.
 */
package app.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.valvizo.voicerecorder.R

/**
 * The Saved recordings tab: lists the files in the recordings folder, read again whenever the
 * tab is shown.
 */
class FileViewerFragment : Fragment() {
    /**
     * Null until onCreateView runs. Because refresh uses safe calls, a visible hint that arrives
     * before the view exists changes nothing.
     */
    private var adapter: ArrayAdapter<String>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = inflater.inflate(R.layout.fragment_file_viewer, container, false) as ListView
        adapter = ArrayAdapter(inflater.context, android.R.layout.simple_list_item_1)
        list.adapter = adapter
        return list
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    // MainActivity's pager keeps both tabs resumed and only reports which one is shown.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) refresh()
    }

    private fun refresh() {
        // list() gives null when the folder is missing or unreadable, which is treated here as no
        // files. Names sort as strings, so a.m4a comes before b.m4a.
        val names = RecordFragment.folder.list() ?: arrayOf()
        // Clearing first makes each refresh replace the list rather than append to it.
        adapter?.clear()
        adapter?.addAll(names.sorted())
    }

    companion object {
        @JvmStatic
        fun newInstance(position: Int): FileViewerFragment {
            val fragment = FileViewerFragment()
            fragment.arguments = Bundle().apply { putInt("position", position) }
            return fragment
        }
    }
}
