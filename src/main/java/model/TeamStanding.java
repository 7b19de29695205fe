/*
 * Holds one team's row of the league table as nine immutable strings, set once in the constructor
 * and only read through getters.
 */
package model;

/**
 * One team's row of the league table.
 */
public class TeamStanding {
    /**
     * Counts and points stay as received text, such as "6.5" points, so any numeric sorting or
     * arithmetic must parse them first.
     */
    private final String teamName, played, won, lost, tied, points, tieBreakerOne, tieBreakerTwo, teamImage;

    /**
     * Arguments are positional; the two tie-breakers come after points and before the image.
     */
    public TeamStanding(String teamName, String played, String won, String lost, String tied, String points,
                        String tieBreakerOne, String tieBreakerTwo, String teamImage) {
        this.teamName = teamName;
        this.played = played;
        this.won = won;
        this.lost = lost;
        this.tied = tied;
        this.points = points;
        this.tieBreakerOne = tieBreakerOne;
        this.tieBreakerTwo = tieBreakerTwo;
        this.teamImage = teamImage;
    }

    public String getTeamName() { return teamName; }
    public String getPlayed() { return played; }
    public String getWon() { return won; }
    public String getLost() { return lost; }
    public String getTied() { return tied; }
    public String getPoints() { return points; }
    public String getTieBreakerOne() { return tieBreakerOne; }
    public String getTieBreakerTwo() { return tieBreakerTwo; }
    public String getTeamImage() { return teamImage; }
}
