/*
 * Records microphone audio into timestamped .m4a files in a folder that FileViewerFragment also
 * reads. The button toggles on the recorder field, where null means idle. When idle, a tap calls
 * startRecording, which configures, prepares and starts a MediaRecorder and then stores it.
 * Otherwise, stopRecording stops and releases the recorder and clears the field. onDestroy ends
 * any recording still running.
 */
package app.ui.settings

import android.media.MediaRecorder
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.valvizo.voicerecorder.R
import com.valvizo.voicerecorder.utils.isHighQuality
import java.io.File

/**
 * The Record tab: one tap starts recording from the microphone into a new file in the
 * recordings folder, the next tap stops and saves it.
 */
class RecordFragment : Fragment() {
    private var recorder: MediaRecorder? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_record, container, false)
        val button = view.findViewById<Button>(R.id.btnRecord)
        button.setOnClickListener {
            if (recorder == null) startRecording() else stopRecording()
            // Read after the toggle, so the label always names what the next tap will do.
            button.setText(if (recorder == null) R.string.record_start else R.string.record_stop)
        }
        return view
    }

    private fun startRecording() {
        // mkdirs also creates missing parents and does nothing when the folder already exists.
        folder.mkdirs()
        // Two taps at least a millisecond apart get different file names.
        val file = File(folder, "Recording_${System.currentTimeMillis()}.m4a")
        // High quality asks for CD-rate sampling and a higher bit rate.
        val highQuality = requireActivity().isHighQuality()
        val mediaRecorder = MediaRecorder()
        // MediaRecorder needs this order: source, then output format, then the encoder and its
        // settings, then prepare before start. Calling these out of order throws
        // IllegalStateException.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        mediaRecorder.setAudioChannels(1)
        mediaRecorder.setAudioSamplingRate(if (highQuality) 44100 else 16000)
        mediaRecorder.setAudioEncodingBitRate(if (highQuality) 192000 else 64000)
        mediaRecorder.setOutputFile(file.absolutePath)
        mediaRecorder.prepare()
        mediaRecorder.start()
        // Stored only after start returns, so if prepare or start throws, recorder stays null and
        // the next tap tries to start again.
        recorder = mediaRecorder
    }

    private fun stopRecording() {
        // The safe calls make this a no-op when nothing is recording, which onDestroy relies on.
        recorder?.stop()
        recorder?.release()
        recorder = null
    }

    override fun onDestroy() {
        // A recording still running when the screen goes is saved as it stands.
        stopRecording()
        super.onDestroy()
    }

    companion object {
        /** The recordings folder on external storage, shared with FileViewerFragment. */
        val folder: File
            get() = File(Environment.getExternalStorageDirectory(), "VoiceRecorder")

        @JvmStatic
        fun newInstance(position: Int): RecordFragment {
            val fragment = RecordFragment()
            fragment.arguments = Bundle().apply { putInt("position", position) }
            return fragment
        }
    }
}
