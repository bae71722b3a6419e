/*
 * Checks the app's config fetch and user session against a freshly reset backend before each test.
 * The support number must arrive through the app's HTTP layer. The VIP flag must follow the
 * server's paid state, but only after a refresh.
 */
package com.smart.excel.tools.account

import backend.BackendServer
import com.smart.excel.tools.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionAndHttpTest {
    @Before
    fun setUp() = TestSupport.backend()

    @Test
    fun supportQqComesFromTheBackendThroughTheAppsHttpLayer() {
        // Cleared first, so the wait below ends only on a value fetched in this test.
        AppConfig.supportQq = ""
        AppConfig.fetchSupportQq()
        TestSupport.waitFor("support QQ") { AppConfig.supportQq.isNotEmpty() }
        assertEquals("800012345", AppConfig.supportQq)
    }

    @Test
    fun savedUserIsRestoredAtStartAndVipFollowsTheBackend() {
        val session = UserSession.getInstance()
        assertFalse(session.isLoggedIn)
        TestSupport.signIn("alice")
        session.loadUser(false)
        assertEquals("alice", session.user.username)
        assertFalse(session.isVip)

        // a refresh asks the backend again: still unpaid until the test marks the user paid
        session.loadUser(true)
        // The sleep and one looper pass let the refresh reply arrive before VIP is checked as
        // still false; otherwise the assertion could pass before the reply landed.
        Thread.sleep(300)
        TestSupport.waitFor { true }
        assertFalse(session.isVip)
        BackendServer.markPaid("alice")
        session.loadUser(true)
        TestSupport.waitFor("vip") { session.isVip }
        assertTrue(session.isLoggedIn)
    }
}
