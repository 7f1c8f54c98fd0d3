/*
 * Runs the whole app from one activity: onCreate builds the progress, settings, studio and log
 * stores plus the speech and recording engine, then hosts a single Compose tree whose navigation
 * and session state live in remembered variables. A spinner shows until loadPacks fills the pack
 * list. After that, per-language counts are derived from stored cards, and a chain of nullable
 * selections decides which full-screen view is shown, with a tabbed scaffold as the fallback.
 * Callbacks write through the stores and bump progressVersion, which, together with the loaded
 * packs, keys the recomputation of the counts and of the story and proverb flags. onDestroy
 * releases the engine.
 */
package com.galtavan.praxis

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.galtavan.praxis.data.backup.BackupStore
import com.galtavan.praxis.data.pack.LanguagePack
import com.galtavan.praxis.data.pack.Sentence
import com.galtavan.praxis.data.progress.ProgressStore
import com.galtavan.praxis.data.progress.ProverbProgressStore
import com.galtavan.praxis.data.progress.Rating
import com.galtavan.praxis.data.progress.StoryProgressStore
import com.galtavan.praxis.data.reminders.ReminderManager
import com.galtavan.praxis.data.settings.NewCardLog
import com.galtavan.praxis.data.settings.SettingsStore
import com.galtavan.praxis.data.shadow.ShadowEngine
import com.galtavan.praxis.data.srs.Srs
import com.galtavan.praxis.data.story.Story
import com.galtavan.praxis.data.story.StoryBuilder
import com.galtavan.praxis.data.studio.StudioExport
import com.galtavan.praxis.data.studio.StudioStore
import com.galtavan.praxis.data.studio.afterExport
import com.galtavan.praxis.data.studio.buyColor
import com.galtavan.praxis.data.studio.paintCell
import com.galtavan.praxis.data.studio.unlockCell
import com.galtavan.praxis.data.studio.upgradeSize
import com.galtavan.praxis.ui.home.HomeScreen
import com.galtavan.praxis.ui.home.ProverbListScreen
import com.galtavan.praxis.ui.home.SentenceListScreen
import com.galtavan.praxis.ui.listen.ListenBeat
import com.galtavan.praxis.ui.listen.ListenScreen
import com.galtavan.praxis.ui.nav.AppBottomBar
import com.galtavan.praxis.ui.nav.Tab
import com.galtavan.praxis.ui.progress.LangStats
import com.galtavan.praxis.ui.progress.ProgressScreen
import com.galtavan.praxis.ui.review.ReviewScreen
import com.galtavan.praxis.ui.settings.SettingsScreen
import com.galtavan.praxis.ui.story.StoryListScreen
import com.galtavan.praxis.ui.story.StoryReaderScreen
import com.galtavan.praxis.ui.studio.StudioScreen
import com.galtavan.praxis.ui.theme.PraxisTheme

class MainActivity : ComponentActivity() {
    /**
     * Public lateinit; reading either store before onCreate assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var storyProgressStore: StoryProgressStore
    lateinit var proverbProgressStore: ProverbProgressStore

    /**
     * Holds one card map per language; stats, review, study and listen all read it through
     * load(language).
     */
    private lateinit var progressStore: ProgressStore
    /**
     * Created and started in onCreate and released in onDestroy, which checks isInitialized before
     * calling release.
     */
    private lateinit var shadowEngine: ShadowEngine

