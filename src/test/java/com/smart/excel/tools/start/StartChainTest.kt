/*
 * Runs the app's start through StartChain, recording each screen it passes as a line of text. It
 * checks the agree path, which reaches MainActivity with its four tabs and seeds the sample
 * charts, and the refuse path. It also checks that the update dialog follows the latest version
 * the backend reports.
 */
package com.smart.excel.tools.start

import android.os.Looper
import backend.BackendServer
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.smart.excel.tools.StartChain
import com.smart.excel.tools.TestSupport
import com.smart.excel.tools.activity.MainActivity
import com.smart.excel.tools.entity.ChartLineDataBean
import com.smart.excel.tools.entity.ChartLineXAxisBean
import com.smart.excel.tools.entity.ChartPieDataBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartChainTest {
    private val screens = mutableListOf<String>()

    @Before
    fun setUp() = TestSupport.backend()

    @After
    fun tearDown() = StartChain.close()

    @Test
    fun agreeingReachesTheMainScreenWithItsTabsAndSampleChartsAndALaterStartSkipsTheDialog() {
        // agree answers the privacy dialog, and the last recorded line is the screen where the
        // chain stopped.
        val main = StartChain.run(agree = true) { screens += it }
        assertTrue(main is MainActivity)
        assertTrue(screens.any { it.startsWith("privacy dialog") })
        assertEquals("MainActivity, tabs: Excel表格 | 图表制作 | 思维导图 | 个人中心", screens.last())
        TestSupport.waitFor("sample charts") { LitePal.findAll(ChartPieDataBean::class.java).size == 4 }
        assertEquals(17, LitePal.findAll(ChartLineXAxisBean::class.java).size)
        assertEquals(10, LitePal.findAll(ChartLineDataBean::class.java).size)

        screens.clear()
        // A second run after agreeing must skip the privacy dialog.
        StartChain.run(agree = true) { screens += it }
        assertFalse(screens.any { it.startsWith("privacy dialog") })
        assertTrue(screens.last().startsWith("MainActivity"))
    }

    @Test
    fun refusingClosesTheApp() {
        val start = StartChain.run(agree = false) { screens += it }
        assertTrue(start.isFinishing)
        assertEquals("refused", screens[screens.size - 2])
    }

    @Test
    fun theUpdateDialogShowsOnlyWhenTheBackendOffersANewerVersion() {
        BackendServer.setLatestVersion("1.7.1")
        StartChain.open(MainActivity::class.java)
        // Since no dialog is expected here, the test idles in 25 ms slices for about a second,
        // giving the version check time to answer before the dialog's absence is asserted.
        repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }
        assertFalse(ShadowDialog.getLatestDialog() is QMUIDialog)

        // 1.10.0 counts as newer than 1.7.1 because the parts are compared as numbers (10 above
        // 7), not as text.
        BackendServer.setLatestVersion("1.10.0")
        StartChain.open(MainActivity::class.java)
        TestSupport.waitFor("update dialog") { ShadowDialog.getLatestDialog() is QMUIDialog }
    }
}
