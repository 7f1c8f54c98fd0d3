package com.galtavan.praxis.data.shadow

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Build
import android.speech.tts.TextToSpeech
import java.io.File
import java.util.Locale

/**
 * The deliberately minimal "shadowing" tool: the on-device Text-to-Speech engine plays a sentence on
 * tap (you read along or shadow it), and Android's native [MediaRecorder] captures your voice so you
 * can replay it. Recordings live in app-private storage as one 3GP file per sentence.
 */
class ShadowEngine(private val context: Context) {

    private val dir = File(context.filesDir, "shadow").apply { mkdirs() }
    private var tts: TextToSpeech? = null
    private var recorder: MediaRecorder? = null
    private var player: MediaPlayer? = null
    private var recordingPath: String? = null  // path of the in-progress capture, if any

    /** Initialise the on-device Text-to-Speech engine. [onReady] is called with whether it came up. */
    fun start(onReady: (Boolean) -> Unit = {}) {
        // Repeat calls reuse the engine and report true without re-checking its original init
        // status.
        if (tts != null) { onReady(true); return }
        tts = TextToSpeech(context) { status -> onReady(status == TextToSpeech.SUCCESS) }
    }

    /** Speaks [text] in [language] (an ISO 639-3 code). Stops any playback in flight first. */
    fun speak(text: String, language: String) {
        stopPlayback()
        val engine = tts ?: return
        val locale = localeFor(language)
        val available = engine.setLanguage(locale)
        // Missing or unsupported voice data falls back to US English instead of leaving the
        // engine's previous language.
        if (available == TextToSpeech.LANG_MISSING_DATA || available == TextToSpeech.LANG_NOT_SUPPORTED) {
            engine.setLanguage(Locale.US)
        }
        // QUEUE_FLUSH drops queued speech, so repeated taps replace rather than stack.
        engine.speak(text, TextToSpeech.QUEUE_FLUSH, null, "praxis")
    }

    /** The capture file for [sentenceId] (sanitised so user-ish ids can't escape the directory). */
    fun fileFor(sentenceId: String): File {
        // Every character outside A-Za-z0-9._- becomes "_", e.g. "a/b c" maps to "a_b_c.3gp"; ids
        // differing only in such characters share one file.
        val safe = sentenceId.replace(Regex("[^A-Za-z0-9._-]"), "_")
        return File(dir, "$safe.3gp")
    }

    /**
     * A zero-length file counts as no recording.
     */
    fun hasRecording(sentenceId: String): Boolean = fileFor(sentenceId).exists() && fileFor(sentenceId).length() > 0

    /**
     * Starts capturing the microphone into the sentence's recording file. Returns null on success
     * or an error message (e.g. microphone permission not yet granted).
     */
    fun startRecording(sentenceId: String): String? {
        stopPlayback()
        // Only one capture runs at a time; an earlier one is finalised first.
        stopRecording()
        // Don't let the TextToSpeech engine's own audio bleed into what the microphone hears.
        tts?.stop()
        val out = fileFor(sentenceId)
        // The old take is deleted before the new attempt, so a failed start leaves no recording
        // for this sentence.
        if (out.exists()) out.delete()
        var rec: MediaRecorder? = null
        return try {
            // MediaRecorder(Context) exists only from API 31 (S); older devices use the deprecated
            // no-arg constructor.
            rec = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(context)
            else @Suppress("DEPRECATION") MediaRecorder()
            // MediaRecorder requires source, then output format, then encoder and file, all before
            // prepare(); reordering throws.
            rec.setAudioSource(MediaRecorder.AudioSource.MIC)
            rec.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
            rec.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
            rec.setOutputFile(out.absolutePath)
            rec.prepare()
            rec.start()
            recorder = rec
            recordingPath = out.absolutePath
            null
        } catch (e: Exception) {
            // Frees a partly configured recorder so the microphone is not held after a failure.
            rec?.release()
            recorder = null
            e.message ?: "Could not start recording"
        }
    }

    /** Stops the in-progress capture. Returns null on success or an error message if the file is bad. */
    fun stopRecording(): String? {
        val rec = recorder ?: return null
        return try {
            rec.stop()
            null
        } catch (e: Exception) {
            // stop() throws if called too soon after start() — the file is unusable.
            e.message ?: "Could not stop recording"
        } finally {
            // The finally block always frees the recorder and clears state, even when stop()
            // threw.
            try { rec.reset() } catch (_: Exception) {}
            rec.release()
            recorder = null
            recordingPath = null
        }
    }

    /** Plays back the sentence's recording. Returns a short status message (for display). */
    fun playRecording(sentenceId: String): String {
        stopPlayback()
        tts?.stop()
        val f = fileFor(sentenceId)
        if (!f.exists() || f.length() == 0L) return "No recording yet"
        var mp: MediaPlayer? = null
        return try {
            mp = MediaPlayer()
            // Play through the media (speaker) stream at full volume, not the quiet call/earpiece route.
            mp.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            )
            mp.setDataSource(f.absolutePath)
            mp.setVolume(1f, 1f)
            mp.prepare()
            // The identity check keeps a finished player from clearing a newer one.
            mp.setOnCompletionListener { it.release(); if (player === it) player = null }
            mp.setOnErrorListener { m, _, _ -> m.reset(); m.release(); if (player === m) player = null; true }
            mp.start()
            player = mp
            "Playing… (${f.length()} bytes)"
        } catch (e: Exception) {
            // Frees a player that could not take the file.
            mp?.release()
            e.message ?: "Could not play recording"
        }
    }

    fun stopPlayback() {
        // stop() can throw in some player states; it is ignored so release() still runs.
        try { player?.stop() } catch (_: Exception) {}
        player?.release()
        player = null
        // Speech is playback too: leaving Listen, or moving to the next card, silences it.
        tts?.stop()
    }

    /** Releases the recorder and the text-to-speech engine. Call when the session ends or is left. */
    fun release() {
        stopRecording()
        stopPlayback()
        tts?.stop()
        tts?.shutdown()
        tts = null
    }

    private fun localeFor(language: String): Locale = when (language) {
        "deu" -> Locale.GERMAN
        "fra" -> Locale.FRENCH
        "ita" -> Locale.ITALIAN
        "spa" -> Locale("es", "ES")
        "rus" -> Locale("ru", "RU")
        "tur" -> Locale("tr", "TR")
        "swe" -> Locale("sv", "SE")
        "nld" -> Locale("nl", "NL")
        "pol" -> Locale("pl", "PL")
        else -> Locale.US
    }
}
