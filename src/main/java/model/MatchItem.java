package model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One game of a score sheet, packed as 15 ';'-separated fields: team-1 players 1 and 2, team-2
 * players 1 and 2, team-1 score, team-2 score, team-1 name, team-2 name, the four ranks, the
 * history link and the two team image URLs.
 */
public class MatchItem {
    /**
     * Static and shared across the whole process. Every screen sees and changes the same two
     * collections.
     */
    public static ArrayList<String> groupNames = new ArrayList<>();
    public static HashMap<String, ArrayList<MatchItem>> groupItems = new HashMap<>();

    private final String packed;

    public MatchItem(String packed) {
        this.packed = packed;
    }

    /** The field at the given index, or "" when the packed string has fewer fields. */
    public String field(int index) {
        // The -1 limit keeps trailing empty fields, so "a;;" gives 3 fields, not 1. The string is
        // split again on every call.
        String[] fields = packed.split(";", -1);
        return index < fields.length ? fields[index] : "";
    }
}
