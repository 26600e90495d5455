package net.quateria.feishusdk.service

import java.io.File

import net.quateria.feishusdk.dto.CheckStatusResult
import net.quateria.feishusdk.dto.ConvertTextsDTO
import net.quateria.feishusdk.dto.DeleteFileTask
import net.quateria.feishusdk.dto.GetAppAccessTokenResponse
import net.quateria.feishusdk.dto.GetTenantAccessTokenResp
import net.quateria.feishusdk.dto.SumbitConvertResult
import net.quateria.feishusdk.dto.UploadFinishDTO
import net.quateria.feishusdk.dto.UserInfoDTO

/**
 * The Feishu open platform and Feishu Minutes, whose calls take a UserInfoDTO.accessToken; every
 * call throws FeishuException when an answer's code is not 0.
 */
interface FeishuFacedService {

    fun getTenantAccessToken(): GetTenantAccessTokenResp

    fun getAppAccessToken(): GetAppAccessTokenResponse

    /**
     * Signs a user in with the code of Feishu's sign-in page; the answer holds the user's tokens.
     */
    fun getUserInfo(code: String): UserInfoDTO

    /**
     * Uploads a media file block by block, in the blocks that the Minutes host asks for.
     */
    fun uploadFile(userAccessToken: String, file: File): UploadFinishDTO

    /**
     * Has an uploaded file transcribed; the answer's objectToken names the transcript.
     */
    fun submitConvert(userAccessToken: String, uploadFinish: UploadFinishDTO): SumbitConvertResult

    fun checkStatus(userAccessToken: String, objectToken: String): CheckStatusResult

    /**
     * The transcript, one item a paragraph in order, with the name of its speaker.
     */
    fun getConvertTexts(userAccessToken: String, objectToken: String): List<ConvertTextsDTO>

    fun deleteFile(userAccessToken: String, objectToken: String): DeleteFileTask

}
