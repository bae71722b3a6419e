/*
 * Drives the start-up screens under Robolectric one activity at a time: it reads the intent each
 * screen started and builds that activity by hand. StartChain keeps every controller it builds, so
 * tests can later resume or close those screens. advanceUntil runs the main looper with a moving
 * clock until a condition holds or 15 s of real time pass. The StartApp test runs the chain with
 * agreement and prints each step.
 */
package com.smart.excel.tools

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.smart.excel.tools.activity.LauncherActivity
import com.smart.excel.tools.activity.MainActivity
import com.smart.excel.tools.activity.StartActivity
import com.smart.excel.tools.view.PrivacyDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The README's start command (`mvn -q test -Dtest=StartApp`): starts the app as its users do, from
 * StartActivity, with the backend stand-in on loopback, agrees to the privacy dialog and prints each
 * screen it reaches and the main screen's tabs.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        TestSupport.backend()
        StartChain.run(agree = true) { println("[start] $it") }
    }
}

object StartChain {
    /**
     * Controllers kept in opening order; resume finds one by activity identity.
     */
    private val screens = mutableListOf<ActivityController<out Activity>>()

    /** Builds and shows a screen, kept so close() can end it. */
    fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { screens += it }.setup().get()

    /** The user leaves the screen and comes back to it. */
    fun resume(activity: Activity) {
        // first throws NoSuchElementException for an activity that was not opened through open.
        screens.first { it.get() === activity }.pause().resume()
    }

    /** Ends every screen opened here, so none stays subscribed to the app's events. */
    fun close() {
        // Screens that are already destroyed are skipped, so each is destroyed only once.
        screens.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        screens.clear()
    }

    /** Runs the main looper, moving its clock on, until the condition holds. */
    fun advanceUntil(what: String, condition: () -> Boolean) {
        // The limit is real time, while idleFor moves the looper's clock by 50 ms each round, so
        // delayed timers such as a splash delay fire without real waiting.
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // The short real sleep gives background threads, such as HTTP calls, time to post
            // their answers to the looper.
            Thread.sleep(5)
        }
    }

    /**
     * nextStartedActivity removes the intent it returns, so each started intent is seen only once.
     */
    private fun next(from: Activity): Intent? = shadowOf(from).nextStartedActivity

    /**
     * From StartActivity to the main screen (or, refusing the privacy dialog, to the end); returns the
     * last screen reached.
     */
    fun run(agree: Boolean, log: (String) -> Unit): Activity {
        // Remembered so that a dialog left over from an earlier test is not taken for this run's
        // privacy dialog.
        val earlier = ShadowDialog.getLatestDialog()
        val start = open(StartActivity::class.java)
        log("StartActivity (splash)")
        var intent: Intent? = null
        advanceUntil("privacy dialog or launcher") {
            intent = next(start)
            // Whichever shows first decides the path: an intent StartActivity started, or a
            // privacy dialog that was not there before.
            intent != null || ShadowDialog.getLatestDialog().let { it is PrivacyDialog && it !== earlier }
        }
        if (intent == null) {
            val dialog = ShadowDialog.getLatestDialog() as PrivacyDialog
            log("privacy dialog: " + dialog.findViewById<TextView>(R.id.message)!!.text.take(20) + "…")
            // Clicking the dialog's own button runs its real handler, as a user's tap would.
            dialog.findViewById<android.view.View>(if (agree) R.id.positive_bn else R.id.negtive_bn)!!.performClick()
            log(if (agree) "agreed" else "refused")
            if (!agree) {
                log("StartActivity finished: " + start.isFinishing)
                return start
            }
            // Read right after the click with no looper run in between, so the next screen must be
            // started synchronously by the agree handler.
            intent = next(start)
        }
        val launcher = open(LauncherActivity::class.java, intent)
        log("LauncherActivity (ad config, ad SDK, splash ad)")
        // The intent has to be saved inside the condition, because next removes it and it is
        // needed to open MainActivity.
        advanceUntil("main screen") { next(launcher)?.also { intent = it } != null }
        val main = open(MainActivity::class.java, intent)
        val tabs = main.findViewById<QMUITabSegment>(R.id.tabs)
        log("MainActivity, tabs: " + (0 until tabs!!.tabCount).joinToString(" | ") { tabs!!.getTab(it).text })
        return main
    }
}
