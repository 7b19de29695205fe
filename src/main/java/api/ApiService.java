/*
 * Declares one multipart POST, relative to the Retrofit base URL, that sends a photo file part
 * plus a member_id text part to the upload script.
 */
package api;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The league's upload script for a member's photo.
 */
public interface ApiService {
    @Multipart
    @POST("ws_upload_member_photo.php")
    Call<ResponseBody> uploadPhoto(@Part MultipartBody.Part selectedImage, @Part("member_id") RequestBody memberId);
}
