/*
 * Implements FeishuFacedService over OkHttp, sending open-platform token and sign-in calls to
 * openHost and Minutes calls to miaojiHost. Every request is built by request() and sent by
 * call(), which reads the answer's code before anything else and throws FeishuException unless it
 * is 0. data() and minutes() then read the answer as a FeishuResponse and return its data as the
 * reified type. uploadFile's prepare, part and finish calls must run in that order.
 * getConvertTexts pages through subtitles, using the last paragraph's pid as the cursor.
 */
package net.quateria.feishusdk.service.impl

import java.io.File

import net.quateria.baiduPanSDK.config.FeishuProperties
import net.quateria.feishusdk.dto.CheckStatusResult
import net.quateria.feishusdk.dto.ConvertTextsDTO
import net.quateria.feishusdk.dto.DeleteFileTask
import net.quateria.feishusdk.dto.FeishuResponse
import net.quateria.feishusdk.dto.GetAppAccessTokenResponse
import net.quateria.feishusdk.dto.GetTenantAccessTokenResp
import net.quateria.feishusdk.dto.ParagraphToSpeakerDTO
import net.quateria.feishusdk.dto.PreUploadDTO
import net.quateria.feishusdk.dto.SumbitConvertResult
import net.quateria.feishusdk.dto.TextConvertResult
import net.quateria.feishusdk.dto.UploadFinishDTO
import net.quateria.feishusdk.dto.UserInfoDTO
import net.quateria.feishusdk.service.FeishuException
import net.quateria.feishusdk.service.FeishuFacedService
import net.quateria.feishusdk.util.JsonUtil
import net.quateria.feishusdk.util.JsonUtil.toBean
import net.quateria.feishusdk.util.JsonUtil.toJson

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Reads properties at each call, so a changed setting holds from the next call on.
 */
