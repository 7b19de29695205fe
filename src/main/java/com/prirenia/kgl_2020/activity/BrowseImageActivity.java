/*
 * Lets the user pick a photo from the camera or the gallery and uploads it as a multipart form,
 * together with a member id taken from the launching intent. onCreate first makes sure the camera
 * permission is granted, then shows a source dialog. The chosen source returns through
 * onActivityResult. That method turns the result into a file path (the gallery's stored path, or a
 * JPEG written from the camera thumbnail) and calls uploadImage. A reply whose "process_status" is
 * "YES" opens the team screen and finishes this one; any other reply shows its "process_message".
 */
package com.prirenia.kgl_2020.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.prirenia.bgl_2021.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

import api.ApiClient;
import util.AppUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class BrowseImageActivity extends FragmentActivity {
    File photoFile;
    String selectedOption;
    /**
     * Always this activity. Camera and gallery requests are started through it so their results
     * arrive in onActivityResult.
     */
    Activity hostActivity;
    /**
     * The camera request code is 0 and the gallery uses 1, and onActivityResult tells the two
     * results apart by these values.
     */
    private int cameraRequestCode = 0;

    /**
     * Stays empty until a picture resolves to a path. An empty path makes uploadImage stop,
     * because new File("") does not exist.
     */
    String imagePath = "";
    String memberId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team);
        this.hostActivity = this;
        // memberId is null when there are no extras, and also when the extras lack a "member_id"
        // key.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            this.memberId = null;
        } else {
            this.memberId = extras.getString("member_id");
        }
        // From API 23 on, only the camera permission is checked. If it is missing, camera and
        // storage access are both requested with code 100, and the dialog waits for
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"}, 100);
                return;
            }
        }
        promptForImage();
    }

    private void launchCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The intent sets no output file, so the camera returns only a small thumbnail bitmap in
        // the "data" extra, which onActivityResult then saves.
        this.hostActivity.startActivityForResult(takePictureIntent, this.cameraRequestCode);
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        this.hostActivity.startActivityForResult(intent, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // Only the first result, the camera permission, decides. If it is denied, nothing else
            // happens and no dialog is shown.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                promptForImage();
            }
        }
    }

    private void showImageSourceDialog() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    BrowseImageActivity.this.selectedOption = "Take Photo";
                    BrowseImageActivity.this.launchCamera();
                } else if (options[item].equals("Choose from Gallery")) {
                    BrowseImageActivity.this.selectedOption = "Choose from Gallery";
                    BrowseImageActivity.this.openGallery();
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                    // Cancel opens the team screen but does not finish this activity.
                    BrowseImageActivity.this.startActivity(new Intent(BrowseImageActivity.this, MyTeamActivity.class));
                }
            }
        });
        builder.show();
    }

    private void promptForImage() {
        showImageSourceDialog();
    }

    public void uploadImage(String athleteImage, String name) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        this.photoFile = new File(athleteImage);
        if (this.photoFile.exists()) {
            MultipartBody.Part vFile = MultipartBody.Part.createFormData("selected_image", this.photoFile.getName(), RequestBody.create(MediaType.parse("image/*"), this.photoFile));
            RequestBody member_name = RequestBody.create(MediaType.parse("multipart/form-data"), name);
            ApiClient.create("http://app.example/BGL2021/").uploadPhoto(vFile, member_name).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // The dialog is dismissed first on every response, whether successful or not.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (response.isSuccessful()) {
                        try {
                            String jsonString = response.body().string();
                            JSONObject reply = new JSONObject(jsonString);
                            if (reply.getString("process_status").equals("YES")) {
                                BrowseImageActivity.this.startActivity(new Intent(BrowseImageActivity.this, MyTeamActivity.class));
                                BrowseImageActivity.this.finish();
                            } else {
                                Toast.makeText(BrowseImageActivity.this, reply.optString("process_message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(BrowseImageActivity.this, AppUtils.errorMessage, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(BrowseImageActivity.this, AppUtils.errorMessage, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    t.printStackTrace();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            });
            return;
        }
        // A missing file, including the empty path left by a failed gallery lookup, ends with the
        // "Please take a picture" toast and no upload.
        progressDialog.dismiss();
        Toast.makeText(this, "Please take a picture", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, and the activity stays open with no dialog.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1 && data != null) {
            // The "_data" column of the picked item holds its file path, and the path is read from
            // the first row.
            Cursor cursor = getContentResolver().query(data.getData(), new String[]{"_data"}, null, null, null);
            try {
                cursor.moveToFirst();
                this.imagePath = cursor.getString(cursor.getColumnIndex("_data"));
            } catch (Exception e) {
                e.printStackTrace();
                // Any lookup failure leaves the path empty, so uploadImage ends in its
                // missing-file toast instead of uploading.
                this.imagePath = "";
            } finally {
                cursor.close();
            }
            try {
                uploadImage(this.imagePath, this.memberId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == this.cameraRequestCode) {
            Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Compresses to JPEG at quality 90 in memory, then writes it to a file named by the
            // current millisecond time, so a capture at 1234567890123 becomes "1234567890123.jpg".
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            File destination = new File(AppUtils.imageDirectory, System.currentTimeMillis() + ".jpg");
            try {
                destination.createNewFile();
                FileOutputStream fo = new FileOutputStream(destination);
                fo.write(bytes.toByteArray());
                fo.close();
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
                Toast.makeText(this, "Please take a picture", Toast.LENGTH_LONG).show();
                return;
            } catch (IOException e3) {
                e3.printStackTrace();
                Toast.makeText(this, "Please take a picture", Toast.LENGTH_LONG).show();
                return;
            }
            try {
                // The saved file's path becomes the upload source, so the file written above is
                // the one sent.
                this.imagePath = destination.toString();
                uploadImage(this.imagePath, this.memberId);
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        }
    }
}
