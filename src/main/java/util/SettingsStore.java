/*
 * Wraps one private SharedPreferences file that holds app settings, cached league data and the
 * signed-in session, with a getter and setter per key. Almost every value is a String, including
 * flags such as "true" and "false", and each getter falls back to its own default when the key was
 * never written. Writes go through apply, so later reads see them at once while the disk write
 * finishes in the background. Screen width, screen height and int_setting are the only integer
 * values.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

/**
 * The app's persisted settings and session: one SharedPreferences file, one key per value.
 */
public class SettingsStore {
    /**
     * Kept to read display metrics for the screen-size fallbacks.
     */
    private final Context context;
    private final SharedPreferences prefs;

    public SettingsStore(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("bgl_2021_settings", Context.MODE_PRIVATE);
    }

    /**
     * Returns fallback only when the key is absent; a stored "" is returned as is.
     */
    private String get(String key, String fallback) {
        return prefs.getString(key, fallback);
    }

    private void put(String key, String value) {
        // apply updates the in-memory copy at once and writes to disk asynchronously, so a
        // following get sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    /** Records the screen size, which the screens use to scale paddings and heights. */
    public void init() {
        // Until init has run, getScreenWidth and getScreenHeight fall back to the current display
        // metrics, so they return the live size rather than 0.
        prefs.edit().putInt("screen_width", metrics().widthPixels).putInt("screen_height", metrics().heightPixels).apply();
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Returns the size stored by init; after a rotation the stored value stays the same unless
     * init runs again.
     */
    public int getScreenWidth() { return prefs.getInt("screen_width", metrics().widthPixels); }
    public int getScreenHeight() { return prefs.getInt("screen_height", metrics().heightPixels); }
    public void setIntSetting(int value) { prefs.edit().putInt("int_setting", value).apply(); }

    /**
     * On a fresh install both flags read "true" until a setter stores another string.
     */
    public String getShowTutorial() { return get("show_tutorial", "true"); }
    public void setShowTutorial(String value) { put("show_tutorial", value); }
    public String getShowTeamGuide() { return get("show_team_guide", "true"); }
    public void setShowTeamGuide(String value) { put("show_team_guide", value); }
    public String getRateDialogShown() { return get("rate_dialog_shown", ""); }
    public void setRateDialogShown(String value) { put("rate_dialog_shown", value); }

    /**
     * Defaults to null, not "", so a local team version that was never saved can be told apart
     * from an empty one.
     */
    public String getTeamLocalVersion() { return get("team_local_version", null); }
    public void setTeamLocalVersion(String value) { put("team_local_version", value); }
    /**
     * The server version defaults to "" while the local one defaults to null, so on a fresh
     * install the two never compare equal.
     */
    public String getTeamServerVersion() { return get("team_server_version", ""); }
    public void setTeamServerVersion(String value) { put("team_server_version", value); }
    public String getTeamData() { return get("team_data", ""); }
    public void setTeamData(String value) { put("team_data", value); }

    /**
     * Both sponsor versions default to "", so on a fresh install they read equal, unlike the team
     * pair.
     */
    public String getSponsorLocalVersion() { return get("sponsor_local_version", ""); }
    public void setSponsorLocalVersion(String value) { put("sponsor_local_version", value); }
    public String getSponsorServerVersion() { return get("sponsor_server_version", ""); }
    public void setSponsorServerVersion(String value) { put("sponsor_server_version", value); }

    /**
     * Same split as the team pair: stored_version defaults to null while server_version defaults
     * to "".
     */
    public String getStoredVersion() { return get("stored_version", null); }
    public void setStoredVersion(String value) { put("stored_version", value); }
    public String getServerVersion() { return get("server_version", ""); }
    public void setServerVersion(String value) { put("server_version", value); }
    /**
     * Holds the schedule JSON as raw text; "" when nothing is cached yet.
     */
    public String getScheduleJson() { return get("schedule_json", ""); }
    public void setScheduleJson(String value) { put("schedule_json", value); }
    public String getLocalVersion() { return get("local_version", ""); }
    public void setLocalVersion(String value) { put("local_version", value); }

    /**
     * Session values are plain strings under fixed keys; no method here removes a key, so each
     * value stays until a setter overwrites it.
     */
    public String getUsername() { return get("username", ""); }
    public void setUsername(String value) { put("username", value); }
    public String getPassword() { return get("password", ""); }
    public void setPassword(String value) { put("password", value); }
    /**
     * Read-only here: these return "" unless the key already exists in the file.
     */
    public String getDeviceId() { return get("device_id", ""); }
    public String getRegId() { return get("reg_id", ""); }
    public void setDeviceInfo(String value) { put("device_info", value); }
    /**
     * Despite the is- prefix these return strings, the text "false" by default, so callers compare
     * them with equals rather than as booleans.
     */
    public String isCaptainLogin() { return get("captain_login", "false"); }
    public void setCaptainLogin(String value) { put("captain_login", value); }
    public String isPlayerLogin() { return get("player_login", "false"); }
    public void setPlayerLogin(String value) { put("player_login", value); }
    public String getMemberType() { return get("member_type", ""); }
    public void setMemberType(String value) { put("member_type", value); }
    public String getAdminStatus() { return get("admin_status", ""); }
    public void setAdminStatus(String value) { put("admin_status", value); }
    public void setAccessibleMessage(String value) { put("accessible_message", value); }
    public String getMemberName() { return get("member_name", ""); }
    public void setMemberName(String value) { put("member_name", value); }
    public String getMemberId() { return get("member_id", ""); }
    public void setMemberId(String value) { put("member_id", value); }
    public void setGameId(String value) { put("game_id", value); }
    public void setMatchId(String value) { put("match_id", value); }
    public String getTeamId() { return get("team_id", ""); }
    public void setTeamId(String value) { put("team_id", value); }
    public String getTeamImage() { return get("team_image", ""); }
    public void setTeamImage(String value) { put("team_image", value); }
    public void setSelectedTeamId(String value) { put("selected_team_id", value); }
    public String getTeamName() { return get("team_name", ""); }
    public void setTeamName(String value) { put("team_name", value); }
    public void setMatchActive(String value) { put("match_active", value); }
    public String getEditStatus() { return get("edit_status", ""); }
    public void setEditStatus(String value) { put("edit_status", value); }
    public void setGameName(String value) { put("game_name", value); }
    public void setMatchName(String value) { put("match_name", value); }
    public void setRole(String value) { put("role", value); }
    public String getHeaderTitle() { return get("header_title", ""); }
    public void setHeaderTitle(String value) { put("header_title", value); }
    public void setMakePairOpened(String value) { put("make_pair_opened", value); }

    /**
     * Sponsor detail keys hold one sponsor at a time: each setter overwrites the previous
     * sponsor's value.
     */
    public String getSponsorName() { return get("sponsor_name", ""); }
    public void setSponsorName(String value) { put("sponsor_name", value); }
    public String getSponsorWebsite() { return get("sponsor_website", ""); }
    public void setSponsorWebsite(String value) { put("sponsor_website", value); }
    public String getSponsorContactPerson() { return get("sponsor_contact_person", ""); }
    public void setSponsorContactPerson(String value) { put("sponsor_contact_person", value); }
    public String getSponsorDescription() { return get("sponsor_description", ""); }
    public void setSponsorDescription(String value) { put("sponsor_description", value); }
    public String getSponsorContactNumber() { return get("sponsor_contact_number", ""); }
    public void setSponsorContactNumber(String value) { put("sponsor_contact_number", value); }
    public String getSponsorAddress() { return get("sponsor_address", ""); }
    public void setSponsorAddress(String value) { put("sponsor_address", value); }
    public String getSponsorPhone() { return get("sponsor_phone", ""); }
    public void setSponsorPhone(String value) { put("sponsor_phone", value); }
    public String getSponsorCity() { return get("sponsor_city", ""); }
    public void setSponsorCity(String value) { put("sponsor_city", value); }
    public String getSponsorEmail() { return get("sponsor_email", ""); }
    public void setSponsorEmail(String value) { put("sponsor_email", value); }
    /**
     * website_title and website_url are separate keys, so setting one leaves the other as an
     * earlier page left it.
     */
    public String getWebsiteTitle() { return get("website_title", ""); }
    public void setWebsiteTitle(String value) { put("website_title", value); }
    public String getWebsiteUrl() { return get("website_url", ""); }
    public void setWebsiteUrl(String value) { put("website_url", value); }
}