class FeishuFacedSerivceImpl(
    private val okHttpClient: OkHttpClient,
    private val properties: FeishuProperties,
) : FeishuFacedService {

    /**
     * The body goes through call() and is then read whole as the result type, not through data(),
     * so the token fields are read from the answer's top level.
     */
    override fun getTenantAccessToken(): GetTenantAccessTokenResp =
        call(request("${properties.openHost}/open-apis/auth/v3/tenant_access_token/internal", null, appCredentials()))
            .toBean()!!

    override fun getAppAccessToken(): GetAppAccessTokenResponse =
        call(request("${properties.openHost}/open-apis/auth/v3/app_access_token/internal", null, appCredentials()))
            .toBean()!!

    /**
     * Each sign-in first fetches a fresh app access token with an extra call and sends it as the
     * bearer; the user's code goes in the JSON body.
     */
    override fun getUserInfo(code: String): UserInfoDTO = data(
        request(
            "${properties.openHost}/open-apis/authen/v1/access_token",
            getAppAccessToken().appAccessToken,
            mapOf("grant_type" to "authorization_code", "code" to code),
        )
    )

    override fun uploadFile(userAccessToken: String, file: File): UploadFinishDTO {
        // The host answers with the upload_id, block_size and block_num that the part and finish
        // calls must reuse.
        val upload: PreUploadDTO =
            minutes(userAccessToken, "upload/prepare", mapOf("file_name" to file.name, "size" to file.length()))
        // use closes the stream even when a part call throws.
        file.inputStream().use { input ->
            for (seq in 0 until upload.block_num) {
                // readNBytes returns fewer bytes only at end of stream, so the last block may be
                // short; 46 bytes in blocks of 16 give 16, 16 and 14, hence size is sent as
                // block.size.
                val block = input.readNBytes(upload.block_size)
                // Only the code check matters here, so the data is read as Any? and dropped; the
                // multipart body is sent as it is, not as JSON.
                minutes<Any?>(userAccessToken, "upload/part", MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("upload_id", upload.upload_id)
                    .addFormDataPart("seq", seq.toString())
                    .addFormDataPart("size", block.size.toString())
                    .addFormDataPart("file", file.name, block.toRequestBody())
                    .build())
            }
        }
        // block_num is the prepare answer's count, not the number of bytes actually read.
        return minutes(
            userAccessToken, "upload/finish", mapOf("upload_id" to upload.upload_id, "block_num" to upload.block_num),
        )
    }

    /**
     * Both tokens come from the finish answer: file_token at its top level and node_token under
     * extra.
     */
    override fun submitConvert(userAccessToken: String, uploadFinish: UploadFinishDTO): SumbitConvertResult = minutes(
        userAccessToken, "upload/submit",
        mapOf("file_token" to uploadFinish.file_token, "node_token" to uploadFinish.extra.node_token),
    )

    override fun checkStatus(userAccessToken: String, objectToken: String): CheckStatusResult =
        minutes(userAccessToken, "status", null, "object_token" to objectToken)

    override fun getConvertTexts(userAccessToken: String, objectToken: String): List<ConvertTextsDTO> {
        // Speakers are fetched once; a paragraph's pid maps to a speaker key, that key maps to the
        // speaker's info, and a missing link at either step yields an empty user name.
        val speakers: ParagraphToSpeakerDTO = minutes(userAccessToken, "speakers", null, "object_token" to objectToken)
        val texts = mutableListOf<ConvertTextsDTO>()
        // The cursor is empty on the first request and afterwards holds the pid of the last
        // paragraph read.
        var paragraphId = ""
        do {
            val page: TextConvertResult = minutes(userAccessToken, "subtitles", null,
                "object_token" to objectToken, "size" to SUBTITLES_PAGE_SIZE.toString(), "paragraph_id" to paragraphId)
            // A null paragraph list counts as an empty page.
            for (paragraph in page.paragraphs.orEmpty()) {
                // Content joins every sentence's content pieces with no separator, a null piece
                // adding nothing.
                texts += ConvertTextsDTO(
                    user = speakers.speakerInfoMap[speakers.paragraphToSpeaker[paragraph.pid]]?.userName ?: "",
                    startTime = paragraph.startTime.toInt(),
                    content = paragraph.sentences.orEmpty()
                        .flatMap { it.contents.orEmpty() }
                        .joinToString("") { it?.content ?: "" },
                )
                // Updated on every paragraph, so after a page it holds that page's last pid.
                paragraphId = paragraph.pid
            }
        } while (page.hasMore)
        return texts
    }

    override fun deleteFile(userAccessToken: String, objectToken: String): DeleteFileTask =
        minutes(userAccessToken, "delete", mapOf("object_token" to objectToken))

    /**
     * Read from properties at each call, so changed credentials take effect on the next token
     * request.
     */
    private fun appCredentials() = mapOf("app_id" to properties.appId, "app_secret" to properties.appSecret)

    /**
     * A GET without a body; a RequestBody is sent as it is, any other body as JSON.
     */
    private fun request(url: String, token: String?, body: Any?): Request = Request.Builder().url(url)
        .method(if (body == null) "GET" else "POST", body as? RequestBody ?: body?.toJson()?.toRequestBody(JSON))
        .apply { if (token != null) header("Authorization", "Bearer $token") }
        .build()

    /**
     * A call to {miaojiHost}/minutes/api/{path}, whose answer is a FeishuResponse; returns its data.
     */
    private inline fun <reified T> minutes(
        userAccessToken: String, path: String, body: Any?, vararg query: Pair<String, String>,
    ): T {
        // toHttpUrl throws IllegalArgumentException when miaojiHost does not form a valid URL;
        // addQueryParameter encodes each value.
        val url = "${properties.miaojiHost}/minutes/api/$path".toHttpUrl().newBuilder()
        query.forEach { (name, value) -> url.addQueryParameter(name, value) }
        return data(request(url.build().toString(), userAccessToken, body))
    }

    /**
     * The data of an answer that is a FeishuResponse.
     */
    private inline fun <reified T> data(request: Request): T {
        // Not toBean: Kotlin 1.6 leaves T unreified inside FeishuResponse<T> in its TypeReference.
        val type = JsonUtil.mapper.typeFactory.constructParametricType(FeishuResponse::class.java, T::class.java)
        // readValue gets the constructed JavaType, so data is deserialized as T rather than as a
        // map.
        return JsonUtil.mapper.readValue<FeishuResponse<T>>(call(request), type).data
    }

    /**
     * The answer's body, once its code is 0.
     */
    private fun call(request: Request): String {
        // The HTTP status is not checked; only the JSON code decides success, and a body that is
        // not JSON makes readTree throw.
        val answer = okHttpClient.newCall(request).execute().use { it.body!!.string() }
        // An error answer may lack the fields of the type it is read as, so its code is read first.
        val head = JsonUtil.mapper.readTree(answer)
        // A missing code reads as -1 and so counts as an error; a missing msg reads as an empty
        // string.
        val code = head.path("code").asInt(-1)
        if (code != 0) throw FeishuException(code, head.path("msg").asText())
        return answer
    }

    companion object {
        /**
         * The media type of every JSON body that request() builds.
         */
        private val JSON = "application/json; charset=utf-8".toMediaType()
        /**
         * Paragraphs asked for per subtitles page; 120 paragraphs take three pages, of 50, 50 and
         * 20.
         */
        private const val SUBTITLES_PAGE_SIZE = 50
    }
}
