package com.galtavan.praxis

import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.galtavan.praxis.data.progress.ProgressStore
import com.galtavan.praxis.data.reminders.ReminderReceiver
import com.galtavan.praxis.data.settings.SettingsStore
import com.galtavan.praxis.data.studio.StudioState
import com.galtavan.praxis.data.studio.StudioStore
import java.io.ByteArrayInputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Settings tab: its settings, the backup archive, and the daily reminder it switches. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val alarms get() = shadowOf(context.getSystemService(AlarmManager::class.java)).scheduledAlarms

    @Test
    fun settingsAreSavedAndUsedByHomeAndStudy() {
        val app = rule.launchApp()
        rule.tap("Settings")
        rule.tap("German")
        rule.onAllNodesWithText("\u2212")[0].performClick()
        assertTrue(rule.shows("New cards per day: 5"))
        rule.tap("Home")
        assertTrue(rule.shows("German"))

        app.recreate()
        rule.waitForText("German")
        rule.onAllNodesWithText("Study")[1].performClick()
        rule.waitForText("Polish · 5 left")
    }

    @Test
    fun exportThenImportRestoresSettingsStudioAndProgress() {
        seedStudiedCards(3)
        StudioStore(context).save(StudioState.empty().copy(points = 42))
        val app = rule.launchApp()
        rule.tap("Settings")
        rule.tap("German")
        rule.tap("Export backup")
        assertTrue(rule.shows("Saved to Download/Praxis/praxis-backup-", substring = true))
        val (path, archive) = savedMedia(MediaStore.Downloads.EXTERNAL_CONTENT_URI).entries.single()
        assertTrue(path, path.startsWith("Download/Praxis/praxis-backup-"))

        // Changed after the export: German off, points spent, progress lost.
        rule.tap("German")
        StudioStore(context).save(StudioState.empty())
        ProgressStore(context).save("pol", emptyMap())
        pickForImport(app, archive)

        rule.waitForText("Restored", substring = true)
        assertEquals(setOf("pol", "deu"), SettingsStore(context).load().activeLanguages)
        assertEquals(3, ProgressStore(context).load("pol").size)
        rule.tap("Progress")
        assertTrue(rule.shows("3 studied · 0 due · 9 new"))
        assertTrue(rule.shows("German"))
        rule.tap("Studio")
        assertTrue(rule.shows("Studio · 42 pts"))
    }

    @Test
    fun importingAFileThatIsNoArchiveChangesNothing() {
        seedStudiedCards(3)
        val app = rule.launchApp()
        rule.tap("Settings")
        val picked = Uri.parse("content://picker/notes.txt")
        shadowOf(context.contentResolver).registerInputStream(picked, ByteArrayInputStream("not a zip".toByteArray()))
        pickForImport(app, picked)
        rule.waitForText("Not a Praxis backup; nothing was changed")
        assertEquals(3, ProgressStore(context).load("pol").size)
    }

    /** Answers Import backup's file picker with [picked]. */
    private fun pickForImport(app: ActivityScenario<MainActivity>, picked: Uri) {
        rule.tap("Import backup")
        app.onActivity {
            val request = shadowOf(it).nextStartedActivityForResult
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
            shadowOf(it).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picked))
        }
        rule.waitForIdle()
    }

    @Test
    fun remindersKeepOneAlarmWhileOnAndCancelItWhenOff() {
        val app = rule.launchApp()
        app.recreate()
        rule.waitForText("Polish")
        assertEquals(1, alarms.size)
        val target = shadowOf(alarms[0].operation).savedIntent.component!!.className
        assertEquals(ReminderReceiver::class.java.name, target)
        assertTrue(alarms[0].triggerAtTime - System.currentTimeMillis() in 1..86_400_000L)

        rule.tap("Settings")
        rule.tap("Daily reminder")
        assertFalse(SettingsStore(context).load().remindersEnabled)
        assertTrue(alarms.isEmpty())
    }

    @Test
    fun reminderPostsTheNotificationOnlyWhileRemindersAreOn() {
        val manager = context.getSystemService(NotificationManager::class.java)
        val notifications = shadowOf(manager)
        ReminderReceiver().onReceive(context, Intent())
        val posted = shadowOf(notifications.allNotifications.single())
        assertEquals("Time for Praxis", posted.contentTitle)
        val tap = shadowOf(notifications.allNotifications.single().contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        assertEquals(1, alarms.size)

        manager.cancelAll()
        SettingsStore(context).save(SettingsStore(context).load().copy(remindersEnabled = false))
        ReminderReceiver().onReceive(context, Intent())
        assertTrue(notifications.allNotifications.isEmpty())
    }
}
