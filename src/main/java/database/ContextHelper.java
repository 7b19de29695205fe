/*
 * SQLite cache with three tables: live matches keyed by text id, sponsors keyed by integer id, and
 * sponsor images keyed by the same sponsor id. Each method asks the helper for a database on every
 * call instead of holding one. Every insert replaces any row with the same id. Live matches are
 * refreshed by begin() followed by addMatch for each match; sponsors by clearing their tables and
 * then adding each sponsor and image.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import model.LiveMatch;
import model.Sponsor;

/**
 * The app's SQLite cache: live matches, sponsors and their images. Every call opens the database
 * itself, so the helper can be used again after close().
 */
public class ContextHelper extends SQLiteOpenHelper {
    /**
     * Column order shared by addSponsor's field array and getAllSponsors' cursor indexes: position
     * i means the same column in all three, so a new column has to be added to each and to the
     * schema.
     */
    private static final String[] SPONSOR_COLUMNS = {"id", "order_no", "name", "image_url", "thumbnail_url", "website_url",
            "phone_number", "details", "contact_name", "contact_number", "additional_info", "about",
            "contact_phone_number", "other_info_video_url", "contact_designation"};

    public ContextHelper(Context context) {
        // File name and schema version 1; onCreate runs only when no database with this name
        // exists yet.
        super(context, "bgl_2021.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE live_match (id TEXT PRIMARY KEY, teams TEXT, date TEXT, time TEXT, score_board TEXT,"
                + " winner_name TEXT, results TEXT, image_name TEXT, team1 TEXT, team2 TEXT, team1_image_url TEXT,"
                + " team2_image_url TEXT, text1 TEXT, text2 TEXT, live_score_text TEXT, result_data TEXT, match_status_text TEXT)");
        db.execSQL("CREATE TABLE sponsor (id INTEGER PRIMARY KEY, order_no TEXT, name TEXT, image_url TEXT, thumbnail_url TEXT,"
                + " website_url TEXT, phone_number TEXT, details TEXT, contact_name TEXT, contact_number TEXT, additional_info TEXT,"
                + " about TEXT, contact_phone_number TEXT, other_info_video_url TEXT, contact_designation TEXT)");
        // Images are kept apart from sponsor rows and linked to them only by id.
        db.execSQL("CREATE TABLE sponsor_image (id INTEGER PRIMARY KEY, image BLOB)");
    }

    /**
     * Runs only if the constructor's version rises above the stored one, and it changes nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Starts a new batch of live matches: the previous batch is dropped. */
    public void begin() {
        // Removes every cached match outside a transaction, so a read before the last addMatch
        // sees a partial batch.
        getWritableDatabase().delete("live_match", null, null);
    }

    public void addMatch(LiveMatch match) {
        ContentValues values = new ContentValues();
        values.put("id", match.getId());
        values.put("teams", match.getTeam());
        values.put("date", match.getDate());
        values.put("time", match.getTime());
        values.put("score_board", match.getScoreBoard());
        values.put("winner_name", match.getWinnerName());
        values.put("results", match.getResult());
        values.put("image_name", match.getImage());
        values.put("team1", match.getTeamOne());
        values.put("team2", match.getTeamTwo());
        values.put("team1_image_url", match.getTeamOneImage());
        values.put("team2_image_url", match.getTeamTwoImage());
        values.put("text1", match.getTextOne());
        values.put("text2", match.getTextTwo());
        values.put("live_score_text", match.getResultScore());
        values.put("result_data", match.getResultData());
        values.put("match_status_text", match.getResultSummary());
        // Replace on the id key: if two matches in one batch share an id, the later one is kept.
        getWritableDatabase().insertWithOnConflict("live_match", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public int getSponsorCount() {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM sponsor", null)) {
            // COUNT(*) returns one row; the 0 covers a cursor with none.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    public ArrayList<Sponsor> getAllSponsors() {
        ArrayList<Sponsor> sponsors = new ArrayList<>();
        // Sorted by id rather than order_no; the cursor's indexes 0 to 14 follow SPONSOR_COLUMNS,
        // with the id read as an int.
        try (Cursor c = getReadableDatabase().query("sponsor", SPONSOR_COLUMNS, null, null, null, null, "id")) {
            while (c.moveToNext()) {
                sponsors.add(new Sponsor(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                        c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9), c.getString(10),
                        c.getString(11), c.getString(12), c.getString(13), c.getString(14)));
            }
        }
        return sponsors;
    }

    public void clearSponsors() {
        getWritableDatabase().delete("sponsor", null, null);
    }

    public void clearSponsorImages() {
        getWritableDatabase().delete("sponsor_image", null, null);
    }

    public void addSponsor(Sponsor s) {
        Object[] fields = {s.getId(), s.getOrderNo(), s.getName(), s.getImage(), s.getThumbnailUrl(), s.getWebsite(),
                s.getPhoneNumber(), s.getDescription(), s.getContactPerson(), s.getContactNumber(), s.getAdditionalInfo(),
                s.getAbout(), s.getPhone(), s.getOtherInfoVideoUrl(), s.getContactDesignation()};
        ContentValues values = new ContentValues();
        for (int i = 0; i < fields.length; i++) {
            // Every field is stored as text, including the int id, and a null field becomes
            // "null"; the INTEGER PRIMARY KEY column's affinity turns a numeric string such as
            // "12" back into an integer.
            values.put(SPONSOR_COLUMNS[i], String.valueOf(fields[i]));
        }
        getWritableDatabase().insertWithOnConflict("sponsor", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void addSponsorImage(Sponsor sponsor) {
        ContentValues values = new ContentValues();
        values.put("id", sponsor.getId());
        // Stored as a blob; replacing the row drops any earlier image for this id.
        values.put("image", sponsor.getImageBytes());
        getWritableDatabase().insertWithOnConflict("sponsor_image", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public byte[] getSponsorImage(int sponsorId) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT image FROM sponsor_image WHERE id = ?",
                new String[]{String.valueOf(sponsorId)})) {
            // Returns null when no image is stored for the id.
            return c.moveToFirst() ? c.getBlob(0) : null;
        }
    }
}
