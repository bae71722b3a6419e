/*
 * Tests call backend in their setup; signIn depends on that server already running and uses
 * waitFor only in the paid case.
 */
package com.smart.excel.tools

import android.os.Looper
import backend.BackendServer
import com.smart.excel.tools.account.Hashes
import com.smart.excel.tools.account.UserSession
import com.smart.excel.tools.loginAndVip.model.ApiModel
import org.robolectric.Shadows.shadowOf
import rxhttp.wrapper.param.RxHttp

/** Shared by the tests: the backend stand-in, waiting on background work, and signing in. */
object TestSupport {
    /** Starts the backend stand-in (once per JVM) with no users, and forgets any signed-in user. */
    fun backend() {
        BackendServer.start(BackendServer.DEFAULT_PORT)
        BackendServer.reset()
        UserSession.getInstance().loadUser(false)
    }

    /** Runs the main looper until the condition holds (background HTTP answers arrive on it). */
    fun waitFor(what: String = "condition", condition: () -> Boolean) {
        // The limit is 10 s of real time; unlike StartChain.advanceUntil, idle runs only tasks
        // that are already due and never moves the clock.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Registers a user on the backend and signs them in as the login screen does; a paid user is
     * marked paid by the test on the backend, then the session is refreshed from it.
     */
    fun signIn(username: String, paid: Boolean = false, password: String = "123456") {
        val md5 = Hashes.md5(password)
        // blockingFirst makes registration synchronous on the test thread, so a failed reply fails
        // signIn at once.
        val model = RxHttp.postForm("api/doRegisterOnNew")
            .add("appid", "YOUR_APP_ID").add("username", username).add("pwd", md5)
            .add("loginType", "1").add("nickName", username)
            .asClass(ApiModel::class.java).blockingFirst()
        check(model.code == 200) { model.msg }
        // The hash is put on the returned user before saving, so the saved session holds the same
        // hash that was registered.
        model.obj.password = md5
        UserSession.getInstance().saveUser(model.obj)
        if (paid) {
            BackendServer.markPaid(username)
            // loadUser(true) asks the server again, and the VIP flag arrives asynchronously on the
            // main looper, hence the wait.
            UserSession.getInstance().loadUser(true)
            waitFor("paid user") { UserSession.getInstance().isVip }
        }
    }
}
