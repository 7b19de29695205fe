/*
 * Mutable holder for one live match. Every field starts as "", so a getter returns null only after
 * a setter has stored null. ContextHelper.addMatch writes each getter's value to a column of the
 * live_match table.
 */
package model;

/**
 * One match of the live-score status, as the home screen's slider shows it.
 */
public class LiveMatch {
    /**
     * Several fields go to differently named columns: team to teams, image to image_name, textOne
     * and textTwo to text1 and text2, resultScore to live_score_text, resultData to result_data,
     * resultSummary to match_status_text.
     */
    private String id = "", team = "", date = "", time = "", scoreBoard = "", winnerName = "", result = "", image = "",
            teamOne = "", teamTwo = "", teamOneImage = "", teamTwoImage = "", textOne = "", textTwo = "",
            resultScore = "", resultData = "", resultSummary = "";

    /**
     * Used as the live_match primary key, so two matches with the same id replace each other in
     * the cache.
     */
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTeam() { return team; }
    public void setTeam(String team) { this.team = team; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getScoreBoard() { return scoreBoard; }
    public void setScoreBoard(String scoreBoard) { this.scoreBoard = scoreBoard; }
    public String getWinnerName() { return winnerName; }
    public void setWinnerName(String winnerName) { this.winnerName = winnerName; }
    /**
     * Stored in the results column.
     */
    public String getResult() { return result; }
    public void setResult(String result) { this.result = result; }
    /**
     * Stored in the image_name column.
     */
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getTeamOne() { return teamOne; }
    public void setTeamOne(String teamOne) { this.teamOne = teamOne; }
    public String getTeamTwo() { return teamTwo; }
    public void setTeamTwo(String teamTwo) { this.teamTwo = teamTwo; }
    public String getTeamOneImage() { return teamOneImage; }
    public void setTeamOneImage(String teamOneImage) { this.teamOneImage = teamOneImage; }
    public String getTeamTwoImage() { return teamTwoImage; }
    public void setTeamTwoImage(String teamTwoImage) { this.teamTwoImage = teamTwoImage; }
    public String getTextOne() { return textOne; }
    public void setTextOne(String textOne) { this.textOne = textOne; }
    public String getTextTwo() { return textTwo; }
    public void setTextTwo(String textTwo) { this.textTwo = textTwo; }
    /** The live_score_text line. */
    public String getResultScore() { return resultScore; }
    /**
     * A null passed here replaces the "" default and is written to the cache as null.
     */
    public void setResultScore(String resultScore) { this.resultScore = resultScore; }
    public String getResultData() { return resultData; }
    public void setResultData(String resultData) { this.resultData = resultData; }
    /** The match_status_text line. */
    public String getResultSummary() { return resultSummary; }
    /**
     * Like the other setters, it accepts null in place of the "" default.
     */
    public void setResultSummary(String resultSummary) { this.resultSummary = resultSummary; }
}
