/*
 * Checks the service end to end against a Python stub server that is started before the Spring
 * context and serves both hosts on one free port. A test-only OkHttpClient bean records each
 * request's path in the shared calls list, so a test can show that the service sends its requests
 * through that client. The tests cover the token calls, sign-in, an error answer, and the full
 * upload, submit, status, transcript and delete sequence. A final test reads a transcript that
 * runs over several subtitles pages. The stub lives for the whole class and is stopped after all
 * tests.
 */
package net.quateria.feishusdk

import java.io.File
import java.net.ServerSocket
import java.net.Socket

import net.quateria.feishusdk.dto.ConvertTextsDTO
import net.quateria.feishusdk.service.FeishuException
import net.quateria.feishusdk.service.FeishuFacedService

import okhttp3.OkHttpClient

import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.boot.test.context.SpringBootTest
import org.springframework.boot.test.context.TestConfiguration
import org.springframework.context.annotation.Bean
import org.springframework.test.context.DynamicPropertyRegistry
import org.springframework.test.context.DynamicPropertySource

/**
 * Runs the application's context against stubs/feishu_stub.py, with an OkHttpClient of the
 * application's own that notes the path of each call.
 */
@SpringBootTest(properties = ["feishu-app.app-id=cli_test", "feishu-app.app-secret=secret"])
class FeishuFacedServiceTest(@Autowired val service: FeishuFacedService) {

    /**
     * Picked up by SpringBootTest as a nested test configuration, so the service is built with
     * this client.
     */
    @TestConfiguration
    class OwnClient {
        /**
         * The interceptor appends each path before the request proceeds, so a path is recorded
         * even when the call then fails.
         */
        @Bean
        fun ownOkHttpClient(): OkHttpClient = OkHttpClient.Builder()
            .addInterceptor { chain -> calls += chain.request().url.encodedPath; chain.proceed(chain.request()) }
            .build()
    }

    @Test
    fun `tenant and app tokens are minted for the app's credentials`() {
        val tenant = service.getTenantAccessToken()
        assertTrue(tenant.tenant_access_token.isNotEmpty())
        // The stub answers with an expiry of 7200.
        assertEquals(7200, tenant.expire)
        assertTrue(service.getAppAccessToken().appAccessToken.isNotEmpty())
    }

    @Test
    fun `a user signs in with the code of the sign-in page`() {
        // The stub takes the sign-in code as the user's name.
        val user = service.getUserInfo("alice")
        assertEquals("alice", user.name)
        assertTrue(user.accessToken.isNotEmpty())
    }

    @Test
    fun `an error answer throws with Feishu's code and msg`() {
        // An empty code makes the stub answer with a non-zero code and this msg, which call()
        // turns into the exception.
        val error = assertThrows<FeishuException> { service.getUserInfo("") }
        assertEquals("code is empty", error.msg)
        assertTrue(error.code != 0)
    }

    @Test
    fun `the service calls through the application's own OkHttpClient`() {
        service.getTenantAccessToken()
        // calls is shared by every test, so only the last recorded path is checked, the one this
        // call just added.
        assertEquals("/open-apis/auth/v3/tenant_access_token/internal", calls.last())
    }

    @Test
    fun `a media file is uploaded, transcribed by speaker and deleted`(@TempDir dir: File) {
        val token = service.getUserInfo("alice").accessToken
        // 46 bytes: the stand-in takes them in blocks of 16.
        val file = File(dir, "meeting.txt").apply { writeText("Alice: hello there\nBob: good morning\nAlice: bye") }
        // The upload answer feeds submit directly, in the order the service needs.
        val objectToken = service.submitConvert(token, service.uploadFile(token, file)).objectToken
        assertEquals("meeting.txt", service.checkStatus(token, objectToken).status!!.single().topic)
        // Each stub paragraph is one line of the file, with its speaker before the colon; the
        // start times 0, 800 and 1600 come from the stub.
        assertEquals(
            listOf(ConvertTextsDTO("Alice", 0, "hello there"), ConvertTextsDTO("Bob", 800, "good morning"),
                ConvertTextsDTO("Alice", 1600, "bye")),
            service.getConvertTexts(token, objectToken),
        )
        // The file stays visible after deletion: its status is still returned, now flagged as in
        // the trash.
        assertTrue(service.deleteFile(token, objectToken).taskId.isNotEmpty())
        assertTrue(service.checkStatus(token, objectToken).status!!.single().inTrash)
    }

    @Test
    fun `a transcript longer than a page is read page after page`(@TempDir dir: File) {
        val token = service.getUserInfo("bob").accessToken
        // 120 lines spread over three speakers give 120 paragraphs, so the transcript spans pages
        // of 50, 50 and 20 and must come back in order with none lost or repeated.
        val file = File(dir, "long.txt").apply { writeText((1..120).joinToString("\n") { "S${it % 3}: w$it" }) }
        val texts = service.getConvertTexts(token, service.submitConvert(token, service.uploadFile(token, file)).objectToken)
        assertEquals((1..120).map { "w$it" }, texts.map { it.content })
    }

    companion object {
        val calls = mutableListOf<String>()
        private lateinit var stub: Process

        @JvmStatic
        @DynamicPropertySource
        fun startStub(registry: DynamicPropertyRegistry) {
            // Asks the system for a free port, then closes the socket so the stub can bind it.
            val port = ServerSocket(0).use { it.localPort }
            // The stub gets the same app id and secret as the test properties, so token requests
            // match.
            stub = ProcessBuilder("python3", "stubs/feishu_stub.py", "$port", "cli_test", "secret").inheritIO().start()
            for (attempt in 1..50) {
                // Polls up to 50 times, 100 ms apart, until the stub accepts a connection; if it
                // never does, startup still goes on.
                if (runCatching { Socket("127.0.0.1", port).close() }.isSuccess) break
                Thread.sleep(100)
            }
            // DynamicPropertySource runs before the context is built, so both hosts already point
            // at the stub when the service is created.
            registry.add("feishu-app.open-host") { "http://127.0.0.1:$port" }
            registry.add("feishu-app.miaoji-host") { "http://127.0.0.1:$port" }
        }

        @JvmStatic
        @AfterAll
        fun stopStub() {
            // Stops the stub process once every test in the class has run.
            stub.destroy()
        }
    }
}
