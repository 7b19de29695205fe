package com.prirenia.kgl_2020.activity;

/**
 * The sign-in for players: the same form, leading to the player's match.
 */
public class PlayerloginActivity extends CaptainLoginActivity {

    /**
     * The only thing that differs from the captain sign-in.
     */
    @Override
    protected String role() {
        return "player";
    }
}
