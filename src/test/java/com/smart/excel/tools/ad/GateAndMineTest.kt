/*
 * Opens MainActivity directly after resetting ad state and starting the ad SDK with personalised
 * ads on, then checks where taps lead. Helpers find a fragment's view by the fragment's type,
 * scroll a RecyclerView row into existence and tap it, then read the activity that was started.
 * The tests cover the chart gate for signed-out, unpaid and paid users, the mine tab's rows and
 * VIP icon, the personalised-ad switch, and a banner that disappears for a paid user.
 */
package com.smart.excel.tools.ad

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.smart.excel.tools.R
import com.smart.excel.tools.StartChain
import com.smart.excel.tools.TestSupport
import com.smart.excel.tools.activity.AboutUsActivity
import com.smart.excel.tools.activity.ChartPieActivity
import com.smart.excel.tools.activity.ChartRadarActivity
import com.smart.excel.tools.activity.FeedbackActivity
import com.smart.excel.tools.activity.MainActivity
import com.smart.excel.tools.activity.PrivacyActivity
import com.smart.excel.tools.fragment.ChartsFragment
import com.smart.excel.tools.loginAndVip.ui.LoginActivity
import com.smart.excel.tools.loginAndVip.ui.MineFragment
import com.smart.excel.tools.loginAndVip.ui.UserActivity
import com.smart.excel.tools.loginAndVip.ui.VipActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GateAndMineTest {
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        TestSupport.backend()
        // The ad flags are shared static state, reset so that an earlier test's closed ads or last
        // show time cannot suppress ads here.
        AdSettings.adClosed = false
        AdActivity.lastAdShowTime = 0
        AdSdkHelper.initAds(object : TTAdSdk.Callback {
            override fun success() {}
            override fun fail(code: Int, message: String?) {}
        })
        AdSdkHelper.setPersonalAdsOpen(true)
        main = StartChain.open(MainActivity::class.java)
        // One looper pass lets work that the main screen posted at start-up run before a test
        // begins.
        TestSupport.waitFor { true }
    }

    @After
    fun tearDown() = StartChain.close()

    private inline fun <reified T> page(): View =
        main.supportFragmentManager.fragments.first { it is T }.requireView()

    private fun row(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        // Scrolling only requests a layout; running the looper lets the RecyclerView bind the row,
        // and without it findViewHolderForAdapterPosition returns null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun tap(list: RecyclerView, position: Int): Class<*> {
        row(list, position).performClick()
        // Some taps start their screen only after background work, so this waits without consuming
        // the intent; nextStartedActivity then takes it, so the next tap starts clean.
        TestSupport.waitFor("a screen") { shadowOf(main).peekNextStartedActivity() != null }
        return Class.forName(shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun theGateSendsEachUserWhereTheirAccountAllowsAndThePieIsFree() {
        val grid = page<ChartsFragment>().findViewById<RecyclerView>(R.id.recycler_document)!!
        // Row 0 opens its chart for anyone. Row 1 sends a signed-out user to login, an unpaid user
        // to the VIP screen and a paid user to the chart.
        assertEquals(ChartPieActivity::class.java, tap(grid, 0))
        assertEquals(LoginActivity::class.java, tap(grid, 1))
        TestSupport.signIn("carol")
        assertEquals(VipActivity::class.java, tap(grid, 1))

        TestSupport.signIn("dave", paid = true)
        assertEquals(ChartRadarActivity::class.java, tap(grid, 1))
    }

    @Test
    fun mineTabShowsTheSignedInNameAndOpensEachRow() {
        val mine = page<MineFragment>()
        val name = mine.findViewById<TextView>(R.id.userName)!!
        assertEquals("登录/注册", name.text)
        TestSupport.signIn("erin")
        // The name label updates asynchronously after sign-in.
        TestSupport.waitFor("name") { name.text == "erin" }

        val rows = mine.findViewById<RecyclerView>(R.id.recyclerView)!!
        assertEquals(UserActivity::class.java, tap(rows, 0))
        assertEquals(FeedbackActivity::class.java, tap(rows, 1))
        assertEquals(AboutUsActivity::class.java, tap(rows, 2))
        for ((row, type) in listOf(3 to 0, 4 to 1)) {
            // Rows 3 and 4 open the same privacy screen, told apart by the type extra, 0 and 1;
            // their intent is read at once with no wait.
            row(rows, row).performClick()
            val intent = shadowOf(main).nextStartedActivity
            assertEquals(PrivacyActivity::class.java.name, intent.component!!.className)
            assertEquals(type, intent.getIntExtra("type", -1))
        }
        mine.findViewById<View>(R.id.vipIcon)!!.performClick()
        assertEquals(VipActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun personalisedAdsSwitchFlipsAndReachesTheAdSdk() {
        val rows = page<MineFragment>().findViewById<RecyclerView>(R.id.recyclerView)!!
        // The SDK's config string carries the personalisation flag as a JSON value, "1" while it
        // is on and "0" after the switch.
        assertTrue(TTAdSdk.getAdConfig().data.contains("\"value\":\"1\""))
        row(rows, 5).performClick()
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast())
        assertFalse(AdSdkHelper.isPersonalAdsOpen())
        assertTrue(TTAdSdk.getAdConfig().data.contains("\"value\":\"0\""))
    }

    @Test
    fun theMainScreenShowsTheBannerUntilTheUserIsPaid() {
        val banner = main.findViewById<ViewGroup>(R.id.bannerLayout)!!
        // The banner loads asynchronously, so the test waits until its single child appears.
        TestSupport.waitFor("banner") { banner.childCount == 1 }
        TestSupport.signIn("frank", paid = true)
        // The banner is expected to be gone only after a pause and resume that follow the user
        // becoming paid.
        StartChain.resume(main)
        assertEquals(0, banner.childCount)
    }
}