    // Invoked with the picked archive; imports it, then reloads settings, studio state and progress.
    private var pendingImport: ((Uri) -> Unit)? = null
    /**
     * Registered in a property initializer, which satisfies the AndroidX rule that result
     * launchers be registered before the activity is started. A cancelled picker delivers null and
     * is ignored. A picked file is also dropped if setContent has not yet assigned pendingImport.
     */
    private val importBackup =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            if (uri != null) pendingImport?.invoke(uri)
        }

    /**
     * The stores and the engine are created before setContent because the composition captures
     * them. Settings and studio state are read once here to seed the remembered values.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Each store takes this activity as its Context. The settings store, studio store and
        // new-card log stay local, so only the composition's callbacks can reach them.
        progressStore = ProgressStore(this)
        storyProgressStore = StoryProgressStore(this)
        proverbProgressStore = ProverbProgressStore(this)
        val settingsStore = SettingsStore(this)
        val studioStore = StudioStore(this)
        val newCardLog = NewCardLog(this)
        shadowEngine = ShadowEngine(this)
        // Started before any screen exists, so speak, record and play calls from the callbacks
        // find it running.
        shadowEngine.start()
        val initialSettings = settingsStore.load()
        // Reminders are scheduled on every launch while enabled. The settings callback below only
        // schedules or cancels when the toggle actually changes.
        if (initialSettings.remindersEnabled) ReminderManager.schedule(this)
        setContent {
            PraxisTheme {
                // Kept as a MutableState object rather than a delegate so that loadPacks can
                // assign packs.value. Null means loading has not finished.
                val packs = remember { mutableStateOf<List<LanguagePack>?>(null) }
                var tab by remember { mutableStateOf(Tab.HOME) }
                var activePack by remember { mutableStateOf<LanguagePack?>(null) }
                var reviewPack by remember { mutableStateOf<LanguagePack?>(null) }
                // The head of this list is the card on screen. onRate drops it after a saved
                // rating.
                var session by remember { mutableStateOf<List<Sentence>>(emptyList()) }
                // Bumped after every write to card progress, story completion, proverb seen marks,
                // or an import. It keys statsByLanguage and the new-flag effect.
                var progressVersion by remember { mutableIntStateOf(0) }
                var settings by remember { mutableStateOf(initialSettings) }
                // Replaced whole on each studio change and saved right after, so the screen and
                // the store hold the same value.
                var studio by remember { mutableStateOf(studioStore.load()) }
                var storyLangPack by remember { mutableStateOf<LanguagePack?>(null) }
                var activeStory by remember { mutableStateOf<Story?>(null) }
                var proverbLangPack by remember { mutableStateOf<LanguagePack?>(null) }
                // True while a review recording is in progress.
                var recording by remember { mutableStateOf(false) }
                // Set from the engine after a recording stops and cleared when a card is rated.
                // ReviewScreen's hasClip asks the engine directly instead.
                var hasRecording by remember { mutableStateOf(false) }
                // The reward of the last saved rating, shown by ReviewScreen as lastGain.
                var lastReward by remember { mutableIntStateOf(0) }
                // Passed as gainToken. It changes on every saved rating, even when lastReward
                // repeats the previous value, for example two GOOD ratings in a row.
                var sessionReviewed by remember { mutableIntStateOf(0) }
                // An empty string means no message. Review callbacks overwrite it and clear it
                // when a card is rated.
                var shadowStatus by remember { mutableStateOf("") }
                var studioStatus by remember { mutableStateOf("") }
                // The listen view shows while this is non-null. playlist and playIndex are only
                // meaningful alongside it.
                var listenPack by remember { mutableStateOf<LanguagePack?>(null) }
                var playlist by remember { mutableStateOf<List<ListenBeat>>(emptyList()) }
                var playIndex by remember { mutableIntStateOf(0) }
                // Held as MutableState objects so computeNewFlags can assign their values.
                // HomeScreen reads them through .value.
                val hasNewStories = remember { mutableStateOf<Map<String, Boolean>>(emptyMap()) }
                val hasNewProverbs = remember { mutableStateOf<Map<String, Boolean>>(emptyMap()) }
                // Shared by backup export and import, so the newer result replaces the older one.
                var settingsStatus by remember { mutableStateOf("") }
                // Reassigned on every recomposition, so the launcher callback always writes to the
                // current state holders. After an import, settings and studio are reloaded from
                // their stores and progressVersion is bumped so the counts are rebuilt from the
                // imported cards.
                pendingImport = { uri ->
                    settingsStatus = BackupStore.import(this@MainActivity, uri)
                    settings = settingsStore.load()
                    studio = studioStore.load()
                    progressVersion++
                }

                // Keyed on Unit, so it runs once while this composition lives, not on every
                // recomposition.
                LaunchedEffect(Unit) { loadPacks(this@MainActivity, packs) }
                val loaded = packs.value
                // While packs are loading, return@PraxisTheme ends this pass after drawing the
                // spinner. Nothing below, including the pendingImport assignment above it, is
                // affected, but no screen or stats exist yet.
                if (loaded == null) {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator()
                    }
                    return@PraxisTheme
                }
                // Recomputed whenever progressVersion bumps or the packs change
                val statsByLanguage = remember(progressVersion, loaded) {
                    // One timestamp serves every pack in this pass, so all cards are judged
                    // against the same instant.
                    val now = System.currentTimeMillis()
                    // Keyed by language through associate, so if two packs share a language the
                    // later pack's stats win. Stored cards whose ids match no sentence of the pack
                    // are not counted.
                    loaded.associate { pack ->
                        val cards = progressStore.load(pack.language)
                        var studied = 0
                        var due = 0
                        var unseen = 0
                        pack.sentences.forEach { sentence ->
                            val card = cards[sentence.id]
                            // A card due yesterday counts as studied and due, one due tomorrow as
                            // studied only, and a missing card as unseen. Three such sentences
                            // give LangStats(2, 1, 1).
                            when {
                                card == null -> unseen++
                                card.dueAtMillis <= now -> { studied++; due++ }
                                else -> studied++
                            }
                        }
                        pack.language to LangStats(studied, due, unseen)
                    }
                }
                // Runs as an effect, so both maps are empty on the first frame after loading.
                LaunchedEffect(progressVersion, statsByLanguage) {
                    // computeNewFlags gets the counts just computed, so the flags follow every
                    // progressVersion bump.
                    computeNewFlags(this@MainActivity, loaded, statsByLanguage, hasNewStories, hasNewProverbs)
                }
                // Per-language counts flattened to "<language>:studied|due|new" keys
                val flatStats = statsByLanguage.flatMap { (language, stats) ->
                    listOf(
                        "$language:studied" to stats.studied,
                        "$language:due" to stats.due,
                        "$language:new" to stats.unseen,
                    )
                }.toMap()
                // Home and Progress only see packs whose language is in activeLanguages. Settings
                // receives the full loaded list instead.
                val progressPacks = loaded.filter { it.language in settings.activeLanguages }

                // The first non-null selection takes over the whole screen.
                when {
                    // The branch order matters: listen and review sit above the pack, story and
                    // proverb views. For instance, an open story reader hides the story list while
                    // storyLangPack stays set, so closing the reader returns to that list.
                    listenPack != null -> {
                        // getOrNull gives a null beat when playIndex is outside the playlist, for
                        // example an empty playlist from a pack with no sentences, instead of
                        // throwing.
                        val beat = playlist.getOrNull(playIndex)
                        ListenScreen(
                            languageName = listenPack!!.displayName,
                            languageCode = listenPack!!.language,
                            index = playIndex,
                            total = playlist.size,
                            beat = beat,
                            onPlay = {
                                if (beat != null) shadowEngine.speak(beat.text, listenPack!!.language)
                            },
                            onNext = {
                                if (playIndex + 1 < playlist.size) {
                                    // The index is advanced before the lookup, so nextBeat is the
                                    // new position. onNext never speaks the first beat; only
                                    // onPlay does.
                                    playIndex++
                                    val nextBeat = playlist[playIndex]
                                    shadowEngine.speak(nextBeat.text, listenPack!!.language)
                                    // Every fifth played beat pays a point: listening earns too
                                    if ((playIndex + 1) % 5 == 0) {
                                        // Moving from index 3 to 4 makes (4 + 1) % 5 zero and pays
                                        // one point. Further points come at indices 9, 14 and so
                                        // on, and each is saved at once.
                                        studio = studio.copy(points = studio.points + 1)
                                        studioStore.save(studio)
                                    }
                                }
                            },
                            onBack = {
                                shadowEngine.stopPlayback()
                                listenPack = null
                                playlist = emptyList()
                                playIndex = 0
                            },
                        )
                    }
                    // Review takes over until onBack clears reviewPack, even after the session
                    // runs out of cards.
                    reviewPack != null -> {
                        val current = session.firstOrNull()
                        // The whole progress map is loaded on every recomposition of this branch.
                        // A card with 2 or more reps shows inverse, while an unseen card counts as
                        // 0 reps and shows normally.
                        val isLearning = current != null &&
                            (progressStore.load(reviewPack!!.language)[current.id]?.reps ?: 0) >= 2
                        ReviewScreen(
                            languageName = reviewPack!!.displayName,
                            remaining = session.size,
                            sentence = current,
                            inverse = isLearning,
                            recording = recording,
                            hasClip = current != null && shadowEngine.hasRecording(current.id),
                            lastGain = lastReward,
                            gainToken = sessionReviewed,
                            status = shadowStatus,
                            onPlayModel = {
                                val card = session.firstOrNull()
                                if (card != null) {
                                    // Playing the model clears any leftover status such as
                                    // "Saved".
                                    shadowEngine.speak(card.text, reviewPack!!.language)
                                    shadowStatus = ""
                                }
                            },
                            onToggleRecord = {
                                val card = session.firstOrNull()
                                if (card == null) return@ReviewScreen
                                val perm = Manifest.permission.RECORD_AUDIO
                                if (ContextCompat.checkSelfPermission(this@MainActivity, perm)
                                    != PackageManager.PERMISSION_GRANTED
                                ) {
                                    // This tap only asks for the permission and does not start a
                                    // recording; after the user grants it, another tap is needed.
                                    ActivityCompat.requestPermissions(this@MainActivity, arrayOf(perm), 42)
                                    shadowStatus = "Microphone permission needed"
                                } else if (!recording) {
                                    // The first tap starts a recording, the next tap stops it. A
                                    // null result means recording started.
                                    val error = shadowEngine.startRecording(card.id)
                                    if (error == null) {
                                        recording = true
                                        shadowStatus = "Recording\u2026"
                                    } else {
                                        // A start error leaves recording false, so the next tap
                                        // tries to start again rather than stop.
                                        recording = false
                                        shadowStatus = error
                                    }
                                } else {
                                    // A non-null result is the engine's error text and is shown as
                                    // is.
                                    val error = shadowEngine.stopRecording()
                                    shadowStatus = error ?: ""
                                    recording = false
                                    // Re-read from the engine after stopping. With no error, a
                                    // missing clip turns the status into "Recording was empty",
                                    // and a present clip into "Saved".
                                    hasRecording = shadowEngine.hasRecording(card.id)
                                    if (shadowStatus.isBlank()) {
                                        shadowStatus = if (hasRecording) "Saved" else "Recording was empty"
                                    }
                                }
                            },
                            onPlayMe = {
                                val card = session.firstOrNull()
                                if (card != null) shadowStatus = shadowEngine.playRecording(card.id)
                            },
                            onRate = { rating ->
                                val card = session.firstOrNull()
                                if (card != null) {
                                    // Loads the whole map for the language, replaces one card and
                                    // saves the whole map back. wasNew must be read before the
                                    // overwrite; it charges the card to today's new-card allowance
                                    // used by onStudy.
                                    val all = progressStore.load(reviewPack!!.language)
                                    val wasNew = all[card.id] == null
                                    // An unseen card starts from Srs.newCard and is then reviewed
                                    // like any other.
                                    val previous = all[card.id] ?: Srs.newCard(card.id)
                                    all[card.id] = Srs.review(previous, rating)
                                    // A rating that could not be saved keeps the card and pays nothing.
                                    if (!progressStore.save(reviewPack!!.language, all)) {
                                        shadowStatus = "Could not save progress"
                                        return@ReviewScreen
                                    }
                                    // Counted only after a successful save, so a failed save does
                                    // not use up today's new-card allowance.
                                    if (wasNew) newCardLog.record(reviewPack!!.language)
                                    // Reward = grade + a shadowing bonus for saying it aloud
                                    val bonus = if (shadowEngine.hasRecording(card.id)) 2 else 0
                                    // GOOD with a recording gives 2 + 2 = 4 points. AGAIN without
                                    // one gives 0, which leaves the studio untouched but still
                                    // updates lastReward and sessionReviewed.
                                    val reward = when (rating) {
                                        Rating.AGAIN -> 0
                                        Rating.HARD -> 1
                                        Rating.GOOD -> 2
                                    } + bonus
                                    lastReward = reward
                                    sessionReviewed++
                                    if (reward > 0) {
                                        // Points are added and saved in the same step as the
                                        // rating, so the studio store holds the new total before
                                        // the next card shows.
                                        studio = studio.copy(points = studio.points + reward)
                                        studioStore.save(studio)
                                    }
                                    // Stop any recording still in progress and release playback
                                    // before moving on to the next card
                                    shadowEngine.stopRecording()
                                    shadowEngine.stopPlayback()
                                    recording = false
                                    hasRecording = false
                                    shadowStatus = ""
                                    // Dropping the head shows the next card. When the list
                                    // empties, ReviewScreen gets a null sentence and remaining 0.
                                    session = session.drop(1)
                                    // The bump rebuilds the counts, so Home's due and new numbers
                                    // include this rating once review closes.
                                    progressVersion++
                                }
                            },
                            onBack = {
                                shadowEngine.stopRecording()
                                shadowEngine.stopPlayback()
                                recording = false
                                shadowStatus = ""
                                reviewPack = null
                                session = emptyList()
                                progressVersion++
                            },
                        )
                    }
                    // Read-only list of the pack's sentences; its back action clears activePack.
                    activePack != null -> {
                        SentenceListScreen(activePack!!, { activePack = null })
                    }
                    activeStory != null -> {
                        // The story is marked completed only when the reader reports true. Either
                        // way activeStory is cleared, which falls back to the story list still
                        // selected below.
                        StoryReaderScreen(activeStory!!, { completed ->
                            if (completed) {
                                storyProgressStore.markCompleted(activeStory!!.language, activeStory!!.id)
                                progressVersion++
                            }
                            activeStory = null
                        })
                    }
                    storyLangPack != null -> {
                        val pack = storyLangPack!!
                        // Here studied comes from statsByLanguage, so only stored cards whose ids
                        // match the pack's sentences count toward unlocking stories.
                        val studied = statsByLanguage[pack.language]?.studied ?: 0
                        // Read from the store on each recomposition of this branch, so a
                        // completion marked in the reader shows on return.
                        val completed = storyProgressStore.loadCompleted(pack.language)
                        StoryListScreen(
                            pack.displayName,
                            pack.language,
                            pack.stories,
                            StoryBuilder.unlocked(pack.stories, studied),
                            completed,
                            { activeStory = it },
                            { storyLangPack = null },
                        )
                    }
                    proverbLangPack != null -> {
                        val pack = proverbLangPack!!
                        val studied = statsByLanguage[pack.language]?.studied ?: 0
                        // The seen ids are written first; the bump then reruns the new-flag
                        // effect, which can clear the proverb flag for this language.
                        ProverbListScreen(pack, studied, { proverbLangPack = null }, { proverbIds ->
                            proverbProgressStore.markMultipleSeen(pack.language, proverbIds)
                            progressVersion++
                        })
                    }
                    else -> Scaffold(
                        bottomBar = {
                            AppBottomBar(tab = tab, onTab = { tab = it })
                        },
                    ) { padding ->
                        Box(Modifier.padding(padding)) {
                            when (tab) {
                                // onStudy puts due cards first, then unseen cards up to
                                // newCardsPerDay minus today's count (never below 0), and cuts the
                                // total to sessionSize. For example, with 10 per day, 7 used, 5
                                // due and a size of 20, the session holds 5 due and 3 new. If due
                                // cards alone fill the size, no new cards enter. onOpenListen counts
                                // every stored card for the language as studied and caps phrases
                                // at 80, then falls back to the first 20 sentences.
                                Tab.HOME -> HomeScreen(
                                    packs = progressPacks,
                                    dueCounts = flatStats,
                                    points = studio.points,
                                    onOpenPack = { activePack = it },
                                    onStudy = { pack ->
                                        val cards = progressStore.load(pack.language)
                                        val now = System.currentTimeMillis()
                                        val due = pack.sentences.filter { sentence ->
                                            cards[sentence.id]?.let { it.dueAtMillis <= now } == true
                                        }
                                        val freshRoom = (settings.newCardsPerDay -
                                            newCardLog.usedToday(pack.language)).coerceAtLeast(0)
                                        val fresh = pack.sentences
                                            .filter { cards[it.id] == null }
                                            .take(freshRoom)
                                        session = (due + fresh).take(settings.sessionSize)
                                        reviewPack = pack
                                    },
                                    onOpenStories = { storyLangPack = it },
                                    onOpenListen = { pack ->
                                        val pool = progressStore.load(pack.language)
                                        val studied = pool.size
                                        // Beats of every story unlocked by the number of studied cards
                                        val eligible = pack.stories.filter { studied >= it.unlockStudied }
                                        val beats = eligible.flatMap { story ->
                                            story.beats.map { beat -> ListenBeat(beat.text, beat.eng) }
                                        }
                                        // Followed by studied phrases; with nothing at all, the first phrases of the pack
                                        val words = pack.sentences.filter { pool[it.id] != null }.take(80)
                                            .map { ListenBeat(it.text, it.eng.firstOrNull() ?: "") }
                                        playlist = (beats + words)
                                            .ifEmpty { pack.sentences.take(20)
                                                .map { ListenBeat(it.text, it.eng.firstOrNull() ?: "") } }
                                        playIndex = 0
                                        listenPack = pack
                                    },
                                    onOpenProverbs = { pack -> proverbLangPack = pack },
                                    hasNewStories = hasNewStories.value,
                                    hasNewProverbs = hasNewProverbs.value,
                                )
                                // statsByLanguage covers every loaded pack, but only the active
                                // ones are passed as packs.
                                Tab.PROGRESS -> ProgressScreen(
                                    packs = progressPacks,
                                    progress = statsByLanguage,
                                    onBack = { tab = Tab.HOME },
                                )
                                // Each studio action computes a next state; a null result means
                                // the points were short, so the state and store stay unchanged.
                                Tab.STUDIO -> StudioScreen(
                                    state = studio,
                                    status = studioStatus,
                                    onTapCell = { index ->
                                        val isLocked =
                                            studio.cells.getOrNull(index) == 0
                                        val next = if (isLocked) {
                                            // A cell value of 0 counts as locked and is unlocked.
                                            // Any other value, or an index past the end of cells
                                            // where getOrNull yields null, is painted instead.
                                            studio.unlockCell(index)
                                        } else {
                                            studio.paintCell(index)
                                        }
                                        if (next != null) {
                                            // Saved right after the change, and the status is
                                            // cleared so an old shortage message does not remain.
                                            studio = next
                                            studioStore.save(studio)
                                            studioStatus = ""
                                        } else {
                                            studioStatus = "Not enough points"
                                        }
                                    },
                                    onPickColor = { color ->
                                        studio = studio.copy(selectedColor = color)
                                        studioStore.save(studio)
                                    },
                                    onBuyColor = { color ->
                                        val next = studio.buyColor(color)
                                        if (next != null) {
                                            // The new color is saved together with the reduced
                                            // points in one state.
                                            studio = next
                                            studioStore.save(studio)
                                            studioStatus = "Color unlocked"
                                        } else {
                                            studioStatus = "Not enough points"
                                        }
                                    },
                                    onUpgrade = {
                                        val next = studio.upgradeSize()
                                        if (next != null) {
                                            studio = next
                                            studioStore.save(studio)
                                            // Shows the new grid size with a multiplication sign,
                                            // for example 8×8 when next.size is 8.
                                            studioStatus = "${next.size}\u00D7${next.size}"
                                        } else {
                                            studioStatus = "Not enough points"
                                        }
                                    },
                                    onExport = {
                                        val next = studio.afterExport()
                                        if (next == null) {
                                            // afterExport is checked first only for affordability.
                                            // The PNG is drawn from the current studio, and next
                                            // is committed only after savePng succeeds, so a
                                            // failed export costs no points.
                                            studioStatus = "Not enough points"
                                        } else if (StudioExport.savePng(this@MainActivity, studio)) {
                                            studio = next
                                            studioStore.save(studio)
                                            studioStatus = "Saved to Pictures/Praxis"
                                        } else {
                                            studioStatus = "Export failed"
                                        }
                                    },
                                    onBack = { tab = Tab.HOME },
                                )
                                // The settings screen gets every loaded pack, not just the active
                                // ones. Backup export shows the string BackupStore returns, or
                                // "Export failed" on null. Import opens the system picker with
                                // these MIME types, and its result goes through importBackup to
                                // pendingImport.
                                Tab.SETTINGS -> SettingsScreen(
                                    packs = loaded,
                                    settings = settings,
                                    onSave = { new ->
                                        // Only act on a real off/on change of the reminder toggle
                                        if (new.remindersEnabled != settings.remindersEnabled) {
                                            if (new.remindersEnabled) {
                                                // From Android 13 (TIRAMISU) posting notifications
                                                // is a runtime permission. requestPermissions is
                                                // asynchronous, so schedule below runs whether or
                                                // not the user grants it.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                                                    ContextCompat.checkSelfPermission(
                                                        this@MainActivity,
                                                        Manifest.permission.POST_NOTIFICATIONS,
                                                    ) != PackageManager.PERMISSION_GRANTED
                                                ) {
                                                    ActivityCompat.requestPermissions(
                                                        this@MainActivity,
                                                        arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                                                        101,
                                                    )
                                                }
                                                // Reached on every off-to-on change, with or without
                                                // the permission prompt above.
                                                ReminderManager.schedule(this@MainActivity)
                                            } else {
                                                // Reached only on an on-to-off change.
                                                ReminderManager.cancel(this@MainActivity)
                                            }
                                        }
                                        settings = new
                                        settingsStore.save(new)
                                    },
                                    onBack = { tab = Tab.HOME },
                                    archiveStatus = settingsStatus,
                                    onExportBackup = {
                                        val result = BackupStore.export(this@MainActivity)
                                        settingsStatus = result ?: "Export failed"
                                    },
                                    onImportBackup = {
                                        importBackup.launch(
                                            arrayOf(
                                                "application/zip",
                                                "application/octet-stream",
                                                "*/*",
                                            ),
                                        )
                                    },
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The isInitialized check keeps release from throwing if onCreate ended before the engine was
     * created. The engine is released before super.onDestroy.
     */
    override fun onDestroy() {
        if (::shadowEngine.isInitialized) shadowEngine.release()
        super.onDestroy()
    }
}
