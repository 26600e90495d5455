package net.quateria.feishusdk

import java.net.ServerSocket
import java.net.Socket

import net.quateria.feishusdk.service.FeishuException
import net.quateria.feishusdk.service.FeishuFacedService

import okhttp3.OkHttpClient

import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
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

    @TestConfiguration
    class OwnClient {
        @Bean
        fun ownOkHttpClient(): OkHttpClient = OkHttpClient.Builder()
            .addInterceptor { chain -> calls += chain.request().url.encodedPath; chain.proceed(chain.request()) }
            .build()
    }

    @Test
    fun `tenant and app tokens are minted for the app's credentials`() {
        val tenant = service.getTenantAccessToken()
        assertTrue(tenant.tenant_access_token.isNotEmpty())
        assertEquals(7200, tenant.expire)
        assertTrue(service.getAppAccessToken().appAccessToken.isNotEmpty())
    }

    @Test
    fun `a user signs in with the code of the sign-in page`() {
        val user = service.getUserInfo("alice")
        assertEquals("alice", user.name)
        assertTrue(user.accessToken.isNotEmpty())
    }

    @Test
    fun `an error answer throws with Feishu's code and msg`() {
        val error = assertThrows<FeishuException> { service.getUserInfo("") }
        assertEquals("code is empty", error.msg)
        assertTrue(error.code != 0)
    }

    @Test
    fun `the service calls through the application's own OkHttpClient`() {
        service.getTenantAccessToken()
        assertEquals("/open-apis/auth/v3/tenant_access_token/internal", calls.last())
    }

    companion object {
        val calls = mutableListOf<String>()
        private val port = ServerSocket(0).use { it.localPort }
        private val stub = ProcessBuilder("python3", "stubs/feishu_stub.py", "$port", "cli_test", "secret")
            .inheritIO().start()

        @JvmStatic
        @DynamicPropertySource
        fun hosts(registry: DynamicPropertyRegistry) {
            for (attempt in 1..50) {
                if (runCatching { Socket("127.0.0.1", port).close() }.isSuccess) break
                Thread.sleep(100)
            }
            registry.add("feishu-app.open-host") { "http://127.0.0.1:$port" }
            registry.add("feishu-app.miaoji-host") { "http://127.0.0.1:$port" }
        }

        @JvmStatic
        @AfterAll
        fun stopStub() {
            stub.destroy()
        }
    }
}
