/*
 * Gives every screen two shared helpers. setupHeader fills the common header and status bar after
 * the layout is set. postForm sends a form POST through Volley with a wait dialog showing. It
 * hands only successful replies to the caller; failures end with a generic toast.
 */
package base;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.prirenia.bgl_2021.R;

import java.util.Map;

import util.AppUtils;

import util.SettingsStore;
import util.StatusBarHelper;

/**
 * The screens' common base: a FragmentActivity for their pagers and fragments, with the shared
 * header set up as the other screens set it up.
 */
public class BaseActivity extends FragmentActivity {

    protected void setupHeader(String title) {
        // Runs after setContentView, because it looks up header views in the current layout.
        new StatusBarHelper().setStatusBarColor(this, "#135841");
        int screenWidth = new SettingsStore(getApplicationContext()).getScreenWidth();
        ((TextView) findViewById(R.id.tv_HeaderTitle)).setText(title);
        ImageView back = findViewById(R.id.img_HeaderBack);
        // The left padding is 3% of the stored screen width, using integer maths: a width of 1080
        // gives 3240 / 100 = 32 pixels.
        back.setPadding(screenWidth * 3 / 100, 0, 0, 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /** POSTs the form to a league script, as the other screens do, with the wait dialog up. */
    public void postForm(String url, final Map<String, String> params, final Response.Listener<String> onReply) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        // The dialog is dismissed on both the reply path and the error path, so it never outlives
        // the request.
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                onReply.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // On failure the caller's listener is not called, so callers only deal with
                // replies.
                Toast.makeText(BaseActivity.this, AppUtils.errorMessage, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // Builds a new request queue on each call.
        Volley.newRequestQueue(this).add(request);
    }
}
