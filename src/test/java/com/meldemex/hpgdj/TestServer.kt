package com.meldemex.hpgdj

import android.os.Looper
import android.content.Context
import com.meldemex.hpgdj.model.MySelfInfo
import com.meldemex.hpgdj.netword.RetrofitManager
import com.meldemex.hpgdj.newactivity.NewLoginActivity
import com.meldemex.hpgdj.newactivity.bean.NewLoginBean
import com.meldemex.hpgdj.utils.LocalDataConfigImpl
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.AppServer
import java.nio.file.Paths

/**
 * Shared test helper: the app's server stand-in, in process.
 * - `TestServer.server`: the AppServer (stubs/server), started once (per test JVM and Robolectric sandbox) on a
 *   free loopback port with the data dir stubs/server/data; system property `server.url` points RetrofitManager at it.
 * - `TestServer.initApp()`: what App.onCreate does for the data layer (LocalDataConfigImpl.init(ctx,
 *   "local_data_cache"), MySelfInfo.setmContext), then logged out (no token, MySelfInfo reset). Call it first.
 * - `TestServer.login(mobile)`: logs the number in through the server and stores token/vi/MySelfInfo as
 *   NewLoginActivity does after a login; returns the user info.
 * - `TestServer.waitUntil(timeoutMs) { condition }`: idles the main looper (where observeOn(mainThread)
 *   posts) and sleeps briefly until the condition holds; fails with AssertionError on timeout.
 */
object TestServer {
    /**
     * Lazy, so it is built and started once per sandbox. Port 0 lets the OS pick a free port, and
     * the data path resolves against the test JVM's working directory.
     */
    private val started: AppServer by lazy { AppServer(Paths.get("stubs/server/data")).also { it.start(0) } }

    /** The server; reading it (re)points `server.url` at it, as each Robolectric sandbox has its own. */
    val server: AppServer
        get() = started.also { System.setProperty("server.url", "http://127.0.0.1:${it.port()}/") }

    fun initApp(): Context {
        // Read only for its getter, which points server.url at this server before any Retrofit
        // call is built.
        server
        val ctx: Context = RuntimeEnvironment.getApplication()
        LocalDataConfigImpl.init(ctx, "local_data_cache")
        MySelfInfo.getInstance().setmContext(ctx)
        // An empty token means logged out. This clears whatever an earlier test left in the shared
        // store.
        LocalDataConfigImpl.getLocalDataConfigImpl().setString("token", "")
        MySelfInfo.getInstance().reset(ctx)
        return ctx
    }

    fun login(mobile: String): NewLoginBean.Userinfo {
        server
        // Blocks the test thread until the server answers. A network failure surfaces as an
        // exception here.
        val r = RetrofitManager.getInstance().apiService.login(mobile).blockingFirst()
        // Only code 1 is a successful login. Anything else fails with the server's own code and
        // message.
        check(r.code == 1) { "login failed: ${r.code} ${r.msg}" }
        NewLoginActivity.saveLogin(r.data.userinfo)
        return r.data.userinfo
    }

    fun waitUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Idles before each check so callbacks posted since the last round have run. The
            // condition is tested at least once, even with a timeout of 0.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
            // The pause lets background work, such as network calls, move forward between checks.
            Thread.sleep(20)
        }
    }
}
